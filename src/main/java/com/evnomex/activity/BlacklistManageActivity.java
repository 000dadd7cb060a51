/*
 * Lists the players in GameContext's blacklist store as inflated rows inside ll_blacklist. Each
 * row has a delete button tagged with the entry's index. Remove-all goes through a confirmation
 * dialog. onCreate must assign blacklistContainer before setupButtons, because setupButtons calls
 * refreshList, which clears and refills that container.
 */
package com.evnomex.activity;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.game.AppState;
import com.evnomex.game.BlacklistEntry;
import com.evnomex.game.GameContext;
import com.evnomex.uc.R;

public class BlacklistManageActivity extends BaseActivity {

	// container
	private LinearLayout blacklistContainer = null;
	
	private void setupButtons() {
		// remove all button
		Button removeAllBtn = (Button) findViewById(R.id.btn_removeAll);
		removeAllBtn.setOnClickListener(new BlacklistRemoveAllListener(this));
		
		refreshList();
	}
	
	/**
	 * Only asks for confirmation; the positive and negative buttons hand off to their listeners,
	 * and the list itself is not changed here.
	 */
	final void showRemoveAllDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle(R.string.tips);
		builder.setMessage(this.getString(R.string.blacklistRemoveAllAskTips));		 
		builder.setPositiveButton(R.string.ok, new ConfirmRemoveAllListener(this));
		builder.setNegativeButton(R.string.cancel, new CancelRemoveAllListener(this));		 
		builder.show();
	}	
	
	/**
	 * Rebuilds from scratch: all rows are removed, then one row is added per store entry in order.
	 * Row tags therefore match store positions at refresh time, and a refresh is needed after the
	 * store changes to keep them in line.
	 */
	protected void refreshList() {
		
		// clear the list
		blacklistContainer.removeAllViews();
		com.evnomex.data.BlacklistStore blacklistStore = GameContext.getInstance().getBlacklist();
		for(int i=0; i<blacklistStore.getCount(); ++i) {
			BlacklistEntry entry = blacklistStore.getEntry(i);
			addBlacklistItem(entry, i);
		}
	}
	
	
	protected void addBlacklistItem(BlacklistEntry entry, int index) {
		View itemView = this.getLayoutInflater().inflate(R.layout.blacklist_item, null);
		// bind data
		itemView.setTag(Integer.valueOf(index));
		TextView playerName = (TextView)itemView.findViewById(R.id.tv_name);
		playerName.setText(entry.name);
		
		// delete button
		Button delButton = (Button)itemView.findViewById(R.id.btn_delete);
		delButton.setOnClickListener(new BlacklistDeleteListener(this));
		delButton.setTag(Integer.valueOf(index));
		
		blacklistContainer.addView(itemView);
	}
	
	
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!AppState.initialized)
		{
			finish();
			return;
		}
		
		setContentView(R.layout.layout_blacklist);

		// set listener
		// setup help btn
		Button helpBtn = (Button) findViewById(R.id.btn_help);
		helpBtn.setOnClickListener(new BlacklistHelpListener(this));
		
		// setup close btn
		Button closeBtn = (Button) findViewById(R.id.btn_close);
		closeBtn.setOnClickListener(new BlacklistCloseListener(this));
		
		// Assigned before setupButtons, since refreshList adds rows to this container.
		blacklistContainer = (LinearLayout)findViewById(R.id.ll_blacklist);
		setupButtons();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// set the result
			setResult(RESULT_CANCELED, null);
			// Back sets a canceled result and finishes before the event is passed to the default
			// handling.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
