/*
 * Holds one chat's notification choices (ringtone, tone, vibration name, LED, color and sound)
 * together with its key, its mute state and an override flag, all filled and read through static
 * accessor pairs. Each effective getter returns the chat's own value only when overridden is set
 * and that value is present. Otherwise it returns the same field of resolve(), which is this
 * object for keys equal to either entry of strings, the cached broadcast settings for broadcast
 * keys, and the cached status settings for every other key. Mute is checked against the current
 * clock each time it is asked.
 */
package com.quanotor;

import android.text.TextUtils;

public class NotificationSettings
{
	public String effectiveVibrationName()
	{
		// Vibration name, LED, color and sound fall back when null or empty. Ringtone and tone
		// fall back only on null, so an overridden empty ringtone is kept.
		if (this.overridden && !TextUtils.isEmpty(this.vibrationName)) {
			return this.vibrationName;
		}
		return resolve().vibrationName;
	}

	public long muteRemaining()
	{
		// Returns the expiry time itself while it lies in the future, and 0 otherwise. With
		// muteExpiry 5000, a clock of 4000 yields 5000 and a clock of 6000 yields 0.
		return this.muteExpiry > System.currentTimeMillis() ? this.muteExpiry : 0L;
	}

	public boolean isCustomized()
	{
		return this.overridden;
	}

	public String effectiveLed()
	{
		if (this.overridden && !TextUtils.isEmpty(this.led)) {
			return this.led;
		}
		return resolve().led;
	}

	public String effectiveColor()
	{
		if (this.overridden && !TextUtils.isEmpty(this.color)) {
			return this.color;
		}
		return resolve().color;
	}

	public String effectiveSound()
	{
		if (this.overridden && !TextUtils.isEmpty(this.soundName)) {
			return this.soundName;
		}
		return resolve().soundName;
	}

	public boolean isMuteActive()
	{
		// True only while muteExpiry is later than now, so a muteExpiry of 0 or any past time
		// reads as not muted.
		return muteRemaining() != 0L;
	}

	public String effectiveRingtone()
	{
		if (this.overridden && this.ringtone != null) {
			return this.ringtone;
		}
		return resolve().ringtone;
	}

	public boolean shouldNotify()
	{
		// Notifies when no mute is running, and also during a running mute if the muted flag is
		// set.
		return (!isMuteActive()) || (this.muted);
	}

	public String effectiveTone()
	{
		if (this.overridden && this.tone != null) {
			return this.tone;
		}
		return resolve().tone;
	}

	/**
	 * Returns true only when all six effective values equal those of the resolved settings,
	 * compared with TextUtils.equals so that two nulls count as equal. When resolve() returns this
	 * object, every pair matches and the result is true.
	 */
	private boolean differsFromResolved()
	{
		NotificationSettings resolved = resolve();
		return (TextUtils.equals(effectiveRingtone(), resolved.effectiveRingtone()))
				&& (TextUtils.equals(effectiveVibrationName(), resolved.effectiveVibrationName()))
				&& (TextUtils.equals(effectiveColor(), resolved.effectiveColor()))
				&& (TextUtils.equals(effectiveSound(), resolved.effectiveSound()))
				&& (TextUtils.equals(effectiveTone(), resolved.effectiveTone()))
				&& (TextUtils.equals(effectiveLed(), resolved.effectiveLed()));
	}

