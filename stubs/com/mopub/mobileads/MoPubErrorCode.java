/* Stand-in for MoPub's MoPubErrorCode (an ad service, not rebuilt): why an ad failed. */
package com.mopub.mobileads;

public enum MoPubErrorCode
{
	NO_FILL
}
