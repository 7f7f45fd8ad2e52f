/*
 * Starts AlarmActivity directly with a title extra after storing a ring mode in the slarm_mode
 * preference. Mode 1 must play the default alarm ringtone until stop releases the player and
 * finishes the screen. Mode 3 must post exactly one notification and finish at once, without a
 * stop click.
 */
package com.cn.jalranix.list.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

import com.cn.jalranix.list.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class AlarmActivityTest extends AppTestBase {

	/**
	 * The preference is written before buildActivity because setup runs the activity's creation
	 * immediately, so a later write would come too late.
	 */
	private AlarmActivity ring(int mode) {
		SharePreferenceUtil.getInstance(app).saveValue("slarm_mode", mode);
		Intent intent = new Intent(app, AlarmActivity.class).putExtra("title", "Call mum");
		return Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
	}

	@Test
	public void normalModePlaysTheAlarmSoundUntilStopped() {
		// ShadowMediaPlayer can only prepare sources it has media info for, so the default alarm
		// ringtone is registered with a 60000 ms length; the alarm stream also gets volume 5
		// before the activity starts.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(60000, 0));
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
		AlarmActivity alarm = ring(1);
		assertEquals("Call mum", alarm.alarmTextView.getText().toString());
		// The player is private to AlarmActivity, so it is read by field name; renaming that field
		// breaks this test.
		MediaPlayer player = ReflectionHelpers.getField(alarm, "mMediaPlayer");
		assertTrue(player.isPlaying());
		alarm.stopButton.performClick();
		// State END is the state a released player is in, so stop must release it, not just pause
		// it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertTrue(alarm.isFinishing());
	}

	@Test
	public void silentModePostsANotificationAndFinishes() {
		AlarmActivity alarm = ring(3);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		assertTrue(alarm.isFinishing());
	}
}
