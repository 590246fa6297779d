/*
 * Reacts to edits in the conversation's entry field. After each change it enables the send button
 * only for non-blank text, animates the voice-note and camera buttons out and the send button in
 * as text appears (and back as it vanishes), reports composing state for the contact, and
 * reformats the text using the entry's paint. onTextChanged first hands each new character
 * sequence to ViewInflater.applyText, since Android calls it before afterTextChanged.
 */
package com.quanotor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

class ConversationTextWatcher2 implements TextWatcher {
    final Conversation conversation;

    ConversationTextWatcher2(final Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int flag = App.debugFlag;
        String text = editable.toString();
        // Whitespace-only text counts as empty, so "  " keeps send disabled and the voice-note
        // button shown.
        boolean isNotEmpty = text.trim().length() > 0;
        Conversation.getSendButton(conversation).setEnabled(isNotEmpty);
        // Swap the voice note button and the send button depending on whether there is text
        if (Conversation.getVoiceNoteButton(conversation).getVisibility() == View.GONE && !isNotEmpty) {
            Conversation.getVoiceNoteButton(conversation).startAnimation(VoiceNoteRecordingUi.createPopAnimation(true));
            Conversation.getVoiceNoteButton(conversation).setVisibility(View.VISIBLE);
            if (App.isCameraAvailable()) {
                Conversation.getCameraButton(conversation).startAnimation(Conversation.createButtonAnimation(true));
                Conversation.getCameraButton(conversation).setVisibility(View.VISIBLE);
            }
            Conversation.getSendButton(conversation).startAnimation(VoiceNoteRecordingUi.createPopAnimation(false));
            Conversation.getSendButton(conversation).setVisibility(View.GONE);
        } else if (Conversation.getVoiceNoteButton(conversation).getVisibility() == View.VISIBLE && isNotEmpty) {
            Conversation.getVoiceNoteButton(conversation).startAnimation(VoiceNoteRecordingUi.createPopAnimation(false));
            Conversation.getVoiceNoteButton(conversation).setVisibility(View.GONE);
            if (App.isCameraAvailable()) {
                Conversation.getCameraButton(conversation).startAnimation(Conversation.createButtonAnimation(false));
                Conversation.getCameraButton(conversation).setVisibility(View.GONE);
            }
            Conversation.getSendButton(conversation).startAnimation(VoiceNoteRecordingUi.createPopAnimation(true));
            Conversation.getSendButton(conversation).setVisibility(View.VISIBLE);
        }
        // Composing updates are skipped when Conversation.isComposingDisabled is true. Non-empty
        // text sends composing state 0; clearing the field calls notifyNewMessage instead, as does
        // non-empty text when App.debugFlag is nonzero.
        if (!Conversation.isComposingDisabled(conversation)) {
            if (text.length() != 0) {
                App.sendComposing(conversation.contact.contactKey, 0);
                if (flag != 0) {
                    App.notifyNewMessage(conversation.contact.contactKey);
                }
            } else {
                App.notifyNewMessage(conversation.contact.contactKey);
            }
        }
        com.lanvedor.util.TextFormatter.format(editable, conversation, Conversation.getEntry(conversation).getPaint());
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        ViewInflater.applyText((TextView) Conversation.getEntry(conversation), charsequence);
    }
}
