// Stand-in for AdMob's adapter class (AdMob is not served here): only names whose extras an AdRequest carries.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
