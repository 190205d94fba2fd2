package com.welvato.wifidisplayhelper;

/**
 * The type of menu's _firebasemessaging field. Nothing calls it.
 */
public class firebasemessaging {
}
