/*
 * Checks the add-scene screen reached from the main screen's scene tab. A name is required, the
 * preview label follows the typed name, and the colour and icon are each chosen in a grid dialog
 * that closes on a tap. The saved scene comes third, after the two existing ones. A refresh_scene
 * broadcast is sent, and once the main looper idles the main scene list shows three rows.
 */
package com.cn.jalranix.list.main;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;

import cc.vicp.hotapp.todolist.R;

import com.cn.jalranix.list.util.Constant;
import com.cn.jalranix.list.vo.Scene;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AddSceneActivityTest extends AppTestBase {

	/**
	 * Opens the picker dialog behind the button, checks that its grid holds count entries, taps
	 * the item at position and returns the dialog so the caller can check that the tap closed it.
	 */
	private Dialog pick(AddSceneActivity add, int button, int grid, int count, int position) {
		add.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView gridView = (GridView) dialog.findViewById(grid);
		assertEquals(count, gridView.getAdapter().getCount());
		gridView.performItemClick(null, position, 0);
		return dialog;
	}

	@Test
	public void savesTheNamedSceneWithThePickedColourAndIcon() {
		MainActivity main = startMain(R.id.scene);
		AddSceneActivity add = open(main, main.findViewById(R.id.add_scene), AddSceneActivity.class);
		add.save_scene.performClick();
		assertNotNull(add.sceneName.getError());

		add.sceneName.setText("Work");
		assertEquals("Work", add.preview_show.getText().toString());
		assertFalse(pick(add, R.id.sceneColor, R.id.colorGrid, Constant.mColors.length, 3).isShowing());
		assertFalse(pick(add, R.id.sceneIcon, R.id.iconGrid, Constant.mIcons.length, 5).isShowing());
		// Slot 0 of the compound drawables is the left one, which the picked icon must fill.
		assertNotNull(add.preview_show.getCompoundDrawables()[0]);
		add.save_scene.performClick();

		List<Scene> scenes = db.queryAllScene(app);
		assertEquals(3, scenes.size());
		assertEquals("Work", scenes.get(2).name);
		assertEquals(Constant.mColors[3], scenes.get(2).color);
		assertEquals(Constant.mIcons[5], scenes.get(2).icon);
		assertTrue(broadcasts().contains("refresh_scene"));
		assertTrue(add.isFinishing());
		idle();
		assertEquals(3, ((ListView) main.findViewById(R.id.scenelistView)).getCount());
	}
}
