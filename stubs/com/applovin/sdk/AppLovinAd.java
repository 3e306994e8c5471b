// Stand-in for the rewarded-ad SDK (an ad service, not rebuilt here): an ad that was loaded.
package com.applovin.sdk;

/**
 * This interface has no methods, unlike the SDK's AppLovinAd, which exposes details such as the
 * ad's id and zone.
 */
public interface AppLovinAd {
}
