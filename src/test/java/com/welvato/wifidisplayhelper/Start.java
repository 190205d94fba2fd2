package com.welvato.wifidisplayhelper;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The start: opens the app as a user does, from the launcher, under Robolectric, then prints what the menu
 * screen shows, the app's log lines and the intents handed to other apps.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        Android android = new Android().launch();
        System.out.println("== menu screen ==");
        print(android.menu().getWindow().getDecorView());
        System.out.println("== log ==");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (List.of("B4A", "MobclickAgent", "ScreenCastManager").contains(item.tag)) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        System.out.println("== opened ==");
        for (Intent intent : android.opened) {
            System.out.println(intent);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
