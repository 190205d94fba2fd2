// Stand-in for the B4A runtime's ServiceHelper: activities wait until the starter service has been created.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    public static class StarterHelper {
        static boolean starterCreated;
        static final ArrayList<Runnable> waiting = new ArrayList<>();

        /**
         * True once the starter service has been created. Before that it starts the starter and keeps the
         * runnable until the starter releases it.
         */
        public static boolean startFromActivity(Activity activity, BA ba, Runnable runnable, boolean isService) {
            if (starterCreated) {
                return true;
            }
            waiting.add(runnable);
            activity.startService(new Intent().setClassName(activity, activity.getPackageName() + ".starter"));
            return false;
        }

        /** Called by the starter's create: the waiting activities go on. */
        public static void starterCreated() {
            starterCreated = true;
            for (Runnable r : waiting) {
                BA.handler.post(r);
            }
            waiting.clear();
        }
    }
}
