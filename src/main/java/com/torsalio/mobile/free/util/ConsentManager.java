package com.torsalio.mobile.free.util;

import android.app.Activity;

/**
 * Updates the user's consent before the app goes on. The app carries no ad SDK, so there is no
 * consent form to load: update() reports straight away that the consent is up to date.
 */
public class ConsentManager {

    public interface Callback {
        void onUpdated();
    }

    private final Callback callback;

    /**
     * The activity is not kept. The callback is called without a null check, so it must be
     * non-null.
     */
    public ConsentManager(Activity activity, Callback callback) {
        this.callback = callback;
    }

    public void update() {
        // Calls back synchronously on the caller's thread, before update() returns.
        callback.onUpdated();
    }
}
