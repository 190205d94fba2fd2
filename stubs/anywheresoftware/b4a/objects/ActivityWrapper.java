// Stand-in for the B4A runtime's ActivityWrapper: the activity's root, its layouts and its starting intent.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import java.lang.reflect.Field;

/**
 * Wraps the activity's root layout, and LoadLayout inflates an Android XML layout resource from
 * res/layout, unlike the B4A runtime, which loads a layout file made in its designer from the
 * app's assets.
 */
public class ActivityWrapper extends ViewWrapper<BALayout> {
    private BA ba;

    public ActivityWrapper(BA ba, String name) {
        this.ba = ba;
        setObject(ba.vg);
    }

    public void reinitializeForShell(BA ba, String name) {
        this.ba = ba;
    }

    /**
     * Inflates res/layout/<name> into the root and binds each view that has an id to the activity's field
     * _<id name> where there is one, raising <id name>_click and <id name>_checkedchange where those subs exist.
     */
    public void LoadLayout(String name, BA ba) throws Exception {
        android.content.res.Resources res = ba.context.getResources();
        int id = res.getIdentifier(name, "layout", ba.context.getPackageName());
        View.inflate(ba.context, id, getObject());
        bind(getObject(), ba);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void bind(View view, BA ba) throws Exception {
        if (view.getId() != View.NO_ID) {
            String name = view.getResources().getResourceEntryName(view.getId());
            for (Field field : ba.activity.getClass().getDeclaredFields()) {
                if (field.getName().equals("_" + name)) {
                    AbsObjectWrapper wrapper = (AbsObjectWrapper) field.getType().getDeclaredConstructor().newInstance();
                    wrapper.setObject(view);
                    field.set(ba.activity, wrapper);
                }
            }
            if (view instanceof CompoundButton && ba.subExists(name + "_checkedchange")) {
                ((CompoundButton) view).setOnCheckedChangeListener(
                        (button, checked) -> ba.raiseEvent(button, name + "_checkedchange", checked));
            } else if (ba.subExists(name + "_click")) {
                view.setOnClickListener(v -> ba.raiseEvent(v, name + "_click"));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bind(((ViewGroup) view).getChildAt(i), ba);
            }
        }
    }

    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, BALayout.params(left, top, width, height));
    }

    public void Finish() {
        ba.activity.finish();
    }

    public IntentWrapper GetStartingIntent() {
        return (IntentWrapper) AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), ba.activity.getIntent());
    }
}
