/*
 * Callback contract for a call screen: call code asks whether a call is active and gets its
 * activity, and the screen receives start, accept, end, state-change, error and call-info events.
 */
package com.quanotor;

import android.app.Activity;

import com.lanvedor.Voip;

public interface CallCallbacks {

	public boolean isCallActive();

	public void onCallStarted();

	public void onCallEnded();

	public void onCallAccepted();

	public void onCallStateChanged(Voip.CallState state, Voip.CallInfo info);

	public Activity getCallActivity();

	public void onCallError(String error);

	public void onCallInfo(Voip.CallInfo result);
}
