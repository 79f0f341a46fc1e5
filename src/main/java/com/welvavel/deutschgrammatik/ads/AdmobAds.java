/*
 * Wraps one screen's banner and, when withInterstitials is true, an interstitial, and builds every
 * request through adRequest, which reads the stored consent status at the moment of the request.
 * showgdrp loads the consent form; its listener shows the form once it has loaded and, on close,
 * stores the pick in ConsentInformation, so only requests made after the pick carry the
 * non-personalised extra. An interstitial must be loaded with requestNewInterstitial before
 * ShowInterstitial can show it.
 */
package com.welvavel.deutschgrammatik.ads;

import android.app.Activity;
import android.os.Bundle;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Loads a screen's banner and, where the screen shows them, interstitials. Every request honours
 * the ad consent that the user picked in the consent form.
 */
public class AdmobAds {
    private final Activity activity;
    private final AdView adView;
    /**
     * Null unless the constructor got withInterstitials, which makes both interstitial methods do
     * nothing.
     */
    private InterstitialAd interstitialAd;
    /**
     * A field so that the listener's onConsentFormLoaded can reach the form that build returns; it
     * is assigned before load runs, so it is already set even if load calls back at once.
     */
    private ConsentForm consentForm;

    public AdmobAds(Activity activity, AdView adView, boolean withInterstitials) {
        this.activity = activity;
        this.adView = adView;
        if (withInterstitials) {
            interstitialAd = new InterstitialAd(activity);
        }
    }

    // A user who chose non-personalised ads gets requests that carry "npa" = "1".
    private AdRequest adRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (ConsentInformation.getInstance(activity).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    public void ShowBanner() {
        adView.loadAd(adRequest());
    }

    public void requestNewInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.loadAd(adRequest());
        }
    }

    public void ShowInterstitial() {
        // Without a loaded ad the call does nothing rather than show.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Shows the consent form and stores the user's pick; onClosed, unless null, runs once the form
     * is closed.
     */
    public void showgdrp(final Runnable onClosed) {
        URL privacyUrl;
        try {
            privacyUrl = new URL("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        } catch (MalformedURLException e) {
            // Rethrown unchecked so that callers of showgdrp need not declare
            // MalformedURLException.
            throw new IllegalStateException(e);
        }
        consentForm = new ConsentForm.Builder(activity, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Stored before onClosed runs, so a request that onClosed makes already
                        // carries the new pick.
                        ConsentInformation.getInstance(activity).setConsentStatus(consentStatus);
                        if (onClosed != null) {
                            onClosed.run();
                        }
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        consentForm.load();
    }
}
