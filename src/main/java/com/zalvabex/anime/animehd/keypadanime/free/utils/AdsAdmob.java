/*
 * Sets the unit id from resources and starts loading an interstitial that the caller owns. Showing
 * is a no-op until that load has finished, so nothing waits on the network.
 */
package com.zalvabex.anime.animehd.keypadanime.free.utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zalvabex.anime.animehd.keypadanime.free.R;

/**
 * Loads the interstitial ad and shows it when asked, only once it has loaded.
 */
public class AdsAdmob {
    private final Context context;

    public AdsAdmob(Context context) {
        this.context = context;
    }

    public void buildInterstitialAds(InterstitialAd interstitialAd) {
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitiaAds(InterstitialAd interstitialAd) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
