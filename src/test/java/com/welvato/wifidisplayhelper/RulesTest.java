/*
 * Checks the event and call behaviour that menu's jobs rely on, working directly against
 * menu.processBA after a launch. It covers case-free lookup of subs, raising events while paused
 * and while running, waits resumed by events, delayed calls run from the message queue, dialog
 * responses, layout binding, and reflection through JavaObject. Rec shows what a wait was resumed
 * with and how many times. started pops the next started activity, so each check sees only what
 * the step just before it started.
 */
package com.welvato.wifidisplayhelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4j.object.JavaObject;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

/** The rules of the runtime stand-ins that menu's jobs rest on, driven through menu's processBA and subs. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** Records what it was resumed with. */
    static class Rec extends BA.ResumableSub {
        /**
         * The result array of the last resume; it stays null until a resume happens.
         */
        Object[] got;
        /**
         * How many times resume ran, which shows that a wait resumes only once.
         */
        int count;

        @Override
        public void resume(BA ba, Object[] result) {
            got = result;
            count++;
        }
    }

    @Test
    public void eventTableFindsSubsWithoutCaseAndDropsEventsWhilePaused() throws Exception {
        Android a = new Android().launch();
        BA ba = menu.processBA;
        assertTrue(ba.subExists("Button3_Click"));
        // Lookup ignores case, so BUTTON3_click reaches Button3_Click, and the call answers an
        // empty string.
        assertEquals("", ba.raiseEvent(null, "BUTTON3_click"));
        assertEquals(patch.class.getName(), started(a));
        Rec rec = new Rec();
        Common.WaitFor("msgbox_result", ba, rec, null);
        // While paused, raiseEvent drops both the click and the msgbox event: nothing starts, and
        // the waiting rec is not resumed.
        ba.setActivityPaused(true);
        assertNull(ba.raiseEvent(null, "button3_click"));
        assertNull(ba.raiseEvent(null, "msgbox_result", -1));
        assertNull(started(a));
        assertNull(rec.got);
        // With its second argument true, raiseEvent2 still reaches the sub while paused.
        assertEquals("", ba.raiseEvent2(null, true, "button3_click", false));
        assertEquals(patch.class.getName(), started(a));
        // For a missing sub, a false last argument gives null and a true one throws.
        assertNull(ba.raiseEvent2(null, true, "no_such_sub", false));
        assertThrows(RuntimeException.class, () -> ba.raiseEvent2(null, true, "no_such_sub", true));
    }

    @Test
    public void waitForResumesWithTheParamsAndFiltersOnTheSender() throws Exception {
        new Android().launch();
        BA ba = menu.processBA;
        Object sender = new Object();
        Rec fromSender = new Rec();
        Rec fromAny = new Rec();
        // Names match regardless of case. A wait with a sender resumes only for that sender, while
        // a wait with null takes any sender, as the -2 event shows.
        Common.WaitFor("Msgbox_Result", ba, fromSender, sender);
        Common.WaitFor("msgbox_result", ba, fromAny, null);
        ba.raiseEvent(new Object(), "MSGBOX_RESULT", -2);
        assertArrayEquals(new Object[]{-2}, fromAny.got);
        assertNull(fromSender.got);
        ba.raiseEvent(sender, "msgbox_result", -1);
        assertArrayEquals(new Object[]{-1}, fromSender.got);
        // each wait resumes once
        ba.raiseEvent(sender, "msgbox_result", -3);
        assertEquals(1, fromSender.count);
        assertEquals(1, fromAny.count);
    }

    @Test
    public void callSubDelayedRunsFromTheQueueOnlyWhenNotPaused() throws Exception {
        Android a = new Android().launch();
        BA ba = menu.processBA;
        // The call is queued and not run at once, so nothing starts until the looper idles.
        Common.CallSubDelayed(ba, menu.getObject(), "button3_click");
        assertNull(started(a));
        idle();
        assertEquals(patch.class.getName(), started(a));
        // While paused, the queued call stays pending; it runs on the first idle after unpausing,
        // and only once.
        ba.setActivityPaused(true);
        Common.CallSubDelayed(ba, menu.getObject(), "button3_click");
        idle();
        assertNull(started(a));
        ba.setActivityPaused(false);
        idle();
        assertEquals(patch.class.getName(), started(a));
        idle();
        assertNull(started(a));
    }

    @Test
    public void lastExceptionSetOnProcessBAIsReadThroughActivityBA() throws Exception {
        Android a = new Android().launch();
        // onCreated with no AllShare service: menu's catch sets the exception on processBA and logs its message
        // read through the activity's BA
        menu._callback_event("onCreated", new Object[]{"no service", "no connector"});
        // The exception set on processBA is what LastException returns through activityBA, and its
        // message is the one logged.
        Exception e = Common.LastException(a.menu().activityBA).getObject();
        assertTrue(e instanceof NoSuchMethodException);
        assertTrue(logged(e.getMessage()));
        assertEquals(e.getMessage(), Common.LastException(a.menu().activityBA).getMessage());
    }

    @Test
    public void loadLayoutBindsFieldsAndRaisesViewEvents() throws Exception {
        Android a = new Android().launch();
        menu m = a.menu();
        // Fields wrap the very view instances that the layout created.
        assertSame(m.findViewById(R.id.label1), m._label1.getObject());
        assertSame(m.findViewById(R.id.button1), m._button1.getObject());
        assertSame(m.findViewById(R.id.checkbox1), m._checkbox1.getObject());
        // button3 has no field, its click sub is still bound
        m.findViewById(R.id.button3).performClick();
        assertEquals(patch.class.getName(), started(a));
        ((CheckBox) m.findViewById(R.id.checkbox1)).setChecked(true);
        // Checking the box starts srv through its checked-change sub, as the next started service.
        assertEquals(srv.class.getName(), shadowOf(a.app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void msgboxLeavesOutEmptyButtonsAndRaisesTheResponse() throws Exception {
        new Android().launch();
        BA ba = menu.processBA;
        // An empty button text leaves that button out: the neutral button is gone and the negative
        // one is shown.
        Common.Msgbox2Async("m", "t", "Yes", "", "No", null, ba, false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.dismiss();
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEUTRAL};
        String[] texts = {"Yes", "No", "Cancel"};
        // Each button maps to its response: positive -1, negative -2, neutral (Cancel) -3,
        // delivered to msgbox_result once the looper idles.
        int[] responses = {DialogResponse.POSITIVE, DialogResponse.NEGATIVE, DialogResponse.CANCEL};
        assertArrayEquals(new int[]{-1, -2, -3}, responses);
        for (int i = 0; i < buttons.length; i++) {
            Common.Msgbox2Async("m", "t", "Yes", "Cancel", "No", null, ba, true);
            Rec rec = new Rec();
            Common.WaitFor("msgbox_result", ba, rec, null);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(texts[i], dialog.getButton(buttons[i]).getText().toString());
            dialog.getButton(buttons[i]).performClick();
            idle();
            assertArrayEquals(new Object[]{responses[i]}, rec.got);
        }
    }

    @Test
    public void starterCreationReleasesTheWaitingLayout() throws Exception {
        Android a = new Android();
        // Built directly, menu runs before the starter has been created, so it loads no layout and
        // stays paused while the starter is queued.
        menu m = Robolectric.buildActivity(menu.class).setup().get();
        idle();
        assertNull(m._label1);
        assertTrue(menu.processBA.isActivityPaused());
        assertEquals(starter.class.getName(), shadowOf(a.app).peekNextStartedService().getComponent().getClassName());
        // Running lets the starter create, which releases the waiting layout and unpauses
        // processBA.
        a.run();
        assertSame(m.findViewById(R.id.label1), m._label1.getObject());
        assertFalse(menu.processBA.isActivityPaused());
    }

    @Test
    public void javaObjectMatchesNamesAndArgsAndProxiesRaiseEvents() throws Exception {
        Android a = new Android().launch();
        BA ba = menu.processBA;
        // menu's unified native ad: nested names with dots (AdLoader.Builder, the loaded listener) and with $
        // (menu$MyAdListener), null args as none, an Integer for an int; the no fill reaches the MyAdListener
        menu._loadunifiednativead();
        a.run();
        assertTrue(logged("UnifiedNativeAd_FailedToReceiveAd: 3"));
        // overloads by arg type
        JavaObject jo = new JavaObject().InitializeNewInstance("android.content.Intent", null);
        // putExtra is chosen by the runtime type of each value, so 5 is stored as an int, true as
        // a boolean and v as a String, and each reads back through its matching getter.
        jo.RunMethod("putExtra", new Object[]{"n", 5});
        jo.RunMethod("putExtra", new Object[]{"b", true});
        jo.RunMethod("putExtra", new Object[]{"s", "v"});
        Intent intent = (Intent) jo.getObject();
        assertEquals(5, intent.getIntExtra("n", 0));
        assertTrue(intent.getBooleanExtra("b", false));
        assertEquals("v", intent.getStringExtra("s"));
        // a proxy raises <name>_event(methodName, args) with the JavaObject's object as sender; menu's own wait on
        // unifiedadloaded_event (sender: its builder) is left waiting
        Rec rec = new Rec();
        Common.WaitFor("unifiedadloaded_event", ba, rec, intent);
        ((UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) jo.CreateEvent(ba,
                "com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener",
                "UnifiedAdLoaded", null)).onUnifiedNativeAdLoaded(null);
        // The first result is the interface method's name, and the second is its argument array,
        // here holding one null.
        assertEquals("onUnifiedNativeAdLoaded", rec.got[0]);
        assertArrayEquals(new Object[]{null}, (Object[]) rec.got[1]);
        // the call answers the sub's result, or the default when the sub gives none
        assertEquals(true, ((Callable<?>) jo.CreateEvent(ba, "java.util.concurrent.Callable", "OnApp", "d")).call());
        assertEquals("d", ((Callable<?>) jo.CreateEvent(ba, "java.util.concurrent.Callable", "Callback", "d")).call());
        assertTrue(logged("Event:call"));
    }

    private static void idle() {
        // Runs every task due on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The class of the next activity started, or null. */
    private static String started(Android a) {
        Intent intent = shadowOf(a.app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static boolean logged(String message) {
        // Searches only the B4A tag, and the message must match exactly.
        return ShadowLog.getLogsForTag("B4A").stream().anyMatch(item -> item.msg.equals(message));
    }
}