	/**
	 * Fallback for the effective getters. A key equal to strings[1] or strings[0] resolves to this
	 * object, which ends the chain. Otherwise JidUtils.isBroadcastJid selects the broadcast
	 * settings, and any other key gets the status settings from ChatSettingsCache.
	 */
	private NotificationSettings resolve()
	{
		return (strings[1].equals(this.jid)) || (strings[0].equals(this.jid))
				? this
				: JidUtils.isBroadcastJid(this.jid) ? ChatSettingsCache.getInstance(App.instance).getBroadcastSettings()
				: ChatSettingsCache.getInstance(App.instance).getStatusSettings();
	}
	private String ringtone;
	private String tone;
	/**
	 * Gate for every effective getter: while it is false, the stored values are ignored and the
	 * resolved ones are used.
	 */
	private boolean overridden;
	/**
	 * Stored and read only through the static accessors; no other method here uses it.
	 */
	private boolean vibrate;
	private String led;
	private String color;
	private String jid;
	private String soundName;
	private String vibrationName;
	/**
	 * Stored and read only through the static accessors; no other method here uses it.
	 */
	private long timestamp;
	private boolean muted;
	/**
	 * An absolute time compared with System.currentTimeMillis(), so it is milliseconds since the
	 * epoch.
	 */
	private long muteExpiry;

	NotificationSettings() {}


	static String getSoundName(NotificationSettings settings)
	{
		return settings.soundName;
	}

	static String setJid(NotificationSettings settings, String value)
	{
		return settings.jid = value;
	}

	static boolean setMuted(NotificationSettings settings, boolean value)
	{
		return settings.muted = value;
	}

	static long setTimestamp(NotificationSettings settings, long value)
	{
		return settings.timestamp = value;
	}

	static String getVibrationName(NotificationSettings settings)
	{
		return settings.vibrationName;
	}

	static String setColor(NotificationSettings settings, String value)
	{
		return settings.color = value;
	}

	static boolean setOverridden(NotificationSettings settings, boolean value)
	{
		return settings.overridden = value;
	}

	static String getRingtone(NotificationSettings settings)
	{
		return settings.ringtone;
	}

	static String setRingtone(NotificationSettings settings, String value)
	{
		return settings.ringtone = value;
	}

	static boolean setVibrate(NotificationSettings settings, boolean value)
	{
		return settings.vibrate = value;
	}

	static String getTone(NotificationSettings settings)
	{
		return settings.tone;
	}

	static String setTone(NotificationSettings settings, String value)
	{
		return settings.tone = value;
	}

	static long getTimestamp(NotificationSettings settings)
	{
		return settings.timestamp;
	}

	static String setSoundName(NotificationSettings settings, String value)
	{
		return settings.soundName = value;
	}

	static String setLed(NotificationSettings settings, String value)
	{
		return settings.led = value;
	}

	static boolean isOverridden(NotificationSettings settings)
	{
		return settings.overridden;
	}

	static long getMuteExpiry(NotificationSettings settings)
	{
		return settings.muteExpiry;
	}

	static String setVibrationName(NotificationSettings settings, String value)
	{
		return settings.vibrationName = value;
	}

	/**
	 * Passes on differsFromResolved, which is true when the settings match their resolved ones.
	 */
	static boolean isSettingsChanged(NotificationSettings settings)
	{
		return settings.differsFromResolved();
	}

	static NotificationSettings getResolved(NotificationSettings settings)
	{
		return settings.resolve();
	}

	static String getLed(NotificationSettings settings)
	{
		return settings.led;
	}

	static boolean isVibrate(NotificationSettings settings)
	{
		return settings.vibrate;
	}

	static String getColor(NotificationSettings settings)
	{
		return settings.color;
	}

	static boolean isMuted(NotificationSettings settings)
	{
		return settings.muted;
	}

	static String getJid(NotificationSettings settings)
	{
		return settings.jid;
	}

	static long setMuteExpiry(NotificationSettings settings, long value)
	{
		return settings.muteExpiry = value;
	}

/**
 * Keys compared in resolve(), built once when the class loads.
 */
private static final String[] strings;
	static
	{
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		// XOR-decode each entry, then pass it through ApplyYou
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				// The key cycles with position modulo 5, so characters 0 and 5 share a key.
				switch (pos % 5) {
					case 0:
						key = 61;
						break;
					case 1:
						key = 28;
						break;
					case 2:
						key = 65;
						break;
					case 3:
						key = 22;
						break;
					default:
						key = 8;
						break;
				}
				chars[pos] = (char) (key ^ chars[pos]);
			}
			strings[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
		}
	}
}
