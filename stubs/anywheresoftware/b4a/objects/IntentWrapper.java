// Stand-in for the B4A runtime's IntentWrapper: an Intent with its action, data, component and extras.
package anywheresoftware.b4a.objects;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    /** An empty action or uri is left unset. */
    public void Initialize(String action, String uri) {
        setObject(new Intent(action.isEmpty() ? null : action, uri.isEmpty() ? null : Uri.parse(uri)));
    }

    /** "package/.Class" or "package/package.Class". */
    public void SetComponent(String component) {
        getObject().setComponent(ComponentName.unflattenFromString(component));
    }

    public void setAction(String action) {
        getObject().setAction(action);
    }

    public void PutExtra(String name, Object value) {
        if (value instanceof Parcelable) {
            getObject().putExtra(name, (Parcelable) value);
        } else {
            getObject().putExtra(name, String.valueOf(value));
        }
    }

    public boolean HasExtra(String name) {
        return getObject().hasExtra(name);
    }

    public Object GetExtra(String name) {
        return getObject().getExtras().get(name);
    }

    public String ExtrasToString() {
        Bundle extras = getObject().getExtras();
        if (extras == null) {
            return "no extras";
        }
        // Reading the keys unparcels the bundle, so that its text shows the extras.
        extras.keySet();
        return extras.toString();
    }
}
