package com.cn.jalranix.list.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.cn.jalranix.list.util.DBHelper;
import com.cn.jalranix.list.util.Rating;
import com.cn.jalranix.list.util.RatingDialogHelper;
import com.cn.jalranix.list.util.SharePreferenceUtil;
import com.cn.jalranix.list.vo.MyActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Resets the app's singletons, which outlive Robolectric's fresh application, and holds the tests' shared steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Application app;
	protected DBHelper db;

	@Before
	public void resetSingletons() {
		// The instances are cleared before getInstance runs, or db would keep the helper built on
		// the previous test's application.
		DBHelper.mDbHelper = null;
		SharePreferenceUtil.sharePreferenceUtil = null;
		ReflectionHelpers.setStaticField(Rating.class, "mRating", null);
		ReflectionHelpers.setStaticField(RatingDialogHelper.class, "mRatingDialogHelper", null);
		app = RuntimeEnvironment.getApplication();
		db = DBHelper.getInstance(app);
	}

	/**
	 * Builds MainActivity through its whole start-up, then clicks the tab view with the given id
	 * to switch the shown list.
	 */
	protected MainActivity startMain(int tab) {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(tab).performClick();
		return main;
	}

	/** Clicks a button of the activity and builds the activity that it starts. */
	protected <T extends Activity> T open(Activity from, View clicked, Class<T> type) {
		clicked.performClick();
		return opened(from, type);
	}

	/**
	 * Used when the start is not triggered through open(), such as item taps;
	 * getNextStartedActivity removes the intent it returns, so each call takes the next started
	 * activity in turn.
	 */
	protected <T extends Activity> T opened(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected MyActivity todo(String title, String time, int sceneId) {
		MyActivity todo = new MyActivity();
		todo.title = title;
		todo.content = title + " content";
		todo.time = time;
		todo.activity_scene_id = sceneId;
		todo.prior = 3;
		todo.isalarm = 2;
		todo.isactivity = 1;
		db.insertActivity(todo);
		for (MyActivity saved : db.queryAllActivity(app)) {
			if (saved.title.equals(title)) {
				return saved;
			}
		}
		return null;
	}

	/**
	 * Lists the action of every broadcast sent on the application so far, in send order, for
	 * contains checks.
	 */
	protected List<String> broadcasts() {
		List<String> actions = new ArrayList<String>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		return actions;
	}

	/** Delivers the posted broadcasts and messages. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Asks the adapter for a new row view with no convertView, so a row can be read even if the
	 * ListView has not laid it out.
	 */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}
}
