/*
 * Lets the user create a scene from a name, a background color and an icon, with a live preview
 * label. Color and icon are picked from grid dialogs filled from Constant.mColors and
 * Constant.mIcons. Each pick updates selectColor or selectIcon and the preview. Saving requires a
 * non-empty name, then inserts the scene through DBHelper, broadcasts refresh_scene and closes the
 * screen.
 */
package com.cn.jalranix.list.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.vicp.hotapp.todolist.R;

import com.adview.AdViewLayout;
import com.cn.jalranix.list.adapter.ColorGridAdapter;
import com.cn.jalranix.list.adapter.IconGridAdapter;
import com.cn.jalranix.list.util.Constant;
import com.cn.jalranix.list.util.DBHelper;
import com.cn.jalranix.list.vo.ColorChoose;
import com.cn.jalranix.list.vo.Scene;

import java.util.ArrayList;
import java.util.List;

public class AddSceneActivity extends Activity{
	EditText sceneName;
	LinearLayout sceneColor,sceneIcon;
	TextView colorShow,iconShow,preview_show;
	Button save_scene;
	/**
	 * Drawable resource ids stored as the scene's color and icon; these defaults are saved if the
	 * user never picks from a dialog.
	 */
	int selectColor=R.drawable.defaultColor;
	int selectIcon=R.drawable.defaulticon;
	/**
	 * Ids shared by showDialog and onCreateDialog to choose which picker dialog to build.
	 */
	public static final int COLOR_DIALOG=1;
	public static final int ICON_DIALOG=2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_scene);
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLayout);
		AdViewLayout adViewLayout = new AdViewLayout(this, "YOUR_ADVIEW_SDK_KEY");
		adLayout.addView(adViewLayout);
		
		adLayout.invalidate();
		initView();
		initData();
	}
	
	private void initData(){
		sceneColor.setOnClickListener(mClickListener);
		sceneIcon.setOnClickListener(mClickListener);
		save_scene.setOnClickListener(mClickListener);
		sceneName.addTextChangedListener(textWatcher);
	}
	
	private void initView(){
		sceneName=(EditText)findViewById(R.id.sceneName);
		sceneColor=(LinearLayout)findViewById(R.id.sceneColor);
		sceneIcon=(LinearLayout)findViewById(R.id.sceneIcon);
		colorShow=(TextView)findViewById(R.id.colorShow);
		iconShow=(TextView)findViewById(R.id.iconShow);
		preview_show=(TextView)findViewById(R.id.preview_show);
		save_scene=(Button)findViewById(R.id.save_scene);
	
		// The preview starts with the default color, so it matches what would be saved.
		preview_show.setBackgroundResource(selectColor);
	}

	/**
	 * Copies the full name into the preview label on each edit.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			preview_show.setText(sceneName.getText().toString());
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
					
		}
	};
	
	/**
	 * One listener serves the color row, the icon row and the save button, which are told apart by
	 * view id.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sceneColor:
				showDialog(COLOR_DIALOG);
				break;
			case R.id.sceneIcon:
				showDialog(ICON_DIALOG);
				break;
			case R.id.save_scene:
				saveScene();
				break;

			default:
				break;
			}
		}
	};
	
	public void saveScene(){
		checkEditTextEmpty();
	}
	
	/**
	 * Stores the scene only when the name is non-empty; the color and icon saved are whatever is
	 * selected at that moment.
	 */
	private void checkEditTextEmpty(){
		if (TextUtils.isEmpty(sceneName.getText().toString())) {
			sceneName.setError(getResources().getString(R.string.error_cannot_empty));
		}else {
			Scene scene = new Scene();
			scene.color = selectColor;
			scene.icon = selectIcon;
			scene.name = sceneName.getText().toString();

			DBHelper mDbHelper = DBHelper.getInstance(this);
			mDbHelper.insertScene(scene);
			Toast.makeText(this, getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
			Intent intent=new Intent();
			intent.setAction("refresh_scene");
			sendBroadcast(intent);
			finish();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		switch (id) {
		case COLOR_DIALOG:
			dialog=createColorDialog();
			break;
		case ICON_DIALOG:
			dialog=createIconDialog();
			break;
		
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Builds the color picker. Clicking a cell stores its color resource, paints both the color
	 * sample and the preview with it, and closes the dialog. The list is captured so the click
	 * position maps back to its entry.
	 */
	public Dialog createColorDialog(){
		final Dialog dialog=new Dialog(this);
		LayoutInflater lif=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final List<ColorChoose> list=getColorChooses();
		LinearLayout colorLayout=(LinearLayout)lif.inflate(R.layout.color_choose, null);
		GridView colorGridView=(GridView)colorLayout.findViewById(R.id.colorGrid);
		ColorGridAdapter colorGridAdapter=new ColorGridAdapter(this, list);
		colorGridView.setAdapter(colorGridAdapter);
		colorGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectColor=list.get(position).color;
				colorShow.setBackgroundResource(selectColor);
				preview_show.setBackgroundResource(selectColor);
				dialog.dismiss();
			}
		});
		// The dialog content is full width and a fixed 400 pixels high.
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 400);
		dialog.addContentView(colorLayout, layoutParams);
		dialog.setTitle(getResources().getString(R.string.color_choose_text));
		dialog.setCancelable(true);
		return dialog;
	}
	
	/**
	 * Builds the icon picker the same way as the color picker; the chosen icon also becomes the
	 * preview's left compound drawable.
	 */
	public Dialog createIconDialog(){
		final Dialog dialog=new Dialog(this);
		LayoutInflater lif=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final List<Integer> list=getIconChooses();
		LinearLayout iconLayout=(LinearLayout)lif.inflate(R.layout.icon_choose, null);
		GridView iconGridView=(GridView)iconLayout.findViewById(R.id.iconGrid);
		IconGridAdapter iconGridAdapter=new IconGridAdapter(this, list);
		iconGridView.setAdapter(iconGridAdapter);
		iconGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectIcon=list.get(position);
				iconShow.setBackgroundResource(selectIcon);
				Drawable drawable = getResources().getDrawable(selectIcon);
				// setCompoundDrawables uses the drawable's bounds as given, so they are set to its
				// minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				preview_show.setCompoundDrawables(drawable,null, null, null);
				dialog.dismiss();
			}
		});
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 400);
		dialog.addContentView(iconLayout, layoutParams);
		dialog.setTitle(getResources().getString(R.string.icon_choose_text));
		dialog.setCancelable(true);
		return dialog;
	}
	
	/**
	 * Wraps each color resource id from Constant.mColors in a ColorChoose for the grid adapter, in
	 * array order; every entry gets the same text.
	 */
	public List<ColorChoose> getColorChooses(){
		int mColors[] = Constant.mColors;
		List<ColorChoose> list=new ArrayList<ColorChoose>();
		for (int i = 0; i < mColors.length; i++) {
			ColorChoose colorChoose=new ColorChoose();
			colorChoose.color=mColors[i];
			colorChoose.text="abc";
			list.add(colorChoose);
		}
		return list;
	}
	
	/**
	 * Boxes Constant.mIcons into a list in array order for IconGridAdapter and the click handler.
	 */
	public List<Integer> getIconChooses(){
		int mIcons[] = Constant.mIcons;
		List<Integer> list=new ArrayList<Integer>();
		for (int i = 0; i < mIcons.length; i++) {
			list.add(mIcons[i]);
		}
		return list;
	}
}
