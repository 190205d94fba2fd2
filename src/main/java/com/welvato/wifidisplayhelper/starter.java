/*
 * Builds the process-wide BA and the consent manager when the service is created, then reports
 * startup to the starter helper and queues menu's ConsentStateAvailable sub. The order matters:
 * the BA comes first because the consent manager is initialized against it. The queued sub does
 * not run inside onCreate; it runs later, when the main looper handles it.
 */
package com.welvato.wifidisplayhelper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.admobwrapper.ConsentManager;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * The service that runs before any activity. Its create makes the consent manager, releases the waiting
 * activities and queues menu's ConsentStateAvailable.
 */
public class starter extends Service {
    /**
     * Created in onCreate and shared by the whole process; it stays null until this service has
     * been created.
     */
    public static BA processBA;
    public static ConsentManager _consent = null;

    @Override
    public void onCreate() {
        super.onCreate();
        processBA = new BA(this, null, null, "com.welvato.wifidisplayhelper", "com.welvato.wifidisplayhelper.starter");
        _consent = new ConsentManager();
        _consent.Initialize(processBA, "consent");
        ServiceHelper.StarterHelper.starterCreated();
        try {
            // Checked exceptions from queueing the call are rethrown unchecked, so a failure here
            // aborts the service's creation.
            Common.CallSubDelayed(processBA, menu.getObject(), "ConsentStateAvailable");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
