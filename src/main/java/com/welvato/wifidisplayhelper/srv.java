package com.welvato.wifidisplayhelper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that checkbox1 starts and stops.
 */
public class srv extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
