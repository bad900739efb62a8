// Stand-in for the Google Mobile Ads service: DrawSign only declares a field of this type.
package com.google.android.gms.ads;

/**
 * Has no members, unlike the real class, which can load and show an ad.
 */
public class InterstitialAd {
}
