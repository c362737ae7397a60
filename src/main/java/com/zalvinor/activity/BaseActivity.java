/*
 * Base for the app's screens. onCreate stores the activity as context and opens a Session, and the
 * later helpers read both, so subclasses must call super.onCreate before using them. loadBannerAds
 * puts one banner view into the layout's llAds container on its first call, and on every call
 * loads a new request that is marked non-personalised unless Session holds a yes. appUpdateDialog
 * asks Play for update info and, only when an update is available, offers a dialog whose button
 * opens the store listing.
 */
package com.zalvinor.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.zalvinor.R;
import com.zalvinor.utils.Session;

public class BaseActivity extends AppCompatActivity {
    public Context context;
    public Session session;
    public AdView adView;
    public AppUpdateManager appUpdateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        session = new Session(this);
    }

    /**
     * The given context only builds the explicit intent; the launch itself always goes through
     * this activity's startActivity.
     */
    public void goToActivity(Context context, Class<?> activity) {
        startActivity(new Intent(context, activity));
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void gotoBack() {
        finish();
    }

    /*
     * Banner in the screen's llAds; non-personalised unless the user agreed to personalised ads
     * */
    public void loadBannerAds() {
        // The banner is created only once per activity, so repeated calls reuse the view already
        // in llAds. The layout set before this call must hold a ViewGroup with the id llAds.
        if (adView == null) {
            adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getString(R.string.banner_id));
            ((ViewGroup) findViewById(R.id.llAds)).addView(adView);
        }
        Bundle extras = new Bundle();
        // Session gives false both after a no and when consent was never answered, since false is
        // its default. In either case npa=1 is sent.
        if (!session.getPersonalisedAds()) {
            extras.putString("npa", "1");
        }
        adView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
    }

    public void appUpdateDialog(Context context) {
        // The manager is created lazily, so a manager assigned to the field beforehand is kept and
        // used.
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(context);
        }
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                new AlertDialog.Builder(context)
                        .setMessage(R.string.update_available)
                        .setPositiveButton("Update", (dialog, which) -> {
                            try {
                                // Without a store app the market scheme has no handler and throws,
                                // so the web address of the same listing is tried instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
    }
}
