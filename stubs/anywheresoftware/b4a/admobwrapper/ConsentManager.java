// Stand-in for the AdMob consent SDK wrapper: no consent server, so the state and the place stay unknown.
package anywheresoftware.b4a.admobwrapper;

import anywheresoftware.b4a.BA;

public class ConsentManager {
    public static final String STATE_UNKNOWN = "UNKNOWN";
    public static final String STATE_NON_PERSONALIZED = "NON_PERSONALIZED";
    public static final String STATE_PERSONALIZED = "PERSONALIZED";
    /** The consent state; only a test sets it. */
    public String consentState = STATE_UNKNOWN;
    /** Whether the request comes from the EEA, null when the place is unknown; only a test sets it. */
    public Boolean inEea;
    private String eventName;

    public void Initialize(BA ba, String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    public String getConsentState() {
        return consentState;
    }

    public boolean getIsRequestLocationInEeaOrUnknown() {
        return inEea == null || inEea;
    }

    /**
     * The form can't be shown: the failure is the last exception, and eventname_formresult(false, false) is
     * raised from the main looper.
     */
    public void ShowConsentForm(BA ba, String privacyUrl, boolean personalized, boolean nonPersonalized,
            boolean adFree) {
        ba.setLastException(new Exception("The consent form can't be shown: there is no consent server."));
        ba.raiseEventFromUI(this, eventName + "_formresult", false, false);
    }
}
