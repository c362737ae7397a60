// Stand-in for AdMob's AdSize (AdMob is not served here): only the banner size that BaseActivity asks for.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Carries no dimensions, unlike AdMob's 320x50 dp BANNER.
     */
    public static final AdSize BANNER = new AdSize();
}
