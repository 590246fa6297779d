package com.quanotor.notification;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.quanotor.App;
import com.quanotor.ContactManager2;
import com.quanotor.VoiceNoteRecordingUi;
import com.quanotor.Contact;
import com.quanotor.DialogToastActivity;
import com.quanotor.EmojiPopupWindow;
import com.quanotor.GestureListener;
import com.quanotor.R;
import com.quanotor.VoiceNotePlayer;
import com.quanotor.protocol.Packet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

// Pop-up shown over other apps (or the lock screen) when messages arrive: swipe through the unread messages,
// play voice notes, reply without opening the app, or open the chat. The screen is lit only while the
// proximity sensor is uncovered.
public class PopupNotification extends DialogToastActivity {
	static PopupNotification instance;
	static boolean alternateMode;
	static boolean controlFlowFlag;

	private static final int MAX_MESSAGES_PER_CHAT = 7;
	private static final long WAKE_LOCK_TIMEOUT = 10000L;

	private final ArrayList messages = new ArrayList();
	private final HashSet shownMessageKeys = new HashSet();
	private final HashSet viewedChatIds = new HashSet();
	private final Handler handler = new Handler();
	private int currentIndex;
	private Packet currentMessage;
	private Contact chat;
	private MessagePager gallery;
	private EditText entryView;
	private View sendButton;
	private View voiceNoteButton;
	private TextView titleView;
	private TextView counterView;
	private EmojiPopupWindow emojiPopup;
	private VoiceNoteRecordingUi chatOwner;
	private SensorManager sensorManager;
	private Sensor proximitySensor;
	private SensorEventListener proximityListener;
	private float autoHideSeconds = -1.0F;
	private PowerManager.WakeLock wakeLock;
	private boolean started;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.popup_notification);
		titleView = (TextView) findViewById(R.id.popup_title);
		counterView = (TextView) findViewById(R.id.popup_count);
		gallery = (MessagePager) findViewById(R.id.popup_messages);
		gallery.setGestureListener(new NotificationPageListener(this));
		entryView = (EditText) findViewById(R.id.entry);
		entryView.addTextChangedListener(new InputTextWatcher(this));
		entryView.setOnEditorActionListener(new PopupEditorListener(this));
		sendButton = findViewById(R.id.send);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendReply();
			}
		});
		voiceNoteButton = findViewById(R.id.voice_note_btn);
		findViewById(R.id.emoji_picker_btn).setOnClickListener(new OptionsClickListener(this));
		findViewById(R.id.popup_close).setOnClickListener(new PopupCloseListener(this));
		findViewById(R.id.popup_next).setOnClickListener(new CloseClickListener(this));
		findViewById(R.id.popup_previous).setOnClickListener(new NotificationClickListener(this));
		findViewById(R.id.popup_open).setOnClickListener(new ReplyClickListener(this));
		emojiPopup = new EmojiPopupWindow(this);
		emojiPopup.setListener(new EmojiInsertListener(this));
		chatOwner = new PopupNotificationCallbacks(this, this, new PopupNotificationHost(this));
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getName());
		reloadMessages();
	}

	@Override
	protected void onStart() {
		super.onStart();
		started = true;
		if (proximitySensor != null) {
			proximityListener = new ProximitySensorListener(this);
			sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
		handler.postDelayed(new ProximityCheckTask(this), 500L);
	}

	@Override
	protected void onStop() {
		super.onStop();
		started = false;
		if (proximityListener != null) {
			sensorManager.unregisterListener(proximityListener);
			proximityListener = null;
		}
		VoiceNotePlayer.stopCurrent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		new WakeLockReleaser(this).run();
		if (instance == this) {
			instance = null;
		}
	}

	boolean isStarted() {
		return started;
	}

	// The newest unread messages of each chat, newest first, as swipeable pages.
	void reloadMessages() {
		boolean firstLoad = messages.isEmpty();
		messages.clear();
		for (Object jid : ContactManager2.getAllKeys()) {
			Contact contact = App.contactStore.getContact((String) jid);
			if (contact != null && contact.unreadCount > 0) {
				messages.addAll(App.messageSender.getRecentMessages((String) jid, Math.min(contact.unreadCount, MAX_MESSAGES_PER_CHAT)));
			}
		}
		if (messages.isEmpty()) {
			finish();
			return;
		}
		Collections.sort(messages, new ReverseTimeComparator(this));
		gallery.removeAllViews();
		LayoutInflater inflater = getLayoutInflater();
		// one extra page at each end, so that swiping past the last message wraps around
		gallery.addView(buildPage(inflater, messages.size() - 1));
		for (int i = 0; i < messages.size(); i++) {
			gallery.addView(buildPage(inflater, i));
		}
		gallery.addView(buildPage(inflater, 0));
		gallery.setCurrentScreen(1);
		showMessageAt(0);
		if (!firstLoad) {
			gallery.post(new PopupSlideAnimator(this));
		}
	}

	private View buildPage(LayoutInflater inflater, int index) {
		Packet message = (Packet) messages.get(index);
		Contact contact = App.contactStore.getContact(message.connection.remoteJid);
		View page = inflater.inflate(R.layout.popup_notification_message, gallery, false);
		((TextView) page.findViewById(R.id.message_text)).setText(NotificationHelper.buildNotificationText(this, message, contact, false, false));
		page.setOnClickListener(new SelectClickListener(this));
		View voiceNote = page.findViewById(R.id.voice_note);
		if (message.level == 2) {
			VoiceNotePlayer player = new VoiceNotePlayer(this);
			player.setMessage(message);
			ImageButton playButton = (ImageButton) voiceNote.findViewById(R.id.play_btn);
			player.setPlaybackCallback(new AudioPlaybackListener(this, playButton, (ProgressBar) voiceNote.findViewById(R.id.progress_bar),
					player, (TextView) voiceNote.findViewById(R.id.duration)));
			playButton.setOnClickListener(new ToggleClickListener(this, player));
			voiceNote.setVisibility(View.VISIBLE);
		} else {
			voiceNote.setVisibility(View.GONE);
		}
		return page;
	}

	void showMessageAt(int index) {
		if (chat != null && entryView.length() > 0) {
			com.quanotor.Conversation.drafts.put(chat.contactKey, entryView.getText().toString());
		}
		currentIndex = index;
		currentMessage = (Packet) messages.get(index);
		chat = App.contactStore.getContact(currentMessage.connection.remoteJid);
		titleView.setText(chat.getDisplayName(this));
		counterView.setText(getString(R.string.popup_message_count, index + 1, messages.size()));
		String draft = (String) com.quanotor.Conversation.drafts.get(chat.contactKey);
		entryView.setText(draft == null ? "" : draft);
		entryView.setSelection(entryView.length());
	}

	private void showNext() {
		if (messages.size() < 2) {
			markViewed();
			finish();
			return;
		}
		gallery.scrollToPosition(currentIndex + 2);
	}

	private void showPrevious() {
		gallery.scrollToPosition(currentIndex);
	}

	// Marks the chats whose messages were looked at as read.
	private void markViewed() {
		if (chat != null) {
			viewedChatIds.add(chat.contactKey);
		}
		for (Iterator it = viewedChatIds.iterator(); it.hasNext();) {
			App.updateUnreadCount(App.contactStore.getContact((String) it.next()), false, true);
		}
		viewedChatIds.clear();
	}

	private void sendReply() {
		String text = entryView.getText().toString().trim();
		if (chat == null || TextUtils.isEmpty(text)) {
			return;
		}
		App.sendRawPair(chat, text);
		com.quanotor.Conversation.drafts.remove(chat.contactKey);
		entryView.setText("");
		App.updateUnreadCount(chat, false, true);
		for (Iterator it = messages.iterator(); it.hasNext();) {
			if (chat.contactKey.equals(((Packet) it.next()).connection.remoteJid)) {
				it.remove();
			}
		}
		if (messages.isEmpty()) {
			finish();
		} else {
			reloadMessages();
		}
	}

	private void acquireWakeLock() {
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new WakeLockReleaser(this), WAKE_LOCK_TIMEOUT);
	}

	static int getAnimationDuration() {
		return 300;
	}

	static int forwardIndexOf(PopupNotification popup, int offset) {
		return popup.currentIndex + 1 + offset;
	}

	static MessagePager getGallery(PopupNotification popup) {
		return popup.gallery;
	}

	static List getMessages(PopupNotification popup) {
		return popup.messages;
	}

	static Packet getCurrentMessage(PopupNotification popup) {
		return popup.currentMessage;
	}

	static Contact getChat(PopupNotification popup) {
		return popup.chat;
	}

	static EditText getEntryView(PopupNotification popup) {
		return popup.entryView;
	}

	static View getSendButton(PopupNotification popup) {
		return popup.sendButton;
	}

	static View getVoiceNoteButton(PopupNotification popup) {
		return popup.voiceNoteButton;
	}

	static EmojiPopupWindow getEmojiPopup(PopupNotification popup) {
		return popup.emojiPopup;
	}

	static HashSet getShownMessageKeys(PopupNotification popup) {
		return popup.shownMessageKeys;
	}

	static HashSet getViewedChatIds(PopupNotification popup) {
		return popup.viewedChatIds;
	}

	static SensorManager getSensorManager(PopupNotification popup) {
		return popup.sensorManager;
	}

	static Sensor getProximitySensor(PopupNotification popup) {
		return popup.proximitySensor;
	}

	static SensorEventListener getProximityListener(PopupNotification popup) {
		return popup.proximityListener;
	}

	static void setProximityListener(PopupNotification popup, SensorEventListener listener) {
		popup.proximityListener = listener;
	}

	// Distance the proximity sensor last reported (its name notwithstanding).
	static float getAutoHideSeconds(PopupNotification popup) {
		return popup.autoHideSeconds;
	}

	static void setAutoHideSeconds(PopupNotification popup, float distance) {
		popup.autoHideSeconds = distance;
	}

	static PowerManager.WakeLock getWakeLock(PopupNotification popup) {
		return popup.wakeLock;
	}

	static void acquireWakeLockOf(PopupNotification popup) {
		popup.acquireWakeLock();
	}

	static void markViewedOf(PopupNotification popup) {
		popup.markViewed();
	}

	static void sendReplyOf(PopupNotification popup) {
		popup.sendReply();
	}

	static void showNextOf(PopupNotification popup) {
		popup.showNext();
	}

	static void showPreviousOf(PopupNotification popup) {
		popup.showPrevious();
	}

	// Horizontal pages, one screen wide, flicked or dragged from one to the next; tells its GestureListener
	// when a swipe starts and which page it settled on.
	public static class MessagePager extends ViewGroup {
		private final Scroller scroller;
		private final GestureDetector detector;
		private GestureListener listener;
		private int currentScreen;

		public MessagePager(Context context, AttributeSet attrs) {
			super(context, attrs);
			scroller = new Scroller(context);
			detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDown(MotionEvent e) {
					scroller.forceFinished(true);
					return true;
				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
					scrollBy((int) dx, 0);
					listener.onScrolled((int) dx);
					return true;
				}

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
					scrollToPosition(currentScreen + (vx < 0 ? 1 : -1));
					return true;
				}
			});
		}

		void setGestureListener(GestureListener listener) {
			this.listener = listener;
		}

		void setCurrentScreen(int screen) {
			currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
			scroller.forceFinished(true);
			scrollTo(currentScreen * getWidth(), 0);
		}

		void scrollToPosition(int screen) {
			currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
			int dx = currentScreen * getWidth() - getScrollX();
			scroller.startScroll(getScrollX(), 0, dx, 0, getAnimationDuration());
			invalidate();
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				listener.onSwipeStart();
			}
			return detector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_MOVE;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			listener.onTouch(event);
			boolean handled = detector.onTouchEvent(event);
			int action = event.getAction();
			if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
				if (action == MotionEvent.ACTION_CANCEL) {
					listener.onCancel();
				}
				scrollToPosition((getScrollX() + getWidth() / 2) / Math.max(getWidth(), 1));
				listener.onSwipeEnd();
			}
			return handled;
		}

		@Override
		public void computeScroll() {
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				postInvalidate();
				if (scroller.isFinished()) {
					listener.onPositionSet(currentScreen);
				}
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).measure(width, heightMeasureSpec);
			}
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
			}
			if (changed) {
				scrollTo(currentScreen * width, 0);
			}
		}
	}
}
