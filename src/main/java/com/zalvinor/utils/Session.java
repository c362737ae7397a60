/*
 * Wraps the private preferences file named session, which holds the first-launch, premium and
 * ad-consent flags plus the set of favourite wallpaper paths. Each setter writes with apply, so
 * the new value can be read at once through any Session on the same file.
 */
package com.zalvinor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class Session {
    private final SharedPreferences preferences;

    public Session(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public boolean getFirstLaunch() {
        return preferences.getBoolean("first_launch", false);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        preferences.edit().putBoolean("first_launch", firstLaunch).apply();
    }

    public boolean getPremiumStatus() {
        return preferences.getBoolean("premium", false);
    }

    public void setPremiumStatus(boolean premium) {
        preferences.edit().putBoolean("premium", premium).apply();
    }

    public boolean isConsentAsked() {
        // Asked means the key exists at all, so a stored false still counts as answered.
        return preferences.contains("personalised_ads");
    }

    public boolean getPersonalisedAds() {
        return preferences.getBoolean("personalised_ads", false);
    }

    public void setPersonalisedAds(boolean personalisedAds) {
        preferences.edit().putBoolean("personalised_ads", personalisedAds).apply();
    }

    public Set<String> getFavourites() {
        // Returns a copy, so callers and toggleFavourite can change it without touching the set
        // the preferences returned.
        return new HashSet<>(preferences.getStringSet("favourites", new HashSet<>()));
    }

    /*
     * Adds the wallpaper to the favourites, or removes it when it is there; true when added
     * */
    public boolean toggleFavourite(String path) {
        Set<String> favourites = getFavourites();
        // add returns false for a path that is already present, which turns the call into a
        // removal. For example, toggling a on {a} stores {} and returns false.
        boolean added = favourites.add(path);
        if (!added) {
            favourites.remove(path);
        }
        preferences.edit().putStringSet("favourites", favourites).apply();
        return added;
    }
}
