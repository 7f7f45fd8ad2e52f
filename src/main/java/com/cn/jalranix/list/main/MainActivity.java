/*
 * Shows one of four tabs (activities, nearby activities, scenes and memos) by inflating that tab's
 * layout into one shared container and filling its list from DBHelper queries. The tab buttons and
 * the add buttons share one click listener, and any id that is not an add button is passed to
 * showTab as a tab. currentTab records the tab on screen, so refresh broadcasts reload the right
 * list and confirmDelete deletes from the right table. For scenes, deletion first passes
 * canDeleteScene. New memos come from a dialog that sends a refresh_menu broadcast, and the
 * registered receiver turns that broadcast into a reload.
 */
package com.cn.jalranix.list.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cc.vicp.hotapp.todolist.R;

import com.cn.jalranix.list.adapter.MenuAdapter;
import com.cn.jalranix.list.adapter.MyActivityAdapter;
import com.cn.jalranix.list.adapter.SceneAdapter;
import com.cn.jalranix.list.util.DBHelper;
import com.cn.jalranix.list.util.RatingDialogHelper;
import com.cn.jalranix.list.vo.MemoMenu;
import com.cn.jalranix.list.vo.MyActivity;
import com.cn.jalranix.list.vo.Scene;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面Activity：日程、近期日程、情景、备忘录四个标签
 * 
 */
public class MainActivity extends Activity {
	/**
	 * Container for the current tab's inflated layout; showTab empties it before each rebuild.
	 */
	LinearLayout layout_main;
	/**
	 * Written only by showTab.
	 */
	int currentTab; // 当前标签按钮的id
	DBHelper mDbHelper;

