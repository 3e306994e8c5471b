// Stand-in for the rewarded-ad SDK (an ad service, not rebuilt here): told when an ad shows and hides.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {

    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
