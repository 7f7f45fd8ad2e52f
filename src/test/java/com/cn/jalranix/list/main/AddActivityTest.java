package com.cn.jalranix.list.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.DatePicker;

import cc.vicp.hotapp.todolist.R;

import com.cn.jalranix.list.util.SharePreferenceUtil;
import com.cn.jalranix.list.vo.MyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AddActivityTest extends AppTestBase {

	private AddActivity openAdd() {
		MainActivity main = startMain(R.id.activity);
		return open(main, main.findViewById(R.id.add_activity), AddActivity.class);
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void savesTodoAndItsAlarmOpensTheReminder() {
		AddActivity add = openAdd();
		// The scene spinner lists the two scenes the database holds after the reset in
		// AppTestBase, in stored order.
		assertEquals(2, add.activity_scene.getCount());
		assertEquals("Home", add.activity_scene.getItemAtPosition(0));
		assertEquals("Contact", add.activity_scene.getItemAtPosition(1));
		add.activity_scene.setSelection(1);
		add.activity_prior.setSelection(2);
		add.activity_isalarm.setSelection(1);
		idle();
		add.activity_title.setText("Dentist");
		add.activity_content.setText("Bring the card");
		add.activity_add.performClick();

		assertEquals(add.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		MyActivity saved = db.queryAllActivity(app).get(0);
		assertEquals("Dentist", saved.title);
		// Stored values are one more than the spinner positions: scene position 1 gives id 2,
		// priority position 2 gives 3, and alarm position 1 gives 2.
		assertEquals(2, saved.activity_scene_id);
		assertEquals(3, saved.prior);
		assertEquals(2, saved.isalarm);
		// The time field was never touched, so the stored string must equal what getTimeString
		// returns for the screen's default time.
		assertEquals(add.getTimeString(), saved.time);
		assertTrue(broadcasts().contains("refresh_activity"));
		assertTrue(add.isFinishing());

		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
		// The shadow keeps the intent the PendingIntent wraps, so the reminder can be started
		// directly from it.
		Intent reminder = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmActivity.class.getName(), reminder.getComponent().getClassName());
		AlarmActivity ring = Robolectric.buildActivity(AlarmActivity.class, reminder).setup().get();
		assertEquals("Dentist", ring.alarmTextView.getText().toString());
		// Alarm mode 2 shows as VIBRATE elsewhere, so the reminder must start the vibrator, and
		// stop must cancel it before the activity finishes.
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		ring.stopButton.performClick();
		assertTrue(shadowOf(vibrator).isCancelled());
		assertTrue(ring.isFinishing());
	}

	private void save(String title, int alarmPosition) {
		AddActivity add = openAdd();
		add.activity_isalarm.setSelection(alarmPosition);
		idle();
		add.activity_title.setText(title);
		add.activity_content.setText(title + " content");
		add.activity_add.performClick();
	}

	@Test
	public void twoRemindersBothStayEachInItsOwnMode() {
		save("Dentist", 1);
		save("Meeting", 2);
		// Two saves must leave two scheduled alarms, so the second save does not replace the
		// first.
		assertEquals(2, alarms().getScheduledAlarms().size());
		// Only the Dentist reminder is started; Meeting was saved later with another mode, yet
		// Dentist must still vibrate.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			Intent reminder = shadowOf(alarm.operation).getSavedIntent();
			if (reminder.getStringExtra("title").equals("Dentist")) {
				Robolectric.buildActivity(AlarmActivity.class, reminder).setup();
			}
		}
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue("the first reminder vibrates as chosen", shadowOf(vibrator).isVibrating());
	}

	@Test
	public void refusesEmptyFieldsAndAPastTime() {
		AddActivity add = openAdd();
		// Validation goes field by field: the empty title is flagged first, and the content error
		// only appears once a title is present.
		add.activity_add.performClick();
		assertNotNull(add.activity_title.getError());
		add.activity_title.setText("Dentist");
		add.activity_add.performClick();
		assertNotNull(add.activity_content.getError());
		add.activity_content.setText("Bring the card");

		// Clicking the time field opens an alert dialog with a date picker; confirming 2000-01-01
		// shows time_set_error yet still writes that date into the field.
		add.activity_time.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(2000, 0, 1);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(add.getString(R.string.time_set_error), ShadowToast.getTextOfLatestToast());
		assertTrue(add.activity_time.getText().toString().startsWith("2000-01-01 "));

		// Because the field keeps the rejected date, save itself must refuse it with
		// year_error_text.
		add.activity_add.performClick();
		assertEquals(add.getString(R.string.year_error_text), ShadowToast.getTextOfLatestToast());
		// queryAllActivity gives null, not an empty list, when nothing is stored, and the screen
		// must stay open.
		assertNull(db.queryAllActivity(app));
		assertFalse(add.isFinishing());
	}

	@Test
	public void notRemindSetsNoAlarm() {
		AddActivity add = openAdd();
		add.activity_isalarm.setSelection(3);
		idle();
		add.activity_title.setText("Dentist");
		add.activity_content.setText("Bring the card");
		add.activity_add.performClick();
		assertEquals(4, db.queryAllActivity(app).get(0).isalarm);
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertEquals(1, SharePreferenceUtil.getInstance(app).getValue("slarm_mode"));
	}
}