	// 接收各界面保存后发出的更新广播
	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads whatever tab is showing, whichever of the three actions arrived, so a
			// refresh_scene broadcast while the memo tab is open reloads the memos.
			showTab(currentTab);
		}
	};

	View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.add_activity:
				startActivity(new Intent(MainActivity.this, AddActivity.class));
				break;
			case R.id.add_scene:
				startActivity(new Intent(MainActivity.this, AddSceneActivity.class));
				break;
			case R.id.add_menu:
				createMenuDialog().show();
				break;
			// Tab button ids land here, so they must match showTab's cases; any other id empties
			// the container and shows nothing.
			default:
				showTab(v.getId());
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main2);
		mDbHelper = DBHelper.getInstance(this);
		layout_main = (LinearLayout) findViewById(R.id.layout_main);
		// The tab buttons sit outside layout_main, so they are wired once here; the add buttons
		// live inside each tab layout and are wired in showList on every rebuild.
		findViewById(R.id.activity).setOnClickListener(mClickListener);
		findViewById(R.id.near_activity).setOnClickListener(mClickListener);
		findViewById(R.id.scene).setOnClickListener(mClickListener);
		findViewById(R.id.memo_menu).setOnClickListener(mClickListener);
		// These action strings must equal the ones sent after saving; createMenuDialog, for
		// example, sends refresh_menu.
		IntentFilter filter = new IntentFilter("refresh_activity");
		filter.addAction("refresh_scene");
		filter.addAction("refresh_menu");
		// Paired with the unregisterReceiver call in onDestroy.
		registerReceiver(refreshReceiver, filter);
		showTab(R.id.activity);
		RatingDialogHelper.getInstance(this).ratingApp();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	/**
	 * 显示标签对应的列表
	 */
	private void showTab(int tab) {
		// Set before building, so later reloads and deletes target this tab.
		currentTab = tab;
		// showList appends to layout_main, so without this the old tab's views would stay and
		// findViewById could return the old list that has the same id.
		layout_main.removeAllViews();
		switch (tab) {
		case R.id.activity:
			showActivityList(R.layout.first_activity, mDbHelper.queryAllActivity(this));
			break;
		case R.id.near_activity:
			showActivityList(R.layout.third_activity, mDbHelper.queryNearByActivity(this));
			break;
		case R.id.scene:
			// Final so the long-click handler indexes the same list the adapter shows; a row
			// position maps straight to a list index.
			final List<Scene> scenes = mDbHelper.queryAllScene(this);
			ListView scenelistView = showList(R.layout.second_activity, R.id.add_scene, R.id.scenelistView);
			scenelistView.setAdapter(new SceneAdapter(this, scenes));
			scenelistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					confirmDelete(scenes.get(position).id);
					return true;
				}
			});
			break;
		case R.id.memo_menu:
			List<MemoMenu> menus = mDbHelper.queryAllMemomenu();
			// A null query result becomes an empty list, so the adapter and the click handlers
			// never index null.
			final List<MemoMenu> menuList = menus == null ? new ArrayList<MemoMenu>() : menus;
			ListView listView = showList(R.layout.fourth_activity, R.id.add_menu, R.id.listView);
			listView.setAdapter(new MenuAdapter(this, menuList));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(MainActivity.this, EditMenuActivity.class);
					intent.putExtra("menu_title", menuList.get(position).title);
					intent.putExtra("menu_content", menuList.get(position).content);
					intent.putExtra("menu_id", menuList.get(position).id);
					startActivity(intent);
				}
			});
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					confirmDelete(menuList.get(position).id);
					return true;
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * 载入标签的布局，返回其中的列表
	 */
	private ListView showList(int layout, int addButton, int list) {
		// Inflating with layout_main as the root attaches the views at once; the activity-wide
		// lookups below rely on the container holding only this tab.
		getLayoutInflater().inflate(layout, layout_main);
		findViewById(addButton).setOnClickListener(mClickListener);
		return (ListView) findViewById(list);
	}

	private void showActivityList(int layout, List<MyActivity> activities) {
		final List<MyActivity> activityList = activities == null ? new ArrayList<MyActivity>() : activities;
		ListView activity_list = showList(layout, R.id.add_activity, R.id.activity_list);
		// R.id.empty must be in the inflated layout; it is shown while the adapter has zero items.
		activity_list.setEmptyView(findViewById(R.id.empty));
		activity_list.setAdapter(new MyActivityAdapter(this, activityList));
		activity_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this, EditActivity.class);
				// Passes the whole object, so MyActivity must be Serializable or Parcelable for
				// this putExtra overload.
				intent.putExtra("tran_activity", activityList.get(position));
				startActivity(intent);
			}
		});
		activity_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				confirmDelete(activityList.get(position).id);
				return true;
			}
		});
	}

	/**
	 * 确认后删除当前标签中的一项
	 */
	private void confirmDelete(final int id) {
		// The table is chosen from currentTab when confirm is pressed, using the id captured when
		// the row was long-clicked.
		new AlertDialog.Builder(this).setTitle(R.string.delete_text)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (currentTab == R.id.scene) {
							// A refused scene delete shows a toast and returns, with no delete and
							// no reload.
							if (!canDeleteScene(id)) {
								Toast.makeText(MainActivity.this, R.string.cannot_delete, Toast.LENGTH_SHORT).show();
								return;
							}
							mDbHelper.deleteSceneById(id);
						} else if (currentTab == R.id.memo_menu) {
							mDbHelper.deleteMenuById(id);
						} else {
							mDbHelper.deleteActivityById(id);
						}
						Toast.makeText(MainActivity.this, R.string.delete_success, Toast.LENGTH_SHORT).show();
						// The adapters hold query snapshots, so the tab is queried again to drop
						// the deleted row.
						showTab(currentTab);
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * 情景不能是最后一个，也不能仍被日程使用
	 */
	private boolean canDeleteScene(int id) {
		// At least one scene must remain: with a single scene left, deleting it is refused.
		if (mDbHelper.queryAllScene(this).size() == 1) {
			return false;
		}
		// Linear scan; if any activity has activity_scene_id equal to id, the delete is refused. A
		// null result means no activities, so the delete is allowed.
		List<MyActivity> activities = mDbHelper.queryAllActivity(this);
		if (activities != null) {
			for (MyActivity activity : activities) {
				if (activity.activity_scene_id == id) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 添加备忘录的对话框
	 */
	private Dialog createMenuDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setTitle(R.string.menu_add_text);
		dialog.setContentView(R.layout.menu_add);
		final EditText menu_titleEdit = (EditText) dialog.findViewById(R.id.menu_titleEdit);
		final EditText menu_contentEdit = (EditText) dialog.findViewById(R.id.menu_contentEdit);
		dialog.findViewById(R.id.menu_addButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks the title first, so only one field shows an error at a time.
				if (TextUtils.isEmpty(menu_titleEdit.getText().toString())) {
					menu_titleEdit.setError(getResources().getString(R.string.error_cannot_empty));
				} else if (TextUtils.isEmpty(menu_contentEdit.getText().toString())) {
					menu_contentEdit.setError(getResources().getString(R.string.error_cannot_empty));
				} else {
					MemoMenu memoMenu = new MemoMenu();
					memoMenu.title = menu_titleEdit.getText().toString();
					memoMenu.content = menu_contentEdit.getText().toString();
					mDbHelper.insertMenu(memoMenu);
					Toast.makeText(MainActivity.this, R.string.save_success, Toast.LENGTH_SHORT).show();
					// Reloads through the receiver, which rebuilds currentTab; that is the memo
					// tab here, because this dialog is opened from its add button.
					sendBroadcast(new Intent("refresh_menu"));
					// Closes only after a successful save, so when a field is empty the dialog
					// stays open with the text still typed in.
					dialog.dismiss();
				}
			}
		});
		return dialog;
	}
}
