/*
 * Exercises each user-visible job of the app under Robolectric. Before each test, freshProcess
 * builds a new Android, and every test then launches through the launcher intent. The tests drive
 * the menu screen with click, press and answer, and each of these runs the looper until idle, so
 * started activities, services and outgoing intents are in place before anything is asserted.
 * Results are read from menu's views, the latest alert dialog, android.opened (intents to other
 * apps) and the messages that ShadowLog collected. Tests that turn on checkActivities register
 * intent filters with accept, so only the actions they declare resolve.
 */
package com.welvato.wifidisplayhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.admobwrapper.ConsentManager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.stream.Collectors;

/** One test a job of the app, driven from the launcher as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * The page that both More App and a negative answer to the exit dialog open. It is compared
     * with the data string of the last intent sent to another app.
     */
    private static final String DEVELOPER_PAGE = "https://play.google.com/store/apps/developer?id=SampleStudio";
    /**
     * Rebuilt before each test, so menu's statics are reset and the lists of activities, services
     * and opened intents start empty.
     */
    private Android android;

    @Before
    public void freshProcess() throws Exception {
        android = new Android();
    }

    @Test
    public void startShowsTheButtonsAndTheDeviceFacts() {
        android.launch();
        assertEquals("Start Wifi Display", text(R.id.button1));
        assertEquals("More App", text(R.id.button2));
        assertEquals("Start Chromecast", text(R.id.button4));
        // The label joins the build fields with CRLF and also ends with CRLF after the API line.
        // The expected 35 matches the SDK_INT value that belowApi16TheUserIsWarned restores.
        assertEquals("Brand Name: " + Build.BRAND + "\r\nModel Name: " + Build.MODEL + "\r\nManufacturer: "
                + Build.MANUFACTURER + "\r\nProduct: " + Build.PRODUCT + "\r\nDevice: " + Build.DEVICE
                + "\r\nAPI: 35\r\n", text(R.id.label1));
    }

    /**
     * The fr qualifier runs the test under a French locale, so the expected button texts and exit
     * question are the French ones.
     */
    @Test
    @Config(qualifiers = "fr")
    public void textsFollowTheDeviceLanguage() {
        android.launch();
        assertEquals("Démarrer Wifi Affichage", text(R.id.button1));
        assertEquals("Plus", text(R.id.button2));
        // Back raises the exit dialog, and its message follows the locale as well.
        press(KeyEvent.KEYCODE_BACK);
        assertEquals("Quittez l'écran Helper Wifi?", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void wifiIsSwitchedOnAtStart() {
        WifiManager wifi = (WifiManager) android.app.getSystemService(Context.WIFI_SERVICE);
        // Wifi is switched off first, so the assertion shows that launch turned it on rather than
        // finding it already on.
        wifi.setWifiEnabled(false);
        android.launch();
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void startWifiDisplayOpensTheDisplaySettings() {
        android.launch();
        click(R.id.button1);
        // Without checkActivities no intent is refused, so the first choice of the fallback chain
        // lands in opened unchanged.
        assertEquals("android.settings.WIFI_DISPLAY_SETTINGS", lastOpened().getAction());
    }

    /** Each fallback is tried when the one before is refused, as a device refuses an intent nothing takes. */
    @Test
    public void startWifiDisplayFallsBackInTurn() {
        // From here on, startActivity fails for any intent that no registered filter takes, so the
        // app's fallback order decides which action reaches opened.
        shadowOf(android.app).checkActivities(true);
        android.launch();
        // Only cast settings is accepted. The click's first choice, the display settings, is
        // refused, and cast settings is what opens.
        accept("android.settings.CAST_SETTINGS");
        click(R.id.button1);
        assertEquals("android.settings.CAST_SETTINGS", lastOpened().getAction());
        accept("com.htc.wifidisplay.CONFIGURE_MODE_NORMAL");
        // Cleared so that lastOpened after the next click reflects only what that click produced.
        android.opened.clear();
        shadowOf(android.app.getPackageManager()).removeActivity(
                new ComponentName("other.app", "other.app.android.settings.CAST_SETTINGS"));
        // With cast settings removed and the next action registered, this click has to step past
        // both earlier actions.
        click(R.id.button1);
        assertEquals("com.htc.wifidisplay.CONFIGURE_MODE_NORMAL", lastOpened().getAction());
        shadowOf(android.app.getPackageManager()).removeActivity(
                new ComponentName("other.app", "other.app.com.htc.wifidisplay.CONFIGURE_MODE_NORMAL"));
        android.opened.clear();
        // With no accepted action left, the click falls through to the manager path, which logs
        // its request and shows no dialog.
        click(R.id.button1);
        assertTrue(log().contains("activateManagerUI asked"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Clearing _screencastready closes that last path too, so the click ends in the error
        // dialog and nothing is opened.
        menu._screencastready = false;
        click(R.id.button1);
        assertEquals("Can not start Wifi Display!", shadowOf(dialog()).getMessage().toString());
        assertTrue(android.opened.isEmpty());
    }

    @Test
    public void moreAppOpensTheDeveloperPage() {
        android.launch();
        click(R.id.button2);
        // The page travels in the intent's data, so the data string is compared and not the
        // action.
        assertEquals(DEVELOPER_PAGE, lastOpened().getDataString());
    }

    @Test
    public void button3OpensPatch() {
        android.launch();
        click(R.id.button3);
        // The newest controller in activities is the one the click started, and it must hold a
        // patch.
        assertTrue(android.activities.get(android.activities.size() - 1).get() instanceof patch);
    }

    @Test
    public void startChromecastOpensTheApp() {
        shadowOf(android.app).checkActivities(true);
        ComponentName chromecast = new ComponentName("com.google.android.apps.chromecast.app",
                "com.google.android.apps.chromecast.app.DiscoveryActivity");
        // The component is registered for MAIN before launch, so the click resolves to it and no
        // download dialog appears.
        accept(chromecast, Intent.ACTION_MAIN);
        android.launch();
        click(R.id.button4);
        assertEquals(chromecast, lastOpened().getComponent());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void missingChromecastOffersItsDownload() {
        shadowOf(android.app).checkActivities(true);
        android.launch();
        click(R.id.button4);
        // Nothing takes the app's main action, so the click asks whether to download it.
        assertEquals("Can't find Chromecast App! Do you want to download from google play?",
                shadowOf(dialog()).getMessage().toString());
        answer(AlertDialog.BUTTON_NEGATIVE);
        // A negative answer opens nothing.
        assertTrue(android.opened.isEmpty());
        // A VIEW filter with the market scheme lets the positive answer resolve; the expected link
        // carries the package that was missing.
        accept(new ComponentName("other.app", "other.app.Market"), Intent.ACTION_VIEW, "market");
        click(R.id.button4);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.google.android.apps.chromecast.app", lastOpened().getDataString());
    }

    @Test
    public void checkbox1StartsAndStopsTheService() {
        android.launch();
        // services holds a controller only between a start and a stop, so its key follows the
        // checkbox: the first click starts srv, and the second stops and destroys it.
        assertFalse(android.services.containsKey(srv.class));
        click(R.id.checkbox1);
        assertTrue(android.services.containsKey(srv.class));
        click(R.id.checkbox1);
        assertFalse(android.services.containsKey(srv.class));
    }

    @Test
    public void backAsksBeforeExit() {
        android.launch();
        // Back shows the exit dialog and, alongside it, makes label2 visible with the app's title.
        press(KeyEvent.KEYCODE_BACK);
        TextView label2 = android.menu().findViewById(R.id.label2);
        assertEquals(View.VISIBLE, label2.getVisibility());
        assertEquals("Wifi Display Helper", label2.getText().toString());
        // A negative answer opens the developer page and hides label2 again; a later positive
        // answer finishes menu.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(DEVELOPER_PAGE, lastOpened().getDataString());
        assertEquals(View.GONE, label2.getVisibility());
        press(KeyEvent.KEYCODE_BACK);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(android.menu().isFinishing());
    }

    @Test
    public void backShowsALoadedAdBeforeTheExitDialog() {
        android.launch();
        // fill makes the ad loaded, so back shows the ad instead of the dialog. Afterwards the ad
        // is no longer loaded and no dialog exists yet.
        interstitial().fill();
        press(KeyEvent.KEYCODE_BACK);
        assertFalse(interstitial().isLoaded());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The dialog appears only after a pause and resume, as when the screen returns from the
        // ad.
        menuController().pause().resume();
        android.run();
        assertEquals("Exit the Wifi Display Helper?", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void menuKeyLoadsTheInterstitial() {
        android.launch();
        // The baseline absorbs whatever LoadAD lines launch already wrote; with no ad ready, one
        // menu press adds exactly one.
        long loads = count("LoadAD");
        press(KeyEvent.KEYCODE_MENU);
        assertEquals(loads + 1, count("LoadAD"));
        interstitial().fill();
        // With the ad filled, the next menu press logs ShowAD last, and the ad still reports
        // itself loaded afterwards.
        press(KeyEvent.KEYCODE_MENU);
        assertEquals("ShowAD", log().get(log().size() - 1));
        assertTrue(interstitial().isLoaded());
    }

    @Test
    public void aLinkInTheStartingIntentOpensOncePerIntent() {
        android.launch("body", "News: https://example.com/news");
        assertEquals("https://example.com/news", lastOpened().getDataString());
        // A pause and resume with the same intent opens nothing new, so opened still holds a
        // single intent.
        menuController().pause().resume();
        android.run();
        assertEquals(1, android.opened.size());
        // A new intent carrying another link opens that link.
        menuController().newIntent(new Intent().putExtra("body", "see http://example.com/a")).pause().resume();
        android.run();
        assertEquals("http://example.com/a", lastOpened().getDataString());
    }

    @Test
    public void theShortcutIsBroadcastOncePerInstall() throws Exception {
        android.launch();
        List<Intent> broadcasts = shadowOf(android.app).getBroadcastIntents();
        // Launch sends exactly one broadcast: the shortcut targets main rather than menu, and its
        // icon is 48 pixels wide.
        assertEquals(1, broadcasts.size());
        Intent shortcut = broadcasts.get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("Wifi Display Helper", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(new ComponentName(android.app, main.class),
                ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent());
        assertEquals(48, ((Bitmap) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON)).getWidth());
        // A second Android resets the statics as a new process would, yet no second broadcast
        // follows, so whatever marks the shortcut as sent outlives the static reset.
        new Android().launch();
        assertEquals(1, shadowOf(android.app).getBroadcastIntents().size());
    }

    @Test
    public void belowApi16TheUserIsWarned() {
        // SDK_INT is lowered only around launch and restored in finally, so a failing launch
        // cannot leave later tests at level 15.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 15);
        try {
            android.launch();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals("Android version less than 4.1 , don't support Wifi Display!",
                shadowOf(dialog()).getMessage().toString());
        // Besides the warning, button1 is disabled.
        assertFalse(android.menu().findViewById(R.id.button1).isEnabled());
    }

    @Test
    public void unknownConsentShowsTheFormThenSetsUpNonPersonalizedAds() {
        android.launch();
        List<String> log = log();
        // With consent UNKNOWN the form is tried. Its failure is logged, InitAD appears on the
        // very next log line, and the request sets npa to 1.
        assertTrue(log.contains("ConsentStateAvailable:UNKNOWN"));
        String error = "Error: java.lang.Exception: The consent form can't be shown: there is no consent server.";
        assertEquals("InitAD", log.get(log.indexOf(error) + 1));
        assertEquals("1", request().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void theNonPersonalizedExtraFollowsConsentAndPlace() throws Exception {
        android.launch();
        // Consent fields are set directly on the starter's manager, and the request is then
        // rebuilt for each case.
        ConsentManager consent = starter._consent;
        consent.inEea = true;
        consent.consentState = ConsentManager.STATE_NON_PERSONALIZED;
        // In the EEA, non-personalized consent puts npa 1 into the AdMob extras.
        menu._buildadrequest();
        assertEquals("1", request().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        consent.consentState = ConsentManager.STATE_PERSONALIZED;
        // Personalized consent in the EEA sets no AdMob extras bundle at all.
        menu._buildadrequest();
        assertNull(request().getNetworkExtrasBundle(AdMobAdapter.class));
        consent.inEea = false;
        consent.consentState = ConsentManager.STATE_UNKNOWN;
        // Outside the EEA, even unknown consent sets no extras bundle.
        menu._buildadrequest();
        assertNull(request().getNetworkExtrasBundle(AdMobAdapter.class));
        long setUps = count("InitAD");
        // Running _consentstateavailable a second time must not set up ads again. The only Error
        // line in the log is the one the failed form wrote during launch.
        menu._consentstateavailable();
        android.run();
        assertEquals(setUps, count("InitAD"));
        assertEquals(1, log().stream().filter(line -> line.startsWith("Error: ")).count());
    }

    @Test
    public void aFailedInterstitialTriesTheFallbacksAndALoadResetsTheCount() {
        android.launch();
        // During launch the interstitial keeps failing: LoadAD2 and Load floor are each logged
        // once, and _ad_load_attempts passes 2.
        assertEquals(1, count("LoadAD2"));
        assertEquals(1, count("Load floor"));
        assertTrue(menu._ad_load_attempts > 2);
        interstitial().fill();
        android.run();
        // A successful load sets the attempt count back to 0.
        assertEquals(0, menu._ad_load_attempts);
    }

    @Test
    public void aLoadedInterstitialShowsOnALaterResume() {
        android.launch();
        interstitial().fill();
        menuController().pause().resume();
        android.run();
        // The filled ad is shown on the next resume, which leaves it no longer loaded.
        assertFalse(interstitial().isLoaded());
    }

    @Test
    public void nativeAdsEndInTheirNoFillResults() throws Exception {
        android.launch();
        // Each native loader is started by hand. With no fill available, every path ends in its
        // error callback, which the four log lines show.
        menu._loadfacebookadsmanager();
        menu._loadfacebooknativead();
        menu._nextfacebooknativead();
        menu._loadadmobnativeads(true, true);
        android.run();
        List<String> log = log();
        assertTrue(log.contains("FB Event:onAdError"));
        assertTrue(log.contains("FB Event:onError"));
        assertTrue(log.contains("UnifiedNativeAd_FailedToReceiveAd: 3"));
        assertTrue(log.contains("onAdFailedToLoad2:3"));
    }

    @Test
    public void anotherLabelClosesTheApp() {
        // A label other than the app's own makes menu finish during launch.
        shadowOf(android.app.getPackageManager()).getInternalMutablePackageInfo(android.app.getPackageName())
                .applicationInfo.nonLocalizedLabel = "Another App";
        android.launch();
        assertTrue(menuController().get().isFinishing());
    }

    @Test
    public void clicksResumeAndPauseAreCounted() {
        android.launch();
        click(R.id.button2);
        menuController().pause();
        List<String> log = log();
        // A click followed by a pause leaves the click event, a resume line and a pause line in
        // the log.
        assertTrue(log.contains("onEvent btn2_click"));
        assertTrue(log.stream().anyMatch(line -> line.startsWith("onResume")));
        assertTrue(log.stream().anyMatch(line -> line.startsWith("onPause")));
    }

    private String text(int id) {
        return ((TextView) android.menu().findViewById(id)).getText().toString();
    }

    /**
     * Like press and answer, this runs the looper afterwards, so queued subs, started activities
     * and services are handled before the test reads results.
     */
    private void click(int id) {
        android.menu().findViewById(id).performClick();
        android.run();
    }

    private void press(int keyCode) {
        // The key goes straight to menu's onKeyDown as a down event.
        android.menu().onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        android.run();
    }

    private AlertDialog dialog() {
        // The most recently created alert dialog, or null if none has been shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void answer(int button) {
        dialog().getButton(button).performClick();
        android.run();
    }

    private Intent lastOpened() {
        // Throws when opened is empty, so callers use it only after something has been opened.
        return android.opened.get(android.opened.size() - 1);
    }

    /** An activity of another app takes the action, as on a device that has one. */
    private void accept(String action) {
        accept(new ComponentName("other.app", "other.app." + action), action);
    }

    private void accept(ComponentName component, String action, String... schemes) {
        IntentFilter filter = new IntentFilter(action);
        // The filter always carries CATEGORY_DEFAULT because implicit intents passed to
        // startActivity are resolved with that category. Data schemes are added only when given.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        // The component is added before its filter, since a filter can be registered only for an
        // activity the package manager already knows.
        shadowOf(android.app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(android.app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private ActivityController<?> menuController() {
        // Takes the last menu controller, because each start of menu adds a new one to activities.
        return android.activities.stream().filter(c -> c.get() instanceof menu).reduce((a, b) -> b).get();
    }

    private InterstitialAd interstitial() {
        // Unwraps the ad from menu's field, so menu must be showing.
        return (InterstitialAd) android.menu()._interstitialad.getObject();
    }

    private AdRequest request() {
        return (AdRequest) android.menu()._adrequest.getObject();
    }

    /** How many log lines are exactly that line. */
    private long count(String line) {
        return log().stream().filter(line::equals).count();
    }

    private List<String> log() {
        // Messages of every tag, in the order they were logged.
        return ShadowLog.getLogs().stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
