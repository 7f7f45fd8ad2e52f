/*
 * Android screen for editing an existing memo: it reads the title, content and id from the
 * launching intent and puts them in two text fields. On button press it checks that both fields
 * are non-empty, then saves through DBHelper.updateMenu, shows a toast, broadcasts "refresh_menu"
 * and closes.
 */
package com.cn.jalranix.list.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cc.vicp.hotapp.todolist.R;

import com.adview.AdViewLayout;
import com.cn.jalranix.list.util.DBHelper;
import com.cn.jalranix.list.vo.MemoMenu;

/**
 * 编辑备忘录的Activity
 * 
 */
public class EditMenuActivity extends Activity {
	EditText menu_titleEditText;
	EditText menu_contentEditText;
	Button menu_addButton;
	String title;
	String content;
	int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_menu_activity);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Intent intent = getIntent();
		title = intent.getStringExtra("menu_title");
		content = intent.getStringExtra("menu_content");
		// If the intent has no "menu_id" extra, id is -1, and that value is passed unchanged to
		// updateMenu.
		id = intent.getIntExtra("menu_id", -1);
		LinearLayout layout = (LinearLayout) findViewById(R.id.adLayout);
		AdViewLayout adViewLayout = new AdViewLayout(this,
				"YOUR_ADVIEW_SDK_KEY");
		layout.addView(adViewLayout);
		layout.invalidate();
		// initView must run before initData, because initData attaches the listener to the button
		// that initView looks up; the intent fields above must be read first so initView can copy
		// them into the fields.
		initView();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		menu_addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveMenu();
			}

		});
	}

	/**
	 * 保存
	 */
	public void saveMenu() {
		checkEditTextEmpty();
	}

	/**
	 * 编辑框为空检测
	 */
	private void checkEditTextEmpty() {
		// Only the first empty field gets an error, so when both are empty only the title is
		// flagged; text made only of spaces passes, since isEmpty checks length only.
		if (TextUtils.isEmpty((menu_titleEditText.getText().toString()))) {
			menu_titleEditText.setError(getResources().getString(
					R.string.error_cannot_empty));
		} else if (TextUtils.isEmpty((menu_contentEditText.getText()
				.toString()))) {
			menu_contentEditText.setError(getResources().getString(
					R.string.error_cannot_empty));
		} else {
			MemoMenu memoMenu = new MemoMenu();
			memoMenu.title = menu_titleEditText.getText().toString();
			memoMenu.content = menu_contentEditText.getText().toString();
			// The id from the intent, not anything typed, selects which stored memo updateMenu
			// overwrites.
			memoMenu.id = id;
			DBHelper mDbHelper = DBHelper.getInstance(this);
			mDbHelper.updateMenu(memoMenu);
			Toast.makeText(
					EditMenuActivity.this,
					this.getResources().getString(R.string.save_success),
					Toast.LENGTH_SHORT).show();
			// 发送更新Menu广播
			Intent intent = new Intent();
			// The broadcast lets any receiver registered for this action reload after the save.
			intent.setAction("refresh_menu");
			sendBroadcast(intent);
			// 结束Activity
			finish();
		}
	}

	private void initView() {
		menu_titleEditText = (EditText) findViewById(R.id.menu_titleEdit);
		menu_contentEditText = (EditText) findViewById(R.id.menu_contentEdit);
		menu_addButton = (Button) findViewById(R.id.menu_addButton);
		menu_titleEditText.setText(title);
		menu_contentEditText.setText(content);
	}
}
