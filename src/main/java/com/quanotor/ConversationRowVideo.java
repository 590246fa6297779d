/*
 * Shows a video message in a conversation row. bindData reads the packet's MediaData and picks one
 * of four control states: progress, play, retry upload or download. It then loads the thumbnail
 * into the film-strip view and fills the duration or size label and the caption. bindData runs
 * from the constructor, from rebind, and from updateMessage when the packet changes or a refresh
 * is forced. While the shared static handler exists, a VideoFrameUpdater is posted two seconds
 * after each bind or first draw; the static accessors let that updater read the thumb view and
 * replace progressTask. onRowBound opens the media viewer or the gallery, depending on whether the
 * file is on disk.
 */
package com.quanotor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.wamod.utils;
import com.lanvedor.MediaData;
import com.lanvedor.util.BitmapLoader;
import com.lanvedor.util.BitmapLoader2;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.MirroredInsetDrawable;
import com.quanotor.protocol.Packet;
import com.quanotor.protocol.StringCodec;

import java.io.File;

public final class ConversationRowVideo extends ConversationRowMedia {
	/**
	 * Static, so one handler is shared by every video row; all scheduling is skipped while it is
	 * null.
	 */
	private static Handler handler;
	/**
	 * Filled once by the static initializer; onRowBound reads its entries as intent extra keys and
	 * log labels.
	 */
	private static final String[] stringTable;
	/**
	 * The updater currently posted to handler for this row, or null. bindData removes the pending
	 * one before posting another, and onDraw posts only when this is null, so a row keeps at most
	 * one pending.
	 */
	private VideoFrameUpdater progressTask;
	private BitmapLoader2 thumbCallback;
	private final TextView controlButton;
	private final ConversationRowVideo$RowVideoView thumbView;
	private final CircularProgressBar progressBar;
	private final TextView infoText;
	private final View cancelButton;
	private final View controlFrame;
	private final TextView captionText;

