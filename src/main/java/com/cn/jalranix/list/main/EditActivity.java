/*
 * Edits an existing to-do item passed in the "tran_activity" extra. It fills the title, content,
 * time, scene, priority and alarm-mode controls from that item, and lets the user pick a new date
 * and time in a dialog. On save it validates the input, writes the updated item through
 * `DBHelper`, schedules or cancels its alarm, and broadcasts "refresh_activity". Time is kept as a
 * 12-digit yyyyMMddHHmm string. `initNowTime` parses it into `mYear`..`mMin` (month zero-based),
 * the picker listeners update those fields, and `getTimeString` rebuilds the string. Spinner
 * positions map to stored codes by adding one: priority 1–3, alarm 1–4, where 4 cancels instead of
 * scheduling.
 */
package com.cn.jalranix.list.main;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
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

/**
 * 编辑事件界面的Activity
 * 
 * 
 */
public class EditActivity extends Activity {
	EditText activity_title; // 标题EditText
	EditText activity_content; // 内容EditText
	Spinner activity_prior; // 优先级别Spinner控件
	Spinner activity_isalarm; // 提醒方式Spinner控件
	Button activity_add; // 添加按钮
	Button activity_time; // 日期时间选择Button
	public String dateString;
	public String timeString;
	/**
	 * Alarm code 1–4 for the selected reminder position; 1–3 match the modes `AlarmActivity`
	 * handles.
	 */
	public int activity_alarm_id;
	public List<Integer> sceneIdList; // 情景ID的list
	/**
	 * Passed to `showDialog` and matched in `onCreateDialog`.
	 */
	public static final int TIME_DIALOG_ID = 1;
	public int mYear; // 日期选择器的年份
	/**
	 * Zero-based as in Calendar, so January is 0.
	 */
	public int mMonth; // 日期选择器的月份
	public int mDay; // 日期选择器的日子
	public int mHour; // 时间选择器的小时
	public int mMin; // 时间选择器的分钟
	/**
	 * Created in `initNowTime` and overwritten by each `getTimeString` call.
	 */
	Calendar calendar;
	Spinner activity_scene;
	/**
	 * Priority code 1–3, one more than the priority spinner position.
	 */
	public int activity_prior_id;
	public int activity_scene_id; // 情景ID
	/**
	 * The item being edited; its id is copied to the saved object and also serves as the alarm
	 * PendingIntent request code.
	 */
	MyActivity myActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_activity);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry this extra, since `initView` reads its fields
		// immediately.
		myActivity = (MyActivity) bundle.get("tran_activity");

		LinearLayout layout = (LinearLayout) findViewById(R.id.adLayout);
		AdViewLayout adViewLayout = new AdViewLayout(this,
				"YOUR_ADVIEW_SDK_KEY");
		layout.addView(adViewLayout);
		layout.invalidate();
		// `initView` parses the item time and creates `calendar` before `initData` sets up the
		// spinners and listeners that rely on those fields.
		initView();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		initSceneSpinner();
		initPriorSpinner();
		initRemindSpinner();
		activity_time.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Managed dialogs are created once per id by `onCreateDialog` and then reused, so
				// later openings keep the pickers' own state.
				showDialog(TIME_DIALOG_ID);
			}
		});
		activity_add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveActivity();
			}

		});
	}

	/**
	 * 保存事项
	 */
	public void saveActivity() {
		checkEditTextEmpty();
	}

	/**
	 * 编辑框为空检测
	 */
	private void checkEditTextEmpty() {
		// The title is checked first, so when both fields are empty only the title shows the
		// error.
		if (TextUtils.isEmpty((activity_title.getText().toString()))) {
			activity_title.setError(getResources().getString(
					R.string.error_cannot_empty));
		} else if (TextUtils.isEmpty((activity_content.getText().toString()))) {
			activity_content.setError(getResources().getString(
					R.string.error_cannot_empty));
		} else {
			MyActivity activity = new MyActivity();
			// A fresh object is built from the form, but it keeps the original id, which is passed
			// to `updateActivity`.
			activity.id = myActivity.id;
			activity.activity_scene_id = activity_scene_id;
			activity.content = activity_content.getText().toString();
			activity.isactivity = 1;
			activity.isalarm = activity_alarm_id;
			activity.prior = activity_prior_id;
			// A time in the past or a year outside 1000–9999 shows a toast, and nothing is saved
			// or scheduled.
			if (getTimeString().equals("error")) {
				Toast.makeText(
						this,
						this.getResources().getString(R.string.year_error_text),
						Toast.LENGTH_SHORT).show();
			} else {
				activity.time = this.getTimeString();
				activity.title = activity_title.getText().toString();
				DBHelper mDbHelper = DBHelper.getInstance(this);
				mDbHelper.updateActivity(activity);
				Toast.makeText(
						EditActivity.this,
						this.getResources().getString(R.string.edit_success),
						Toast.LENGTH_SHORT).show();
				// `set` touches only year through minute, so seconds and milliseconds keep the
				// current clock values.
				Calendar calendar = Calendar.getInstance();
				calendar.set(mYear, mMonth, mDay, mHour, mMin);
				registerAlarmService(calendar.getTimeInMillis());
				// 发送更新日程广播
				Intent intent = new Intent();
				// Receivers registered for this action can reload their lists after the edit.
				intent.setAction("refresh_activity");
				sendBroadcast(intent);
				// 结束Activity
				finish();
			}
		}

	}

	/**
	 * 注册定时提醒服务
	 * 
	 * @param time
	 */
	private void registerAlarmService(long time) {
		// Codes 1–3 schedule a reminder, while code 4 (NOT_REMIND) cancels any reminder this item
		// already had.
		if (activity_alarm_id != 4) {
			SharePreferenceUtil sharePreferenceUtil = SharePreferenceUtil
					.getInstance(EditActivity.this);
			// Stored as the fallback that `AlarmActivity.getAlarmMode` reads when the intent lacks
			// the extra.
			sharePreferenceUtil.saveValue("slarm_mode",
					activity_alarm_id);
			Intent mIntent = new Intent(EditActivity.this, AlarmActivity.class);
			mIntent.putExtra("title", activity_title.getText().toString());
			mIntent.putExtra("slarm_mode", activity_alarm_id);
			// Using the item id as request code with FLAG_UPDATE_CURRENT gives one PendingIntent
			// per item; setting it again replaces the earlier alarm and refreshes the title and
			// mode extras.
			PendingIntent mPendingIntent = PendingIntent.getActivity(
					EditActivity.this, myActivity.id, mIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			// 获取AlarmManager系统服务
			AlarmManager mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// 设置从1970年开始的时间
			mAlarmManager.set(AlarmManager.RTC_WAKEUP, time, mPendingIntent);

		} else {
			// 取消此事项之前设置的提醒
			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getActivity(
					EditActivity.this, myActivity.id, new Intent(EditActivity.this, AlarmActivity.class),
					PendingIntent.FLAG_UPDATE_CURRENT));
		}
	}

	/**
	 * 获得设置的时间字符串
	 * 
	 * @return
	 */
	public String getTimeString() {
		// Builds yyyyMMddHHmm with zero padding, e.g. month index 2 becomes "03", day 5 becomes
		// "05", hour 7 becomes "07".
		StringBuffer sbBuffer = new StringBuffer();

		Calendar ca = Calendar.getInstance();
		// Compares the picked minute against the current moment; a time earlier than now returns
		// "error".
		calendar.set(mYear, mMonth, mDay, mHour, mMin);
		if (calendar.before(ca)) {
			return "error";
		} else {
			// Keeping the year at four digits keeps the string at 12 characters, which
			// `showFormatTime` and `initNowTime` slice by fixed positions.
			if ((mYear < 1000) || (mYear > 9999)) {
				return "error";
			} else {
				// Adds 1 to turn the zero-based Calendar month into the stored 1–12 value.
				if (mMonth + 1 < 10) {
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

				return sbBuffer.toString();
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Only `TIME_DIALOG_ID` is built here; other ids go to the default handling.
		switch (id) {
		case TIME_DIALOG_ID:
			dialog = createTimeDialog();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * 创建TimeDialog方法
	 * 
	 * @return
	 */
	private Dialog createTimeDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout time_layout = (LinearLayout) inflater.inflate(
				R.layout.time_setting, null);
		DatePicker datePicker = (DatePicker) time_layout
				.findViewById(R.id.datePicker);
		TimePicker timePicker = (TimePicker) time_layout
				.findViewById(R.id.timePicker);
		// The pickers start from the fields parsed in `initNowTime`.
		timePicker.setCurrentHour(mHour);
		timePicker.setCurrentMinute(mMin);
		datePicker.init(mYear, mMonth, mDay,
				new DatePicker.OnDateChangedListener() {
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// The fields change as the pickers move, so pressing Cancel leaves the new
						// values in place.
						mYear = year;
						mMonth = monthOfYear;
						mDay = dayOfMonth;
					}
				});
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				mHour = hourOfDay;
				mMin = minute;
			}
		});
		timePicker.setIs24HourView(true);
		AlertDialog dialog = new AlertDialog.Builder(EditActivity.this)
				.setTitle(R.string.time_setting)
				.setView(time_layout)
				.setCancelable(true)
				.setPositiveButton(
						getResources().getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// An invalid time still appears on the button, formatted directly
								// from the fields, while saving rejects it until a valid time is
								// picked.
								if (getTimeString().equals("error")) {
									Toast.makeText(
											EditActivity.this,
											EditActivity.this.getResources()
													.getString(R.string.time_set_error),
											Toast.LENGTH_SHORT).show();
									Calendar ca = Calendar.getInstance();
									ca.set(mYear, mMonth, mDay, mHour, mMin);
									Date tasktime = ca.getTime();
									// This pattern gives the same layout that `showFormatTime`
									// produces for valid times.
									SimpleDateFormat df = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm");
									activity_time.setText(df.format(tasktime));
								} else {
									activity_time
											.setText(showFormatTime(getTimeString()));
								}
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		return dialog;
	}

	/**
	 * 提醒方式Spinner初始化方法
	 */
	private void initRemindSpinner() {
		// The list order sets the mapping in `setActivityAlarm`: position 0–3 becomes code 1–4.
		List<String> alarms = new ArrayList<String>();
		alarms.add("NORMAL");
		alarms.add("VIBRATE");
		alarms.add("SLIENT");
		alarms.add("NOT_REMIND");
		// 为Spinner控件activity_isalarm指定一个ArrayAdapter
		ArrayAdapter<String> alarmAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, alarms);
		alarmAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 为适配器中添加相应的简单的Spinner下拉菜单布局
		activity_isalarm.setAdapter(alarmAdapter); // 为控件activity_isalarm设置适配器—alarmAdapter
		// The stored code selects its position; a code outside 1–4 leaves `activity_alarm_id`
		// unchanged by this method.
		if (myActivity.isalarm == 1) {
			activity_isalarm.setSelection(0);
			activity_alarm_id = 1;
		}
		if (myActivity.isalarm == 2) {
			activity_isalarm.setSelection(1);
			activity_alarm_id = 2;
		}
		if (myActivity.isalarm == 3) {
			activity_isalarm.setSelection(2);
			activity_alarm_id = 3;
		}
		if (myActivity.isalarm == 4) {
			activity_isalarm.setSelection(3);
			activity_alarm_id = 4;
		}
		activity_isalarm
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						setActivityAlarm();
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	/**
	 * 优先级别Spinner初始化方法
	 */
	private void initPriorSpinner() {
		// Position 0–2 maps to priority code 1–3 in `setActivityPrior`.
		List<String> priors = new ArrayList<String>();
		priors.add("LOW");
		priors.add("NORMAL");
		priors.add("HIGH");
		// 为Spinner控件activity_prior指定一个ArrayAdapter
		ArrayAdapter<String> priorAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, priors);
		priorAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 为适配器中添加相应的简单的Spinner下拉菜单布局
		activity_prior.setAdapter(priorAdapter); // 为控件activity_prior设置适配器—priorAdapter
		// The stored priority preselects its spinner position; other values leave
		// `activity_prior_id` unchanged here.
		if (myActivity.prior == 1) {
			activity_prior.setSelection(0);
			activity_prior_id = 1;
		}
		if (myActivity.prior == 2) {
			activity_prior.setSelection(1);
			activity_prior_id = 2;
		}
		if (myActivity.prior == 3) {
			activity_prior.setSelection(2);
			activity_prior_id = 3;
		}
		activity_prior
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						setActivityPrior();
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	/**
	 * 场景Spinner初始化方法
	 */
	private void initSceneSpinner() {
		// At least one scene must exist, or `sceneIdList.get(sceneIndex)` throws
		// IndexOutOfBoundsException.
		DBHelper mDbHelper = DBHelper.getInstance(this);
		List<Scene> scenes = mDbHelper.queryAllScene(this);
		int sceneIndex = 0;
		sceneIdList = new ArrayList<Integer>();
		List<String> sceneStrings = new ArrayList<String>();
		for (int i = 0; i < scenes.size(); i++) {
			// When no scene id matches, index 0 is used; when several match, the last one wins.
			if (scenes.get(i).id == myActivity.activity_scene_id) {
				sceneIndex = i;
			}
			sceneStrings.add(scenes.get(i).name);
			sceneIdList.add(scenes.get(i).id);
		}
		// 为Spinner控件activity_scene指定一个ArrayAdapter
		ArrayAdapter<String> sceneAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, sceneStrings);
		sceneAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 为适配器中添加相应的简单的Spinner下拉菜单布局
		activity_scene.setAdapter(sceneAdapter); // 为控件activity_scene设置适配器—sceneAdapter
		activity_scene.setSelection(sceneIndex);
		activity_scene_id = sceneIdList.get(sceneIndex);
		activity_scene
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// `sceneIdList` runs parallel to the spinner names, so a position maps
						// straight to a scene id.
						activity_scene_id = sceneIdList.get(position);
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	/**
	 * 设置事件报警方式
	 */
	public void setActivityAlarm() {
		// Converts the spinner position back to the alarm code used when saving and scheduling.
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
	 * 设置事件级别
	 */
	private void setActivityPrior() {
		// Converts the priority position 0–2 to the stored code 1–3.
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

	private void initView() {
		activity_title = (EditText) findViewById(R.id.activity_title);
		activity_content = (EditText) findViewById(R.id.activity_content);
		activity_scene = (Spinner) findViewById(R.id.activity_scene);
		activity_prior = (Spinner) findViewById(R.id.activity_prior);
		activity_isalarm = (Spinner) findViewById(R.id.activity_isalarm);
		activity_add = (Button) findViewById(R.id.activity_add);
		activity_time = (Button) findViewById(R.id.activity_time);
		activity_title.setText(myActivity.title);
		activity_content.setText(myActivity.content);
		// The stored 12-digit time is shown as yyyy-MM-dd HH:mm, and `initNowTime` loads the same
		// string into the picker fields.
		activity_time.setText(showFormatTime(myActivity.time));
		initNowTime(myActivity.time);
	}

	/**
	 * 返回需要显示的时间格式
	 * 
	 * @param time
	 * @return
	 */
	public String showFormatTime(String time) {
		// Inserts separators at fixed offsets 4, 6, 8 and 10, turning 12 characters into 16; the
		// input must be at least 10 characters long.
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(time.substring(0, 4));
		sBuffer.append("-");
		sBuffer.append(time.substring(4, 6));
		sBuffer.append("-");
		sBuffer.append(time.substring(6, 8));
		sBuffer.append(" ");
		sBuffer.append(time.substring(8, 10));
		sBuffer.append(":");
		sBuffer.append(time.substring(10));
		return sBuffer.toString();
	}

	private void initNowTime(String time) {
		mYear = Integer.parseInt(time.substring(0, 4));
		// Subtracts 1 to get Calendar's zero-based month, so a stored "05" becomes 4.
		mMonth = Integer.parseInt(time.substring(4, 6)) - 1;
		mDay = Integer.parseInt(time.substring(6, 8));
		mHour = Integer.parseInt(time.substring(8, 10));
		mMin = Integer.parseInt(time.substring(10));
		calendar = Calendar.getInstance();
		// Seeds the shared `calendar` that `getTimeString` later resets and compares.
		calendar.set(mYear, mMonth, mDay, mHour, mMin);
	}
}
