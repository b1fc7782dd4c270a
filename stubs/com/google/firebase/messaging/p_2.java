// Stand-in for the push-event reporter that the app reaches through Firebase Cloud Messaging's
// package (an outside service that is not here): only the members the built code calls. Each call
// writes the event to the log; nothing is sent.
package com.google.firebase.messaging;

import android.util.Log;

public final class p_2 {

    /** Reports that push notifications are enabled. */
    public static void u() {
        Log.i("PushEvents", "push enabled");
    }

    /** Reports that a push of the given kind was shown. */
    public static void t(p_2 reporter, String label) {
        Log.i("PushEvents", "push show " + label);
    }

    /** Reports a click on a push of the given kind. */
    public static void s(p_2 reporter, String label) {
        Log.i("PushEvents", "push click " + label);
    }

    /** Reports a click on a resident or weather push of the given kind. */
    public static void v(p_2 reporter, String label) {
        Log.i("PushEvents", "push click " + label);
    }
}
