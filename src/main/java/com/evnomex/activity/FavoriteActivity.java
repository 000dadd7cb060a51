/*
 * Shows the player's saved map locations as a list and offers a dialog for adding one. onCreate
 * binds the header buttons and finds the list container, then calls initViews. initViews reads the
 * coordinate bounds from the current FieldScreen and fills the list from the FavoriteStore held by
 * GameContext. Each row and its two buttons carry the row's index as their view id, and the add
 * dialog labels its X and Y fields with the bounds read earlier. The activity registers with
 * RequestSender on creation and unregisters when Back is pressed.
 */
package com.evnomex.activity;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.TaskRunner;
import com.evnomex.battle.FieldScreen;
import com.evnomex.data.FavoriteStore;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.game.LocationEntry;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

public class FavoriteActivity extends BaseActivity implements MessageHandler{

	GameContext dataManager = GameContext.getInstance();
	private LinearLayout favoriteList = null;
	EditText posXEdit = null;
	EditText posYEdit = null;
	EditText descEdit = null;
	Dialog addDialog;
	
	/**
	 * Bounds of the current field, filled by initViews and shown as the allowed X and Y ranges in
	 * the add dialog; they stay 0 until initViews runs.
	 */
	int minX = 0;
	int minY = 0;
	int maxX = 0;
	int maxY = 0;
	
	private void initViews()
	{
		TaskRunner taskRunner = TaskRunner.getInstance();
		// The current screen must be a FieldScreen here, otherwise the cast throws; the points are
		// truncated to int, so a minimum of 0.9 becomes 0.
		FieldScreen fs = (FieldScreen)taskRunner.getCurrentScreen();
		minX = (int)fs.getMinPoint().x;
		minY = (int)fs.getMinPoint().y;
		maxX = (int)fs.getMaxPoint().x;
		maxY = (int)fs.getMaxPoint().y;
		
		Button addButton = (Button)findViewById(R.id.btn_add);
		addButton.setOnClickListener(new FavoriteRefreshClickListener(this));
		
		// favoriteList must already be set by onCreate, since refreshList clears and refills it.
		refreshList();
	}
	
	final void showAddDialog()
	{
		// The dialog is built once and kept in addDialog; later calls only show it again if it is
		// hidden, so the range labels and the posXEdit, posYEdit and descEdit references all come
		// from the first build.
		if(addDialog == null){
			addDialog = new Dialog(this, R.style.comdialog);
			View addFavoriteView = null;
			addFavoriteView = getLayoutInflater().inflate(R.layout.addfavorite, null);
			Button btnClose = (Button)addFavoriteView.findViewById(R.id.btn_closeDialog);
			btnClose.setOnClickListener(new FavoriteDismissClickListener(this));
			TextView xDesc = (TextView)addFavoriteView.findViewById(R.id.tv_xDesc);
			xDesc.setText("X ( " + minX + " - " + maxX + " )");
			TextView yDesc = (TextView)addFavoriteView.findViewById(R.id.tv_yDesc);
			yDesc.setText("Y ( " + minY + " - " + maxY + " )");
			posXEdit = (EditText)addFavoriteView.findViewById(R.id.et_posX);
			posYEdit = (EditText)addFavoriteView.findViewById(R.id.et_posY);
			descEdit = (EditText)addFavoriteView.findViewById(R.id.et_desc);
			Button addBtn = (Button)addFavoriteView.findViewById(R.id.btn_add);
			addBtn.setOnClickListener(new FavoriteAddLocationClickListener(this));
			
			FavoriteDialogDismissListener onDismissListener = new FavoriteDialogDismissListener(this);
			addDialog.setOnDismissListener(onDismissListener);
			addDialog.setContentView(addFavoriteView);
			addDialog.show();
		}else{
			if(!addDialog.isShowing())
			{
				addDialog.show();
			}
		}
	}
	

	protected void refreshList() {
		
		// remove all views before add
		favoriteList.removeAllViews();
		
		FavoriteStore fs = dataManager.getFavorites();
		// Rows are appended in store order with row i given index i, which is why the list is
		// emptied first; refilling without removeAllViews would duplicate every row.
		for(int i = 0; i < fs.count(); i++)
			addFavoriteItem(fs.get(i), i);
	}
	
	protected void addFavoriteItem(LocationEntry loc, int pos){
		
		View inflate = getLayoutInflater().inflate(R.layout.favorite_item, null);		
		// The row and both of its buttons take pos as their id, so the clicked view carries the
		// index of its entry in FavoriteStore.
		inflate.setId(pos);		
		TextView tv = (TextView)inflate.findViewById(R.id.tv_coordinate);
		tv.setText("[" + loc.x + "," + loc.y + "]");
		
		tv = (TextView)inflate.findViewById(R.id.tv_desc);
		tv.setText(loc.desc);
		
		Button btn_know = (Button)inflate.findViewById(R.id.btn_goTo);
		FavoriteSendClickListener listener = new FavoriteSendClickListener(this);
		btn_know.setOnClickListener(listener);
		btn_know.setId(pos);
		
		btn_know = (Button)inflate.findViewById(R.id.btn_delete);
		FavoriteRemoveClickListener mclistener = new FavoriteRemoveClickListener(this);
		btn_know.setOnClickListener(mclistener);
		btn_know.setId(pos);
		
		favoriteList.addView(inflate);
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Without the game state set up, the screen closes at once, before any layout or observer
		// registration.
		if (!AppState.initialized)
		{
			finish();
			return;
		}
		
		setContentView(R.layout.layout_favorite);

		//绑定帮助按钮事件
		Button helpBtn = (Button)findViewById(R.id.btn_help);
		helpBtn.setOnClickListener(new FavoriteHelpClickListener(this));
		
		//绑定关闭按钮事件
		Button closeBtn = (Button)findViewById(R.id.btn_close);
		closeBtn.setOnClickListener(new FavoriteExitClickListener(this));

		favoriteList =  (LinearLayout) findViewById(R.id.ll_favorite);
		
		// Must follow the favoriteList lookup, because initViews ends in refreshList.
		initViews();
		
		//请求注册
		RequestSender.addObserver(this);
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back unregisters from RequestSender and returns RESULT_CANCELED before finishing; the
		// key event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//请求注销
			RequestSender.removeObserver(this);
    		setResult(RESULT_CANCELED, null);
    		finish();
		}
        return super.onKeyDown(keyCode, event);
     }

	@Override
	public boolean socketHandleMsg(Message msg) {
		
		// No message kind is handled, so every message falls through to false.
		switch (msg.what)
		{

			default:
				break;
		}
		
		return false;
	}
}
