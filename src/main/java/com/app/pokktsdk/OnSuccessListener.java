package com.app.pokktsdk;

/** Told when a screen's task has completed. */
public interface OnSuccessListener {
	void onCompletion();
}
