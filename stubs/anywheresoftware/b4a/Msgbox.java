// Stand-in for the B4A runtime's Msgbox: the dialogs that are open, closed together on pause.
package anywheresoftware.b4a;

import android.app.Dialog;

import java.util.ArrayList;

public class Msgbox {
    public static boolean isDismissing;
    public static final ArrayList<Dialog> dialogs = new ArrayList<>();

    public static void dismiss(boolean includeAsync) {
        isDismissing = true;
        for (Dialog d : new ArrayList<>(dialogs)) {
            d.dismiss();
        }
        dialogs.clear();
    }
}
