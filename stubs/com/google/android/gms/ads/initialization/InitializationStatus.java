// Stand-in for Google Mobile Ads' InitializationStatus (not served here); the code reads none of it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
