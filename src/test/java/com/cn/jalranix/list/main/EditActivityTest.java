package com.cn.jalranix.list.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import cc.vicp.hotapp.todolist.R;

import com.cn.jalranix.list.vo.MyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

public class EditActivityTest extends AppTestBase {

	@Test
	public void editsTheTappedTodoAndTheListReloads() {
		// Times are stored as yyyyMMddHHmm digits: 209901021230 shows as 2099-01-02 12:30. Scene
		// id 2 shows as Contact, priority 3 as HIGH and alarm mode 2 as VIBRATE.
		MyActivity todo = todo("Dentist", "209901021230", 2);
		MainActivity main = startMain(R.id.activity);
		ListView list = (ListView) main.findViewById(R.id.activity_list);
		list.performItemClick(null, 0, 0);
		EditActivity edit = opened(main, EditActivity.class);
		assertEquals("Dentist", edit.activity_title.getText().toString());
		assertEquals("Dentist content", edit.activity_content.getText().toString());
		assertEquals("2099-01-02 12:30", edit.activity_time.getText().toString());
		assertEquals("Contact", edit.activity_scene.getSelectedItem());
		assertEquals("HIGH", edit.activity_prior.getSelectedItem());
		assertEquals("VIBRATE", edit.activity_isalarm.getSelectedItem());

		edit.activity_title.setText("Doctor");
		edit.activity_add.performClick();
		assertEquals(edit.getString(R.string.edit_success), ShadowToast.getTextOfLatestToast());
		MyActivity saved = db.queryAllActivity(app).get(0);
		// A matching id shows that the edit updated the existing row rather than inserting a new
		// one.
		assertEquals(todo.id, saved.id);
		assertEquals("Doctor", saved.title);
		assertEquals("209901021230", saved.time);
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals("Doctor", shadowOf(shadowOf(alarmManager).getNextScheduledAlarm().operation)
				.getSavedIntent().getStringExtra("title"));
		assertTrue(edit.isFinishing());

		assertTrue(broadcasts().contains("refresh_activity"));
		idle();
		// The list is looked up again after idle so that the reload triggered by the broadcast is
		// seen.
		list = (ListView) main.findViewById(R.id.activity_list);
		assertEquals("Doctor", ((TextView) row(list, 0).findViewById(R.id.activity_title)).getText().toString());
	}

	@Test
	public void eachEditedTodoKeepsItsAlarmUntilSetToNotRemind() {
		todo("Dentist", "209901021230", 2);
		todo("Meeting", "209902021230", 1);
		MainActivity main = startMain(R.id.activity);
		ListView list = (ListView) main.findViewById(R.id.activity_list);
		list.performItemClick(null, 0, 0);
		opened(main, EditActivity.class).activity_add.performClick();
		list.performItemClick(null, 1, 0);
		opened(main, EditActivity.class).activity_add.performClick();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(2, alarms.getScheduledAlarms().size());

		list.performItemClick(null, 0, 0);
		EditActivity edit = opened(main, EditActivity.class);
		edit.activity_isalarm.setSelection(3);
		idle();
		edit.activity_add.performClick();
		assertEquals(4, db.queryAllActivity(app).get(0).isalarm);
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals("Meeting", shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getStringExtra("title"));
	}
}
