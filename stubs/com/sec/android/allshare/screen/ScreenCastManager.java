// Plain stand-in of the AllShare framework's ScreenCastManager: there is no screen-mirroring picker here; it only logs.
package com.sec.android.allshare.screen;

import android.util.Log;

public class ScreenCastManager {
    /** Never called here. */
    public interface IScreenCastEventListener {
        void onStarted(ScreenCastManager manager);

        void onStopped(ScreenCastManager manager);
    }

    public void setScreenCastEventListener(IScreenCastEventListener listener) {
    }

    public void activateManagerUI() {
        Log.i("ScreenCastManager", "activateManagerUI asked");
    }
}
