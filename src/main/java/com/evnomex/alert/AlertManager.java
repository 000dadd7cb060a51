package com.evnomex.alert;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;

import com.evnomex.game.MusicPlayer;

/**
 * Plays the attack alert with the device's own alert sounds.
 */
public class AlertManager {

	/**
	 * A RingtoneManager sound type.
	 */
	public static final int DEFAULT_ALERT = RingtoneManager.TYPE_NOTIFICATION;

	private static AlertManager instance = null;

	private Ringtone ringtone = null;

	public static AlertManager getInstance() {
		if (instance == null) {
			instance = new AlertManager();
		}
		return instance;
	}

	/**
	 * 0: the game is in the background, 1: it is in the foreground, 2: the ringer is not in normal
	 * mode, so no alert should sound.
	 */
	public int checkState(Context context) {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audio != null && audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			return 2;
		}
		return MusicPlayer.isAppForeground() ? 1 : 0;
	}

	/**
	 * Does nothing while an alert is already sounding.
	 */
	public void playAlert(Context context, int type) {
		if (ringtone != null && ringtone.isPlaying()) {
			return;
		}
		ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(type));
		if (ringtone != null) {
			ringtone.play();
		}
	}

	public void stopAlert(int type) {
		if (ringtone != null) {
			ringtone.stop();
			ringtone = null;
		}
	}
}
