package com.welvato.wifidisplayhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher activity and the shortcut's target. It opens menu, handing on its extras, and finishes.
 */
public class main extends Activity {
    private static boolean processGlobalsRun = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, menu.class).putExtras(getIntent()));
        finish();
    }

    /**
     * menu calls this by reflection on every create. The process globals run once per process.
     */
    public static void initializeProcessGlobals() {
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                menu._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
