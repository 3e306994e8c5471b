// Stand-in for the rewarded-ad SDK (an ad service, not rebuilt here): told when an ad arrives or fails to.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {

    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
