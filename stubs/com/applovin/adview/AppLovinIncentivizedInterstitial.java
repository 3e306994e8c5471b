// Stand-in for the rewarded-ad SDK (an ad service, not rebuilt here): preload loads an ad of the zone on the main
// thread, or fails a second later with no network; show plays it, watched to the end with its reward verified,
// calling the listeners in an ad's order.
package com.applovin.adview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;

public class AppLovinIncentivizedInterstitial {

    private static final int NO_NETWORK = -103;

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final Context context;
    private AppLovinAd loadedAd;

    private AppLovinIncentivizedInterstitial(Context context) {
        this.context = context;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        // zoneId is ignored in this stub, whereas the real SDK loads ads for the given zone.
        return new AppLovinIncentivizedInterstitial(sdk.context);
    }

    public void preload(AppLovinAdLoadListener listener) {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            mainThread.postDelayed(() -> listener.failedToReceiveAd(NO_NETWORK), 1000);
            return;
        }
        mainThread.post(() -> {
            loadedAd = new AppLovinAd() {};
            listener.adReceived(loadedAd);
        });
    }

    public boolean isAdReadyToDisplay() {
        return loadedAd != null;
    }

    public void show(Context context, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener) {
        AppLovinAd ad = loadedAd;
        if (ad == null) return;
        loadedAd = null;
        displayListener.adDisplayed(ad);
        playbackListener.videoPlaybackBegan(ad);
        // This stub always gives a verified reward with an empty response and a full view, whereas
        // the real SDK reports what the viewer did.
        rewardListener.userRewardVerified(ad, Collections.emptyMap());
        playbackListener.videoPlaybackEnded(ad, 100, true);
        displayListener.adHidden(ad);
    }
}
