package com.ixdazo.activity;

import android.app.Application;
import android.content.Context;

/**
 * Hands the helpers (preferences, caches, settings, toasts) the application Context.
 */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
