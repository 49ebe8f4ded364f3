/*
 * Stand-in for the online score service's OnStartGamePlayRequestObserver, which can't be had here:
 * asked to start a play in a mode (a challenge); the local stand-in has no challenges to send.
 */
package com.scoreloop.client.android.ui;

public interface OnStartGamePlayRequestObserver {
	void onStartGamePlayRequest(Integer mode);
}
