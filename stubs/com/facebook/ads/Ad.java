/* Stand-in for Facebook Audience Network's Ad (an ad service, not rebuilt): any of its ads. */
package com.facebook.ads;

public interface Ad
{
}
