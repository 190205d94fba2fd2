package com.welvato.wifidisplayhelper;

import android.app.Activity;

/**
 * The screen that button3 opens.
 */
public class patch extends Activity {
    public static Class<?> getObject() {
        return patch.class;
    }
}
