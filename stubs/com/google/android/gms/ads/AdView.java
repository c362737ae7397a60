// Stand-in for AdMob's banner view (AdMob is not served here): an empty view that shows and loads no ad;
// it only keeps the last request it was asked to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
    }
}
