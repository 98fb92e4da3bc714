/* Stand-in for Ogury's IADHandler (an ad service, not rebuilt): what adToServe reports. */
package io.presage.utils;

public interface IADHandler
{
	void onAdNotFound();
	void onAdFound();
	void onAdClosed();
}
