package com.welvato.wifidisplayhelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Plays Android's part under Robolectric, for the start and the tests: a fresh process, then it creates the
 * activities and services that the app starts and runs the main looper. Intents for other apps are kept in
 * opened.
 */
public class Android {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    public final HashMap<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    public final List<Intent> opened = new ArrayList<>();

    /** The app's statics live as long as its process: each Android starts with them as a new process has them. */
    public Android() throws Exception {
        for (Class<?> c : new Class<?>[]{menu.class, main.class, starter.class, BA.class, Common.class,
                ServiceHelper.StarterHelper.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, f.getType() == boolean.class ? false : f.getType().isPrimitive() ? 0 : null);
                }
            }
        }
        menu.isFirst = true;
        Field waiting = ServiceHelper.StarterHelper.class.getDeclaredField("waiting");
        waiting.setAccessible(true);
        ((List<?>) waiting.get(null)).clear();
        Msgbox.dialogs.clear();
    }

    /** Opens the app from the launcher with the extras given (name, value pairs) and runs until it is idle. */
    public Android launch(String... extras) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return run();
    }

    /** Runs the main looper and creates what the app started, until nothing is left to do. */
    @SuppressWarnings("unchecked")
    public Android run() {
        ShadowApplication shadow = shadowOf(app);
        for (int idle = 0; idle < 3; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            idle++;
            Intent intent;
            if ((intent = shadow.getNextStoppedService()) != null) {
                ServiceController<?> service = services.remove(cls(intent));
                if (service != null) {
                    service.destroy();
                }
            } else if ((intent = shadow.getNextStartedService()) != null) {
                services.computeIfAbsent(cls(intent), c -> Robolectric.buildService((Class<Service>) c, null).create())
                        .withIntent(intent).startCommand(0, 1);
            } else if ((intent = shadow.getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                    activities.add(Robolectric.buildActivity((Class<Activity>) cls(intent), intent).setup());
                } else {
                    opened.add(intent);
                }
            } else {
                continue;
            }
            idle = 0;
        }
        return this;
    }

    private static Class<?> cls(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The menu screen that is showing. */
    public menu menu() {
        return menu.mostCurrent;
    }
}
