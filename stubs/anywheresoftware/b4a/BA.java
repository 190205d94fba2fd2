// Stand-in for the B4A runtime's BA: the event table of a process and the activity that shares it.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static Handler handler;
    public static final Locale cul = Locale.US;
    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    public final SharedProcessBA sharedProcessBA;

    /** The part that a process BA and the activity BAs built with it share. */
    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        final HashMap<String, Method> subs = new HashMap<>();
        final ArrayList<Runnable> delayed = new ArrayList<>();
        final ArrayList<Object[]> waiting = new ArrayList<>();
        boolean paused;
        Exception lastException;
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
            handler = new Handler(Looper.getMainLooper());
        }
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
    }

    /** Each static method named _xxx is the sub of the event xxx. */
    public void loadHtSubs(Class<?> cls) {
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_") && Modifier.isStatic(m.getModifiers())) {
                sharedProcessBA.subs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String name) {
        return sharedProcessBA.subs.containsKey(name.toLowerCase(cul));
    }

    /** The activity of this process that is current, or null. */
    public Activity currentActivity() {
        BA ba = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
        return ba == null ? null : ba.activity;
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * While the activity is paused only events allowed during pause run. A sub waiting for the event
     * (and its sender, when the wait named one) resumes first, then the event's own sub runs.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
            Object... params) {
        event = event.toLowerCase(cul);
        if (sharedProcessBA.paused && !allowDuringPause) {
            LogInfo("ignoring event: " + event);
            return null;
        }
        try {
            for (Object[] w : sharedProcessBA.waiting) {
                if (w[0].equals(event) && (w[2] == null || w[2] == sender)) {
                    sharedProcessBA.waiting.remove(w);
                    ((ResumableSub) w[1]).resume(this, params);
                    break;
                }
            }
            Method sub = sharedProcessBA.subs.get(event);
            if (sub == null) {
                if (throwErrorIfMissingSub) {
                    throw new RuntimeException("Sub " + event + " was not found.");
                }
                return null;
            }
            return sub.invoke(null, params);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                    : new RuntimeException(e.getCause());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseEventFromUI(Object sender, String event, Object... params) {
        handler.post(() -> raiseEvent(sender, event, params));
    }

    public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event,
            boolean throwErrorIfMissingSub, Object[] params) {
        handler.post(() -> raiseEvent2(sender, false, event, throwErrorIfMissingSub, params));
    }

    /** Runs the hook sub of that name, if there is one; true when it returns true. */
    public boolean runHook(String name, Object target, Object[] args) {
        return subExists(name) && Boolean.TRUE.equals(raiseEvent2(target, true, name, false, args));
    }

    /** Un-pausing posts the calls that CallSubDelayed held back. */
    public void setActivityPaused(boolean paused) {
        sharedProcessBA.paused = paused;
        if (!paused) {
            for (Runnable r : sharedProcessBA.delayed) {
                handler.post(r);
            }
            sharedProcessBA.delayed.clear();
        }
    }

    public boolean isActivityPaused() {
        return sharedProcessBA.paused;
    }

    /** Runs the call once the activity is not paused. */
    public void runWhenNotPaused(Runnable call) {
        if (sharedProcessBA.paused) {
            sharedProcessBA.delayed.add(call);
        } else {
            handler.post(call);
        }
    }

    /** A ResumableSub waits for the event, from that sender only when one is given. */
    public void waitFor(String event, ResumableSub sub, Object sender) {
        sharedProcessBA.waiting.add(new Object[]{event.toLowerCase(cul), sub, sender});
    }

    public void setLastException(Exception e) {
        sharedProcessBA.lastException = e;
    }

    public Exception getLastException() {
        return sharedProcessBA.lastException;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void Log(String message) {
        Log.i("B4A", message);
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static boolean ObjectToBoolean(Object o) {
        return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static String NumberToString(long number) {
        return String.valueOf(number);
    }
}
