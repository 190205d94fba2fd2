// Stand-in for the B4A Reflection library: the one call menu makes, the current activity.
package anywheresoftware.b4a.agraham.reflection;

import android.app.Activity;

import anywheresoftware.b4a.BA;

public class Reflection {

    public Activity GetActivity(BA ba) {
        return ba.currentActivity();
    }
}
