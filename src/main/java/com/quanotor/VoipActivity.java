package com.quanotor;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvedor.Voip;
import com.lanvedor.util.Log;
import com.quanotor.notification.MissedCallNotifier;

import java.util.Collection;

public class VoipActivity extends DialogToastActivity implements StatusListener, CallCallbacks
{
    static final String[] strings;
    private Handler handler;
    private TextView statusView;
    private TextView nameView;
    private DialogFragment messageDialog;
    private DialogFragment endCallDialog;
    private String pendingMessage;
    private Voip.CallState callState;
    private ServiceConnection serviceConnection;
    private boolean serviceBound;
    private VoiceService voiceService;
    private boolean resumed;
    private boolean userInteracted;
    private final Runnable uiRunnable = new HideUserHintRunnable(this);
    @Override
    public void onCallEnded() {
        handler.removeMessages(2);
    }
    
    public VoipActivity() {
        serviceConnection = new VoipServiceConnection(this);
    }
    
    static VoiceService setVoiceService(VoipActivity activity, VoiceService voiceService) {
        activity.voiceService = voiceService;
        return voiceService;
    }
    
    static String getPendingMessage(VoipActivity voip) {
        return voip.pendingMessage;
    }
    
    static Runnable getUiRunnable(VoipActivity voip) {
        return voip.uiRunnable;
    }
    
    static void refreshCallUi(VoipActivity voipActivity) {
        voipActivity.refreshCallInfo();
    }
    
    static boolean isResumed(VoipActivity voip) {
        return voip.resumed;
    }
    
    static void hideKeyboard(VoipActivity voip) {
        voip.hideKeyboardIfNeeded();
    }
    
    static void dismissEndCallDialogFromActivity(VoipActivity voip) {
        voip.dismissEndCallDialog();
    }
    
    static boolean setServiceBound(VoipActivity voip, boolean serviceBound) {
        voip.serviceBound = serviceBound;
        return serviceBound;
    }
    
    static void endCallFromKey(VoipActivity voip) {
        voip.endCall();
    }
    
    static void resumeCallFromActivity(VoipActivity voip) {
        voip.resumeCall();
    }
    
    static VoiceService getVoiceService(VoipActivity voip) {
        return voip.voiceService;
    }
    
    static void acceptCallFromActivity(VoipActivity voip) {
        voip.acceptCall();
    }
    
    private void updateLayoutWidth() {
        final int width = getWindowManager().getDefaultDisplay().getWidth();
        Log.i(VoipActivity.strings[3] + width);
        TaskRunner.execute(new LayoutWidthTask(this, width), new Void[0]);
    }
    
