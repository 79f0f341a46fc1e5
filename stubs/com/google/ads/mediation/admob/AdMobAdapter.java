// Stand-in for the Google Mobile Ads SDK's AdMob adapter class, which no registry here serves: it only names
// the adapter whose network extras an AdRequest carries.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
