/* Stand-in for the Tyroo ad SDK's ICallback (an ad service, not rebuilt): receives "PASS", "FAIL" or "CLOSE". */
package com.nt.sdk.tyroo.interfaces;

public interface ICallback<T>
{
	void getResponse(T response);
}
