/*
 * Asks for ad consent in a dialog only while Session has no stored answer.
 */
package com.zalvinor.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.zalvinor.R;

public class Util {

    /*
     * Asks once whether ads may be personalised; Session keeps the answer
     * */
    public static void requestConsent(Activity activity) {
        final Session session = new Session(activity);
        // Any stored answer, yes or no, ends the call here, so the question is shown only until
        // the user answers once.
        if (session.isConsentAsked()) {
            return;
        }
        // The dialog is not cancelable, so it closes only through yes or no. Each of these stores
        // the answer that makes the next call return early.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.consent)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> session.setPersonalisedAds(true))
                .setNegativeButton(android.R.string.no, (dialog, which) -> session.setPersonalisedAds(false))
                .show();
    }
}
