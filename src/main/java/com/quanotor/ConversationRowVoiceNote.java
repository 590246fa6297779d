/*
 * Shows a voice note in a conversation row. bindData sets the microphone overlay and the seek bar
 * colour from the packet's size status and direction, and makes the progress colour transparent
 * while no audio is available. It also loads a contact picture into one of two image views. One
 * static AvatarLoader serves all rows. bindData runs at construction, on rebind, and from
 * updateMessage when the packet changes or a refresh is forced; onCaption reloads the picture when
 * the contact it shows is named.
 */
package com.quanotor;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.lanvedor.MediaData;
import com.quanotor.protocol.Packet;

public class ConversationRowVoiceNote extends ConversationRowAudio {
	/**
	 * Static, so all voice note rows share one loader.
	 */
	private static AvatarLoader thumbnailLoader = new AvatarLoader();

	/**
	 * Used instead of pictureView for incoming notes when outgoing is true.
	 */
	private final ImageView groupPictureView;

	private final ImageView micOverlayView;
	
	private final ImageView pictureView;

	private final VoiceNoteSeekBar seekBar;

	ConversationRowVoiceNote(Context paramContext, Packet paramPacket){
		super(paramContext, paramPacket);
		this.pictureView = ((ImageView) findViewById(R.id.picture));
		this.groupPictureView = ((ImageView) findViewById(R.id.picture_in_group));
		this.micOverlayView = ((ImageView) findViewById(R.id.mic_overlay));
		this.seekBar = ((VoiceNoteSeekBar) findViewById(R.id.audio_seekbar));
		bindData(paramPacket);
	}

	private void bindData(Packet paramPacket) {
		int flag = App.debugFlag;
		// With App.debugFlag at 0, each branch breaks out of this labelled block, so exactly one
		// overlay and colour pair is applied.
		bindMicOverlay: {
			if (paramPacket.connection.fromMe) {
				// For outgoing notes, size 8 shows the played icon with a blue scrubber; any other
				// value shows the plain mic in grey.
				if (paramPacket.size == 8) {
					this.micOverlayView.setImageResource(R.drawable.mic_played);
					this.seekBar.setProgressColor(getContext().getResources().getColor(
							R.color.voice_note_scrubber_blue));
					if(flag == 0){
						break bindMicOverlay;
					}
				}
				this.micOverlayView.setImageResource(R.drawable.mic);
				this.seekBar.setProgressColor(getContext().getResources().getColor(
						R.color.voice_note_scrubber_grey));
				if(flag == 0){
					break bindMicOverlay;
				}
			}
			// For incoming notes, size 9 or 10 shows the played icon in blue; any other value
			// shows the new-note icon in green.
			if ((paramPacket.size == 9) || (paramPacket.size == 10)) {
				this.micOverlayView.setImageResource(R.drawable.mic_played);
				this.seekBar.setProgressColor(getContext().getResources().getColor(
						R.color.voice_note_scrubber_blue));
				if(flag == 0){
					
				}else{
					this.micOverlayView.setImageResource(R.drawable.mic_new);
					this.seekBar.setProgressColor(getContext().getResources().getColor(
							R.color.voice_note_scrubber_green));
				}
			}
			else {
				this.micOverlayView.setImageResource(R.drawable.mic_new);
				this.seekBar.setProgressColor(getContext().getResources().getColor(
						R.color.voice_note_scrubber_green));
			}
		}
		MediaData mediaData = (MediaData) paramPacket.payload;
		// When nothing is transferred or in transfer, and the packet is not a running outgoing
		// message to a non-group chat, the scrubber progress is made transparent, overriding the
		// colour chosen above.
		if((!mediaData.transferring)&&(!mediaData.transferred)
				&&((!paramPacket.running)||(!paramPacket.connection.fromMe)||(Contact.isGroupJid(paramPacket.connection.remoteJid)))){
			this.seekBar.setProgressColor(Color.TRANSPARENT);
		}
		// pictureView is the default target. Incoming notes with outgoing set switch to
		// groupPictureView and hide pictureView.
		ImageView view = this.pictureView;
		if (!paramPacket.connection.fromMe) {
			if (this.outgoing) {
				this.groupPictureView.setVisibility(View.VISIBLE);
				this.pictureView.setVisibility(View.GONE);
				view = this.groupPictureView;
				if(flag == 0){
					
				}else{
					this.groupPictureView.setVisibility(View.GONE);
					this.pictureView.setVisibility(View.VISIBLE);
					view = this.pictureView;
				}
			} else {
				this.groupPictureView.setVisibility(View.GONE);
				this.pictureView.setVisibility(View.VISIBLE);
				view = this.pictureView;
			}
		}
		// Own notes show the current user's picture. Others show the contact named by recipient
		// when outgoing is set, and otherwise the chat's remoteJid.
		if (paramPacket.connection.fromMe) {
			thumbnailLoader.display(App.contactStore.getCurrentUser(), view);
			if(flag == 0){
				
			}else{
				String str = this.outgoing ? paramPacket.recipient : this.message.connection.remoteJid;
				thumbnailLoader.display(App.contactStore.getContact(str), view);
			}
			
		} else {
			String str = this.outgoing ? paramPacket.recipient : this.message.connection.remoteJid;
			thumbnailLoader.display(App.contactStore.getContact(str), view);
		}
	}

	@Override
	public void updateMessage(Packet paramPacket, boolean paramBoolean) {
		// The comparison runs before super.updateMessage, so it uses the packet held before this
		// update.
		int i = paramPacket != this.message2 ? 1 : 0;
		super.updateMessage(paramPacket, paramBoolean);
		if ((i != 0) || (paramBoolean))
			bindData(paramPacket);
	}

	@Override
	protected int getIncomingLayoutRes() {
		return R.layout.conversation_row_voice_note_left;
	}

	@Override
	protected int getOutgoingLayoutRes() {
		return R.layout.conversation_row_voice_note_right;
	}

	@Override
	public void onCaption(String paramString) {
		// Refreshes the picture only for incoming notes whose shown contact id equals paramString,
		// choosing the same view that bindData does.
		if ((this.message2 != null) && (!this.message2.connection.fromMe)) {
			String str;
			ImageView view;
			if (this.outgoing)
				str = this.message2.recipient;
			else
				str = this.message.connection.remoteJid;
			if (paramString.equals(str)) {
				if (this.outgoing)
					view = this.groupPictureView;
				else
					view = this.pictureView;
				thumbnailLoader.display(App.contactStore.getContact(str), view);
			}
		}
	}

	@Override
	public void rebind() {
		// The base class rebinds first; then the overlay, the colour and the picture are reapplied
		// from message2.
		super.rebind();
		bindData(message2);
	}
	
}
