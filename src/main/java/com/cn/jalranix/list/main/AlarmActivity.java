/*
 * Shows the reminder screen for one to-do item, reading its title from the launching intent and
 * its alarm mode from `getAlarmMode()`. `onCreate` builds a notification, wires the views, and
 * then calls `alarm()`, which acts on the mode. Mode 1 loops the default alarm ringtone, mode 2
 * runs a repeating vibration, and mode 3 posts the notification and closes at once. For modes 1
 * and 2, a message to `mHandler` 30 seconds later stops the output and finishes, and the stop
 * button does the same sooner.
 */
package com.cn.jalranix.list.main;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vicp.hotapp.todolist.R;

import com.adview.AdViewLayout;
import com.cn.jalranix.list.util.SharePreferenceUtil;

import java.io.IOException;

/**
 * 闹钟提醒界面Activity
 * 
 * 
 */
public class AlarmActivity extends Activity {
	/**
	 * Created only in mode 1; it can be released by `mHandler`, the stop button or `onDestroy`.
	 */
	private MediaPlayer mMediaPlayer;
	Vibrator vibrator;
	NotificationManager notificationManager;
	TextView alarmTextView;
	Button stopButton;
	String title;
	Notification notification;
	/**
	 * Message 1 is the ringtone timeout and message 2 the vibration timeout; each finishes the
	 * screen only when its matching player or vibrator exists.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (mMediaPlayer != null) {
					mMediaPlayer.release();
					finish();
				}
				break;
			case 2:
				if (vibrator != null) {
					vibrator.cancel();
					finish();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_activity);
		LinearLayout layout = (LinearLayout) findViewById(R.id.adLayout);
		AdViewLayout adViewLayout = new AdViewLayout(this,
				"YOUR_ADVIEW_SDK_KEY");
		layout.addView(adViewLayout);
		layout.invalidate();
		
		title = getIntent().getStringExtra("title");
		// The notification is built on every launch but posted only in mode 3.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.app,
				getResources().getString(R.string.app_name),
				System.currentTimeMillis());
		// FLAG_AUTO_CANCEL removes the notification from the bar when it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent(AlarmActivity.this, AlarmActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The tap intent carries all extras of this launch, so reopening from the notification
		// runs the same title and mode again.
		intent.putExtras(getIntent());
		PendingIntent pendingIntent = PendingIntent
				.getActivity(AlarmActivity.this, 0, intent, 0);
		notification.setLatestEventInfo(
				AlarmActivity.this,
				getResources().getString(R.string.app_name),
				title, pendingIntent);
		// `initView` must run first because `initData` writes to the views it looks up.
		initView();
		initData();
	}

	/**
	 * 初始化数据方法
	 */
	private void initData() {
		// 将传递过来的title显示在界面上
		alarmTextView.setText(title);
		stopButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The mode is read again at click time, so the stop action matches the branch
				// `alarm()` took.
				switch (getAlarmMode()) {
				case 1:// 正常
					if (mMediaPlayer != null) {
						mMediaPlayer.pause();
						mMediaPlayer.stop();
						mMediaPlayer.release();
						finish();
					}
					break;
				case 2:// 震动
					if (vibrator != null) {
						vibrator.cancel();
						finish();
					}
					break;
				case 3:// 静音
					// Id 1 is the same id `alarm()` uses in `notify`, so this removes that
					// notification.
					notificationManager.cancel(1);
					finish();
					break;
				default:
					break;
				}

			}
		});
		alarm();
	}

	/**
	 * 初始化视图方法
	 */
	private void initView() {
		alarmTextView = (TextView) findViewById(R.id.alarm_title);
		stopButton = (Button) findViewById(R.id.stop_alarm);
	}

	/**
	 * 获得用户设定的闹钟提醒方式方法
	 * 
	 * @return
	 */
	public int getAlarmMode() {
		// The intent extra wins; the stored preference under the same key is used only when the
		// extra is absent.
		return getIntent().getIntExtra("slarm_mode", SharePreferenceUtil
				.getInstance(AlarmActivity.this).getValue("slarm_mode"));
	}

	/**
	 * 闹钟提醒
	 */
	public void alarm() {
		switch (getAlarmMode()) {
		case 1:// 正常
			Uri alert = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_ALARM);
			mMediaPlayer = new MediaPlayer();
			try {
				mMediaPlayer.setDataSource(this, alert);
				final AudioManager audioManager = (AudioManager) this
						.getSystemService(Context.AUDIO_SERVICE);
				// When the alarm stream volume is 0, nothing is prepared or played and no timeout
				// is scheduled.
				if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
					mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
					mMediaPlayer.setLooping(true);
					try {
						mMediaPlayer.prepare();
						mMediaPlayer.start();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// 30000 ms is 30 seconds of ringing before message 1 releases the player and
					// closes the screen.
					mHandler.sendEmptyMessageDelayed(1, 30000);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 2:// 震动
			vibrator = (Vibrator) this
					.getSystemService(Context.VIBRATOR_SERVICE);
			// In milliseconds this is wait 50, buzz 100, wait 50, buzz 100, so each repeated cycle
			// lasts 150 ms.
			long[] pattern = { 50, 100, 50, 100 }; // 停止 开启 停止 开启
			vibrator.vibrate(pattern, 2); // 从下标2开始循环重复上面的pattern
			mHandler.sendEmptyMessageDelayed(2, 30000);
			break;
		case 3:// 静音
			// The activity finishes right after posting, so in this mode only the notification
			// remains visible.
			notificationManager.notify(1, notification);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// 离开界面时释放播放器
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
		super.onDestroy();
	}

}
