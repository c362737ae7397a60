/*
 * Keeps the running Application in a static field so that getPath can find the files folder
 * without being given a context.
 */
package com.zalvinor.utils;

import android.app.Application;

import java.io.File;

public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /*
     * The app's wallpaper folder, made when missing
     * */
    public static File getPath() {
        // This works only after onCreate has set instance. mkdirs does nothing when the folder
        // already exists, so every call can run it.
        File path = new File(instance.getFilesDir(), "wallpapers");
        path.mkdirs();
        return path;
    }
}
