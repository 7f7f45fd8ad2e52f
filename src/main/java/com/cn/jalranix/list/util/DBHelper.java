/*
 * Persists the app's activities, scenes and memo menus in a SQLite file named gdt.db through one
 * shared helper. getInstance builds the helper once, and its private constructor opens the
 * writable database into mDB, which every query, insert, update and delete method then uses. The
 * list queries turn each cursor row into a value object and return null instead of a list when
 * reading fails. onCreate builds three tables and seeds two scenes, and onUpgrade discards all of
 * them and rebuilds.
 */
package com.cn.jalranix.list.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cc.vicp.hotapp.todolist.R;

import com.cn.jalranix.list.vo.MemoMenu;
import com.cn.jalranix.list.vo.MyActivity;
import com.cn.jalranix.list.vo.Scene;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
	// 当前类的实例
	public static DBHelper mDbHelper;

	// 数据库的读写对象
	public SQLiteDatabase mDB;

	// 重载构造函数
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * 私有的构造方法，用于单例模式
	 * 
	 * @param context
	 *            应用程序上下文
	 */
	private DBHelper(Context context) {
		// With version 1, onCreate runs when the file does not exist yet; raising this number
		// makes the next open call onUpgrade instead.
		this(context, "gdt.db", null, 1);
		// Opening here forces onCreate or onUpgrade to run during construction, before any method
		// touches mDB.
		mDB = this.getWritableDatabase();
	}

	/**
	 * getInstance()
	 * 
	 * @param context
	 *            应用程序上下文
	 * @return 返回当前类实例
	 */
	public static DBHelper getInstance(Context context) {
		if (mDbHelper == null) {
			// The application context is passed so the helper, which lives as long as the static
			// field, is not tied to the caller's Activity.
			mDbHelper = new DBHelper(context.getApplicationContext());
		}
		return mDbHelper;
	}

	// 建表
	@Override
	public void onCreate(SQLiteDatabase db) {
		// time is a text column, so the ordered queries sort it as strings; activity_scene_id
		// refers to a scene id but has no foreign key constraint.
		db.execSQL("create table if not exists  activity (id integer primary key autoincrement,"
				+ "prior integer," + "activity_scene_id integer,"
				+ "title text," + "isalarm integer," + "time text,"
				+ "content text,isactivity integer)");
		db.execSQL("create table if not exists  scene(id  integer primary key autoincrement,"
				+ "name text," + "color integer," + "icon integer)");
		db.execSQL("create table if not exists menu(id integer primary key autoincrement,title text,content text)");

		// Seeds two default scenes; color and icon hold drawable resource ids as plain integers,
		// and the scene readers return them unchanged.
		ContentValues values1 = new ContentValues();
		values1.put("color", R.drawable.color1);
		values1.put("name", "Home");
		values1.put("icon", R.drawable.go_home);
		db.insert("scene", null, values1);

		ContentValues values2 = new ContentValues();
		values2.put("color", R.drawable.color2);
		values2.put("name", "Contact");
		values2.put("icon", R.drawable.system_users);

		db.insert("scene", null, values2);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every upgrade drops all three tables, so stored activities, scenes and menus are lost
		// and only the two seeded scenes come back.
		db.execSQL("drop table if exists activity");
		db.execSQL("drop table if exists scene");
		db.execSQL("drop table if exists menu");
		onCreate(db);
	}

	public List<MyActivity> queryAllActivity(Context context) {
		List<MyActivity> data = new ArrayList<MyActivity>();
		// Sorting by the text column is lexical: "10:00" comes before "9:00" because '1' is less
		// than '9'.
		Cursor cursor = mDB.query("activity", null, null, null, null, null,
				"time");
		if (cursor != null) {
			try {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						MyActivity activity = new MyActivity();
						activity.id = cursor.getInt(cursor
								.getColumnIndexOrThrow("id"));

						activity.activity_scene_id = cursor.getInt(cursor
								.getColumnIndexOrThrow("activity_scene_id"));
						activity.content = cursor.getString(cursor
								.getColumnIndexOrThrow("content"));
						activity.isactivity = cursor.getInt(cursor
								.getColumnIndexOrThrow("isactivity"));
						activity.isalarm = cursor.getInt(cursor
								.getColumnIndexOrThrow("isalarm"));
						activity.prior = cursor.getInt(cursor
								.getColumnIndexOrThrow("prior"));
						activity.time = cursor.getString(cursor
								.getColumnIndexOrThrow("time"));
						activity.title = cursor.getString(cursor
								.getColumnIndexOrThrow("title"));
						data.add(activity);
					}
				} else {
					// An empty table yields null, not an empty list, so callers must check for
					// null before iterating.
					return null;
				}
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {

			return null;
		}
		return data;
	}

	public List<Scene> queryAllScene(Context context) {
		List<Scene> data = new ArrayList<Scene>();
		Cursor cursor = mDB.query("scene", null, null, null, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						Scene scene = new Scene();
						scene.id = cursor.getInt(cursor
								.getColumnIndexOrThrow("id"));

						scene.name = cursor.getString(cursor
								.getColumnIndexOrThrow("name"));

						scene.color = cursor.getInt(cursor
								.getColumnIndexOrThrow("color"));

						scene.icon = cursor.getInt(cursor
								.getColumnIndexOrThrow("icon"));

						data.add(scene);
					}
				} else {

					return null;
				}
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {

			return null;
		}
		return data;
	}

	public void insertScene(Scene scene) {
		ContentValues values = new ContentValues();
		values.put("name", scene.name);

		values.put("icon", scene.icon);

		values.put("color", scene.color);

		// The id column is left out, so SQLite assigns the next autoincrement value; scene.id on
		// the passed object is not updated.
		mDB.insert("scene", null, values);
	}

	public void updateScene(Scene scene) {
		ContentValues values = new ContentValues();
		values.put("color", scene.color);
		values.put("icon", scene.icon);
		values.put("name", scene.name);
		// The where clause is built from the id; if no row has that id, nothing changes and no
		// error is raised.
		mDB.update("scene", values, "id=" + scene.id, null);
	}

	public List<MemoMenu> queryAllMemomenu() {
		List<MemoMenu> data = new ArrayList<MemoMenu>();
		Cursor cursor = mDB.query("menu", null, null, null, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						MemoMenu memoMenu = new MemoMenu();
						memoMenu.id = cursor.getInt(cursor
								.getColumnIndexOrThrow("id"));

						memoMenu.content = cursor.getString(cursor
								.getColumnIndexOrThrow("content"));

						memoMenu.title = cursor.getString(cursor
								.getColumnIndexOrThrow("title"));
						data.add(memoMenu);
					}
				} else {

					return null;
				}
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {

			return null;
		}
		return data;
	}

	public long insertActivity(MyActivity activity) {
		ContentValues values = new ContentValues();
		values.put("content", activity.content);
		values.put("isactivity", activity.isactivity);
		values.put("isalarm", activity.isalarm);
		values.put("prior", activity.prior);
		values.put("activity_scene_id", activity.activity_scene_id);
		values.put("time", activity.time);
		values.put("title", activity.title);
		// Returns the new row id, or -1 if SQLite could not insert the row.
		return mDB.insert("activity", null, values);
	}

	public void insertMenu(MemoMenu menu) {
		ContentValues values = new ContentValues();
		values.put("title", menu.title);
		values.put("content", menu.content);
		mDB.insert("menu", null, values);
	}

	public void updateMenu(MemoMenu memoMenu) {
		ContentValues values = new ContentValues();
		values.put("title", memoMenu.title);
		values.put("content", memoMenu.content);
		// Both non-id columns are overwritten, so a field left null on memoMenu becomes NULL in
		// the row.
		mDB.update("menu", values, "id=" + memoMenu.id, null);
	}

	public void updateActivity(MyActivity activity) {
		ContentValues values = new ContentValues();
		values.put("content", activity.content);
		values.put("isactivity", activity.isactivity);
		values.put("isalarm", activity.isalarm);
		values.put("prior", activity.prior);
		values.put("activity_scene_id", activity.activity_scene_id);
		values.put("time", activity.time);
		values.put("title", activity.title);
		mDB.update("activity", values, "id=" + activity.id, null);

	}

	/**
	 * Unlike the list queries, this returns a non-null Scene when no row matches: its fields keep
	 * their defaults and id stays unset. It returns null only on an exception or a null cursor.
	 * Because id is the primary key, the loop runs at most once.
	 */
	public Scene querySceneById(int activity_scene_id) {
		Cursor cursor = mDB.query("scene", null, "id=" + activity_scene_id,
				null, null, null, null);
		Scene scene = new Scene();
		if (cursor != null) {
			try {

				while (cursor.moveToNext()) {
					scene.id = activity_scene_id;

					scene.color = cursor.getInt(cursor
							.getColumnIndexOrThrow("color"));

					scene.icon = cursor.getInt(cursor
							.getColumnIndexOrThrow("icon"));
					scene.name = cursor.getString(cursor
							.getColumnIndexOrThrow("name"));
				}

			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {

			return null;
		}
		return scene;
	}

	public List<MyActivity> queryNearByActivity(Context context) {
		List<MyActivity> data = new ArrayList<MyActivity>();
		Cursor cursor = mDB.query("activity", null, null, null, null, null,
				"time  limit 2");
		if (cursor != null) {
			try {
				// There is no getCount check here, so an empty table gives an empty list, not
				// null.
				while (cursor.moveToNext()) {
					MyActivity activity = new MyActivity();
					activity.id = cursor.getInt(cursor
							.getColumnIndexOrThrow("id"));

					activity.activity_scene_id = cursor.getInt(cursor
							.getColumnIndexOrThrow("activity_scene_id"));
					activity.content = cursor.getString(cursor
							.getColumnIndexOrThrow("content"));

					activity.isactivity = cursor.getInt(cursor
							.getColumnIndexOrThrow("isactivity"));

					activity.isalarm = cursor.getInt(cursor
							.getColumnIndexOrThrow("isalarm"));

					activity.prior = cursor.getInt(cursor
							.getColumnIndexOrThrow("prior"));

					activity.time = cursor.getString(cursor
							.getColumnIndexOrThrow("time"));
					activity.title = cursor.getString(cursor
							.getColumnIndexOrThrow("title"));
					data.add(activity);
				}

			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				return null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {

			return null;
		}
		return data;
	}

	public void deleteMenuById(int id) {
		mDB.delete("menu", "id=" + id, null);
	}

	public void deleteActivityById(int id) {
		mDB.delete("activity", "id=" + id, null);
	}

	/**
	 * Activities whose activity_scene_id points to this scene are kept; querySceneById then gives
	 * them a Scene with default fields.
	 */
	public void deleteSceneById(int id) {
		mDB.delete("scene", "id=" + id, null);
	}
}
