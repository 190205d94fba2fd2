// Plain stand-in of the AllShare framework's ServiceProvider: there are no devices here; it only hands out the manager.
package com.sec.android.allshare;

import com.sec.android.allshare.screen.ScreenCastManager;

public class ServiceProvider {
    private final ScreenCastManager screenCastManager = new ScreenCastManager();

    public ScreenCastManager getScreenCastManager() {
        return screenCastManager;
    }
}
