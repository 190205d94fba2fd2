/*
 * Runs the main screen of a wireless-display helper app on the B4A runtime. Its buttons open the
 * system wireless-display or cast settings through a chain of fallbacks, launch a cast app or
 * offer its store page, open a developer page, and a checkbox starts or stops a background
 * service. onCreate builds or reuses the process-wide processBA and polls until the first layout.
 * afterFirstLayout then raises globals, activity_create and activity_resume, which the static
 * underscore subs handle through static fields and the mostCurrent instance. Interstitial and
 * native ads are loaded with a consent-dependent request and reloaded from listener callbacks.
 * Multi-step flows are resumable state machines that suspend at WaitFor.
 */
package com.welvato.wifidisplayhelper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.ConsentManager;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.preferenceactivity;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rootsoft.oslibrary.OSLibrary;

import de.amberhome.locale.AHLocale;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tillekesoft.b4a.ToggleWifiData.ToggleWifiData;

/**
 * Implements B4AActivity so the runtime can hand it menu items through addMenuItem. Events raised
 * through processBA by name, such as activity_create or button1_click, reach the static underscore
 * methods that loadHtSubs registered, so a renamed method no longer receives its event.
 */
public class menu extends Activity implements B4AActivity {
    /**
     * Reset to false in each onCreate and set true by WaitForLayout once the layout has a nonzero
     * width. WaitForLayout checks it so afterFirstLayout runs only once per creation.
     */
    static boolean afterFirstLayout;
    /**
     * When true, onPause still raises activity_pause, but processBA stays unpaused and mostCurrent
     * keeps pointing at this instance.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = true;
    public static final boolean includeTitle = false;
    /**
     * The instance that every static sub works through. onCreate and onResume set it, and onPause
     * clears it unless dontPause is set. Static handlers dereference it directly, so they must
     * only run while an instance is current.
     */
    public static menu mostCurrent;
    /**
     * Weak reference to an instance that was paused without finishing. A later onCreate finishes
     * that instance if it is still alive and differs from the new one. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide runtime object, created by the first onCreate in the process and reused by
     * every later activity instance.
     */
    public static BA processBA;
    /**
     * True until the first activity_create has been raised in this process. It is passed to
     * _activity_create as firstTime.
     */
    static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
    /**
     * Set true by _process_globals, so the first _activity_resume after process start does not
     * show an interstitial. Each resume clears it after that check.
     */
    public static boolean _skipnextad = false;
    /**
     * These dialog and message strings start empty and are filled by _setlocalizedstrings during
     * _activity_create. A dialog shown before then would have empty texts.
     */
    public static String _positivebuttontext = "";
    public static String _negativebuttontext = "";
    public static String _cancelbuttontext = "";
    public static String _warningtitle = "";
    public static String _oldandroidmessage = "";
    public static String _exittitle = "";
    public static String _exitmessage = "";
    public static String _moreapptitle = "";
    public static String _errortitle = "";
    public static String _starterrormessage = "";
    public static String _chromecastmissingmessage = "";
    /**
     * Set when a back press shows the loaded interstitial. The next _activity_resume, which
     * follows the ad closing, clears it, skips showing another interstitial and opens the exit
     * dialog.
     */
    public static boolean _exitadshown = false;
    /**
     * Created by _process_globals and initialized once with the context from processBA in
     * _activity_create. SetAdReLoad, withAdListener and shortcutIcon, instance methods of this
     * class, are invoked on it by name, so the object it wraps must expose them.
     */
    public static JavaObject _ad_helper = null;
    /**
     * Counts consecutive no-fill failures of the interstitial. _aderror_fire uses it to pick the
     * fallback unit. It is reset by _activity_create and by every successful load.
     */
    public static int _ad_load_attempts = 0;
    /**
     * The starting intent already acted on. Because _handlestartintent runs on every resume, this
     * keeps the same intent's link from being opened again each time the activity comes back.
     */
    public static IntentWrapper _last_handled_intent = null;
    /**
     * True only after the screen-cast connector reported onCreated and got its manager, and false
     * again after onDeleted. _button1_click opens the screen-cast UI only while it is true.
     */
    public static boolean _screencastready = false;
    ActivityWrapper _activity;
    /**
     * Activity-level runtime built in afterFirstLayout. It stays null during creation, which
     * onResume relies on to skip posting a resume message.
     */
    BA activityBA;
    BALayout layout;
    /**
     * Created lazily by addMenuItem and read by onCreateOptionsMenu. It stays null when no items
     * were added.
     */
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached result of subExists for the key-press sub, looked up on the first key press only. The
     * key-up flag below works the same way.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    /**
     * These view and helper wrappers are replaced with fresh instances by _globals on each
     * activity creation. LoadLayout("main") in _activity_create binds the layout's views to the
     * view fields, so each field must match a view name in that layout.
     */
    public LabelWrapper _label1 = null;
    public ButtonWrapper _button1 = null;
    public ButtonWrapper _button2 = null;
    public ButtonWrapper _button4 = null;
    /**
     * The screen-cast service, connector and manager objects. They are filled in by
     * _callback_event when the connector reports onCreated.
     */
    public JavaObject _allshareservice = null;
    public JavaObject _allshareconnector = null;
    public JavaObject _screencastmanager = null;
    public JavaObject _analytics = null;
    /**
     * The interstitial in use. _initads replaces it, and so does each fallback attempt in
     * _aderror_fire, so a reference taken earlier can point at a stale ad.
     */
    public JavaObject _interstitialad = null;
    public JavaObject _adrequestbuilder = null;
    public JavaObject _adrequest = null;
    public JavaObject _adlistenerholder = null;
    public JavaObject _adextrasbundle = null;
    public JavaObject _nativeadrequestbuilder = null;
    public JavaObject _nativeadrequest = null;
    public CompoundButtonWrapper.CheckBoxWrapper _checkbox1 = null;
    public JavaObject _fbnativead = null;
    public JavaObject _fbnativeadlistener = null;
    public JavaObject _fbnativeadcontainer = null;
    public JavaObject _fbnativeadlayout = null;
    public JavaObject _fbadchoicesholder = null;
    public JavaObject _adchoicesview = null;
    public JavaObject _fbadiconholder = null;
    public JavaObject _fbadcoverholder = null;
    public JavaObject _fbnativeadsmanager = null;
    public ImageViewWrapper _nativeadicon = null;
    public ButtonWrapper _nativeadcalltoaction = null;
    public LabelWrapper _nativeadtitle = null;
    public LabelWrapper _nativeadbody = null;
    public LabelWrapper _nativeadsocialcontext = null;
    public LabelWrapper _nativesponsored = null;
    public JavaObject _fbmediaview = null;
    public PanelWrapper _panel1 = null;
    public PanelWrapper _panel2 = null;
    public JavaObject _admobinitializer = null;
    public JavaObject _adloader = null;
    public JavaObject _adloaderbuilder = null;
    public JavaObject _appinstalllistenerholder = null;
    public JavaObject _contentlistenerholder = null;
    public JavaObject _adloaderinstance = null;
    public JavaObject _appinstallad = null;
    public JavaObject _appinstalladviewfactory = null;
    public JavaObject _contentad = null;
    public JavaObject _contentadviewfactory = null;
    public JavaObject _nativeadview = null;
    public JavaObject _mediaviewholder = null;
    public ImageViewWrapper _adimageview = null;
    public LabelWrapper _label2 = null;
    public main _main = null;
    public srv _srv = null;
    public patch _patch = null;
    public starter _starter = null;
    public firebasemessaging _firebasemessaging = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each new instance becomes current at once. Work that needs the measured layout waits for
        // WaitForLayout.
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // The first creation in the process builds processBA, registers the subs and records the
        // screen density for scaling. Later creations reuse it and finish any older paused
        // instance that is still alive, so only one instance remains.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "com.welvato.wifidisplayhelper",
                    "com.welvato.wifidisplayhelper.menu");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (menu).");
                previous.finish();
            }
        }
        // Marked paused until afterFirstLayout or a ResumeMessage unpauses it. Events raised
        // before the layout exists are then not delivered as if the activity were running.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // requestFeature must come before setContentView, because Android rejects window features
        // once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Drops the shared link to the previous activity's BA. Nothing reaches the old instance
        // until afterFirstLayout stores the new one.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        afterFirstLayout = false;
        // The layout poll is posted here only when startFromActivity returns true. The same
        // runnable is also passed to that helper.
        WaitForLayout waitForLayout = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            // The 5 ms delay gives the first layout pass a chance to run. WaitForLayout reposts
            // itself at the same interval until the width is nonzero.
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // A newer instance may have become current while the layout poll was pending. In that case
        // this instance skips all initialization.
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "com.welvato.wifidisplayhelper",
                    "com.welvato.wifidisplayhelper.menu");
            // Stored as a weak reference so the process-wide object does not keep this activity
            // alive after it is destroyed.
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            // Resets the view id counter before LoadLayout creates this activity's views.
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // Only in shell mode: the runtime gets SHELL on the first creation and CREATE with the
            // activity objects, then the wrapper is reinitialized against the new BA.
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "com.welvato.wifidisplayhelper.menu", processBA,
                        activityBA, _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // _globals runs from the second call and must come before activity_create, because
            // _activity_create loads the layout into the wrappers that _globals creates.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (menu) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            // Cleared after the first create, so recreations after rotation or a return pass
            // firstTime false.
            isFirst = false;
            // Re-checked after activity_create because that sub runs arbitrary code. Resume is
            // raised only if this instance is still current.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (menu) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // invalidateOptionsMenu exists only from API 11, so it is called through
                // reflection. Menu items added during create are then picked up at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // Items accumulate in the order they are added, which is the order onCreateOptionsMenu
        // adds them to the menu.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu optionsMenu) {
        boolean created = false;
        super.onCreateOptionsMenu(optionsMenu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                // Reflection keeps the ActionBar class out of direct references. Any failure, for
                // example on a theme without an action bar, is printed and ignored.
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false here means Android shows no options menu. That happens only when the
        // hook did not handle it and no items were ever added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{optionsMenu})) {
            created = true;
        } else if (menuItems != null) {
            for (B4AMenuItem bmi : menuItems) {
                MenuItem mi = optionsMenu.add(bmi.title);
                if (bmi.drawable != null) {
                    mi.setIcon(bmi.drawable);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        if (bmi.addToBar) {
                            MenuItem.class.getMethod("setShowAsAction", int.class)
                                    .invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The event name is lowercased with the runtime culture so that, for example, an
                // event name Settings raises settings_click, matching the lowercase sub names.
                mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
            }
            created = true;
        }
        return created;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button has the platform id android.R.id.home and is routed to
        // activity_actionbarhomeclick. Every other item goes to its own click listener.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu optionsMenu) {
        super.onPrepareOptionsMenu(optionsMenu);
        // The hook may change items before display. Returning true keeps the menu visible whatever
        // the hook did.
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{optionsMenu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The event is raised only when the sub exists, so a missing handler costs nothing on each
        // focus change.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    /**
     * Returns the Class as the module handle. CallSubDelayed uses it to find showExit, and
     * _getprocessbawrapper uses it to read the static processBA field.
     */
    public static Class<?> getObject() {
        return menu.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (!processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            // subExists is queried only once per instance. The Boolean stays null until the first
            // key press.
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    HandleKeyDelayed hkd = new HandleKeyDelayed();
                    hkd.keyCode = keyCode;
                    BA.handler.post(hkd);
                    return true;
                }
                // runDirectly returns false only when the sub returned false for a key other than
                // Back. Only those keys fall through to the default handling.
                if (new HandleKeyDelayed().runDirectly(keyCode)) {
                    return true;
                }
            }
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A hook that handles key-up ends processing. Otherwise activity_keyup decides, and a null
        // result counts as handled, like true.
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this intent rather than the one that first
        // created the activity.
        super.onNewIntent(intent);
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        // Acts only for the current instance whose wrapper exists. An instance that never finished
        // its first layout, or was already replaced, skips the pause event.
        super.onPause();
        if (_activity != null && this == mostCurrent) {
            // Open message boxes are dismissed before pausing, since they belong to this
            // activity's window.
            Msgbox.dismiss(true);
            if (!dontPause) {
                BA.LogInfo("** Activity (menu) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            } else {
                BA.LogInfo("** Activity (menu) Pause event (activity is not paused). **");
            }
            if (mostCurrent != null) {
                // UserClosed is isFinishing: true when the activity is ending, false when it is
                // only going to the background or being recreated.
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            // Unless dontPause is set, processBA stops delivering UI events and static subs lose
            // their instance until the next onResume.
            if (!dontPause) {
                processBA.setActivityPaused(true);
                mostCurrent = null;
            }
            // Kept only when not finishing, so a later onCreate can finish this instance if the
            // system starts a new one.
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the reference even when it points at another instance.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is still null while the activity is being created
        if (activityBA != null) {
            // The resume event is posted rather than raised directly, so it runs after this
            // callback returns and only if this instance is still current then.
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // processBA dispatches the result to whatever is waiting on it. The hook receives only the
        // request and result codes, not the data intent.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises the globals event, which _globals handles by creating fresh wrappers on
        // mostCurrent.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    /**
     * Android gives grantResults the same length as permissions, so the index is valid for both
     * arrays. Each entry raises activity_permissionresult with the permission name and whether it
     * was granted.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // One event is raised per permission, in array order.
            Object[] o = new Object[]{permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    /**
     * Process globals are initialized through the main module, looked up by package name. Any
     * reflective failure becomes a RuntimeException, which aborts activity creation.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Order matters. The layout binds the views, the ad helper must be initialized before _initads
     * calls it, and _setlocalizedstrings needs the buttons. Wi-Fi, the screen-cast connector and
     * analytics are optional, and each failure is only logged. Then the label check, the service
     * toggle and the shortcut install run.
     */
    public static String _activity_create(boolean firstTime) throws Exception {
        mostCurrent._activity.LoadLayout("main", mostCurrent.activityBA);
        _ad_load_attempts = 0;
        // Initialized only while still uninitialized, so activity recreations keep the context
        // captured by the first creation in the process.
        if (Common.Not(_ad_helper.IsInitialized())) {
            _ad_helper.InitializeContext(processBA);
        }
        _initads();
        _setlocalizedstrings();
        try {
            ToggleWifiData toggleWifi = new ToggleWifiData();
            toggleWifi.Initialize(processBA);
            // Toggles only when Wi-Fi is off, because toggling when it is on would turn it off.
            if (Common.Not(toggleWifi.isWIFI_enabled())) {
                toggleWifi.toggleWIFI();
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("02293778", "enable wifi error", 0);
        }
        // Reset before the connector is requested. Only its onCreated callback in _callback_event
        // sets it true.
        _screencastready = false;
        try {
            // The returned provider wrapper is discarded. The usable service objects arrive later
            // as arguments to _callback_event.
            _createallshareprovider();
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("02293793", "No Allshare", 0);
        }
        try {
            // Binds the analytics class by name. If the class is missing, this logs once, and
            // every later RunMethod on it throws and is caught at its own call site.
            mostCurrent._analytics.InitializeStatic("com.umeng.analytics.MobclickAgent");
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("02293800", "No UM", 0);
        }
        // closes the activity when the installed application label does not match
        PackageManagerWrapper packageManager = new PackageManagerWrapper();
        // Starts empty, so a failed lookup also fails the equality check below and reaches the
        // Finish call there too.
        String label = "";
        try {
            label = packageManager.GetApplicationLabel("com.welvato.wifidisplayhelper");
        } catch (Exception e) {
            processBA.setLastException(e);
            mostCurrent._activity.Finish();
        }
        // Finish does not stop this sub. The service toggle and the shortcut install below still
        // run when the label differs.
        if (!label.equals("Wifi Display Helper")) {
            mostCurrent._activity.Finish();
        }
        // Starts or stops the service to match the checkbox state that came from the loaded
        // layout.
        _toggleservice();
        _installshortcut();
        return "";
    }

    /**
     * Returns true to consume a key. Only Menu and Back are handled, and everything else returns
     * false, so runDirectly hands the key back to the default handling.
     */
    public static boolean _activity_keypress(int keyCode) throws Exception {
        // Menu key: records an analytics event. If the interstitial is already loaded it only
        // logs; otherwise it starts a load so one is ready for a later Back or resume.
        if (keyCode == KeyCodes.KEYCODE_MENU) {
            try {
                mostCurrent._analytics.RunMethod("onEvent", new Object[]{_getcontext().getObject(), "menu_click"});
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.LogImpl("02621445", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
            }
            try {
                if (BA.ObjectToBoolean(mostCurrent._interstitialad.RunMethod("isLoaded", (Object[]) Common.Null))) {
                    Common.LogImpl("02621450", "ShowAD", 0);
                } else {
                    Common.LogImpl("02621453", "LoadAD", 0);
                    mostCurrent._interstitialad.RunMethod("loadAd", new Object[]{mostCurrent._adrequest.getObject()});
                }
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.LogImpl("02621457", "No GP", 0);
            }
            return true;
        }
        // Back key: each path ends at the exit dialog. A loaded ad is shown and _exitadshown makes
        // the following _activity_resume open the dialog. Otherwise a load starts, unless one is
        // in progress, and showExit is queued. Any exception also queues showExit.
        if (keyCode == KeyCodes.KEYCODE_BACK) {
            try {
                mostCurrent._analytics.RunMethod("onEvent", new Object[]{_getcontext().getObject(), "back_click"});
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.LogImpl("02621464", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
            }
            try {
                if (BA.ObjectToBoolean(mostCurrent._interstitialad.RunMethod("isLoaded", (Object[]) Common.Null))) {
                    Common.LogImpl("02621480", "ShowAD", 0);
                    mostCurrent._interstitialad.RunMethod("show", (Object[]) Common.Null);
                    _exitadshown = true;
                } else {
                    Common.LogImpl("02621484", "LoadAD", 0);
                    if (Common.Not(BA.ObjectToBoolean(mostCurrent._interstitialad.RunMethod("isLoading",
                            (Object[]) Common.Null)))) {
                        mostCurrent._interstitialad.RunMethod("loadAd", new Object[]{mostCurrent._adrequest.getObject()});
                    }
                    // CallSubDelayed runs _showexit after this key event finishes instead of
                    // nesting the dialog inside it.
                    Common.CallSubDelayed(processBA, getObject(), "showExit");
                }
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.LogImpl("02621489", "No GP", 0);
                Common.CallSubDelayed(processBA, getObject(), "showExit");
            }
            return true;
        }
        return false;
    }

    public static String _activity_pause(boolean userClosed) throws Exception {
        // Only forwards the pause to the analytics object. Nothing else is saved, because all
        // state lives in static fields.
        try {
            mostCurrent._analytics.RunMethod("onPause", new Object[]{_getcontext().getObject()});
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("02555908", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
        }
        return "";
    }

    /**
     * On every resume, handles any new starting intent and fills label1 with device details. It
     * warns and disables button1 on old Android, and shows or loads the interstitial subject to
     * the two skip flags. When returning from the exit ad, it opens the exit dialog.
     */
    public static String _activity_resume() throws Exception {
        _handlestartintent();
        OSLibrary osl = new OSLibrary();
        osl.Initialize(processBA, "osl");
        // Chr(13) + Chr(10) is a CRLF pair. label1 shows lines such as "Brand Name: x" and "API:
        // 16", each ending with CRLF, including the last.
        String lineEnd = BA.ObjectToString(Common.Chr(13)) + BA.ObjectToString(Common.Chr(10));
        String info = "Brand Name: " + osl.getBrand() + lineEnd;
        info = info + "Model Name: " + osl.getModel() + lineEnd;
        info = info + "Manufacturer: " + osl.getManufacturer() + lineEnd;
        info = info + "Product: " + osl.getProduct() + lineEnd;
        info = info + "Device: " + osl.getDevice() + lineEnd;
        info = info + "API: " + BA.NumberToString(osl.getSDK()) + lineEnd;
        mostCurrent._label1.setText(BA.ObjectToCharSequence(info));
        try {
            mostCurrent._analytics.RunMethod("onResume", new Object[]{_getcontext().getObject()});
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("02490385", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
        }
        // Below API level 16 the user is warned asynchronously and button1, which opens the
        // wireless display settings, is disabled for this resume.
        if (osl.getSDK() < Build.VERSION_CODES.JELLY_BEAN) {
            Common.MsgboxAsync(BA.ObjectToCharSequence(_oldandroidmessage), BA.ObjectToCharSequence(_warningtitle),
                    processBA);
            mostCurrent._button1.setEnabled(false);
        }
        try {
            if (BA.ObjectToBoolean(mostCurrent._interstitialad.RunMethod("isLoaded", (Object[]) Common.Null))) {
                Common.LogImpl("02490394", "ShowAD", 0);
                // The loaded ad is not shown on the first resume after process start, or right
                // after the exit ad closed; both would stack a second interstitial.
                if (Common.Not(_skipnextad) && Common.Not(_exitadshown)) {
                    mostCurrent._interstitialad.RunMethod("show", (Object[]) Common.Null);
                }
            } else {
                Common.LogImpl("02490397", "LoadAD", 0);
                mostCurrent._interstitialad.RunMethod("loadAd", new Object[]{mostCurrent._adrequest.getObject()});
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("02490401", "No GP", 0);
        }
        // Cleared only after the show check, so just the first resume in the process is skipped.
        _skipnextad = false;
        if (_exitadshown) {
            // Cleared before opening the dialog, so a later resume does not open it again.
            _exitadshown = false;
            _showexit();
        }
        return "";
    }

    public static String _aderror_fire(int errorCode) throws Exception {
        // 3: no ad fill, retry with the fallback ad units
        if (errorCode == 3) {
            _ad_load_attempts++;
            if (_ad_load_attempts == 1) {
                Common.LogImpl("03342341", "LoadAD2", 0);
                // A new InterstitialAd object is needed because the unit id is set on a fresh
                // instance. The new ad replaces the old one in _interstitialad.
                mostCurrent._interstitialad.InitializeNewInstance("com.google.android.gms.ads.InterstitialAd",
                        new Object[]{_getactivityobject()});
                mostCurrent._interstitialad.RunMethod("setAdUnitId", new Object[]{"YOUR_FALLBACK_AD_UNIT_ID_1"});
                _buildadrequest();
                // The listener is reattached to the new object, so its failure comes back here and
                // its success to _adfinish_fire. The request passed is the fresh one built by
                // _buildadrequest.
                _ad_helper.RunMethod("SetAdReLoad",
                        new Object[]{mostCurrent._interstitialad.getObject(), mostCurrent._adrequest.getObject()});
                mostCurrent._interstitialad.RunMethod("loadAd", new Object[]{mostCurrent._adrequest.getObject()});
            }
            // A separate if, but it cannot match in the same call as the branch above, since the
            // counter holds one value.
            if (_ad_load_attempts == 2) {
                Common.LogImpl("03342349", "Load floor", 0);
                mostCurrent._interstitialad.InitializeNewInstance("com.google.android.gms.ads.InterstitialAd",
                        new Object[]{_getactivityobject()});
                mostCurrent._interstitialad.RunMethod("setAdUnitId", new Object[]{"YOUR_FALLBACK_AD_UNIT_ID_2"});
                _buildadrequest();
                _ad_helper.RunMethod("SetAdReLoad",
                        new Object[]{mostCurrent._interstitialad.getObject(), mostCurrent._adrequest.getObject()});
                mostCurrent._interstitialad.RunMethod("loadAd", new Object[]{mostCurrent._adrequest.getObject()});
            }
        }
        return "";
    }

    public static String _adfinish_fire(int errorCode) throws Exception {
        // A successful load resets the counter, so a later no-fill starts again from fallback unit
        // 1. The argument is the 0 passed by SetAdReLoad's onAdLoaded.
        _ad_load_attempts = 0;
        return "";
    }

    public static Object _admob_event(String methodName, Object[] args) throws Exception {
        // Logs the callback name only. Returning null gives the proxy no value.
        Common.LogImpl("03276801", "ADMOB Event:" + methodName, 0);
        return null;
    }

    public static JavaObject _createallshareprovider() throws Exception {
        // Binds the connector class by name, and fails here if that class is not on the device.
        // CreateEvent builds a proxy for its listener interface whose calls arrive in
        // _callback_event, because of the Callback prefix.
        JavaObject allShareService = new JavaObject();
        allShareService.InitializeStatic("com.sec.android.allshare.ServiceConnector");
        Object eventListener = allShareService.CreateEvent(processBA,
                "com.sec.android.allshare.ServiceConnector.IServiceConnectEventListener", "Callback", Common.Null);
        return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                allShareService.RunMethod("createServiceProvider",
                        new Object[]{_getcontext().getObject(), eventListener}));
    }

    /**
     * Tries four ways to open wireless display: the standard settings action, the cast settings
     * action, a vendor-specific configure action, and the screen-cast UI if the connector is
     * ready. Each step runs only if the previous StartActivity threw. When all fail, the error
     * message is shown.
     */
    public static String _button1_click() throws Exception {
        try {
            mostCurrent._analytics.RunMethod("onEvent", new Object[]{_getcontext().getObject(), "btn1_click"});
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("02686980", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
        }
        try {
            IntentWrapper uri = new IntentWrapper();
            uri.Initialize("android.settings.WIFI_DISPLAY_SETTINGS", "");
            Common.StartActivity(processBA, uri.getObject());
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("02686989", "Not standard!", 0);
            try {
                IntentWrapper uri = new IntentWrapper();
                uri.Initialize("android.settings.CAST_SETTINGS", "");
                Common.StartActivity(processBA, uri.getObject());
            } catch (Exception e1) {
                processBA.setLastException(e1);
                Common.LogImpl("02686998", "Not 6.0!", 0);
                try {
                    IntentWrapper htcIntent = new IntentWrapper();
                    htcIntent.Initialize("com.htc.wifidisplay.CONFIGURE_MODE_NORMAL", "");
                    Common.StartActivity(processBA, htcIntent.getObject());
                } catch (Exception e2) {
                    processBA.setLastException(e2);
                    Common.LogImpl("02687018", "Not htc!", 0);
                    // The screen-cast UI is tried only after the connector's onCreated set the
                    // flag. The return skips the error message when activation succeeds.
                    if (_screencastready) {
                        try {
                            mostCurrent._screencastmanager.RunMethod("activateManagerUI", (Object[]) Common.Null);
                            return "";
                        } catch (Exception e3) {
                            processBA.setLastException(e3);
                            Common.LogImpl("02687025", "Allshare failure", 0);
                        }
                    }
                    Common.MsgboxAsync(BA.ObjectToCharSequence(_starterrormessage),
                            BA.ObjectToCharSequence(_errortitle), processBA);
                }
            }
        }
        return "";
    }

    /**
     * Records the click, then opens the developer's store page in a browser. An analytics failure
     * does not block the browser.
     */
    public static String _button2_click() throws Exception {
        try {
            mostCurrent._analytics.RunMethod("onEvent", new Object[]{_getcontext().getObject(), "btn2_click"});
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("02949124", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
        }
        Common.StartActivity(processBA,
                Phone.PhoneIntents.OpenBrowser("https://play.google.com/store/apps/developer?id=SampleStudio"));
        return "";
    }

    public static String _button3_click() throws Exception {
        // Starts the patch activity module through its class handle.
        Common.StartActivity(processBA, patch.getObject());
        return "";
    }

    public static void _button4_click() throws Exception {
        // Each click builds a new state machine, so overlapping clicks each run their own flow.
        new ResumableSub_Button4_Click(null).resume(processBA, null);
    }

    /**
     * Empty on purpose. The dialog result reaches the waiting state machine through its resume
     * arguments, with the button code as result[0].
     */
    public static void _msgbox_result(int result) throws Exception {
    }

    /**
     * onCreated brings the service (args[0]) and connector (args[1]). From them it gets the
     * screen-cast manager, registers a listener whose calls go to _callbackm_event, and marks
     * screen casting ready. onDeleted clears readiness. Any failure during setup leaves the flag
     * false.
     */
    public static Object _callback_event(String methodName, Object[] args) throws Exception {
        Common.LogImpl("02818049", "Event:" + methodName, 0);
        if (methodName.equals("onCreated")) {
            try {
                mostCurrent._allshareservice = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), args[0]);
                mostCurrent._allshareconnector = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), args[1]);
                mostCurrent._screencastmanager = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                        mostCurrent._allshareservice.RunMethod("getScreenCastManager", (Object[]) Common.Null));
                Object eventListener = mostCurrent._screencastmanager.CreateEvent(processBA,
                        "com.sec.android.allshare.screen.ScreenCastManager.IScreenCastEventListener", "CallbackM",
                        Common.Null);
                mostCurrent._screencastmanager.RunMethod("setScreenCastEventListener", new Object[]{eventListener});
                _screencastready = true;
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.LogImpl("02818061", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
            }
        } else if (methodName.equals("onDeleted")) {
            _screencastready = false;
        }
        return Common.Null;
    }

    /**
     * Logs manager events only. No state changes here.
     */
    public static Object _callbackm_event(String methodName, Object[] args) throws Exception {
        Common.LogImpl("02883585", "MEvent:" + methodName, 0);
        return null;
    }

    /**
     * Reapplies the service state after every checkbox change.
     */
    public static String _checkbox1_checkedchange(boolean checked) throws Exception {
        _toggleservice();
        return "";
    }

    public static String _toggleservice() throws Exception {
        // Starts Srv when checked and stops it otherwise. A failure is logged and the checkbox is
        // left as it is.
        if (mostCurrent._checkbox1.getChecked()) {
            try {
                Common.StartService(processBA, "Srv");
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.LogImpl("03014661", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
            }
        } else {
            try {
                Common.StopService(processBA, "Srv");
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.LogImpl("03014667", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
            }
        }
        return "";
    }

    public static void _consentstateavailable() throws Exception {
        // Starts the consent flow as a state machine. It suspends while the consent form is open
        // and resumes when the form reports back.
        new ResumableSub_ConsentStateAvailable(null).resume(processBA, null);
    }

    /**
     * Empty target for WaitFor. The form's success and ad-free flags reach the state machine as
     * result[0] and result[1].
     */
    public static void _consent_formresult(boolean success, boolean userPrefersAdFreeOption) throws Exception {
    }

    /**
     * onError falls back to an AdMob unified native ad and records it. onAdLoaded fills the native
     * views for the current ad, adds media and ad-choice views to panel2, registers clickable
     * views and shows both panels. onAdClicked records the click.
     */
    public static Object _fb_event(String methodName, Object[] args) throws Exception {
        Common.LogImpl("03866625", "FB Event:" + methodName, 0);
        if (methodName.equals("onError")) {
            _loadunifiednativead();
            try {
                mostCurrent._analytics.RunMethod("onEvent", new Object[]{_getcontext().getObject(), "fb_error"});
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.LogImpl("03866632", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
            }
        } else if (methodName.equals("onAdLoaded")) {
            // Callbacks from an ad object other than the current one are ignored, so a replaced ad
            // cannot overwrite the views.
            if (!args[0].equals(mostCurrent._fbnativead.getObject()) || mostCurrent._fbnativead == null) {
                return Common.Null;
            }
            mostCurrent._nativeadsocialcontext.setText(BA.ObjectToCharSequence(mostCurrent._fbnativead.RunMethod(
                    "getAdSocialContext", (Object[]) Common.Null)));
            mostCurrent._nativesponsored.setText(BA.ObjectToCharSequence("Sponsored"));
            mostCurrent._nativeadcalltoaction.setText(BA.ObjectToCharSequence(mostCurrent._fbnativead.RunMethod(
                    "getAdCallToAction", (Object[]) Common.Null)));
            mostCurrent._nativeadtitle.setText(BA.ObjectToCharSequence(mostCurrent._fbnativead.RunMethod(
                    "getAdTitle", (Object[]) Common.Null)));
            mostCurrent._nativeadbody.setText(BA.ObjectToCharSequence(mostCurrent._fbnativead.RunMethod(
                    "getAdBody", (Object[]) Common.Null)));
            mostCurrent._fbadiconholder = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                    mostCurrent._fbnativead.RunMethod("getAdIcon", (Object[]) Common.Null));
            mostCurrent._fbnativead.RunMethod("downloadAndDisplayImage",
                    new Object[]{mostCurrent._fbadiconholder.getObject(), mostCurrent._nativeadicon.getObject()});
            mostCurrent._fbadcoverholder = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                    mostCurrent._fbnativead.RunMethod("getAdCoverImage", (Object[]) Common.Null));
            // InitializeNewInstance returns a new wrapper, which replaces the field. The static
            // initialization before it only binds the class.
            mostCurrent._fbmediaview.InitializeStatic("com.facebook.ads.MediaView");
            mostCurrent._fbmediaview = mostCurrent._fbmediaview.InitializeNewInstance("com.facebook.ads.MediaView",
                    new Object[]{_getcontext().getObject()});
            mostCurrent._fbmediaview.RunMethod("setNativeAd", new Object[]{mostCurrent._fbnativead.getObject()});
            // Size is 93% of the activity width minus 1 dip, and 31% of its height plus 3 dip. On
            // a 1080×1920 px screen at density 3, that is about 1004 − 3 = 1001 px by 595 + 9 =
            // 604 px.
            mostCurrent._panel2.AddView((View) mostCurrent._fbmediaview.getObject(), 0, 0,
                    Common.PerXToCurrent(93.0F, mostCurrent.activityBA) - Common.DipToCurrent(1),
                    Common.PerYToCurrent(31.0F, mostCurrent.activityBA) + Common.DipToCurrent(3));
            mostCurrent._adchoicesview.InitializeStatic("com.facebook.ads.AdChoicesView");
            mostCurrent._adchoicesview = mostCurrent._adchoicesview.InitializeNewInstance("com.facebook.ads.AdChoicesView",
                    new Object[]{_getcontext().getObject(), mostCurrent._fbnativead.getObject(), true});
            // The height uses 5% of the width, not the height, for example 54 px on a 1080 px wide
            // screen.
            mostCurrent._panel2.AddView((View) mostCurrent._adchoicesview.getObject(), 0, 0,
                    Common.PerXToCurrent(93.0F, mostCurrent.activityBA) - Common.DipToCurrent(1),
                    Common.PerXToCurrent(5.0F, mostCurrent.activityBA));
            // The labels are brought to the front because the media and ad-choice views were just
            // added above them in panel2.
            mostCurrent._nativeadsocialcontext.BringToFront();
            mostCurrent._nativesponsored.BringToFront();
            // Only the media view and the call-to-action button are registered, so only they count
            // as ad clicks.
            List adViews = new List();
            adViews.Initialize();
            adViews.Add(mostCurrent._fbmediaview.getObject());
            adViews.Add(mostCurrent._nativeadcalltoaction.getObject());
            mostCurrent._fbnativead.RunMethod("registerViewForInteraction",
                    new Object[]{mostCurrent._activity.getObject(), adViews.getObject()});
            mostCurrent._panel1.setVisible(true);
            mostCurrent._panel2.setVisible(true);
            try {
                mostCurrent._analytics.RunMethod("onEvent", new Object[]{_getcontext().getObject(), "fb_load"});
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.LogImpl("03866672", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
            }
        } else if (methodName.equals("onAdClicked")) {
            try {
                mostCurrent._analytics.RunMethod("onEvent", new Object[]{_getcontext().getObject(), "fb_click"});
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.LogImpl("03866678", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
            }
        }
        return Common.Null;
    }

    public static Object _getactivityobject() throws Exception {
        // Returns the current activity from processBA. InterstitialAd is constructed with it
        // rather than the application context that _getcontext returns.
        return new Reflection().GetActivity(processBA);
    }

    public static JavaObject _getprocessbawrapper() throws Exception {
        JavaObject jo = new JavaObject();
        // Class.toString gives "class com.welvato.wifidisplayhelper.menu". Stripping the "class "
        // prefix leaves the name that InitializeStatic needs.
        jo.InitializeStatic(BA.ObjectToString(getObject()).substring("class ".length()));
        return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), jo.GetField("processBA"));
    }

    public static JavaObject _getcontext() throws Exception {
        // processBA was created in onCreate with the application context, so the context returned
        // here outlives every activity instance.
        return (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _getprocessbawrapper().GetField("context"));
    }

    public static String _globals() throws Exception {
        // Runs once per activity creation through the globals event, replacing every wrapper on
        // the new instance before LoadLayout binds views into them. It also clears screen-cast
        // readiness, since the connector belongs to the previous setup.
        mostCurrent._label1 = new LabelWrapper();
        mostCurrent._button1 = new ButtonWrapper();
        mostCurrent._button2 = new ButtonWrapper();
        mostCurrent._button4 = new ButtonWrapper();
        _screencastready = false;
        mostCurrent._allshareservice = new JavaObject();
        mostCurrent._allshareconnector = new JavaObject();
        mostCurrent._screencastmanager = new JavaObject();
        mostCurrent._analytics = new JavaObject();
        mostCurrent._interstitialad = new JavaObject();
        mostCurrent._adrequestbuilder = new JavaObject();
        mostCurrent._adrequest = new JavaObject();
        mostCurrent._adlistenerholder = new JavaObject();
        mostCurrent._adextrasbundle = new JavaObject();
        mostCurrent._nativeadrequestbuilder = new JavaObject();
        mostCurrent._nativeadrequest = new JavaObject();
        mostCurrent._checkbox1 = new CompoundButtonWrapper.CheckBoxWrapper();
        mostCurrent._fbnativead = new JavaObject();
        mostCurrent._fbnativeadlistener = new JavaObject();
        mostCurrent._fbnativeadcontainer = new JavaObject();
        mostCurrent._fbnativeadlayout = new JavaObject();
        mostCurrent._fbadchoicesholder = new JavaObject();
        mostCurrent._adchoicesview = new JavaObject();
        mostCurrent._fbadiconholder = new JavaObject();
        mostCurrent._fbadcoverholder = new JavaObject();
        mostCurrent._fbnativeadsmanager = new JavaObject();
        mostCurrent._nativeadicon = new ImageViewWrapper();
        mostCurrent._nativeadcalltoaction = new ButtonWrapper();
        mostCurrent._nativeadtitle = new LabelWrapper();
        mostCurrent._nativeadbody = new LabelWrapper();
        mostCurrent._nativeadsocialcontext = new LabelWrapper();
        mostCurrent._nativesponsored = new LabelWrapper();
        mostCurrent._fbmediaview = new JavaObject();
        mostCurrent._panel1 = new PanelWrapper();
        mostCurrent._panel2 = new PanelWrapper();
        mostCurrent._admobinitializer = new JavaObject();
        mostCurrent._adloader = new JavaObject();
        mostCurrent._adloaderbuilder = new JavaObject();
        mostCurrent._appinstalllistenerholder = new JavaObject();
        mostCurrent._contentlistenerholder = new JavaObject();
        mostCurrent._adloaderinstance = new JavaObject();
        mostCurrent._appinstallad = new JavaObject();
        mostCurrent._appinstalladviewfactory = new JavaObject();
        mostCurrent._contentad = new JavaObject();
        mostCurrent._contentadviewfactory = new JavaObject();
        mostCurrent._nativeadview = new JavaObject();
        mostCurrent._mediaviewholder = new JavaObject();
        mostCurrent._adimageview = new ImageViewWrapper();
        mostCurrent._label2 = new LabelWrapper();
        return "";
    }

    public static String _buildadrequest() throws Exception {
        // Builds a fresh request each call and overwrites _adrequest. Non-personalized extras (npa
        // = 1 for AdMobAdapter) are added only when the location is in the EEA or unknown and
        // consent is non-personalized or unknown. For example, an EEA user with personalized
        // consent gets a plain request.
        mostCurrent._adrequestbuilder.InitializeNewInstance("com.google.android.gms.ads.AdRequest.Builder",
                (Object[]) Common.Null);
        // Reads the consent manager from the starter service, which must be initialized before any
        // request is built.
        ConsentManager consent = starter._consent;
        if (consent.getIsRequestLocationInEeaOrUnknown()) {
            // request non-personalized ads
            JavaObject bundle = new JavaObject();
            bundle.InitializeNewInstance("android.os.Bundle", (Object[]) Common.Null);
            bundle.RunMethod("putString", new Object[]{"npa", "1"});
            JavaObject adMobAdapter = new JavaObject();
            adMobAdapter.InitializeStatic("com.google.ads.mediation.admob.AdMobAdapter");
            if (consent.getConsentState().equals(consent.STATE_NON_PERSONALIZED)) {
                mostCurrent._adrequestbuilder.RunMethod("addNetworkExtrasBundle",
                        new Object[]{adMobAdapter.getObject(), bundle.getObject()});
            } else if (consent.getConsentState().equals(consent.STATE_UNKNOWN)) {
                mostCurrent._adrequestbuilder.RunMethod("addNetworkExtrasBundle",
                        new Object[]{adMobAdapter.getObject(), bundle.getObject()});
            }
        }
        mostCurrent._adrequest = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                mostCurrent._adrequestbuilder.RunMethod("build", (Object[]) Common.Null));
        return "";
    }

    public static String _initads() throws Exception {
        // Initializes MobileAds with the app id, then creates the interstitial bound to the
        // activity, builds the request, attaches the reload listener and starts loading. It runs
        // in _activity_create and again from the consent flow, each time replacing the previous
        // interstitial.
        Common.LogImpl("04128769", "InitAD", 0);
        mostCurrent._admobinitializer.InitializeStatic("com.google.android.gms.ads.MobileAds");
        mostCurrent._admobinitializer.RunMethod("initialize",
                new Object[]{_getcontext().getObject(), "YOUR_ADMOB_APP_ID"});
        mostCurrent._interstitialad.InitializeNewInstance("com.google.android.gms.ads.InterstitialAd",
                new Object[]{_getactivityobject()});
        mostCurrent._interstitialad.RunMethod("setAdUnitId", new Object[]{"YOUR_INTERSTITIAL_AD_UNIT_ID"});
        _buildadrequest();
        // The helper's listener sends the load's failure to _aderror_fire, which tries the fallback units, and
        // its success to _adfinish_fire.
        _ad_helper.RunMethod("SetAdReLoad",
                new Object[]{mostCurrent._interstitialad.getObject(), mostCurrent._adrequest.getObject()});
        mostCurrent._interstitialad.RunMethod("loadAd", new Object[]{mostCurrent._adrequest.getObject()});
        return "";
    }

    public static String _loadfacebooknativead() throws Exception {
        // Creates the native ad with the placement id and a listener proxy whose callbacks go to
        // _fb_event through the FB prefix, then starts loading. _fb_event compares later callbacks
        // against this object.
        mostCurrent._fbnativead.InitializeStatic("com.facebook.ads.NativeAd");
        mostCurrent._fbnativead = mostCurrent._fbnativead.InitializeNewInstance("com.facebook.ads.NativeAd",
                new Object[]{_getcontext().getObject(), "YOUR_FB_PLACEMENT_ID"});
        mostCurrent._fbnativeadlistener = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                mostCurrent._fbnativead.CreateEvent(processBA, "com.facebook.ads.AdListener", "FB", false));
        mostCurrent._fbnativead.RunMethod("setAdListener", new Object[]{mostCurrent._fbnativeadlistener.getObject()});
        mostCurrent._fbnativead.RunMethod("loadAd", (Object[]) Common.Null);
        return "";
    }

    public static String _loadfacebookadsmanager() throws Exception {
        // Requests a batch of 5 ads. The listener proxy also uses the FB prefix, so manager
        // callbacks reach _fb_event too. The NativeAd wrapper serves only to create that proxy.
        mostCurrent._fbnativeadsmanager.InitializeStatic("com.facebook.ads.NativeAdsManager");
        mostCurrent._fbnativeadsmanager = mostCurrent._fbnativeadsmanager.InitializeNewInstance(
                "com.facebook.ads.NativeAdsManager",
                new Object[]{_getcontext().getObject(), "YOUR_FB_PLACEMENT_ID", 5});
        mostCurrent._fbnativead.InitializeStatic("com.facebook.ads.NativeAd");
        mostCurrent._fbnativeadlistener = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                mostCurrent._fbnativead.CreateEvent(processBA, "com.facebook.ads.NativeAdsManager.Listener", "FB", false));
        mostCurrent._fbnativeadsmanager.RunMethod("setListener",
                new Object[]{mostCurrent._fbnativeadlistener.getObject()});
        mostCurrent._fbnativeadsmanager.RunMethod("loadAds", (Object[]) Common.Null);
        return "";
    }

    public static String _setlocalizedstrings() throws Exception {
        // Picks texts by the device's three-letter ISO language code and falls back to English for
        // any other code. The jpn and kor branches localize only the three button captions; their
        // dialog strings are English. In zho, cancel and negative share one text.
        AHLocale locale = new AHLocale();
        locale.Initialize();
        String loc = locale.getISO3Language();
        if (loc.equals("jpn")) {
            mostCurrent._button1.setText(BA.ObjectToCharSequence("WiFiディスプレイ開始"));
            mostCurrent._button2.setText(BA.ObjectToCharSequence("もっと"));
            mostCurrent._button4.setText(BA.ObjectToCharSequence("Chromecastを起動する"));
            _positivebuttontext = "Yes";
            _negativebuttontext = "No,Thanks";
            _cancelbuttontext = "Cancel";
            _warningtitle = "Warning!";
            _oldandroidmessage = "Android version less than 4.1 , don't support Wifi Display!";
            _exittitle = "Exit";
            _exitmessage = "Exit the Wifi Display Helper?";
            _moreapptitle = "More App!";
            _errortitle = "Error";
            _starterrormessage = "Can not start Wifi Display!";
            _chromecastmissingmessage = "Can't find Chromecast App! Do you want to download from google play?";
        } else if (loc.equals("kor")) {
            mostCurrent._button1.setText(BA.ObjectToCharSequence("WiFi 디스플레이 시작"));
            mostCurrent._button2.setText(BA.ObjectToCharSequence("더"));
            mostCurrent._button4.setText(BA.ObjectToCharSequence("Chromecast 시작"));
            _positivebuttontext = "Yes";
            _negativebuttontext = "No,Thanks";
            _cancelbuttontext = "Cancel";
            _warningtitle = "Warning!";
            _oldandroidmessage = "Android version less than 4.1 , don't support Wifi Display!";
            _exittitle = "Exit";
            _exitmessage = "Exit the Wifi Display Helper?";
            _moreapptitle = "More App!";
            _errortitle = "Error";
            _starterrormessage = "Can not start Wifi Display!";
            _chromecastmissingmessage = "Can't find Chromecast App! Do you want to download from google play?";
        } else if (loc.equals("zho")) {
            mostCurrent._button1.setText(BA.ObjectToCharSequence("立刻打开无线显示"));
            mostCurrent._button2.setText(BA.ObjectToCharSequence("更多"));
            mostCurrent._button4.setText(BA.ObjectToCharSequence("立刻打开谷歌投影"));
            _positivebuttontext = "是";
            _negativebuttontext = "不用了";
            _cancelbuttontext = "不用了";
            _warningtitle = "警告!";
            _oldandroidmessage = "安卓版本低于4.1,无法支持无线显示!";
            _exittitle = "退出";
            _exitmessage = "退出无线显示助手?";
            _moreapptitle = "更多应用!";
            _errortitle = "错误";
            _starterrormessage = "不能打开无线显示!";
            _chromecastmissingmessage = "不能找到谷歌投影应用! 立刻去谷歌市场下载?";
        } else if (loc.equals("fra")) {
            mostCurrent._button1.setText(BA.ObjectToCharSequence("Démarrer Wifi Affichage"));
            mostCurrent._button2.setText(BA.ObjectToCharSequence("Plus"));
            mostCurrent._button4.setText(BA.ObjectToCharSequence("Démarrer Chromecast"));
            _positivebuttontext = "Oui";
            _negativebuttontext = "Non, merci";
            _cancelbuttontext = "Annuler";
            _warningtitle = "Attention!";
            _oldandroidmessage = "Android version inférieure à 4.1, ne supporte pas Wifi Display!";
            _exittitle = "Sortie";
            _exitmessage = "Quittez l'écran Helper Wifi?";
            _moreapptitle = "Plus d'APP!";
            _errortitle = "Erreur";
            _starterrormessage = "Vous ne pouvez pas commencer Wifi Display!";
            _chromecastmissingmessage = "Vous ne trouvez pas Chromecast App! Voulez-vous télécharger sur Google Play?";
        } else if (loc.equals("deu")) {
            mostCurrent._button1.setText(BA.ObjectToCharSequence("Starten Sie Wifi Anzeige"));
            mostCurrent._button2.setText(BA.ObjectToCharSequence("Mehr"));
            mostCurrent._button4.setText(BA.ObjectToCharSequence("Starten Sie Chromecast"));
            _positivebuttontext = "ja";
            _negativebuttontext = "Nein Danke";
            _cancelbuttontext = "Abbrechen";
            _warningtitle = "Achtung!";
            _oldandroidmessage = "Android-Version weniger als 4.1, nicht WiFi-Display-Unterstützung!";
            _exittitle = "Ausgang";
            _exitmessage = "Beenden Sie das Wifi Anzeige Helfer?";
            _moreapptitle = "Mehr APP!";
            _errortitle = "Fehler";
            _starterrormessage = "Kann nicht Wifi Anzeige starten!";
            _chromecastmissingmessage = "Kann finden Chrome App nicht! Haben Sie von Google herunterladen möchten spielen?";
        } else if (loc.equals("ita")) {
            mostCurrent._button1.setText(BA.ObjectToCharSequence("Inizio wifi Mostra"));
            mostCurrent._button2.setText(BA.ObjectToCharSequence("Di Più"));
            mostCurrent._button4.setText(BA.ObjectToCharSequence("Inizio Chromecast"));
            _positivebuttontext = "sì";
            _negativebuttontext = "No, grazie";
            _cancelbuttontext = "Annulla";
            _warningtitle = "Attenzione!";
            _oldandroidmessage = "Versione di Android a meno di 4.1, non supportano wifi Mostra!";
            _exittitle = "Uscita";
            _exitmessage = "Uscire dalla Helper display Wifi?";
            _moreapptitle = "Più APP!";
            _errortitle = "Errore";
            _starterrormessage = "Impossibile avviare wifi Mostra!";
            _chromecastmissingmessage = "Impossibile trovare il Chromecast App! Vuoi scaricare da Google Play?";
        } else if (loc.equals("spa")) {
            mostCurrent._button1.setText(BA.ObjectToCharSequence("Wifi Pantalla de inicio"));
            mostCurrent._button2.setText(BA.ObjectToCharSequence("Más"));
            mostCurrent._button4.setText(BA.ObjectToCharSequence("Inicio Chromecast"));
            _positivebuttontext = "Sí";
            _negativebuttontext = "No, gracias";
            _cancelbuttontext = "Cancelar";
            _warningtitle = "Advertencia!";
            _oldandroidmessage = "Versión de Android inferior a 4,1, no son compatibles con Wi-Fi Pantalla!";
            _exittitle = "Salir";
            _exitmessage = "Salir del ayudante Wifi Display?";
            _moreapptitle = "Más APP!";
            _errortitle = "Error";
            _starterrormessage = "No se puede iniciar Wifi Pantalla!";
            _chromecastmissingmessage = "No se encuentra la aplicación de Chromecast! ¿Quieres descargar desde Google Play?";
        } else if (loc.equals("por")) {
            mostCurrent._button1.setText(BA.ObjectToCharSequence("Iniciar Wifi exibição"));
            mostCurrent._button2.setText(BA.ObjectToCharSequence("Mais"));
            mostCurrent._button4.setText(BA.ObjectToCharSequence("Iniciar Chromecast"));
            _positivebuttontext = "sim";
            _negativebuttontext = "Não, obrigado";
            _cancelbuttontext = "Cancelar";
            _warningtitle = "Aviso!";
            _oldandroidmessage = "Android versão inferior a 4.1, não suporta Wifi exibição!";
            _exittitle = "Saída";
            _exitmessage = "Saia do ajudante de exibição Wifi?";
            _moreapptitle = "Mais APP!";
            _errortitle = "Erro";
            _starterrormessage = "Não é possível iniciar Wifi exibição!";
            _chromecastmissingmessage = "Não é possível encontrar Chromecast App! Você deseja fazer o download do Google Play?";
        } else if (loc.equals("rus")) {
            mostCurrent._button1.setText(BA.ObjectToCharSequence("Запуск Wi-Fi Display"));
            mostCurrent._button2.setText(BA.ObjectToCharSequence("более"));
            mostCurrent._button4.setText(BA.ObjectToCharSequence("Запуск Chormecast"));
            _positivebuttontext = "да";
            _negativebuttontext = "Нет, спасибо";
            _cancelbuttontext = "Отмена";
            _warningtitle = "Внимание!";
            _oldandroidmessage = "Android версии меньше, чем 4.1, не поддерживает Wi-Fi Display!";
            _exittitle = "Выход";
            _exitmessage = "Выход из Wi-Fi Display Helper?";
            _moreapptitle = "Больше APP!";
            _errortitle = "ошибка";
            _starterrormessage = "Не удается запустить Wi-Fi Display!";
            _chromecastmissingmessage = "Не можете найти приложение Chromecast! Вы хотите скачать с Google Play?";
        } else {
            mostCurrent._button1.setText(BA.ObjectToCharSequence("Start Wifi Display"));
            mostCurrent._button2.setText(BA.ObjectToCharSequence("More App"));
            mostCurrent._button4.setText(BA.ObjectToCharSequence("Start Chromecast"));
            _positivebuttontext = "Yes";
            _negativebuttontext = "No,Thanks";
            _cancelbuttontext = "Cancel";
            _warningtitle = "Warning!";
            _oldandroidmessage = "Android version less than 4.1 , don't support Wifi Display!";
            _exittitle = "Exit";
            _exitmessage = "Exit the Wifi Display Helper?";
            _moreapptitle = "More APP!";
            _errortitle = "Error";
            _starterrormessage = "Can not start Wifi Display!";
            _chromecastmissingmessage = "Can't find Chromecast App! Do you want to download from google play?";
        }
        return "";
    }

    public static void _loadunifiednativead() throws Exception {
        // Starts a new loading state machine each call. _fb_event calls this when the native ad
        // reports an error.
        new ResumableSub_LoadUnifiedNativeAd(null).resume(processBA, null);
    }

    /**
     * Empty target for WaitFor. The loaded-ad proxy with the UnifiedAdLoaded prefix delivers
     * (methodName, args) to the waiting state machine.
     */
    public static void _unifiedadloaded_event(String methodName, Object[] args) throws Exception {
    }

    /**
     * Log-only handlers for events named with a nativead prefix, as MyAdListener would raise for
     * that prefix.
     */
    public static String _nativead_adopened() throws Exception {
        Common.LogImpl("04325377", "NativeAd_AdOpened", 0);
        return "";
    }

    public static String _nativead_failedtoreceivead(String error) throws Exception {
        Common.LogImpl("04259841", "NativeAd_FailedToReceiveAd: " + error, 0);
        return "";
    }

    public static String _nativead_receivead() throws Exception {
        Common.LogImpl("04390913", "NativeAd_ReceiveAd", 0);
        return "";
    }

    /**
     * For a loaded app-install ad, builds an app-install ad view and assigns the existing labels,
     * button and icon as its asset views. It copies the texts and icon, adds a video media view or
     * the first image, binds the ad, lays the view over panel2 and shows both panels. It returns
     * true to the listener proxy.
     */
    public static Object _onapp_event(String methodName, Object[] args) throws Exception {
        if (methodName.equals("onAppInstallAdLoaded")) {
            mostCurrent._appinstallad = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), args[0]);
            JavaObject videoController = mostCurrent._appinstallad.RunMethodJO("getVideoController",
                    (Object[]) Common.Null);
            mostCurrent._appinstalladviewfactory.InitializeStatic("com.google.android.gms.ads.formats.NativeAppInstallAdView");
            mostCurrent._nativeadview = mostCurrent._appinstalladviewfactory.InitializeNewInstance(
                    "com.google.android.gms.ads.formats.NativeAppInstallAdView",
                    new Object[]{_getcontext().getObject()});
            mostCurrent._nativeadview.RunMethod("setHeadlineView", new Object[]{mostCurrent._nativeadtitle.getObject()});
            mostCurrent._nativeadview.RunMethod("setBodyView", new Object[]{mostCurrent._nativeadbody.getObject()});
            mostCurrent._nativeadview.RunMethod("setCallToActionView",
                    new Object[]{mostCurrent._nativeadcalltoaction.getObject()});
            mostCurrent._nativeadview.RunMethod("setIconView", new Object[]{mostCurrent._nativeadicon.getObject()});
            mostCurrent._nativeadview.RunMethodJO("getHeadlineView", (Object[]) Common.Null).RunMethod("setText",
                    new Object[]{mostCurrent._appinstallad.RunMethod("getHeadline", (Object[]) Common.Null)});
            mostCurrent._nativeadview.RunMethodJO("getBodyView", (Object[]) Common.Null).RunMethod("setText",
                    new Object[]{mostCurrent._appinstallad.RunMethod("getBody", (Object[]) Common.Null)});
            mostCurrent._nativeadview.RunMethodJO("getCallToActionView", (Object[]) Common.Null).RunMethod("setText",
                    new Object[]{mostCurrent._appinstallad.RunMethod("getCallToAction", (Object[]) Common.Null)});
            mostCurrent._nativeadview.RunMethodJO("getIconView", (Object[]) Common.Null).RunMethodJO("setImageDrawable",
                    new Object[]{mostCurrent._appinstallad.RunMethodJO("getIcon", (Object[]) Common.Null)
                            .RunMethod("getDrawable", (Object[]) Common.Null)});
            // Video content gets a media view. Otherwise only the first image is shown, and with
            // no images no media or image view is added.
            if (BA.ObjectToBoolean(videoController.RunMethod("hasVideoContent", (Object[]) Common.Null))) {
                mostCurrent._mediaviewholder.InitializeStatic("com.google.android.gms.ads.formats.MediaView");
                mostCurrent._mediaviewholder = mostCurrent._mediaviewholder.InitializeNewInstance(
                        "com.google.android.gms.ads.formats.MediaView", new Object[]{_getcontext().getObject()});
                mostCurrent._nativeadview.RunMethod("setMediaView", new Object[]{mostCurrent._mediaviewholder.getObject()});
                // The media area starts 3% of the height down and is 93% of the width minus 1 dip
                // wide. For example, on a 1080×1920 px screen at density 3 that is about 1001 px
                // wide, 480 px high, at y 57.
                mostCurrent._panel2.AddView((View) mostCurrent._mediaviewholder.getObject(), 0,
                        Common.PerYToCurrent(3.0F, mostCurrent.activityBA),
                        Common.PerXToCurrent(93.0F, mostCurrent.activityBA) - Common.DipToCurrent(1),
                        Common.PerYToCurrent(25.0F, mostCurrent.activityBA));
            } else {
                List images = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                        mostCurrent._appinstallad.RunMethod("getImages", (Object[]) Common.Null));
                if (images.getSize() > 0) {
                    mostCurrent._adimageview.Initialize(mostCurrent.activityBA, "im");
                    mostCurrent._nativeadview.RunMethod("setImageView", new Object[]{mostCurrent._adimageview.getObject()});
                    JavaObject image = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), images.Get(0));
                    mostCurrent._nativeadview.RunMethodJO("getImageView", (Object[]) Common.Null).RunMethodJO(
                            "setImageDrawable", new Object[]{image.RunMethod("getDrawable", (Object[]) Common.Null)});
                    mostCurrent._panel2.AddView(mostCurrent._adimageview.getObject(), 0,
                            Common.PerYToCurrent(3.0F, mostCurrent.activityBA),
                            Common.PerXToCurrent(93.0F, mostCurrent.activityBA) - Common.DipToCurrent(1),
                            Common.PerYToCurrent(25.0F, mostCurrent.activityBA));
                }
            }
            mostCurrent._nativeadview.RunMethod("setNativeAd", new Object[]{mostCurrent._appinstallad.getObject()});
            // The ad view is added last, so it lies on top with panel2's current width and height.
            mostCurrent._panel2.AddView((View) mostCurrent._nativeadview.getObject(), 0, 0,
                    mostCurrent._panel2.getWidth(), mostCurrent._panel2.getHeight());
            mostCurrent._panel1.setVisible(true);
            mostCurrent._panel2.setVisible(true);
        }
        return true;
    }

    /**
     * For a loaded content ad, builds a content ad view with headline, image, body,
     * call-to-action, logo and advertiser views. It fills texts and the first image, shows the
     * logo only when one exists, binds the ad and lays the view over panel2.
     */
    public static Object _oncontent_event(String methodName, Object[] args) throws Exception {
        if (methodName.equals("onContentAdLoaded")) {
            mostCurrent._contentad = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), args[0]);
            mostCurrent._contentadviewfactory.InitializeStatic("com.google.android.gms.ads.formats.NativeContentAdView");
            mostCurrent._nativeadview = mostCurrent._contentadviewfactory.InitializeNewInstance(
                    "com.google.android.gms.ads.formats.NativeContentAdView", new Object[]{_getcontext().getObject()});
            mostCurrent._nativeadview.RunMethod("setHeadlineView", new Object[]{mostCurrent._nativeadtitle.getObject()});
            // The image view is always added here, even when the ad has no images; it then stays
            // empty.
            mostCurrent._adimageview.Initialize(mostCurrent.activityBA, "im");
            mostCurrent._nativeadview.RunMethod("setImageView", new Object[]{mostCurrent._adimageview.getObject()});
            mostCurrent._panel2.AddView(mostCurrent._adimageview.getObject(), 0,
                    Common.PerYToCurrent(3.0F, mostCurrent.activityBA),
                    Common.PerXToCurrent(93.0F, mostCurrent.activityBA) - Common.DipToCurrent(1),
                    Common.PerYToCurrent(25.0F, mostCurrent.activityBA));
            mostCurrent._nativeadview.RunMethod("setBodyView", new Object[]{mostCurrent._nativeadbody.getObject()});
            mostCurrent._nativeadview.RunMethod("setCallToActionView",
                    new Object[]{mostCurrent._nativeadcalltoaction.getObject()});
            mostCurrent._nativeadview.RunMethod("setLogoView", new Object[]{mostCurrent._nativeadicon.getObject()});
            mostCurrent._nativeadview.RunMethod("setAdvertiserView",
                    new Object[]{mostCurrent._nativeadsocialcontext.getObject()});
            mostCurrent._nativeadview.RunMethodJO("getHeadlineView", (Object[]) Common.Null).RunMethod("setText",
                    new Object[]{mostCurrent._contentad.RunMethod("getHeadline", (Object[]) Common.Null)});
            mostCurrent._nativeadview.RunMethodJO("getBodyView", (Object[]) Common.Null).RunMethod("setText",
                    new Object[]{mostCurrent._contentad.RunMethod("getBody", (Object[]) Common.Null)});
            mostCurrent._nativeadview.RunMethodJO("getCallToActionView", (Object[]) Common.Null).RunMethod("setText",
                    new Object[]{mostCurrent._contentad.RunMethod("getCallToAction", (Object[]) Common.Null)});
            mostCurrent._nativeadview.RunMethodJO("getAdvertiserView", (Object[]) Common.Null).RunMethod("setText",
                    new Object[]{mostCurrent._contentad.RunMethod("getAdvertiser", (Object[]) Common.Null)});
            List images = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                    mostCurrent._contentad.RunMethod("getImages", (Object[]) Common.Null));
            if (images.getSize() > 0) {
                JavaObject image = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), images.Get(0));
                mostCurrent._nativeadview.RunMethodJO("getImageView", (Object[]) Common.Null).RunMethodJO(
                        "setImageDrawable", new Object[]{image.RunMethod("getDrawable", (Object[]) Common.Null)});
            }
            JavaObject logo = mostCurrent._contentad.RunMethodJO("getLogo", (Object[]) Common.Null);
            // Hides the icon view when the ad has no logo, so no empty placeholder is shown.
            if (logo != null && logo.IsInitialized()) {
                mostCurrent._nativeadicon.setVisible(true);
                mostCurrent._nativeadview.RunMethodJO("getLogoView", (Object[]) Common.Null).RunMethodJO(
                        "setImageDrawable", new Object[]{logo.RunMethod("getDrawable", (Object[]) Common.Null)});
            } else {
                mostCurrent._nativeadicon.setVisible(false);
            }
            mostCurrent._nativeadview.RunMethod("setNativeAd", new Object[]{mostCurrent._contentad.getObject()});
            mostCurrent._panel2.AddView((View) mostCurrent._nativeadview.getObject(), 0, 0,
                    mostCurrent._panel2.getWidth(), mostCurrent._panel2.getHeight());
            mostCurrent._panel1.setVisible(true);
            mostCurrent._panel2.setVisible(true);
        }
        return true;
    }

    public static String _process_globals() throws Exception {
        // True at process start, so the first resume shows no interstitial. The strings start
        // empty until _setlocalizedstrings runs.
        _skipnextad = true;
        _positivebuttontext = "";
        _negativebuttontext = "";
        _cancelbuttontext = "";
        _warningtitle = "";
        _oldandroidmessage = "";
        _exittitle = "";
        _exitmessage = "";
        _moreapptitle = "";
        _errortitle = "";
        _starterrormessage = "";
        _chromecastmissingmessage = "";
        _exitadshown = false;
        _ad_helper = new JavaObject();
        _ad_load_attempts = 0;
        _last_handled_intent = new IntentWrapper();
        return "";
    }

    public static String _handlestartintent() throws Exception {
        IntentWrapper newIntent = mostCurrent._activity.GetStartingIntent();
        Common.LogImpl("02424835", newIntent.ExtrasToString(), 0);
        if (!_last_handled_intent.equals(newIntent)) {
            _last_handled_intent = newIntent;
            // opens the link contained in the "body" extra
            if (newIntent.HasExtra("body")) {
                String msg = BA.ObjectToString(newIntent.GetExtra("body"));
                if (msg.contains("https://")) {
                    // Everything from the scheme onward is passed, including any words after the
                    // link.
                    String url = msg.substring(msg.indexOf("https://"));
                    Common.StartActivity(processBA, Phone.PhoneIntents.OpenBrowser(url));
                } else if (msg.contains("http://")) {
                    String url = msg.substring(msg.indexOf("http://"));
                    Common.StartActivity(processBA, Phone.PhoneIntents.OpenBrowser(url));
                }
            }
        }
        return "";
    }

    /**
     * Builds an AdLoader for the native unit and adds app-install and/or content listeners whose
     * calls reach _onapp_event or _oncontent_event through their prefixes. It attaches the
     * log-only failure listener through _ad_helper, then loads with a request that follows the
     * consent rule.
     */
    public static String _loadadmobnativeads(boolean appInstall, boolean content) throws Exception {
        mostCurrent._adloader.InitializeStatic("com.google.android.gms.ads.AdLoader");
        mostCurrent._adloaderbuilder.InitializeNewInstance("com.google.android.gms.ads.AdLoader.Builder",
                new Object[]{_getcontext().getObject(), "YOUR_NATIVE_AD_UNIT_ID"});
        if (appInstall) {
            // CreateEventFromUI delivers the callback on the UI thread, which the view-building
            // handlers need.
            mostCurrent._appinstalllistenerholder = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                    mostCurrent._adloader.CreateEventFromUI(processBA,
                            "com.google.android.gms.ads.formats.NativeAppInstallAd.OnAppInstallAdLoadedListener", "OnApp",
                            Common.Null));
            mostCurrent._adloaderbuilder.RunMethod("forAppInstallAd",
                    new Object[]{mostCurrent._appinstalllistenerholder.getObject()});
        }
        if (content) {
            mostCurrent._contentlistenerholder = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                    mostCurrent._adloader.CreateEventFromUI(processBA,
                            "com.google.android.gms.ads.formats.NativeContentAd.OnContentAdLoadedListener", "OnContent",
                            Common.Null));
            mostCurrent._adloaderbuilder.RunMethod("forContentAd",
                    new Object[]{mostCurrent._contentlistenerholder.getObject()});
        }
        _ad_helper.RunMethod("withAdListener", new Object[]{mostCurrent._adloaderbuilder.getObject()});
        mostCurrent._adloaderinstance = mostCurrent._adloaderbuilder.RunMethodJO("build", (Object[]) Common.Null);
        mostCurrent._nativeadrequestbuilder.InitializeNewInstance("com.google.android.gms.ads.AdRequest.Builder",
                (Object[]) Common.Null);
        ConsentManager consent = starter._consent;
        // The same consent rule as in _buildadrequest is applied to the native request.
        if (consent.getIsRequestLocationInEeaOrUnknown()) {
            // request non-personalized ads
            JavaObject bundle = new JavaObject();
            bundle.InitializeNewInstance("android.os.Bundle", (Object[]) Common.Null);
            bundle.RunMethod("putString", new Object[]{"npa", "1"});
            JavaObject adMobAdapter = new JavaObject();
            adMobAdapter.InitializeStatic("com.google.ads.mediation.admob.AdMobAdapter");
            if (consent.getConsentState().equals(consent.STATE_NON_PERSONALIZED)) {
                mostCurrent._nativeadrequestbuilder.RunMethod("addNetworkExtrasBundle",
                        new Object[]{adMobAdapter.getObject(), bundle.getObject()});
            } else if (consent.getConsentState().equals(consent.STATE_UNKNOWN)) {
                mostCurrent._nativeadrequestbuilder.RunMethod("addNetworkExtrasBundle",
                        new Object[]{adMobAdapter.getObject(), bundle.getObject()});
            }
        }
        mostCurrent._adloaderinstance.RunMethod("loadAd", new Object[]{
                mostCurrent._nativeadrequestbuilder.RunMethodJO("build", (Object[]) Common.Null).getObject()});
        return "";
    }

    public static String _nextfacebooknativead() throws Exception {
        // Calls loadAd on the current ad, then replaces _fbnativead with the manager's next ad, so
        // later onAdLoaded callbacks are compared against the new object.
        mostCurrent._fbnativead.RunMethod("loadAd", (Object[]) Common.Null);
        mostCurrent._fbnativead = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                mostCurrent._fbnativeadsmanager.RunMethod("nextNativeAd", (Object[]) Common.Null));
        return "";
    }

    /**
     * Runs once per install, guarded by a preference flag. It builds a launch intent for the main
     * component, wraps it with a name and a scaled icon in an install-shortcut broadcast, then
     * sets the flag. The flag is set whatever the launcher does with the broadcast.
     */
    public static String _installshortcut() throws Exception {
        preferenceactivity.PreferenceManager prefManager = new preferenceactivity.PreferenceManager();
        if (!prefManager.GetBoolean("wfdshortcutinstalled")) {
            Common.LogImpl("03932165", "SC", 0);
            IntentWrapper launchIntent = new IntentWrapper();
            launchIntent.Initialize("", "");
            launchIntent.SetComponent("com.welvato.wifidisplayhelper/.main");
            IntentWrapper shortcutIntent = new IntentWrapper();
            shortcutIntent.Initialize("", "");
            shortcutIntent.PutExtra("android.intent.extra.shortcut.INTENT", launchIntent.getObject());
            shortcutIntent.PutExtra("android.intent.extra.shortcut.NAME", "Wifi Display Helper");
            CanvasWrapper.BitmapWrapper icon = new CanvasWrapper.BitmapWrapper();
            // Loads the icon from the assets folder and scales it through the helper's
            // shortcutIcon before it goes into the intent.
            Object[] iconArgs = new Object[]{Common.LoadBitmap(File.getDirAssets(), "icons.png").getObject()};
            shortcutIntent.PutExtra("android.intent.extra.shortcut.ICON",
                    ((CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(icon,
                            _ad_helper.RunMethod("shortcutIcon", iconArgs))).getObject());
            shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            Phone.SendBroadcastIntent(shortcutIntent.getObject());
            prefManager.SetBoolean("wfdshortcutinstalled", true);
        }
        return "";
    }

    public static void _showexit() throws Exception {
        // Starts a new exit-dialog flow. It is called from _activity_resume and queued by the
        // back-key path.
        new ResumableSub_showExit(null).resume(processBA, null);
    }

    public static String _unifiednativead_adopened() throws Exception {
        Common.LogImpl("04587521", "UnifiedNativeAd_AdOpened", 0);
        return "";
    }

    public static String _unifiednativead_failedtoreceivead(String error) throws Exception {
        Common.LogImpl("04521985", "UnifiedNativeAd_FailedToReceiveAd: " + error, 0);
        return "";
    }

    public static String _unifiednativead_receivead() throws Exception {
        Common.LogImpl("04653057", "UnifiedNativeAd_ReceiveAd", 0);
        return "";
    }

    /**
     * Invoked by name on _ad_helper. It installs a listener on the given interstitial that raises
     * adfinish_fire on load and aderror_fire with the error code on failure. Both go through
     * processBA from the UI, into _adfinish_fire and _aderror_fire.
     */
    public void SetAdReLoad(InterstitialAd ad, AdRequest request) {
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                BA.Log("onAdLoaded");
                menu.processBA.raiseEventFromUI(this, "adfinish_fire", 0);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                BA.Log("onAdFailedToLoad:" + errorCode);
                menu.processBA.raiseEventFromUI(this, "aderror_fire", errorCode);
            }
        });
    }

    /**
     * Invoked by name on _ad_helper from _loadadmobnativeads. The listener only logs failures and
     * triggers no retry.
     */
    public void withAdListener(AdLoader.Builder builder) {
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                BA.Log("onAdFailedToLoad2:" + errorCode);
            }
        });
    }

    // scales the bitmap to 48dp square
    public Bitmap shortcutIcon(Bitmap bitmap) {
        // The size is truncated to whole pixels. At density 2.75 it is (int) 132.0 = 132 px. A
        // bitmap already 132×132 is returned as is, and any other size is scaled with filtering.
        int size = (int) (getResources().getDisplayMetrics().density * 48.0F);
        return bitmap.getWidth() != size || bitmap.getHeight() != size
                ? Bitmap.createScaledBitmap(bitmap, size, size, true)
                : bitmap;
    }

    /**
     * Maps each ad callback to an event named by the lowercased prefix plus a suffix, raised from
     * a different thread. The unified native flow creates it with the UnifiedNativeAd prefix,
     * which gives events such as unifiednativead_receivead. The failure code is passed as a
     * string.
     */
    public static class MyAdListener extends AdListener {
        String eventName;

        public MyAdListener(String eventName) {
            this.eventName = eventName.toLowerCase(BA.cul);
        }

        @Override
        public void onAdClosed() {
            menu.processBA.raiseEventFromDifferentThread(null, null, 0, eventName + "_adclosed", false, null);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            menu.processBA.raiseEventFromDifferentThread(null, null, 0, eventName + "_failedtoreceivead", false,
                    new Object[]{String.valueOf(errorCode)});
        }

        @Override
        public void onAdLeftApplication() {
            menu.processBA.raiseEventFromDifferentThread(null, null, 0, eventName + "_adleftapplication", false, null);
        }

        @Override
        public void onAdOpened() {
            menu.processBA.raiseEventFromDifferentThread(null, null, 0, eventName + "_adopened", false, null);
        }

        @Override
        public void onAdLoaded() {
            menu.processBA.raiseEventFromDifferentThread(null, null, 0, eventName + "_receivead", false, null);
        }
    }

    /**
     * Exit dialog flow. State 0 shows the app name in label2 and opens the dialog, then suspends.
     * State 7 stores the button code and state 1 branches. Positive finishes the activity (3),
     * negative opens the developer page (5), and any other code goes straight to 6, which hides
     * label2 and ends.
     */
    public static class ResumableSub_showExit extends BA.ResumableSub {
        int _result = 0;
        String _moreurl = "";
        menu parent;

        public ResumableSub_showExit(menu parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        mostCurrent._label2.setVisible(true);
                        mostCurrent._label2.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        mostCurrent._label2.setText(BA.ObjectToCharSequence(B4AApplication.getLabelName()));
                        // The empty middle text leaves out the cancel button, so the dialog offers
                        // only exit and more apps.
                        Common.Msgbox2Async(BA.ObjectToCharSequence(_exitmessage), BA.ObjectToCharSequence(_exittitle),
                                _positivebuttontext, "", _moreapptitle,
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                        new CanvasWrapper.BitmapWrapper(), Common.Null),
                                processBA, false);
                        // WaitFor suspends the flow. Setting state 7 before returning makes the
                        // next resume read result[0] first.
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        state = 7;
                        return;
                    case 1:
                        state = 6;
                        if (_result == DialogResponse.POSITIVE) {
                            state = 3;
                        } else if (_result == DialogResponse.NEGATIVE) {
                            state = 5;
                        }
                        break;
                    case 3:
                        state = 6;
                        mostCurrent._activity.Finish();
                        break;
                    case 5:
                        state = 6;
                        _moreurl = "https://play.google.com/store/apps/developer?id=SampleStudio";
                        Common.StartActivity(processBA, Phone.PhoneIntents.OpenBrowser(_moreurl));
                        break;
                    case 6:
                        state = -1;
                        mostCurrent._label2.setVisible(false);
                        break;
                    case 7:
                        state = 1;
                        _result = (Integer) result[0];
                        break;
                }
            }
        }
    }

    /**
     * Loads one unified native ad and builds its view in code. It creates the loader with the
     * event proxy, failure listener and options, loads with a request built without consent
     * extras, and suspends until the ad arrives. If the ad comes, it builds headline, body,
     * call-to-action, icon and media views and adds the ad view at the top of the activity.
     */
    public static class ResumableSub_LoadUnifiedNativeAd extends BA.ResumableSub {
        String _adunitid = "";
        JavaObject _ctxt = null;
        Object _onunifiedadloadedlistener = null;
        JavaObject _listener = null;
        JavaObject _nativeadoptions = null;
        String _methodname = "";
        Object[] _args = null;
        JavaObject _nativeunifiedad = null;
        JavaObject _nativeunifiedadview = null;
        PanelWrapper _pnativeadview = null;
        PanelWrapper _content = null;
        LabelWrapper _headline = null;
        LabelWrapper _body = null;
        LabelWrapper _calltoaction = null;
        JavaObject _icon = null;
        PanelWrapper _iconview = null;
        PanelWrapper _mediapanel = null;
        JavaObject _videocontroller = null;
        List _images = null;
        menu parent;

        public ResumableSub_LoadUnifiedNativeAd(menu parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _adunitid = "YOUR_NATIVE_AD_UNIT_ID";
                        _ctxt = new JavaObject();
                        _ctxt.InitializeContext(processBA);
                        mostCurrent._adloaderbuilder = new JavaObject();
                        mostCurrent._adloaderbuilder.InitializeNewInstance("com.google.android.gms.ads.AdLoader.Builder",
                                new Object[]{_ctxt.getObject(), _adunitid});
                        // replace turns the slash-separated names into dotted ones. This string
                        // becomes
                        // com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener.
                        _onunifiedadloadedlistener = mostCurrent._adloaderbuilder.CreateEventFromUI(processBA,
                                "com/google/android/gms/ads/formats/UnifiedNativeAd.OnUnifiedNativeAdLoadedListener"
                                        .replace("/", "."), "UnifiedAdLoaded", Common.Null);
                        mostCurrent._adloaderbuilder.RunMethod("forUnifiedNativeAd",
                                new Object[]{_onunifiedadloadedlistener});
                        _listener = new JavaObject();
                        _listener.InitializeNewInstance(B4AApplication.getPackageName() + ".menu$MyAdListener",
                                new Object[]{"UnifiedNativeAd"});
                        mostCurrent._adloaderbuilder.RunMethod("withAdListener", new Object[]{_listener.getObject()});
                        _nativeadoptions = new JavaObject();
                        _nativeadoptions.InitializeNewInstance("com.google.android.gms.ads.formats.NativeAdOptions.Builder",
                                (Object[]) Common.Null);
                        // Only the ad-choices placement value 2 is set on the options before
                        // building them.
                        mostCurrent._adloaderbuilder.RunMethod("withNativeAdOptions",
                                new Object[]{_nativeadoptions.RunMethodJO("setAdChoicesPlacement", new Object[]{2})
                                        .RunMethodJO("build", (Object[]) Common.Null).getObject()});
                        mostCurrent._adloader = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                                mostCurrent._adloaderbuilder.RunMethod("build", (Object[]) Common.Null));
                        mostCurrent._nativeadrequestbuilder = new JavaObject();
                        mostCurrent._nativeadrequestbuilder.InitializeNewInstance(
                                "com/google/android/gms/ads/AdRequest.Builder".replace("/", "."),
                                (Object[]) Common.Null);
                        mostCurrent._adloader.RunMethod("loadAd", new Object[]{
                                mostCurrent._nativeadrequestbuilder.RunMethod("build", (Object[]) Common.Null)});
                        // The flow resumes only for unifiedadloaded_event raised with the builder
                        // as sender. State 23 then stores the method name and arguments.
                        Common.WaitFor("unifiedadloaded_event", processBA, this,
                                mostCurrent._adloaderbuilder.getObject());
                        state = 23;
                        return;
                    case 1:
                        state = 6;
                        // Without arguments the flow returns without building any views.
                        if (_args == null) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 6;
                        return;
                    case 6:
                        state = 7;
                        _nativeunifiedad = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[0]);
                        _nativeunifiedadview = new JavaObject();
                        _nativeunifiedadview.InitializeNewInstance(
                                "com/google/android/gms/ads/formats/UnifiedNativeAdView".replace("/", "."),
                                new Object[]{_ctxt.getObject()});
                        _pnativeadview = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                                _nativeunifiedadview.getObject());
                        _content = new PanelWrapper();
                        _content.Initialize(mostCurrent.activityBA, "");
                        // The content panel is as wide as the activity, with a height of 42% of
                        // the height plus 3 dip. On a 1080×1920 px screen at density 3, that is
                        // 1080 by 806 + 9 = 815 px.
                        _pnativeadview.AddView(_content.getObject(), 0, 0,
                                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(42.0F, mostCurrent.activityBA) + Common.DipToCurrent(3));
                        _headline = new LabelWrapper();
                        _headline.Initialize(mostCurrent.activityBA, "");
                        _headline.setText(BA.ObjectToCharSequence(_nativeunifiedad.RunMethod("getHeadline",
                                (Object[]) Common.Null)));
                        _headline.setPadding(new int[]{0, 0, 0, 0});
                        _headline.setColor(Colors.White);
                        _headline.setTextColor(Colors.Black);
                        _headline.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
                        _headline.setTextSize(13.0F);
                        // The headline starts 10% of the height from the left, past the square
                        // icon, and is 100% of the width minus 20% of the height wide, leaving
                        // room for the call-to-action. On 1080×1920 that is x 192, width 1080 −
                        // 384 = 696, height 96.
                        _content.AddView(_headline.getObject(),
                                Common.PerYToCurrent(10.0F, mostCurrent.activityBA), 0,
                                Common.PerXToCurrent(100.0F, mostCurrent.activityBA)
                                        - Common.PerYToCurrent(20.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(5.0F, mostCurrent.activityBA));
                        _nativeunifiedadview.RunMethod("setHeadlineView", new Object[]{_headline.getObject()});
                        _body = new LabelWrapper();
                        _body.Initialize(mostCurrent.activityBA, "");
                        _body.setText(BA.ObjectToCharSequence(_nativeunifiedad.RunMethod("getBody",
                                (Object[]) Common.Null)));
                        _body.setPadding(new int[]{0, 0, 0, 0});
                        _body.setColor(Colors.White);
                        _body.setTextColor(Colors.Black);
                        _body.setTypeface(TypefaceWrapper.DEFAULT);
                        _body.setTextSize(11.0F);
                        _content.AddView(_body.getObject(),
                                Common.PerYToCurrent(10.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(5.0F, mostCurrent.activityBA),
                                Common.PerXToCurrent(100.0F, mostCurrent.activityBA)
                                        - Common.PerYToCurrent(20.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(5.0F, mostCurrent.activityBA));
                        _nativeunifiedadview.RunMethod("setBodyView", new Object[]{_body.getObject()});
                        _calltoaction = new LabelWrapper();
                        _calltoaction.Initialize(mostCurrent.activityBA, "");
                        _calltoaction.setText(BA.ObjectToCharSequence(_nativeunifiedad.RunMethod("getCallToAction",
                                (Object[]) Common.Null)));
                        _calltoaction.setPadding(new int[]{0, 0, 0, 0});
                        _calltoaction.setColor(Colors.Blue);
                        _calltoaction.setTextColor(Colors.White);
                        _calltoaction.setTypeface(TypefaceWrapper.DEFAULT);
                        _calltoaction.setTextSize(12.0F);
                        _calltoaction.setGravity(Gravity.CENTER);
                        // The call-to-action is a square of 10% of the height at the right edge.
                        // On 1080×1920 it is at x = 1080 − 192 = 888, 192 px on each side.
                        _content.AddView(_calltoaction.getObject(),
                                Common.PerXToCurrent(100.0F, mostCurrent.activityBA)
                                        - Common.PerYToCurrent(10.0F, mostCurrent.activityBA), 0,
                                Common.PerYToCurrent(10.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(10.0F, mostCurrent.activityBA));
                        _nativeunifiedadview.RunMethod("setCallToActionView", new Object[]{_calltoaction.getObject()});
                        _icon = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                                _nativeunifiedad.RunMethod("getIcon", (Object[]) Common.Null));
                        break;
                    case 7:
                        state = 12;
                        // With an icon, a panel using its drawable becomes the icon view. Without
                        // one, a white panel of the same size fills the spot but is not registered
                        // as the icon view.
                        if (_icon.IsInitialized()) {
                            state = 9;
                        } else {
                            state = 11;
                        }
                        break;
                    case 9:
                        state = 12;
                        _iconview = new PanelWrapper();
                        _iconview.Initialize(mostCurrent.activityBA, "");
                        _iconview.setBackground((Drawable) _icon.RunMethod("getDrawable", (Object[]) Common.Null));
                        _content.AddView(_iconview.getObject(), 0, 0,
                                Common.PerYToCurrent(10.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(10.0F, mostCurrent.activityBA));
                        _nativeunifiedadview.RunMethod("setIconView",
                                new Object[]{_iconview.getObject()});
                        break;
                    case 11:
                        state = 12;
                        _iconview = new PanelWrapper();
                        _iconview.Initialize(mostCurrent.activityBA, "");
                        _iconview.setColor(Colors.White);
                        _content.AddView(_iconview.getObject(), 0, 0,
                                Common.PerYToCurrent(10.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(10.0F, mostCurrent.activityBA));
                        break;
                    case 12:
                        state = 13;
                        _mediapanel = new PanelWrapper();
                        _mediapanel.Initialize(mostCurrent.activityBA, "");
                        // The media panel sits below the header at 12% of the height plus 3 dip
                        // and is 30% of the height tall. On 1920 px at density 3 that is y 239 and
                        // height 576.
                        _content.AddView(_mediapanel.getObject(), 0,
                                Common.PerYToCurrent(12.0F, mostCurrent.activityBA) + Common.DipToCurrent(3),
                                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(30.0F, mostCurrent.activityBA));
                        _videocontroller = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                                _nativeunifiedad.RunMethod("getVideoController", (Object[]) Common.Null));
                        break;
                    case 13:
                        state = 22;
                        // A video controller selects a media view. Otherwise the images decide,
                        // and with no images the media panel stays empty.
                        if (_videocontroller.IsInitialized()) {
                            state = 15;
                        } else {
                            state = 17;
                        }
                        break;
                    case 15:
                        state = 22;
                        mostCurrent._mediaviewholder = new JavaObject();
                        mostCurrent._mediaviewholder.InitializeNewInstance(
                                "com/google/android/gms/ads/formats/MediaView".replace("/", "."),
                                new Object[]{_ctxt.getObject()});
                        _mediapanel.setColor(Colors.White);
                        _mediapanel.AddView((View) mostCurrent._mediaviewholder.getObject(), 0, 0,
                                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(30.0F, mostCurrent.activityBA));
                        _nativeunifiedadview.RunMethod("setMediaView",
                                new Object[]{mostCurrent._mediaviewholder.getObject()});
                        break;
                    case 17:
                        state = 18;
                        _images = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
                                _nativeunifiedad.RunMethod("getImages", (Object[]) Common.Null));
                        break;
                    case 18:
                        state = 21;
                        if (_images.IsInitialized() && _images.getSize() > 0) {
                            state = 20;
                        }
                        break;
                    case 20:
                        state = 21;
                        mostCurrent._mediaviewholder = new JavaObject();
                        mostCurrent._mediaviewholder.InitializeNewInstance(
                                "com/google/android/gms/ads/formats/MediaView".replace("/", "."),
                                new Object[]{_ctxt.getObject()});
                        _mediapanel.setColor(Colors.White);
                        _mediapanel.AddView((View) mostCurrent._mediaviewholder.getObject(), 0, 0,
                                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(30.0F, mostCurrent.activityBA));
                        // With static images only, the same MediaView class is registered as the
                        // image view.
                        _nativeunifiedadview.RunMethod("setImageView",
                                new Object[]{mostCurrent._mediaviewholder.getObject()});
                        break;
                    case 21:
                        state = 22;
                        break;
                    case 22:
                        state = -1;
                        _nativeunifiedadview.RunMethod("setNativeAd", new Object[]{_nativeunifiedad.getObject()});
                        _pnativeadview.setColor(Colors.Black);
                        // The ad view goes directly onto the activity at the top-left, 44% of the
                        // height plus 3 dip tall, covering what lies beneath. panel1 and panel2
                        // are not used on this path.
                        mostCurrent._activity.AddView(_pnativeadview.getObject(), 0, 0,
                                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                                Common.PerYToCurrent(44.0F, mostCurrent.activityBA) + Common.DipToCurrent(3));
                        break;
                    case 23:
                        state = 1;
                        _methodname = (String) result[0];
                        _args = (Object[]) result[1];
                        break;
                }
            }
        }
    }

    /**
     * Consent flow. If consent is unknown and the location is in the EEA or unknown, it shows the
     * form and suspends until consent_formresult, then logs success or the last error. If the
     * location still counts, it reloads ads with a non-personalized or unknown state. For example,
     * an EEA user with personalized consent sees no form and gets no reload.
     */
    public static class ResumableSub_ConsentStateAvailable extends BA.ResumableSub {
        ConsentManager _consent = null;
        boolean _success = false;
        boolean _userprefersadfreeoption = false;
        menu parent;

        public ResumableSub_ConsentStateAvailable(menu parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _consent = starter._consent;
                        Common.LogImpl("04063234", "ConsentStateAvailable:" + _consent.getConsentState(), 0);
                        break;
                    case 1:
                        state = 10;
                        if (_consent.getConsentState().equals(_consent.STATE_UNKNOWN)
                                && _consent.getIsRequestLocationInEeaOrUnknown()) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 4;
                        // Shows the form with a privacy policy address and three option flags. The
                        // answer arrives through consent_formresult.
                        _consent.ShowConsentForm(processBA,
                                "https://sites.google.com/view/samplestudio/privacy-policy", true, true, false);
                        // Setting state 20 before returning makes the next resume store both flags
                        // before branching on success.
                        Common.WaitFor("consent_formresult", processBA, this, null);
                        state = 20;
                        return;
                    case 4:
                        state = 9;
                        if (_success) {
                            state = 6;
                        } else {
                            state = 8;
                        }
                        break;
                    case 6:
                        state = 9;
                        Common.LogImpl("04063241",
                                "Consent form result: " + Common.SmartStringFormatter("", _consent.getConsentState())
                                        + ", AdFree: " + Common.SmartStringFormatter("", _userprefersadfreeoption), 0);
                        break;
                    case 8:
                        state = 9;
                        // On failure, logs the last exception that processBA recorded.
                        Common.LogImpl("04063243",
                                "Error: " + Common.SmartStringFormatter("",
                                        Common.LastException(mostCurrent.activityBA).getObject()), 0);
                        break;
                    case 9:
                        state = 10;
                        break;
                    case 10:
                        state = 19;
                        // Evaluated even when no form was shown. A location outside the EEA skips
                        // the reload entirely.
                        if (_consent.getIsRequestLocationInEeaOrUnknown()) {
                            state = 12;
                        }
                        break;
                    case 12:
                        state = 13;
                        break;
                    case 13:
                        state = 18;
                        if (_consent.getConsentState().equals(_consent.STATE_NON_PERSONALIZED)) {
                            state = 15;
                        } else if (_consent.getConsentState().equals(_consent.STATE_UNKNOWN)) {
                            state = 17;
                        }
                        break;
                    case 15:
                        state = 18;
                        // _initads creates a fresh interstitial, which replaces the one from
                        // activity_create and goes through _buildadrequest again with the now-known
                        // consent state.
                        _initads();
                        break;
                    case 17:
                        state = 18;
                        _initads();
                        break;
                    case 18:
                        state = 19;
                        break;
                    case 19:
                        state = -1;
                        break;
                    case 20:
                        state = 4;
                        _success = (Boolean) result[0];
                        _userprefersadfreeoption = (Boolean) result[1];
                        break;
                }
            }
        }
    }

    /**
     * Flow for the cast-app button. The analytics call is guarded by handler state 5, and
     * launching the app's discovery screen by handler state 10. On success the flow ends at once.
     * On failure it asks whether to install the app and opens its store details page if the user
     * agrees.
     */
    public static class ResumableSub_Button4_Click extends BA.ResumableSub {
        IntentWrapper _i = null;
        int _result = 0;
        IntentWrapper _market = null;
        String _uri = "";
        menu parent;

        public ResumableSub_Button4_Click(menu parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;
                        case 0:
                            state = 1;
                            break;
                        case 1:
                            state = 6;
                            // catchState names the state the catch block jumps to if this step
                            // throws; 0 means rethrow.
                            catchState = 5;
                            state = 3;
                            break;
                        case 3:
                            state = 6;
                            catchState = 5;
                            mostCurrent._analytics.RunMethod("onEvent",
                                    new Object[]{_getcontext().getObject(), "btn4_click"});
                            break;
                        case 5:
                            state = 6;
                            catchState = 0;
                            Common.LogImpl("03211268", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                            break;
                        case 6:
                            state = 11;
                            catchState = 0;
                            catchState = 10;
                            state = 8;
                            break;
                        case 8:
                            state = 11;
                            catchState = 10;
                            _i = new IntentWrapper();
                            _i.Initialize("android.intent.action.MAIN", "");
                            _i.SetComponent("com.google.android.apps.chromecast.app/.DiscoveryActivity");
                            Common.StartActivity(processBA, _i.getObject());
                            // Returning without WaitFor ends the flow after a successful launch,
                            // so the install dialog is never shown.
                            return;
                        case 10:
                            state = 11;
                            catchState = 0;
                            Common.LogImpl("03211278", "No Chromecast", 0);
                            break;
                        case 11:
                            state = 12;
                            catchState = 0;
                            // Reached only after the launch failed and state 10 logged it. The
                            // dialog has a yes and a no button and no cancel button.
                            Common.Msgbox2Async(BA.ObjectToCharSequence(_chromecastmissingmessage),
                                    BA.ObjectToCharSequence(_errortitle), _positivebuttontext, "", _negativebuttontext,
                                    (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                            new CanvasWrapper.BitmapWrapper(), Common.Null),
                                    processBA, false);
                            Common.WaitFor("msgbox_result", processBA, this, null);
                            state = 16;
                            return;
                        case 12:
                            state = 15;
                            if (_result == DialogResponse.POSITIVE) {
                                state = 14;
                            }
                            break;
                        case 14:
                            state = 15;
                            _market = new IntentWrapper();
                            // A market details URI for the cast app's package, so the store app
                            // opens on its page.
                            _uri = "market://details?id=com.google.android.apps.chromecast.app";
                            _market.Initialize("android.intent.action.VIEW", _uri);
                            Common.StartActivity(processBA, _market.getObject());
                            break;
                        case 15:
                            state = -1;
                            break;
                        case 16:
                            state = 12;
                            _result = (Integer) result[0];
                            break;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Holds the activity weakly, so a pending message does not keep a destroyed activity alive.
     * When it runs, it unpauses and raises activity_resume only if that activity is still current.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            menu current = menu.mostCurrent;
            if (current != null && current == activity.get()) {
                menu.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (menu) Resume **");
                // Checked again just before raising, since logging and unpausing happen between
                // the two checks.
                if (current == menu.mostCurrent) {
                    menu.processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
                }
            }
        }
    }

    /**
     * Raises activity_keypress for a key. The delayed path through run ignores the result, while
     * onKeyDown uses runDirectly's return value.
     */
    private class HandleKeyDelayed implements Runnable {
        int keyCode;

        @Override
        public void run() {
            runDirectly(keyCode);
        }

        public boolean runDirectly(int keyCode) {
            // Null counts as handled, like true. Only an explicit false lets Back close the
            // activity or another key fall through.
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res) {
                return true;
            }
            // A Back press that the sub declined finishes the activity here, so the default
            // handling is not needed.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    /**
     * Holds the lowercased event name so each menu item raises its own click event.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The item title is the event sender, and returning true tells Android the click was
            // consumed.
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the current layout has a nonzero width. It then pins the layout size,
     * sets the flag and runs afterFirstLayout once. It stops quietly when the flag is already set
     * or no instance is current.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (!menu.afterFirstLayout && menu.mostCurrent != null) {
                // A zero width means the first layout pass has not happened yet, so the check is
                // retried after another 5 ms.
                if (menu.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    // Replaces the match_parent params that setContentView installed with the
                    // measured pixel sizes, such as 1080 by 1920, so later passes keep this size.
                    menu.mostCurrent.layout.getLayoutParams().height = menu.mostCurrent.layout.getHeight();
                    menu.mostCurrent.layout.getLayoutParams().width = menu.mostCurrent.layout.getWidth();
                    menu.afterFirstLayout = true;
                    menu.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
