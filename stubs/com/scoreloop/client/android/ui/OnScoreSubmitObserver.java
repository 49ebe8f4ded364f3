/*
 * Stand-in for the online score service's OnScoreSubmitObserver, which can't be had here: told when a
 * score handed to the service has been taken.
 */
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {
	int STATUS_OK = 0;

	void onScoreSubmit(int status, Exception error);
}