	static {
		// Each entry is XOR-encoded with a five-value key and then passed through ApplyYou
		String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 87;
					break;
				case 1:
					key = 66;
					break;
				case 2:
					key = 78;
					break;
				case 3:
					key = 43;
					break;
				default:
					key = 36;
					break;
				}
				chars[pos] = (char) (key ^ chars[pos]);
			}
			decoded[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
		}
		stringTable = decoded;
	}
	
	public ConversationRowVideo(Context context, Packet paramPacket) {
		super(context, paramPacket);
		thumbCallback = new VideoThumbnailLoader(this);
		controlButton = (TextView) findViewById(R.id.control_btn);
		thumbView = (ConversationRowVideo$RowVideoView) findViewById(R.id.thumb);
		progressBar = (CircularProgressBar) findViewById(R.id.progress_bar);
		infoText = (TextView) findViewById(R.id.info);
		cancelButton = findViewById(R.id.cancel_download);
		controlFrame = findViewById(R.id.control_frame);
		captionText = (TextView) findViewById(R.id.caption);
		// Progress values set in bindData are treated as percentages from 0 to 100.
		progressBar.setMax(100);
		progressBar.setProgressBarBackgroundColor(Color.TRANSPARENT);

		if ((handler == null) && (Build.VERSION.SDK_INT >= 11)) {
			

		}

		// bindData reads all the view fields assigned above, so it runs last.
		bindData(paramPacket);
	}

	static Handler getHandler2() {
		return handler;
	}

	/**
	 * These static accessors let VideoFrameUpdater, which is given this row, read and replace the
	 * row's private state.
	 */
	static ConversationRowVideo$RowVideoView getThumbView(ConversationRowVideo video) {
		return video.thumbView;
	}

	static VideoFrameUpdater setProgressTask(ConversationRowVideo video, VideoFrameUpdater task) {
		video.progressTask = task;
		return task;
	}

	static VideoFrameUpdater getProgressTask(ConversationRowVideo video) {
		return video.progressTask;
	}

	private void bindData(Packet paramPacket) {
		int flag = App.debugFlag;
		// The payload must be a MediaData, or the cast throws.
		MediaData mediaData = (MediaData) paramPacket.payload;
		// 8 is View.GONE. The label is shown again near the end of the method, once its text is
		// set.
		infoText.setVisibility(8);
		// With App.debugFlag at 0, each state's setup breaks out of this labelled block. Only the
		// first state that matches is applied, checked in this order: transferring, played or
		// sent, retry, download.
		bindControls: {
			if (mediaData.transferring) {
				controlFrame.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
				controlButton.setText("");
				controlButton.setVisibility(View.GONE);
				// Outgoing transfers keep retryHandler on the row; incoming ones get no row click
				// while in progress.
				if(paramPacket.connection.fromMe){
					setOnClickListener(retryHandler);
					if(flag == 0){
						
					}else{
						setOnClickListener(null);
					}
				}else{
					setOnClickListener(null);
				}
				controlButton.setOnClickListener(longClickHandler);
				progressBar.setOnClickListener(longClickHandler);
				int value = (int) mediaData.progress;
				// While a transcoder is active, progress is split into halves. Without an uploader
				// it fills 0..50; with one it fills 50..100. Example: progress 60 shows as 30
				// without an uploader and 80 with one. With no active transcoder the raw value is
				// used.
				if(mediaData.transcoder == null || !mediaData.transcoder.isActive()){
				}else{
					if(mediaData.uploader == null){
						value /= 2;
						if(flag == 0){
							
						}else{
							value = (value / 2) + 50;
						}
					}else{
						value = (value / 2) + 50;
					}
					
				}
				// A value of 0 switches the bar to indeterminate mode in its own colour, so a
				// transfer that has reported no progress still shows activity.
				progressBar.setIndeterminate(value == 0 ? true : false);
				progressBar.setProgressBarColor(value == 0 ? getResources().getColor(R.color.media_message_progress_indeterminate) : getResources().getColor(R.color.media_message_progress_determinate));
				progressBar.setProgress(value);
				if(flag == 0){
					break bindControls;
				}
			}
			// A finished transfer, or a running outgoing message to a non-group chat, shows no
			// controls. Tapping the row or the button goes to retryHandler.
			if(mediaData.transferred || (paramPacket.running && paramPacket.connection.fromMe && !Contact.isGroupJid(paramPacket.connection.remoteJid))){
				controlFrame.setVisibility(8);
				controlButton.setText(R.string.play);
				controlButton.setVisibility(8);
				progressBar.setVisibility(8);
				cancelButton.setVisibility(8);
				setOnLongClickListener(longClickListener);
				controlButton.setOnClickListener(retryHandler);
				setOnClickListener(retryHandler);
				if(flag == 0){
					break bindControls;
				}
			}
			controlFrame.setVisibility(0);
			progressBar.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			controlButton.setVisibility(0);
			setOnLongClickListener(longClickListener);
			// An outgoing video whose local file is known offers a retry upload through
			// progressHandler.
			if(paramPacket.connection.fromMe && mediaData.file != null){
				controlButton.setText(R.string.retry);
				controlButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_upload, 0, 0, 0);
				controlButton.setOnClickListener(progressHandler);
				setOnClickListener(retryHandler);
				if(flag == 0){
					break bindControls;
				}
			}
			// Fallback download state. The button label is sequenceNo formatted as a short file
			// size, and both taps go to thumbClickHandler.
			controlButton.setText(Formatter.formatShortFileSize(App.instance, paramPacket.sequenceNo));
			controlButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_download, 0, 0, 0);
			controlButton.setOnClickListener(thumbClickHandler);
			setOnClickListener(thumbClickHandler);
		}
		
		// The frame drawable matches the message direction; RowVideoView.onDraw paints it over the
		// thumbnail.
		thumbView.setFrameDrawable(paramPacket.connection.fromMe ? ConversationRowImage.outgoingFrame : ConversationRowImage.incomingFrame);
		BitmapLoader.display(paramPacket, thumbView, thumbCallback);
		// Cancels this row's pending updater and calls its scheduleFrameUpdate before replacing
		// it, then posts the new updater after 2000 ms.
		if (handler != null) {
			if (progressTask != null) {
				handler.removeCallbacks(progressTask);
				progressTask.scheduleFrameUpdate();
			}
			progressTask = new VideoFrameUpdater(this, mediaData);
			handler.postDelayed(progressTask, 2000L);
		}
		// channel holds the duration in seconds. When it is 0, the duration is read from the file
		// once and stored back in the packet, so later binds skip the lookup.
		if (paramPacket.channel == 0){
			paramPacket.channel = MediaUtils.getVideoDuration(mediaData.file);
		}

		String durataion = null;
		// Example: a channel of 125 formats as 02:05. If the duration is still 0, the label shows
		// sequenceNo as a file size instead.
		if(paramPacket.channel != 0){
			durataion = DateUtils.formatElapsedTime(paramPacket.channel);
			if(flag == 0){
				
			}else{
				durataion = Formatter.formatShortFileSize(App.instance, paramPacket.sequenceNo);
			}
		}else{
			durataion = Formatter.formatShortFileSize(App.instance, paramPacket.sequenceNo);
		}

		infoText.setText(durataion);
		infoText.setVisibility(View.VISIBLE);
		// The video mark goes on the left in left-to-right layouts; in right-to-left layouts a
		// mirrored copy goes on the right.
		if(App.isLeftToRight()){
			infoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mark_video, 0, 0, 0);
			if(flag == 0){
				
			}else{
				infoText.setCompoundDrawablesWithIntrinsicBounds(null, null, new MirroredInsetDrawable(getContext().getResources().getDrawable(R.drawable.mark_video)), null);
			}
		}else{
			infoText.setCompoundDrawablesWithIntrinsicBounds(null, null, new MirroredInsetDrawable(getContext().getResources().getDrawable(R.drawable.mark_video)), null);
		}

		// In every other case the broadcast icon is cleared, so a rebind does not keep it from an
		// earlier packet.
		if (dateView != null){
			if(paramPacket.running && paramPacket.connection.fromMe && !Contact.isGroupOrBroadcastJid(paramPacket.connection.remoteJid)){
				dateView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.broadcast_status_icon_onmedia, 0, 0, 0);
				if(flag == 0){
					
				}else{
					dateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
			}else{
				dateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
		// captionText must be a TextEmojiLabel for the cast passed to setMessageText.
		if(!TextUtils.isEmpty(paramPacket.footer)){
			captionText.setVisibility(View.VISIBLE);
			setMessageText(paramPacket.footer, (TextEmojiLabel) captionText, 0, paramPacket);
			if(flag == 0){
				return;
			}
		}
		captionText.setVisibility(View.GONE);
	}

	@Override
	public void updateMessage(Packet paramPacket, boolean paramBoolean) {
		// Rebinds only for a different packet or when forced, then lets the base class update.
		if((paramPacket != message2)||(paramBoolean)){
			bindData(paramPacket);
		}
		super.updateMessage(paramPacket, paramBoolean);
	}

	@Override
	protected int getTickDrawable(int paramInt) {
		// Maps a status to a tick drawable through StringCodec.compare thresholds. At least 13
		// gives index 7, at least 5 gives 6, equal to 4 gives 5, and anything else gives the
		// default index 4. When App.logLevel is 3, a status of exactly 7 returns the default on
		// every path.
		int defaultDrawable = utils.getTickDrawableHex(4);
		int flag = App.debugFlag;
		int drawable;
		if(StringCodec.compare(paramInt, 13) >= 0){
			drawable = utils.getTickDrawableHex(7);
			if(flag == 0){
				if(App.logLevel == 3){
					if(paramInt == 7){
						return defaultDrawable;
					}
				}
				return drawable;
			}
		}
		if(StringCodec.compare(paramInt, 5) >= 0){
			drawable = utils.getTickDrawableHex(6);
			if(flag == 0){
				if(App.logLevel == 3){
					if(paramInt == 7){
						return defaultDrawable;
					}
				}
				return drawable;
			}
		}
		if(StringCodec.compare(paramInt, 4) == 0){
			drawable = utils.getTickDrawableHex(5);
			if(flag == 0){
				
			}else{
				drawable = defaultDrawable;
			}
		}else{
			drawable = defaultDrawable;
		}
		if(App.logLevel == 3){
			if(paramInt == 7){
				return defaultDrawable;
			}
		}
		return drawable;
		
	}

	@Override
	protected int getIncomingLayoutRes() {
		return R.layout.conversation_row_video_left;
	}

	@Override
	protected int getOutgoingLayoutRes() {
		return R.layout.conversation_row_video_right;
	}

	@Override
	public void rebind() {
		// Rebinds this row's own views from message2 before the base class rebinds.
		bindData(message2);
		super.rebind();
	}

	@Override
	protected void onRowBound() {
		// Only outgoing or fully transferred videos respond to the click; any other message does
		// nothing.
		MediaData mediaData = (MediaData) message2.payload;
		if (message2.connection.fromMe || mediaData.transferred) {
			boolean hasFile = false;
			if (mediaData.file != null) {
				// Converting to a Uri and back gives the path of the same file; only whether it
				// exists is tested.
				Uri uri = Uri.fromFile(mediaData.file);
				File file = new File(uri.getPath());
				if (file.exists())
					hasFile = true;
				else
					hasFile = false;
			} else {
				hasFile = false;
			}

			// If the file is missing, MediaGallery is opened for this chat instead of the viewer,
			// with intent extras keyed from stringTable.
			if (!hasFile) {
				Intent localIntent1 = new Intent(getContext(), MediaGallery.class);
				localIntent1.putExtra(stringTable[0], -1);
				localIntent1.putExtra(stringTable[7], true);
				localIntent1.putExtra(stringTable[9], message2.connection.remoteJid);
				localIntent1.putExtra(stringTable[6], message2.connection.hashCode());
				getContext().startActivity(localIntent1);
			} else {
				// Logs the message and media state before playback, with stringTable labels placed
				// between the values.
				Log.i(new StringBuilder().append(stringTable[12]).append(message2.connection.fromMe).append(stringTable[13]).append((int) message2.level).append(stringTable[1]).append(message2.title).append(stringTable[11]).append(MediaUtils.normalizeUrlString(message2.mediaUrl)).append(stringTable[3]).append(mediaData.file).append(stringTable[4]).append(mediaData.progress).append(stringTable[10]).append(mediaData.transferred).append(stringTable[2]).append(mediaData.transferring).append(stringTable[14]).append(mediaData.fileSize).append(stringTable[5]).append(message2.sequenceNo).append(stringTable[8]).append(message2.timestamp).toString());
				// Stops any playing voice note before the video viewer starts.
				VoiceNotePlayer.stopCurrent();
				Intent intent = MediaView.createIntent(message2, message2.connection.remoteJid, getContext());
				getContext().startActivity(intent);
			}
		} 
	}

	@Override
	protected void onDraw(Canvas paramCanvas) {
		super.onDraw(paramCanvas);
		// Starts the frame updater on a draw while none is set, with the same 2000 ms delay that
		// bindData uses.
		if ((handler != null) && (progressTask == null)) {
			MediaData mediaData = (MediaData) message2.payload;
			progressTask = new VideoFrameUpdater(this, mediaData);
			handler.postDelayed(progressTask, 2000L);
		}
	}
}
