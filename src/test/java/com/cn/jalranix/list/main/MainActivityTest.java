package com.cn.jalranix.list.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.vicp.hotapp.todolist.R;

import com.cn.jalranix.list.util.Rating;
import com.cn.jalranix.list.vo.MemoMenu;
import com.cn.jalranix.list.vo.MyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id that the view's background drawable was created from, so icons can
	 * be compared as R.drawable ids.
	 */
	private static int drawable(View row, int id) {
		ShadowDrawable background = shadowOf(row.findViewById(id).getBackground());
		return background.getCreatedFromResId();
	}

	private ListView list(MainActivity main, int id) {
		return (ListView) main.findViewById(id);
	}

	private void addMemo(String title, String content) {
		MemoMenu memo = new MemoMenu();
		memo.title = title;
		memo.content = content;
		db.insertMenu(memo);
	}

	/** Long-presses a row and answers the delete question with OK. */
	private void delete(ListView list, int position) {
		// The listener is called directly with a null view, so only the list and the position
		// reach it; the final idle lets the list reload.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getContext().getString(R.string.delete_text), shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void tabsShowTodosUpcomingScenesAndMemos() {
		MainActivity main = startMain(R.id.activity);
		assertEquals(0, list(main, R.id.activity_list).getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.empty).getVisibility());

		todo("Late", "209912312359", 1);
		todo("Dentist", "209901021230", 2);
		todo("Middle", "209906011200", 1);
		addMemo("Shopping", "Milk");
		// Clicking the tab again reloads the list from the database seeded after start-up.
		main.findViewById(R.id.activity).performClick();
		ListView todos = list(main, R.id.activity_list);
		assertEquals(3, todos.getCount());
		assertEquals(View.GONE, main.findViewById(R.id.empty).getVisibility());
		View row = row(todos, 0);
		assertEquals("Dentist", text(row, R.id.activity_title));
		assertEquals("Dentist content", text(row, R.id.activity_content));
		assertEquals("Contact", text(row, R.id.activity_scene));
		assertEquals("2099-01-02 12:30", text(row, R.id.activity_time));
		// Priority 3 maps to prior_3 and alarm mode 2 to alarm_2, so each drawable name carries
		// the stored number.
		assertEquals(R.drawable.prior_3, drawable(row, R.id.activity_prior));
		assertEquals(R.drawable.alarm_2, drawable(row, R.id.activity_isalarm));

		main.findViewById(R.id.near_activity).performClick();
		ListView upcoming = list(main, R.id.activity_list);
		assertEquals(2, upcoming.getCount());
		assertEquals("Middle", text(row(upcoming, 1), R.id.activity_title));

		main.findViewById(R.id.scene).performClick();
		ListView scenes = list(main, R.id.scenelistView);
		assertEquals(2, scenes.getCount());
		assertEquals("Home", text(row(scenes, 0), R.id.nameTextView));
		assertEquals("Contact", text(row(scenes, 1), R.id.nameTextView));

		main.findViewById(R.id.memo_menu).performClick();
		row = row(list(main, R.id.listView), 0);
		assertEquals("Shopping", text(row, R.id.menu_title));
		assertEquals("Milk", text(row, R.id.menu_content));
	}

	@Test
	public void recycledRowOfANotRemindTodoShowsNoAlarmIcon() {
		todo("Dentist", "209901021230", 2);
		MyActivity quiet = todo("Quiet", "209902021230", 1);
		quiet.isalarm = 4;
		db.updateActivity(quiet);
		ListView todos = list(startMain(R.id.activity), R.id.activity_list);
		View row = row(todos, 0);
		assertNotNull(row.findViewById(R.id.activity_isalarm).getBackground());
		// Row 0's view is passed back as convertView so the adapter reuses it; the Quiet row must
		// clear the alarm background that Dentist's row set, not inherit it.
		row = todos.getAdapter().getView(1, row, todos);
		assertEquals("Quiet", text(row, R.id.activity_title));
		assertNull(row.findViewById(R.id.activity_isalarm).getBackground());
	}

	@Test
	public void addMemoRefusesEmptyFieldsThenSavesAndTheListReloads() {
		MainActivity main = startMain(R.id.memo_menu);
		main.findViewById(R.id.add_menu).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText title = (EditText) dialog.findViewById(R.id.menu_titleEdit);
		EditText content = (EditText) dialog.findViewById(R.id.menu_contentEdit);
		View save = dialog.findViewById(R.id.menu_addButton);
		// An empty title, then empty content, each set an error on their field, and no memo is
		// stored; queryAllMemomenu returns null when empty.
		save.performClick();
		assertNotNull(title.getError());
		title.setText("Shopping");
		save.performClick();
		assertNotNull(content.getError());
		assertNull(db.queryAllMemomenu());

		content.setText("Milk");
		save.performClick();
		assertEquals(main.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		// A valid save closes the dialog; the list shows the memo only after idle delivers the
		// refresh.
		assertFalse(dialog.isShowing());
		assertEquals("Shopping", db.queryAllMemomenu().get(0).title);
		idle();
		assertEquals(1, list(main, R.id.listView).getCount());
	}

	@Test
	public void longPressDeletesTodosAndMemosAndOnlyUnusedScenes() {
		todo("Dentist", "209901021230", 1);
		addMemo("Shopping", "Milk");
		MainActivity main = startMain(R.id.scene);
		delete(list(main, R.id.scenelistView), 0);
		assertEquals(main.getString(R.string.cannot_delete), ShadowToast.getTextOfLatestToast());
		delete(list(main, R.id.scenelistView), 1);
		assertEquals(main.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
		assertEquals(1, list(main, R.id.scenelistView).getCount());

		main.findViewById(R.id.activity).performClick();
		delete(list(main, R.id.activity_list), 0);
		assertNull(db.queryAllActivity(app));
		assertEquals(0, list(main, R.id.activity_list).getCount());

		main.findViewById(R.id.scene).performClick();
		// Home is now unused, yet as the only scene left it is still refused.
		delete(list(main, R.id.scenelistView), 0);
		assertEquals("the last scene stays", main.getString(R.string.cannot_delete), ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.memo_menu).performClick();
		delete(list(main, R.id.listView), 0);
		assertNull(db.queryAllMemomenu());
	}

	@Test
	public void refreshReceiverIsUnregisteredOnDestroy() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Setup registers exactly one receiver on the application, and destroy must remove it.
		assertEquals(1, shadowOf(app).getRegisteredReceivers().size());
		controller.destroy();
		assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
	}

	@Test
	public void rateDialogShowsFromTheFifthStart() {
		// Starts one to four within the same test show no alert dialog; the fifth start shows the
		// rate prompt.
		for (int start = 1; start <= 4; start++) {
			Robolectric.setupActivity(MainActivity.class);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		Robolectric.setupActivity(MainActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Accepting the prompt here shows the toast for a missing market client, and Rating must
		// still record the app as rated.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Can't find Google Market Client.", ShadowToast.getTextOfLatestToast());
		assertTrue(Rating.getInstance(app).isHasRated());
	}
}
