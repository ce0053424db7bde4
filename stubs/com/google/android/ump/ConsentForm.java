// Stand-in for Google's consent SDK (User Messaging Platform): the form is a plain dialog whose
// dismissal tells the listener, with no error.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;

public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(UserMessagingPlatform.FormError error);
    }

    /**
     * Records no consent choice, unlike the real form, which stores the user's answer.
     */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setMessage("This app's ad provider asks for your consent to personalised ads.")
                .setPositiveButton("Agree", null)
                .setOnDismissListener(dialog -> listener.onConsentFormDismissed(null))
                .show();
    }
}
