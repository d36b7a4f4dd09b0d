// Stand-in for Play's in-app review ReviewInfo (not served in this package layout here): a token with nothing in it.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
