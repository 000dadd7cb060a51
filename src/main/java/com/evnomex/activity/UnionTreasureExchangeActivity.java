/*
 * Shows one alliance treasure passed in the intent under "union_treasure" and lets the player
 * choose how many to exchange for contribution points. onCreate wires the help and close buttons,
 * reads the treasure, calls initViews and then registers with RequestSender. initViews and
 * refreshNeedContribution compute the cost as exchangeNum times the item's pointNeed and restyle
 * the cost text and exchange button when the cost exceeds the player's contribValue.
 * socketHandleMsg passes only messages with arg1 2017 to the send-failure, timeout and answer
 * handlers. A successful answer deducts contribution and item stock from the shared GameContext,
 * returns RESULT_OK and finishes.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnomex.game.AppState;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.uc.R;

import engine.graphics.ImageHolder;

public class UnionTreasureExchangeActivity extends BaseActivity implements MessageHandler{
	/**
	 * Shared GameContext singleton, read for the player's contribution and for the treasure store
	 * that a successful exchange updates.
	 */
	com.evnomex.game.GameContext gameState = com.evnomex.game.GameContext .getInstance();
	
	private Button btnReduce = null;
	private Button btnAdd = null;
	private Button btnExchange = null;
	private TextView tvTitle = null;
	private TextView tvCurNum = null;
	private TextView tvNeedContribution = null;
	private TextView tvTreasureDesc = null;
	private ImageView ivTreasurePic = null;
	EditText etExchangeNum = null;
	/**
	 * Selected quantity, starting at 1; initViews writes it into the edit field and multiplies it
	 * by pointNeed to get the cost.
	 */
	int exchangeNum = 1;
	/**
	 * Cached cost, exchangeNum * treasure.pointNeed, rewritten by initViews and by
	 * refreshNeedContribution.
	 */
	int needContribution = 0;
	/**
	 * Set from the intent in onCreate before initViews runs; initViews, loadTreasureIcon and
	 * onExchangeAnswer all dereference it, so the extra must be present.
	 */
	com.evnomex.game.TreasureItem treasure = null;

	/**
	 * Closes the network dialog whatever the outcome. On OK it subtracts the answer's contribValue
	 * from the player and exchangeNum from the stored item, then unregisters and finishes. A null
	 * answer only closes the dialog; any other error code shows an error dialog.
	 */
	private boolean onExchangeAnswer(ProtoAlliance.DonateAnswer answer){
		cancelNetDialog();
		boolean processed = false;

		if (answer != null && ProtoBasis.eErrorCode.OK == answer.getErrCode()) {
			processed = true;
			com.evnomex.game.PlayerInfo playerInfo = gameState.getPlayerInfo();
			// Uses the server-reported amount rather than the local needContribution; for example
			// contribValue 500 and an answer of 120 leave 380.
			playerInfo.contribValue -= answer.getContribValue();
			
			com.evnomex.game.TreasureStore wallState = gameState.getTreasureStore();
			com.evnomex.game.TreasureItem w = wallState.findTreasure(treasure.id);
			if(w != null) {
				// Example: stored count 3 and exchangeNum 3 give 0, so the item is removed from
				// the store. If the store has no such item, no stock is changed.
				w.count -= exchangeNum;
				if(w.count <= 0) {
					wallState.removeTreasure(treasure.id);
				}
			}
			
			this.setResult(android.app.Activity.RESULT_OK, null);
			// Unregistering before finish stops further socket messages from reaching this closing
			// screen.
			RequestSender.removeObserver(this);
			finish();
		} else {

			if (answer != null) {
				showErrorDialog(answer.getErrCode().getNumber());
			}
		}

		return processed;
	}

	public void initViews() {
		ivTreasurePic = (ImageView)findViewById(R.id.iv_treasurePic);
		loadTreasureIcon();

		tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText(treasure.name);

		tvCurNum = (TextView)findViewById(R.id.tv_curNum);
		tvCurNum.setText(Integer.toString(treasure.count));
		
		etExchangeNum = (EditText)findViewById(R.id.et_exchangeNum);
		etExchangeNum.setText(Integer.toString(exchangeNum));
		etExchangeNum.setOnEditorActionListener(new ExchangeEditorActionListener(this));
		
		tvNeedContribution = (TextView)findViewById(R.id.tv_needContribution);
		// Example: pointNeed 40 and the initial exchangeNum of 1 give a cost of 40.
		needContribution = exchangeNum * treasure.pointNeed;

		tvNeedContribution.setText(Integer.toString(needContribution));
		
		com.evnomex.game.PlayerInfo playerInfo = gameState.getPlayerInfo();

		// Only the lacking case is styled here, so an affordable cost keeps the layout's default
		// colours.
		if(needContribution > playerInfo.contribValue) {
			tvNeedContribution.setTextColor(getResources().getColor(R.color.ColorLack));
		}

		tvTreasureDesc =(TextView)findViewById(R.id.tv_treasureDesc);
		tvTreasureDesc.setText(treasure.description);
		
		btnExchange = (Button)findViewById(R.id.btn_exchange);

		Button.OnClickListener mOnButtonClickListener = new ExchangeConfirmListener(this);
		btnExchange.setOnClickListener(mOnButtonClickListener);
		
		if(needContribution > playerInfo.contribValue) {
			btnExchange.setTextColor(0xff868586);
			btnExchange.setBackgroundResource(R.drawable.btn_com_nf);
		} 
		
		btnReduce = (Button)findViewById(R.id.btn_reduce);

		Button.OnClickListener mReduceListener = new ExchangeDecreaseListener(this);

		btnReduce.setOnClickListener(mReduceListener);
		
		btnAdd = (Button)findViewById(R.id.btn_add);
		
		Button.OnClickListener mAddListener = new ExchangeIncreaseListener(this);
		btnAdd.setOnClickListener(mAddListener);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Without initialized app state the screen finishes at once, without building views or
		// registering as an observer.
		if( !AppState.initialized ) {
			finish();
		} else {
			setContentView(R.layout.layout_uniontreasureexchange);

			Button hbtn = (Button)findViewById(R.id.btn_help);

			Button.OnClickListener mHelpClickListener = new ExchangeHelpListener(this);

			hbtn.setOnClickListener(mHelpClickListener);

			Button clsbtn = (Button)findViewById(R.id.btn_close);
			Button.OnClickListener mCloseListener = new ExchangeCloseListener(this);
			clsbtn.setOnClickListener(mCloseListener);

			Intent intent = getIntent();
			// Must be read before initViews, which uses the treasure for every view it fills.
			treasure = (com.evnomex.game.TreasureItem)intent.getSerializableExtra("union_treasure");
			
			initViews();

			RequestSender.addObserver(this);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if( KeyEvent.KEYCODE_BACK == keyCode ) {

			RequestSender.removeObserver(this);
			this.setResult(android.app.Activity.RESULT_CANCELED, null);

			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg) {

		boolean processed = false;

		// arg1 2017 identifies this screen's exchange request. For 61441 a send failure counts
		// only when arg2 is nonzero.
		switch (msg.what) {
		// send failure
		case 61441: {
			if( msg.arg2 != 0 ) {

				if( 2017 == msg.arg1 ) {

					processed = netSendFail();
				}
			}
		}
		break;

		// server answer
		case 61442: {

			if( 2017 == msg.arg1 ) {

				// processed is set true here whatever onExchangeAnswer returns.
				onExchangeAnswer((ProtoAlliance.DonateAnswer) msg.obj);

				processed = true;
			} else {
				
				// Any other server answer goes to the inherited unionActivityExit, and processed
				// stays false.
				unionActivityExit(msg);
			}
		}
		break;

		// request timed out
		case 61446: {

			if( 2017 == msg.arg1 ) {

				processed = netTimeout();
			}
		}
		break;
		}

		return processed;
	}
	
	/**
	 * Resolves a drawable id by field name on R.drawable via reflection. A null, blank or unknown
	 * name, or any reflection failure, gives the default icon. getInt ignores its argument for a
	 * static field.
	 */
	public int getIconResId(String idName) { 
		   if(idName == null || idName.trim().equals("")) {
		      return R.drawable.icon;
		   } 
		   
		   int id;
		   try { 
		     id = R.drawable.class.getDeclaredField(idName).getInt(idName); 
		   } 
		   catch (SecurityException | NoSuchFieldException | IllegalArgumentException
					| IllegalAccessException e) { 
		     id = R.drawable.icon;
		   } 
		   
		   return id;
	}
	
	/**
	 * Looks up the item config by cfgNo, removes the extension from its icon name, and checks the
	 * resource cache for that name. A missing or unloaded entry, or any exception, falls back to
	 * the market_default drawable. The image shown always comes from R.drawable through
	 * getIconResId; the cache only chooses which name to use.
	 */
	private void loadTreasureIcon() {
		com.evnomex.data.DataManager d = com.evnomex.data.DataManager.getInstance();
		engine.asset.ResourceCache rc = d.getResourceCache();

		com.evnomex.data.ConfigManager cfgM = com.evnomex.data.ConfigManager.getInstance();
		com.evnomex.data.table.ItemConfigTable itemHolder = cfgM.getItemTable(false);
		com.evnomex.data.table.ItemConfig itemCfg = itemHolder.getItem(treasure.cfgNo);

		// Keeps the text before the first dot, so "sword.png" becomes "sword". With no config, the
		// literal name "null" goes to the cache lookup.
		String iconName = itemCfg == null ? "null" : itemCfg.iconName.split("\\.")[0];

		try {
			ImageHolder h = (ImageHolder) rc.get(iconName, ImageHolder.class);

			if(h == null || !h.isLoaded()) {
				ImageHolder hReplace = (ImageHolder) rc.get("market_default", ImageHolder.class);

				ivTreasurePic.setBackgroundResource(getIconResId("market_default"));
			} else {
				ivTreasurePic.setBackgroundResource(getIconResId(iconName));
			}
		} catch( Exception e ) {

			ImageHolder hReplace = (ImageHolder) rc.get("market_default", ImageHolder.class);

			ivTreasurePic.setBackgroundResource(getIconResId("market_default"));
		}
	}
	
	/**
	 * Recomputes the cost for the current exchangeNum. Unlike initViews, it sets the cost and
	 * button styles in both branches, so an earlier lacking style is cleared once the cost is
	 * affordable. Example: pointNeed 40, exchangeNum 3 and contribValue 100 give 120, which
	 * exceeds 100, so the lacking style is applied.
	 */
	final void refreshNeedContribution() {
		needContribution = exchangeNum * treasure.pointNeed;
		tvNeedContribution.setText(Integer.toString(needContribution));
		com.evnomex.game.PlayerInfo playerInfo = gameState.getPlayerInfo();

		if(needContribution > playerInfo.contribValue) {
			tvNeedContribution.setTextColor(getResources().getColor(R.color.ColorLack));
			btnExchange.setTextColor(0xff868586);
			btnExchange.setBackgroundResource(R.drawable.btn_com_nf);
		} else {
			tvNeedContribution.setTextColor(0xffffffff);
			btnExchange.setTextColor(0xffffffff);
			btnExchange.setBackgroundResource(R.drawable.btnpress_combtn);
		}
	}
}
