/* Stand-in for the Tyroo ad SDK's DataSender (an ad service, not rebuilt): SetData carries a recommendation request's data, none here. */
package com.nt.sdk.tyroo.entity;

public class DataSender
{
	public static class SetData
	{
	}
}
