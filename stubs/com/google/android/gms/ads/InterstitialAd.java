// Stand-in for the Google Mobile Ads SDK's InterstitialAd, which no registry here serves. No network:
// a requested ad is loaded at once and shows as a plain dialog.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public final class InterstitialAd {
    private final Context context;
    private AdRequest loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void loadAd(AdRequest request) {
        loaded = request;
    }

    public boolean isLoaded() {
        return loaded != null;
    }

    /** Shows the loaded ad once; another must be loaded before the next show. */
    public void show() {
        new AlertDialog.Builder(context).setMessage(loaded.placeholderText()).setPositiveButton("Close", null).show();
        loaded = null;
    }
}
