/* Stand-in for the Tyroo ad SDK's Constants (an ad service, not rebuilt): the kinds of ad and how they are shown. */
package com.nt.sdk.tyroo.utils;

public class Constants
{
	public enum CreativeType { BANNER, INTERSTITIAL, EXPANDABLE, AD_WALL, GRIDVIEW }
	public enum AdScaleType { ACTIVITY, DIALOG, VIEW_STUB }
	public enum EventType { SEARCH }
	public enum Layout { GRIDVIEWBIG, GRIDVIEW, LISTVIEW, LISTVIEWBANNER }
}
