/*
 * Builds a form for a new to-do item: title, content, a scene loaded from the database, a
 * priority, a reminder mode and a due time that starts one hour ahead. Spinner listeners and the
 * date/time dialog write straight into the activity's fields (activity_scene_id,
 * activity_prior_id, activity_alarm_id and mYear..mMin), so those fields hold the latest choice.
 * On save the inputs are checked and the time is formatted by getTimeString. The row is then
 * inserted, an alarm is scheduled under the new row id, a refresh broadcast is sent and the screen
 * closes.
 */
package com.cn.jalranix.list.main;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import cc.vicp.hotapp.todolist.R;

import com.adview.AdViewLayout;
import com.cn.jalranix.list.util.DBHelper;
import com.cn.jalranix.list.util.SharePreferenceUtil;
import com.cn.jalranix.list.vo.MyActivity;
import com.cn.jalranix.list.vo.Scene;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddActivity extends Activity{
	EditText activity_title,activity_content;
	Spinner activity_scene,activity_prior,activity_isalarm;
	Button activity_add,activity_time;
	/**
	 * Scene ids in the same order as the scene spinner's entries, so a spinner position indexes
	 * straight into this list.
	 */
	public List<Integer> sceneIdList;
	public String timeString;
	public int activity_scene_id;
	/**
	 * Priority code 1..3 taken from spinner positions 0..2; it starts at 2 to match the default
	 * spinner selection.
	 */
	public int activity_prior_id;
	/**
	 * Reminder code 1..4 taken from spinner positions 0..3; 4 (NOT_REMIND) means
	 * registerAlarmService schedules nothing.
	 */
	public int activity_alarm_id;
	/**
	 * Also reused by getTimeString, which overwrites it with the chosen date and time on each
	 * call.
	 */
	Calendar calendar;
	/**
	 * Chosen due-time parts; mMonth is zero-based as Calendar uses it, so it is written out as
	 * mMonth + 1.
	 */
	public int mYear;
	public int mMonth;
	public int mDay;
	public int mMin;
	public int mHour;
	public String dateString;
	/**
	 * Passed to showDialog and matched in onCreateDialog to build the date/time dialog.
	 */
	public static final int TIME_DIALOG_ID = 1;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.add_activity);
		// Keeps the soft keyboard hidden when the window gets focus, so the form opens without it
		// covering the fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// An ad banner is added to the adLayout container, and invalidate asks the container to
		// redraw with its new child.
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLayout);
		AdViewLayout adViewLayout = new AdViewLayout(this, "YOUR_ADVIEW_SDK_KEY");
		adLayout.addView(adViewLayout);
		
		adLayout.invalidate();
		
		// initView must run before initData, because initData attaches adapters and listeners to
		// the views that initView looks up.
		initView();
		initData();
	}
	
	private void initView(){
		activity_title=(EditText)findViewById(R.id.activity_title);
		activity_content=(EditText)findViewById(R.id.activity_content);
		activity_scene=(Spinner)findViewById(R.id.activity_scene);
		activity_prior=(Spinner)findViewById(R.id.activity_prior);
		activity_isalarm=(Spinner)findViewById(R.id.activity_isalarm);
		activity_add=(Button)findViewById(R.id.activity_add);
		activity_time=(Button)findViewById(R.id.activity_time);
		initNowTime();
	}
	
	private void initNowTime() {
		// Seeds the due time fields, which the date and time pickers later open on.
		calendar = Calendar.getInstance();
        long target_Time = System.currentTimeMillis() + 3600000;// 在当前时间的基础上加一小时
        calendar.setTimeInMillis(target_Time);
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMin = calendar.get(Calendar.MINUTE);
	}
	
	private void initData(){
		// The scene spinner reads every scene from the database and sets the default scene id
		// before the other spinners are filled.
		initSceneSpinner();
		initPriorSpinner();
		initRemindSpinner();
		
		activity_time.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	            // This is a managed dialog: the first call builds it through onCreateDialog, and
	            // later calls show the same instance again.
	            showDialog(TIME_DIALOG_ID);
			}
		});
		
		activity_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveActivity();
			}
		});
	}
	
	/**
	 * All validation and storing happen in checkEditTextEmpty.
	 */
	public void saveActivity(){
		checkEditTextEmpty();
	}
	
	/**
	 * Title is checked before content, so only the first empty field gets an error mark per click.
	 * Nothing is stored until both fields hold text and getTimeString accepts the due time.
	 */
	private void checkEditTextEmpty(){
		if (TextUtils.isEmpty(activity_title.getText().toString())) {
			activity_title.setError(getResources().getString(R.string.error_cannot_empty));
		} else if (TextUtils.isEmpty(activity_content.getText().toString())) {
			activity_content.setError(getResources().getString(R.string.error_cannot_empty));
		}else {
			MyActivity myActivity = new MyActivity();
			myActivity.activity_scene_id = activity_scene_id;
			myActivity.content = activity_content.getText().toString();
			// Marks the row as an activity item with 1; the reminder and priority values come from
			// the spinner-backed ids.
			myActivity.isactivity = 1;
			myActivity.isalarm = activity_alarm_id;
			myActivity.prior = activity_prior_id;
			// getTimeString returns "error" for a time before now or a year outside 1000..9999; in
			// that case nothing is saved and the form stays open.
			if(getTimeString().equals("error")){
				Toast.makeText(this, getResources().getString(R.string.year_error_text), Toast.LENGTH_SHORT).show();
			}else{
				// getTimeString runs again here, so the time is checked and formatted a second
				// time before being stored.
				myActivity.time = getTimeString();
				myActivity.title = activity_title.getText().toString();
				DBHelper mDbHelper = DBHelper.getInstance(this);
				// The returned row id is kept because registerAlarmService uses it as the
				// PendingIntent request code.
				myActivity.id = (int) mDbHelper.insertActivity(myActivity);
				Toast.makeText(this, getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
				Calendar calendar=Calendar.getInstance();
				// Rebuilds the due instant from the chosen fields to use as the alarm trigger
				// time.
				calendar.set(mYear, mMonth, mDay, mHour, mMin);
				registerAlarmService(calendar.getTimeInMillis(), myActivity.id);
				Intent intent=new Intent();
				intent.setAction("refresh_activity");
				sendBroadcast(intent);
				finish();
			}
		}
	}
	
	/**
	 * Schedules a one-shot RTC_WAKEUP alarm that opens AlarmActivity with the item title and
	 * reminder mode. Each item uses its row id as the request code, so separate items get separate
	 * PendingIntents. FLAG_UPDATE_CURRENT replaces the extras if a PendingIntent with that id
	 * already exists. Mode 4 skips both scheduling and the preference write.
	 */
	private void registerAlarmService(long time, int id) {
		if(activity_alarm_id!=4){
			SharePreferenceUtil sharePreferenceUtil = SharePreferenceUtil.getInstance(this);
			// The chosen mode is also stored under slarm_mode in shared preferences, overwriting
			// the value saved for any earlier item.
			sharePreferenceUtil.saveValue("slarm_mode",activity_alarm_id);
			Intent intent = new Intent(this,AlarmActivity.class);
			
			intent.putExtra("title", activity_title.getText().toString());
			intent.putExtra("slarm_mode", activity_alarm_id);
			
			PendingIntent sender = PendingIntent.getActivity(this, id,
					intent,PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			mAlarmManager.set(AlarmManager.RTC_WAKEUP, time, sender);
		}
	}
	
	/**
	 * Returns the due time as a 12-digit yyyyMMddHHmm string, or "error". For month index 2, day
	 * 5, hour 9 and minute 7, the result is the four year digits followed by 03050907. Month, day,
	 * hour and minute are zero-padded, and the year check keeps the year at four digits.
	 */
	public String getTimeString(){
		StringBuffer sbBuffer = new StringBuffer();
		String time=null;
		Calendar c2 = Calendar.getInstance();
		calendar.set(mYear, mMonth, mDay, mHour, mMin);
		// A time earlier than now returns "error" here without a toast; each caller shows its own
		// message.
		if(calendar.before(c2)){
			time = "error";
			return time;
		}
		
		// Years outside 1000..9999 show a toast here and also return "error".
		if(mYear>=1000&&mYear<=9999){
			if ((mMonth + 1) < 10) {
				sbBuffer.append(mYear).append("0").append(mMonth + 1);
			} else {
				sbBuffer.append(mYear).append(mMonth + 1);
			}
			
			if (mDay < 10) {
				sbBuffer.append("0").append(mDay);
			} else {
				sbBuffer.append(mDay);
			}
			
			if (mHour < 10) {
				sbBuffer.append("0").append(mHour);
			} else {
				sbBuffer.append(mHour);
			}
			
			if (mMin < 10) {
				sbBuffer.append("0").append(mMin);
			} else {
				sbBuffer.append(mMin);
			}
			time = sbBuffer.toString();
		}else{
			Toast.makeText(this, getResources().getString(R.string.year_error_text), Toast.LENGTH_SHORT).show();
			time = "error";
		}
		
	
		return time;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch (id) {
		case TIME_DIALOG_ID:
			dialog=createTimeDialog();
			break;
		default:
			dialog=super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	/**
	 * Builds the date and time picker dialog. The picker listeners write each change straight into
	 * mYear..mMin, so the fields change even if the dialog is then cancelled. The confirm button
	 * only checks the time and shows it on activity_time.
	 */
	private Dialog createTimeDialog(){
		 LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
         LinearLayout time_layout = (LinearLayout)inflater.inflate(R.layout.time_setting, null);
         DatePicker datePicker = (DatePicker)time_layout.findViewById(R.id.datePicker);
         TimePicker timePicker = (TimePicker)time_layout.findViewById(R.id.timePicker);
         datePicker.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener(){
                 @Override
                 public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                 int dayOfMonth) {
                         mYear = year;
                         mMonth = monthOfYear;
                         mDay = dayOfMonth;
                 }
         });
         timePicker.setCurrentHour(mHour);
         timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener(){
                 @Override
                 public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                         mHour = hourOfDay;
                         mMin = minute;
                 }
         });
         timePicker.setIs24HourView(true);
         AlertDialog dialog=new AlertDialog.Builder(this).setTitle(R.string.time_setting)
                         .setView(time_layout)
                         .setCancelable(true)
                         .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
                                         // A past or out-of-range time only shows a warning here;
                                         // the button text is still updated, and saving checks the
                                         // time again.
                                         if(getTimeString().equals("error")){
                                        	 Toast.makeText(AddActivity.this, getResources().getString(R.string.time_set_error), Toast.LENGTH_SHORT).show();
                                         }
                                         Calendar ca = Calendar.getInstance();  
                                         ca.set(mYear, mMonth, mDay, mHour, mMin); 
                                         Date tasktime = ca.getTime(); 
                                         // Shown as yyyy-MM-dd HH:mm, unlike the compact string
                                         // that getTimeString stores.
                                         SimpleDateFormat df = new SimpleDateFormat ("yyyy-MM-dd HH:mm");  
                                         activity_time.setText(df.format(tasktime));
                                 }
                         })
                         .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
                                         dialog.dismiss();
                                 }
                         })
                         .create();
         return dialog;
	}
	
	/**
	 * Reminder modes in spinner order; setActivityAlarm maps positions 0..3 to ids 1..4.
	 */
	private void initRemindSpinner(){
		List<String> alarms=new ArrayList<String>();
		
		alarms.add("NORMAL");
		alarms.add("VIBRATE");
		alarms.add("SLIENT");
		alarms.add("NOT_REMIND");
		
		ArrayAdapter<String> alarmAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, alarms);
		alarmAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activity_isalarm.setAdapter(alarmAdapter);
		activity_isalarm.setSelection(0);
		
		// Matches position 0 before any selection event fires.
		activity_alarm_id = 1;
		activity_isalarm.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				setActivityAlarm();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	private void initPriorSpinner(){
		List<String> priors=new ArrayList<String>();
		//初始化紧急程度
		priors.add("LOW");
		priors.add("NORMAL");
		priors.add("HIGH");

		ArrayAdapter<String> priorAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, priors);
		priorAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activity_prior.setAdapter(priorAdapter);
	
		activity_prior.setSelection(1);
		// Position 1 (NORMAL) corresponds to priority id 2.
		activity_prior_id = 2;
		activity_prior.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				setActivityPrior();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	
	/**
	 * Needs at least one scene in the database: with none, sceneIdList.get(0) throws
	 * IndexOutOfBoundsException.
	 */
	private void initSceneSpinner(){
		DBHelper mDbHelper = DBHelper.getInstance(this);
		List<Scene> scenes=mDbHelper.queryAllScene(this);
		sceneIdList=new ArrayList<Integer>();
		List<String> sceneStrings=new ArrayList<String>();
		for (int i = 0; i < scenes.size(); i++) {
			sceneStrings.add(scenes.get(i).name);
			sceneIdList.add(scenes.get(i).id);
		}
		
		ArrayAdapter<String> sceneAdapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sceneStrings);
		sceneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activity_scene.setAdapter(sceneAdapter);
		
		activity_scene.setSelection(0);
		
		activity_scene_id = sceneIdList.get(0);
		activity_scene.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes sceneIdList because both lists were filled in the same loop
				// order.
				activity_scene_id = sceneIdList.get(position);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}

	/**
	 * Maps the selected position to position plus one; any other position keeps the previous id.
	 */
	private void setActivityAlarm(){
		switch (activity_isalarm.getSelectedItemPosition()) {
		case 0:
			activity_alarm_id = 1;
			break;
		case 1:
			activity_alarm_id = 2;
			break;
		case 2:
			activity_alarm_id = 3;
			break;
		case 3:
			activity_alarm_id = 4;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Maps the selected position to position plus one; any other position keeps the previous
	 * priority.
	 */
	private void setActivityPrior(){
		switch (activity_prior.getSelectedItemPosition()) {
		case 0:
			activity_prior_id = 1;
			break;
		case 1:
			activity_prior_id = 2;
			break;
		case 2:
			activity_prior_id = 3;
			break;

		default:
			break;
		}
	}
}
