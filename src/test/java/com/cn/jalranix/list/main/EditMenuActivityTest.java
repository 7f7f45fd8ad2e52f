/*
 * Seeds one memo, taps it in the memo tab's list, and checks that EditMenuActivity shows its title
 * and content. Empty content is refused with an error on that field. A valid save overwrites the
 * same row, so the memo count stays at one, and refresh_menu is broadcast before the screen
 * finishes.
 */
package com.cn.jalranix.list.main;

import static org.junit.Assert.*;

import android.widget.ListView;

import cc.vicp.hotapp.todolist.R;

import com.cn.jalranix.list.vo.MemoMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EditMenuActivityTest extends AppTestBase {

	@Test
	public void editsTheTappedMemo() {
		MemoMenu memo = new MemoMenu();
		memo.title = "Shopping";
		memo.content = "Milk";
		db.insertMenu(memo);
		MainActivity main = startMain(R.id.memo_menu);
		((ListView) main.findViewById(R.id.listView)).performItemClick(null, 0, 0);
		EditMenuActivity edit = opened(main, EditMenuActivity.class);
		assertEquals("Shopping", edit.menu_titleEditText.getText().toString());
		assertEquals("Milk", edit.menu_contentEditText.getText().toString());

		edit.menu_contentEditText.setText("");
		edit.menu_addButton.performClick();
		assertNotNull(edit.menu_contentEditText.getError());
		edit.menu_contentEditText.setText("Bread");
		edit.menu_addButton.performClick();
		assertEquals(edit.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		assertEquals("Bread", db.queryAllMemomenu().get(0).content);
		assertEquals(1, db.queryAllMemomenu().size());
		assertTrue(broadcasts().contains("refresh_menu"));
		assertTrue(edit.isFinishing());
	}
}
