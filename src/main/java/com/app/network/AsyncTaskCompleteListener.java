package com.app.network;

/** Told the result of a request, with the number that the caller gave the request. */
public interface AsyncTaskCompleteListener<T> {
	void onTaskComplete(T result, int webServiceNumber);
}
