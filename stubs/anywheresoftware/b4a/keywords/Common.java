// Stand-in for the B4A runtime's Common keywords that menu uses: logging, dialogs, starting activities and
// services, delayed calls, waits and screen units.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
    public static float Density = 1;
    public static final Object Null = null;

    /** The last exception of a process, as menu's catch blocks read it. */
    public static class ExceptionWrapper extends AbsObjectWrapper<Exception> {
        public String getMessage() {
            return getObject() == null ? "" : String.valueOf(getObject().getMessage());
        }
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static String SmartStringFormatter(String format, Object value) {
        return String.valueOf(value);
    }

    public static void LogImpl(String id, String message, int color) {
        Log.i("B4A", message);
    }

    public static ExceptionWrapper LastException(BA ba) {
        return (ExceptionWrapper) AbsObjectWrapper.ConvertToWrapper(new ExceptionWrapper(), ba.getLastException());
    }

    /** A module name such as "Srv" is the class of the same name, lower-cased, in the app's package. */
    private static Class<?> module(BA ba, Object component) throws ClassNotFoundException {
        return component instanceof Class ? (Class<?>) component
                : Class.forName(ba.context.getPackageName() + "." + String.valueOf(component).toLowerCase(BA.cul));
    }

    /** Starts from the process's current activity, else from the context in a new task. */
    public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
        Activity current = ba.currentActivity();
        Context context = current == null ? ba.context : current;
        Intent intent = activity instanceof Intent ? (Intent) activity : new Intent(context, module(ba, activity));
        if (current == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void StartService(BA ba, Object service) throws ClassNotFoundException {
        ba.context.startService(new Intent(ba.context, module(ba, service)));
    }

    public static void StopService(BA ba, Object service) throws ClassNotFoundException {
        ba.context.stopService(new Intent(ba.context, module(ba, service)));
    }

    public static void MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        Msgbox2Async(message, title, "OK", "", "", null, ba, true);
    }

    /**
     * Shows the dialog on the current activity. A button with empty text is left out; the one pressed raises
     * msgbox_result with its DialogResponse.
     */
    public static void Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, CanvasWrapper.BitmapWrapper icon, BA ba, boolean cancelable) {
        DialogInterface.OnClickListener click = (dialog, which) -> ba.raiseEvent(null, "msgbox_result", which);
        AlertDialog.Builder builder = new AlertDialog.Builder(ba.currentActivity()).setMessage(message).setTitle(title)
                .setCancelable(cancelable);
        if (!positive.isEmpty()) {
            builder.setPositiveButton(positive, click);
        }
        if (!cancel.isEmpty()) {
            builder.setNeutralButton(cancel, click);
        }
        if (!negative.isEmpty()) {
            builder.setNegativeButton(negative, click);
        }
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(d -> Msgbox.dialogs.remove(d));
        Msgbox.dialogs.add(dialog);
        dialog.show();
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object sender) {
        ba.waitFor(event, sub, sender);
    }

    /** Runs the component's sub through its processBA, from the message queue, once it is not paused. */
    public static void CallSubDelayed(BA ba, Object component, String sub) throws Exception {
        BA target = (BA) module(ba, component).getField("processBA").get(null);
        target.runWhenNotPaused(() -> target.raiseEvent2(null, true, sub, false));
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getWidth() * percent / 100);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getHeight() * percent / 100);
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
        bitmap.setObject(dir.equals(File.getDirAssets())
                ? BitmapFactory.decodeStream(BA.applicationContext.getAssets().open(fileName))
                : BitmapFactory.decodeFile(new java.io.File(dir, fileName).getPath()));
        return bitmap;
    }
}
