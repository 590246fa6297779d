/*
 * Reacts to edits in the popup's reply field. For the open chat, it calls App.postMessage when the
 * field has text and App.notifyNewMessage when it is empty. It then reformats the text and swaps
 * the voice-note and send buttons, so that the voice-note button shows for a blank field and the
 * send button shows for non-blank text.
 */
package com.quanotor.notification;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanvedor.util.TextFormatter;
import com.quanotor.App;
import com.quanotor.VoiceNoteRecordingUi;
import com.quanotor.ViewInflater;

class InputTextWatcher implements TextWatcher {

    final PopupNotification notification;

    InputTextWatcher(PopupNotification notification) {
        this.notification = notification;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        boolean alternateMode = PopupNotification.alternateMode;
        App.checkPrivacy();
        String str = editable.toString();
        // Visibility 0 is View.VISIBLE and 8 is View.GONE; any non-empty text, even spaces, makes
        // the send button visible here.
        if (str.length() > 0) {
            PopupNotification.getSendButton(this.notification).setVisibility(0);
        }
        if (PopupNotification.getChat(this.notification) != null) {
            if (str.length() != 0) {
                App.postMessage(PopupNotification.getChat(this.notification).contactKey, 0);
                if (alternateMode) {
                    App.notifyNewMessage(PopupNotification.getChat(this.notification).contactKey);
                }
            } else {
                App.notifyNewMessage(PopupNotification.getChat(this.notification).contactKey);
            }
        }
        TextFormatter.format(editable, this.notification, PopupNotification.getEntryView(this.notification).getPaint());
        boolean hasText;
        // Only non-blank text counts, so "  " leaves hasText false and the send button is disabled
        // even though it was made visible above.
        if (str.trim().length() > 0) {
            hasText = true;
        } else {
            hasText = false;
        }
        PopupNotification.getSendButton(this.notification).setEnabled(hasText);
        // When the text has been cleared, the voice-note button pops in and the send button pops
        // out; outside alternate mode the method returns here, so the reverse swap below cannot
        // run.
        if (PopupNotification.getVoiceNoteButton(this.notification).getVisibility() == 8 && !hasText) {
            PopupNotification.getVoiceNoteButton(this.notification).startAnimation(VoiceNoteRecordingUi.createPopAnimation(true));
            PopupNotification.getVoiceNoteButton(this.notification).setVisibility(0);
            PopupNotification.getSendButton(this.notification).startAnimation(VoiceNoteRecordingUi.createPopAnimation(false));
            PopupNotification.getSendButton(this.notification).setVisibility(8);
            if (!alternateMode) {
                return;
            }
        }
        // When text is typed while the voice-note button is showing, the buttons swap the other
        // way.
        if (PopupNotification.getVoiceNoteButton(this.notification).getVisibility() == 0 && hasText) {
            PopupNotification.getVoiceNoteButton(this.notification).startAnimation(VoiceNoteRecordingUi.createPopAnimation(false));
            PopupNotification.getVoiceNoteButton(this.notification).setVisibility(8);
            PopupNotification.getSendButton(this.notification).startAnimation(VoiceNoteRecordingUi.createPopAnimation(true));
            PopupNotification.getSendButton(this.notification).setVisibility(0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Passes each raw change, with the entry view, to ViewInflater.applyText.
        ViewInflater.applyText(PopupNotification.getEntryView(this.notification), text);
    }
}