    public static boolean isVolumeKey(final int n) {
        switch (n) {
            case 24:
            case 25:
            case 91:
            case 164: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public static boolean isEndCallKey(final int n) {
        switch (n) {
            case 6:
            case 86: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public static boolean isHeadsetPlayPauseKey(final int n) {
        switch (n) {
            case 79:
            case 85: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    public static boolean isAnswerKey(final int n) {
        switch (n) {
            default: {
                return false;
            }
            case 126:
            case 5: {
                return true;
            }
        }
    }
    
    private void resumeCall() {
        Log.i(VoipActivity.strings[49]);
        if (this.voiceService != null) {
            this.voiceService.rejectCall();
        }
    }
    
    private void dismissEndCallDialog() {
        if (this.endCallDialog != null) {
            this.endCallDialog.dismissAllowingStateLoss();
            this.endCallDialog = null;
        }
    }
    
    private void showEndCallConfirmation(final String s) {
        if (this.endCallDialog == null && Voip.hasActiveCall()) {
            Log.w(VoipActivity.strings[42]);
            this.endCallDialog = VoipActivity$EndCallConfirmationDialogFragment.newInstance(s);
            this.endCallDialog.show(this.getSupportFragmentManager(), null);
        }
    }
    
    private void endCall() {
        Log.i(VoipActivity.strings[36]);
        if (this.voiceService != null) {
            this.voiceService.endCall(CallEndReason.USER_END_CALL);
        }
    }
    
    private void refreshCallInfo() {
        if (this.isFinishing()) {
            Log.i(VoipActivity.strings[16]);
        }
        else {
            final Voip.CallInfo callInfo = Voip.getCallInfo();
            if (callInfo != null && callInfo.getCallState() != Voip.CallState.NONE) {
                this.nameView.setText(App.contactStore.getContact(callInfo.getPeerId()).getDisplayName(this));
                this.updateCallControls(callInfo.getCallState());
                this.updateStatusText(callInfo);
                this.updateCallButtons(callInfo);
            }
        }
    }
    
    private void acceptCall() {
        Log.i(VoipActivity.strings[35]);
        this.updateCallControls(Voip.CallState.ACCEPT_SENT);
        if (this.voiceService != null) {
            this.voiceService.acceptCall();
        }
    }
    
    private void updateStatusText(final Voip.CallInfo callInfo) {
        final int debugFlag = App.debugFlag;
        if (this.statusView == null) {
            Log.e(VoipActivity.strings[39]);
            return;
        }
        if (callInfo != null) {
            // Unless debugFlag is 0, each case falls through to the next one
            switch (CallStateOrdinals.callStateOrdinals[callInfo.getCallState().ordinal()]) {
                case 1: {
                    if (callInfo.isSelfInterrupted() || callInfo.isPeerInterrupted()) {
                        this.statusView.setText(R.string.voip_on_hold);
                        if (debugFlag == 0) {
                            return;
                        }
                    }
                    if (this.voiceService != null && this.voiceService.isReconnecting(callInfo)) {
                        this.statusView.setText(R.string.voip_reconnecting);
                        if (debugFlag == 0) {
                            return;
                        }
                    }
                    if (this.voiceService != null && this.voiceService.isPeerMuted()) {
                        this.statusView.setText(this.getString(R.string.voip_peer_muted, App.contactStore.getContact(callInfo.getPeerId()).getBestName()));
                        if (debugFlag == 0) {
                            return;
                        }
                    }
                    if (App.logLevel >= 3) {
                        this.statusView.setText(DateUtils.formatElapsedTime(callInfo.getCallDuration() / 1000L) + VoipActivity.strings[38] + Voip.getEcModeName((int)callInfo.getECMode()) + VoipActivity.strings[37] + callInfo.getEchoLevelBeforeEC() + VoipActivity.strings[41] + callInfo.getEchoLevel());
                        if (debugFlag == 0) {
                            return;
                        }
                    }
                    this.statusView.setText(DateUtils.formatElapsedTime(callInfo.getCallDuration() / 1000L));
                    if (debugFlag == 0) {
                        return;
                    }
                }
                case 2:
                case 3: {
                    this.statusView.setText(R.string.voip_connecting);
                    if (debugFlag == 0) {
                        return;
                    }
                }
                case 4: {
                    if (this.voiceService != null && this.voiceService.isPeerInAnotherCall()) {
                        this.statusView.setText(this.getString(R.string.peer_in_another_call, App.contactStore.getContact(callInfo.getPeerId()).getDisplayName(this)));
                        if (debugFlag == 0) {
                            return;
                        }
                    }
                    this.statusView.setText(R.string.voip_call_outgoing);
                    if (debugFlag == 0) {
                        return;
                    }
                }
                case 5: {
                    this.statusView.setText(R.string.voip_call_incoming);
                    if (debugFlag == 0) {
                        return;
                    }
                }
                default: {
                    NullChecker.report(VoipActivity.strings[40]);
                    if (debugFlag == 0) {
                        return;
                    }
                }
            }
        }
        this.statusView.setText(null);
    }
    
    private void updateCallControls(final Voip.CallState callState) {
        final int debugFlag = App.debugFlag;
        final boolean b = callState != Voip.CallState.NONE;
        final View viewById = this.findViewById(R.id.answer_call_slider);
        final View viewById2 = this.findViewById(R.id.answer_call_btns);
        final View viewById3 = this.findViewById(R.id.call_btns);
        final View viewById4 = this.findViewById(R.id.audio_btns);
        if (viewById == null || viewById2 == null || viewById3 == null || viewById4 == null) {
            Log.e(VoipActivity.strings[23]);
        }
        else {
            controls: {
                if (callState == Voip.CallState.RECEIVED_CALL) {
                    Log.i(VoipActivity.strings[22]);
                    viewById.setVisibility(0);
                    viewById2.setVisibility(0);
                    viewById3.setVisibility(8);
                    viewById4.setVisibility(8);
                    if (debugFlag == 0) {
                        break controls;
                    }
                }
                Log.i(VoipActivity.strings[24]);
                viewById.setVisibility(8);
                viewById2.setVisibility(8);
                viewById3.setVisibility(0);
                viewById4.setVisibility(0);
                final ImageButton imageButton = (ImageButton)this.findViewById(R.id.voip_call_btn);
                final ImageButton imageButton2 = (ImageButton)this.findViewById(R.id.end_call_btn);
                final View viewById5 = this.findViewById(R.id.speaker_btn);
                final View viewById6 = this.findViewById(R.id.bluetooth_btn);
                final View viewById7 = this.findViewById(R.id.chat_btn);
                final View viewById8 = this.findViewById(R.id.mute_btn);
                final View viewById9 = this.findViewById(R.id.bluetooth_btn_layout);
                imageButton.setEnabled(!b);
                imageButton2.setEnabled(b);
                imageButton.setVisibility(8);
                imageButton2.setVisibility(imageButton2.isEnabled() ? 0 : 8);
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)imageButton.getLayoutParams();
                float n;
                margin: {
                    if (imageButton.isEnabled() && imageButton2.isEnabled()) {
                        n = TypedValue.applyDimension(1, 2.0f, this.getResources().getDisplayMetrics());
                        if (debugFlag == 0) {
                            break margin;
                        }
                    }
                    n = 0.0f;
                }
                layoutParams.setMargins((int)(App.initialized ? 0.0f : n), layoutParams.topMargin, (int)(App.initialized ? n : 0.0f), layoutParams.bottomMargin);
                if (imageButton.getParent() != null) {
                    imageButton.getParent().requestLayout();
                }
                if (b && this.callState == Voip.CallState.RECEIVED_CALL) {
                    this.startScaleAnimation(imageButton2, 0);
                    this.startScaleAnimation(viewById5, 100);
                    if (viewById9.isShown()) {
                        this.startScaleAnimation(viewById6, 100);
                    }
                    this.startScaleAnimation(viewById7, 150);
                    this.startScaleAnimation(viewById8, 200);
                }
            }
            this.callState = callState;
        }
    }
    
    private void startScaleAnimation(final View view, final int startOffset) {
        final Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
        animation.setInterpolator(new OvershootInterpolator(1.0f));
        animation.setDuration(300L);
        animation.setStartOffset(startOffset);
        view.startAnimation(animation);
    }
    
    @Override
    public void onReset() {
    }
    
    @Override
    public void onCallStarted() {
        this.updateCallButtons(Voip.getCallInfo());
    }
    
    @Override
    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        if (this.voiceService != null && !this.voiceService.isSpeakerOn() && this.voiceService.isTouchBlocked()) {
            return true;
        }
        return super.dispatchTouchEvent(motionEvent);
    }
    
    @Override
    public void onCallAccepted() {
        this.handler.removeMessages(2);
        this.handler.sendEmptyMessageDelayed(2, 3000L);
    }
    
    @Override
    public void onItemsChanged(final Collection collection) {
    }
    
    @Override
    public void onDeleted(final String s) {
    }
    
    @Override
    public void onSelected(final String s) {
        final String peerJid = Voip.getPeerJid();
        if (peerJid != null && TextUtils.equals(s, peerJid)) {
            this.updateLayoutWidth();
        }
    }
    
    @Override
    public void onUpdated(final String s) {
        final String peerJid = Voip.getPeerJid();
        if (peerJid != null && TextUtils.equals(s, peerJid)) {
            Log.w(VoipActivity.strings[1] + s + VoipActivity.strings[2]);
        }
    }
    
    @Override
    public void onNameChanged(final String s) {
    }
    
    @Override
    public void onCallInfo(final Voip.CallInfo callInfo) {
        this.updateStatusText(callInfo);
        final View viewById = this.findViewById(R.id.call_debug_view);
        if (viewById != null && viewById.getVisibility() == 0) {
            final TextView textView = (TextView)this.findViewById(R.id.call_debug_stats);
            if (textView != null) {
                textView.setText(Voip.getStreamStatistics());
            }
        }
    }
    
    @Override
    public void onCallError(final String pendingMessage) {
        this.pendingMessage = pendingMessage;
    }
    
    @Override
    public Activity getCallActivity() {
        return this;
    }
    
    @Override
    public boolean isCallActive() {
        return this.userInteracted;
    }
    
    @Override
    public void onCallStateChanged(final Voip.CallState callState, final Voip.CallInfo callInfo) {
        if (callInfo == null) {
            Log.w(VoipActivity.strings[17]);
            this.finish();
        }
        else {
            this.runOnUiThread(new VoipCallStateHandler(this, callInfo.getCallState(), this.voiceService != null && this.voiceService.stateChangeFlag != null && this.voiceService.stateChangeFlag, callState, callInfo));
        }
    }
    
    public void showMessageDialog() {
        Log.i(VoipActivity.strings[21] + this.pendingMessage);
        if (this.pendingMessage != null) {
            this.dismissMessageDialog();
            (this.messageDialog = VoipActivity$MessageDialogFragment.newInstance(this.pendingMessage)).show(this.getSupportFragmentManager(), null);
            if (App.debugFlag == 0) {
                return;
            }
        }
        NullChecker.report(VoipActivity.strings[20]);
    }
    
    public void dismissMessageDialog() {
        if (this.messageDialog != null) {
            this.messageDialog.dismissAllowingStateLoss();
            this.messageDialog = null;
            this.pendingMessage = null;
        }
    }
    
    @Override
    public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        Log.i(VoipActivity.strings[47] + keyEvent);
        final Voip.CallInfo callInfo = Voip.getCallInfo();
        if (this.voiceService != null && callInfo != null && callInfo.getCallState() != Voip.CallState.NONE) {
            if (callInfo.getCallState() == Voip.CallState.RECEIVED_CALL) {
                if (isVolumeKey(n)) {
                    this.voiceService.silenceRinger();
                    return true;
                }
                if (isAnswerKey(n) || isHeadsetPlayPauseKey(n)) {
                    Log.i(VoipActivity.strings[46]);
                    this.acceptCall();
                    return true;
                }
                if (isEndCallKey(n)) {
                    Log.i(VoipActivity.strings[48]);
                    this.resumeCall();
                    return true;
                }
            }
            else if (isEndCallKey(n) || (isHeadsetPlayPauseKey(n) && keyEvent.getRepeatCount() == 0)) {
                Log.i(VoipActivity.strings[45]);
                this.endCall();
                return true;
            }
        }
        return super.onKeyDown(n, keyEvent);
    }
    
    @Override
    public void onUserInteraction() {
        this.userInteracted = true;
    }
    
    public void updateCallButtons(final Voip.CallInfo callInfo) {
        if (callInfo == null || callInfo.getCallState() == Voip.CallState.NONE || callInfo.getCallState() == Voip.CallState.RECEIVED_CALL) {
            return;
        }
        final View viewById = this.findViewById(R.id.speaker_btn);
        final View viewById2 = this.findViewById(R.id.bluetooth_btn);
        final View viewById3 = this.findViewById(R.id.mute_btn);
        final View viewById4 = this.findViewById(R.id.bluetooth_btn_layout);
        viewById.setSelected(this.voiceService != null && this.voiceService.isSpeakerOn());
        viewById3.setSelected(this.voiceService != null && this.voiceService.isMuted());
        final boolean b = this.voiceService != null && this.voiceService.isBluetoothAvailable();
        viewById4.setVisibility(b ? 0 : 8);
        if (b) {
            viewById2.setSelected(this.voiceService != null && this.voiceService.isBluetoothOn());
        }
    }
    
    @Override
    protected void onCreate(final Bundle bundle) {
        Log.i(VoipActivity.strings[26]);
        super.onCreate(bundle);
        CallRatingActivity.postFinish();
        final Voip.CallInfo callInfo = Voip.getCallInfo();
        if (callInfo == null || callInfo.getCallState() == Voip.CallState.NONE) {
            this.finish();
            if (this.getIntent().getBooleanExtra(VoipActivity.strings[30], false)) {
                MissedCallNotifier.getInstance().clearMissedCalls();
                final Intent intent = new Intent(VoipActivity.strings[31], null, App.instance, VoiceService.class);
                intent.putExtra(VoipActivity.strings[29], this.getIntent().getStringExtra(VoipActivity.strings[27]));
                intent.putExtra(VoipActivity.strings[28], com.lanvedor.fieldstats.CallSource.NOTIFICATION_MISSED.getCode());
                this.startService(intent);
                if (App.debugFlag == 0) {
                    return;
                }
            }
            Log.e(VoipActivity.strings[25]);
            return;
        }
        this.setAutoDismissEnabled(false);
        this.getWindow().addFlags(2621440);
        if (callInfo != null && !callInfo.isCaller() && callInfo.getCallState() == Voip.CallState.RECEIVED_CALL) {
            this.getWindow().addFlags(128);
        }
        this.setContentView(ViewInflater.inflate(this.getLayoutInflater(), R.layout.voip_activity, null));
        DisplayScale.applyRegularTypeface(this.statusView = (TextView)this.findViewById(R.id.call_status));
        DisplayScale.applyRegularTypeface((TextView)this.findViewById(R.id.voip_call_label));
        (this.nameView = (TextView)this.findViewById(R.id.name)).setOnClickListener(new VoipClickListener2(this));
        final Button button = (Button)this.findViewById(R.id.debug_btn);
        button.setText(R.string.menuitem_debug);
        button.setOnClickListener(new CallDebugToggleListener(this));
        button.setVisibility(App.logLevel < 3 ? 4 : 0);
        this.findViewById(R.id.voip_call_btn).setOnClickListener(new VoipClickListener(this));
        this.findViewById(R.id.end_call_btn).setOnClickListener(new VoipCallButtonListener(this));
        this.findViewById(R.id.mute_btn).setOnClickListener(new VoipActivityClickListener(this));
        this.findViewById(R.id.chat_btn).setOnClickListener(new OpenPeerChatListener(this));
        this.findViewById(R.id.speaker_btn).setOnClickListener(new VoipHangUpClickListener(this));
        this.findViewById(R.id.bluetooth_btn).setOnClickListener(new VoipHangupClickListener(this));
        ((AnswerCallView)this.findViewById(R.id.answer_call_slider)).setAnswerCallListener(new VoipSlideCallback(this));
        this.findViewById(R.id.reject_with_message).setOnClickListener(new VoipReplyClickListener(this));
        this.setIntent(this.getIntent());
        App.addListener((StatusListener)this);
        this.handler = new Handler(new VoipMessageHandler(this));
    }
    
    @Override
    protected void onNewIntent(final Intent intent) {
        final int debugFlag = App.debugFlag;
        final String action = intent.getAction();
        Log.i(VoipActivity.strings[13] + intent + VoipActivity.strings[10] + action + VoipActivity.strings[9] + this.isFinishing());
        super.onNewIntent(intent);
        if (VoipActivity.strings[11].equals(action)) {
            this.acceptCall();
            if (debugFlag == 0) {
                return;
            }
        }
        if (VoipActivity.strings[6].equals(action)) {
            this.showEndCallConfirmation(intent.getStringExtra(VoipActivity.strings[7]));
            if (debugFlag == 0) {
                return;
            }
        }
        if (VoipActivity.strings[12].equals(action)) {
            if (this.voiceService == null) {
                return;
            }
            this.voiceService.endCall(CallEndReason.USER_END_CALL_AFTER_CONFIRMATION);
            if (debugFlag == 0) {
                return;
            }
        }
        if (this.isFinishing()) {
            Log.e(VoipActivity.strings[8]);
        }
        else {
            this.setIntent(intent);
            this.refreshCallInfo();
            this.updateLayoutWidth();
            if (intent.getBooleanExtra(VoipActivity.strings[14], false)) {
                Log.i(VoipActivity.strings[15]);
                final AnswerCallView answerCallView = (AnswerCallView)this.findViewById(R.id.answer_call_slider);
                if (answerCallView != null) {
                    answerCallView.reset();
                }
                this.dismissMessageDialog();
                if (this.resumed && !this.serviceBound) {
                    this.bindService(new Intent(this, VoiceService.class), this.serviceConnection, 1);
                }
            }
        }
    }
    
    @Override
    protected void onStart() {
        Log.i(VoipActivity.strings[34]);
        super.onStart();
        if (!Voip.hasActiveCall()) {
            if (this.getIntent().hasExtra(VoipActivity.strings[32])) {
                this.showMessageDialog();
                if (App.debugFlag == 0) {
                    return;
                }
            }
            this.finish();
            Log.e(VoipActivity.strings[33]);
        }
        else {
            this.refreshCallInfo();
            this.updateLayoutWidth();
        }
    }
    
    @Override
    protected void onResume() {
        Log.i(VoipActivity.strings[18]);
        super.onResume();
        this.resumed = true;
        this.userInteracted = true;
        if (Voip.hasActiveCall()) {
            this.hideKeyboardIfNeeded();
            this.handler.sendEmptyMessageDelayed(1, 500L);
            Log.i(VoipActivity.strings[19]);
            this.bindService(new Intent(this, VoiceService.class), this.serviceConnection, 1);
        }
    }
    
    @Override
    protected void onPause() {
        Log.i(VoipActivity.strings[43]);
        super.onPause();
        if (this.serviceBound) {
            Log.i(VoipActivity.strings[44]);
            try {
                this.unbindService(this.serviceConnection);
            }
            catch (IllegalArgumentException ex) {
                Log.logErrorException(ex);
            }
            this.serviceBound = false;
        }
        this.resumed = false;
    }
    
    @Override
    protected void onStop() {
        Log.i(VoipActivity.strings[5]);
        super.onStop();
    }
    
    @Override
    protected void onUserLeaveHint() {
        Log.i(VoipActivity.strings[50]);
        this.userInteracted = false;
    }
    
    @Override
    protected void onDestroy() {
        Log.i(VoipActivity.strings[0]);
        super.onDestroy();
        App.removeListener((StatusListener)this);
        if (this.voiceService != null) {
            this.voiceService.setCallCallbacks((CallCallbacks)null);
        }
    }
    
    private void hideKeyboardIfNeeded() {
        if (this.nameView == null || !this.resumed) {
            return;
        }
        ((InputMethodManager)this.getSystemService(VoipActivity.strings[4])).hideSoftInputFromWindow(this.nameView.getWindowToken(), 0);
    }
    
    // Decodes the obfuscated string table
    private static String[] loadStrings() {
        final String[] array = new String[51];
        int num = 0;
        String str = "";
        int num2 = -1;
        String[] array2 = array;
        int num3 = 0;
        while (true) {
            final char[] charArray = str.toCharArray();
            for (int length = charArray.length, i = 0; i < length; ++i) {
                final char c = charArray[i];
                char c2 = '\0';
                Label_1616: {
                    switch (i % 5) {
                        case 0: {
                            c2 = 'L';
                            break;
                        }
                        case 1: {
                            c2 = '\u007f';
                            break;
                        }
                        case 2: {
                            c2 = '\u0001';
                            break;
                        }
                        case 3: {
                            c2 = '\u0005';
                            break;
                        }
                        default: {
                            c2 = 'f';
                            break Label_1616;
                        }
                    }
                }
                charArray[i] = (char)(c ^ c2);
            }
            final String applyYou = jo.yousef.whatsapp.yo.ApplyYou(new String(charArray).intern());
            switch (num2) {
                default: {
                    num3 = num;
                    num = 1;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 0;
                    continue;
                }
                case 0: {
                    num3 = num;
                    num = 2;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 1;
                    continue;
                }
                case 1: {
                    num3 = num;
                    num = 3;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 2;
                    continue;
                }
                case 2: {
                    num3 = num;
                    num = 4;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 3;
                    continue;
                }
                case 3: {
                    num3 = num;
                    num = 5;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 4;
                    continue;
                }
                case 4: {
                    num3 = num;
                    num = 6;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 5;
                    continue;
                }
                case 5: {
                    num3 = num;
                    num = 7;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 6;
                    continue;
                }
                case 6: {
                    num3 = num;
                    num = 8;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 7;
                    continue;
                }
                case 7: {
                    num3 = num;
                    num = 9;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 8;
                    continue;
                }
                case 8: {
                    num3 = num;
                    num = 10;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 9;
                    continue;
                }
                case 9: {
                    num3 = num;
                    num = 11;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 10;
                    continue;
                }
                case 10: {
                    num3 = num;
                    num = 12;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 11;
                    continue;
                }
                case 11: {
                    num3 = num;
                    num = 13;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 12;
                    continue;
                }
                case 12: {
                    num3 = num;
                    num = 14;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 13;
                    continue;
                }
                case 13: {
                    num3 = num;
                    num = 15;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 14;
                    continue;
                }
                case 14: {
                    num3 = num;
                    num = 16;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 15;
                    continue;
                }
                case 15: {
                    num3 = num;
                    num = 17;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 16;
                    continue;
                }
                case 16: {
                    num3 = num;
                    num = 18;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 17;
                    continue;
                }
                case 17: {
                    num3 = num;
                    num = 19;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 18;
                    continue;
                }
                case 18: {
                    num3 = num;
                    num = 20;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 19;
                    continue;
                }
                case 19: {
                    num3 = num;
                    num = 21;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 20;
                    continue;
                }
                case 20: {
                    num3 = num;
                    num = 22;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 21;
                    continue;
                }
                case 21: {
                    num3 = num;
                    num = 23;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 22;
                    continue;
                }
                case 22: {
                    num3 = num;
                    num = 24;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 23;
                    continue;
                }
                case 23: {
                    num3 = num;
                    num = 25;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 24;
                    continue;
                }
                case 24: {
                    num3 = num;
                    num = 26;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 25;
                    continue;
                }
                case 25: {
                    num3 = num;
                    num = 27;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 26;
                    continue;
                }
                case 26: {
                    num3 = num;
                    num = 28;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 27;
                    continue;
                }
                case 27: {
                    num3 = num;
                    num = 29;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 28;
                    continue;
                }
                case 28: {
                    num3 = num;
                    num = 30;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 29;
                    continue;
                }
                case 29: {
                    num3 = num;
                    num = 31;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 30;
                    continue;
                }
                case 30: {
                    num3 = num;
                    num = 32;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 31;
                    continue;
                }
                case 31: {
                    num3 = num;
                    num = 33;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 32;
                    continue;
                }
                case 32: {
                    num3 = num;
                    num = 34;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 33;
                    continue;
                }
                case 33: {
                    num3 = num;
                    num = 35;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 34;
                    continue;
                }
                case 34: {
                    num3 = num;
                    num = 36;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 35;
                    continue;
                }
                case 35: {
                    num3 = num;
                    num = 37;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 36;
                    continue;
                }
                case 36: {
                    num3 = num;
                    num = 38;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 37;
                    continue;
                }
                case 37: {
                    num3 = num;
                    num = 39;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 38;
                    continue;
                }
                case 38: {
                    num3 = num;
                    num = 40;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 39;
                    continue;
                }
                case 39: {
                    num3 = num;
                    num = 41;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 40;
                    continue;
                }
                case 40: {
                    num3 = num;
                    num = 42;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 41;
                    continue;
                }
                case 41: {
                    num3 = num;
                    num = 43;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 42;
                    continue;
                }
                case 42: {
                    num3 = num;
                    num = 44;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 43;
                    continue;
                }
                case 43: {
                    num3 = num;
                    num = 45;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 44;
                    continue;
                }
                case 44: {
                    num3 = num;
                    num = 46;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 45;
                    continue;
                }
                case 45: {
                    num3 = num;
                    num = 47;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 46;
                    continue;
                }
                case 46: {
                    num3 = num;
                    num = 48;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 47;
                    continue;
                }
                case 47: {
                    num3 = num;
                    num = 49;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 48;
                    continue;
                }
                case 48: {
                    num3 = num;
                    num = 50;
                    array2 = array;
                    array2[num3] = applyYou;
                    str = "";
                    num2 = 49;
                    continue;
                }
                case 49: {
                    array2[num] = applyYou;
                    return array;
                }
            }
        }
    }
    
    static {
        strings = loadStrings();
    }
}
