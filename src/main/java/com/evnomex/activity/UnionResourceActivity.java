/*
 * Shows the union's resource stock against level-based limits, with gold-buy, copper-buy and
 * donate buttons; the two buy buttons are active only for members with allyAuth 2 or 3.
 * refreshResourceViews rebuilds every figure from GameContext. It reruns on start, when any
 * started activity returns, on a successful personnel push, and every five seconds: the scheduler
 * calls timerCall, which posts a message to refreshHandler. The scheduled task is registered and
 * cancelled under the same name string, so both must stay in step.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.UpgradeLevel;
import com.evnomex.game.AllianceData;
import com.evnomex.game.AppState;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.ResourceStock;
import com.evnomex.game.TimerCallback;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.uc.R;

public class UnionResourceActivity extends BaseActivity implements
		TimerCallback, MessageHandler {
	GameContext gameManager = GameContext.getInstance();
	private Button goldBuyButton = null;
	private Button copperBuyButton = null;
	private Button donateButton = null;

	private UnionResourceRefreshHandler refreshHandler = new UnionResourceRefreshHandler(
			this);

	private void onPersonnelChange(ProtoAlliance.PushPersonnelChange data, int errcode) {
		if (data != null && errcode == 0) {
			refreshResourceViews();
		}
	}

	/**
	 * Looks up the alliance's current level in the upgrade table. Type 1 (copper in the view code)
	 * gets ten times resourceLimit, types 2 to 5 share resourceLimit, and type 7 gets
	 * populationLimit. Any other type, or a level missing from the table, gives 0. With
	 * resourceLimit 20000, copper caps at 200000 and wood at 20000.
	 */
	public int getResourceLimit(int resourceType) {
		int limit = 0;

		ResourceStock stock = new ResourceStock();
		gameManager.getAllianceResources().copyTo(stock);
		AllianceData unionInfo = gameManager.getAllianceInfo();
		UpgradeLevel levelInfo = ConfigManager.getInstance().getUpgradeTable(false).getLevel(
				unionInfo.level);

		if (levelInfo != null) {
			switch (resourceType) {
			// Cases 2 to 4 fall through to case 5 and share its limit.
			case 1:
				limit = levelInfo.resourceLimit * 10;
				break;
			case 2:

			case 3:

			case 4:

			case 5:
				limit = levelInfo.resourceLimit;
				break;
			default:
				break;
			}
			if (resourceType == 7) {
				limit = levelInfo.populationLimit;
			}
		}

		return limit;
	}

	public void refreshResourceViews() {
		ResourceStock stock = new ResourceStock();
		gameManager.getAllianceResources().copyTo(stock);
		goldBuyButton = (Button) findViewById(R.id.btn_goldBuy);
		copperBuyButton = (Button) findViewById(R.id.btn_copperBuy);
		PlayerInfo playerInfo = gameManager.getPlayerInfo();
		// Only auth levels 2 and 3 get click listeners on the two buy buttons; other members see
		// them greyed and unfocusable.
		if (playerInfo.allyAuth == 3 || playerInfo.allyAuth == 2) {
			goldBuyButton.setTextColor(getResources().getColor(R.color.White));
			goldBuyButton.setBackgroundResource(R.drawable.btnpress_combtn);
			copperBuyButton.setTextColor(getResources()
					.getColor(R.color.White));
			copperBuyButton.setBackgroundResource(R.drawable.btnpress_combtn);
			goldBuyButton.setOnClickListener(new GoldBuyOpener(this));
			copperBuyButton.setOnClickListener(new MarketOpener(this));
		} else {
			goldBuyButton.setFocusable(false);
			goldBuyButton.setTextColor(Color.rgb(134, 134, 134));
			goldBuyButton.setBackgroundResource(R.drawable.btn_com_nf);
			copperBuyButton.setFocusable(false);
			copperBuyButton.setTextColor(Color.rgb(134, 134, 134));
			copperBuyButton.setBackgroundResource(R.drawable.btn_com_nf);
		}
		// Donate is wired for every member regardless of auth.
		donateButton = (Button) findViewById(R.id.btn_donate);
		donateButton.setOnClickListener(new DonateOpener(this));

		TextView tv = (TextView) findViewById(R.id.text_woodNum);
		int limit = getResourceLimit(2);
		// The stock is truncated to int for display but compared untruncated, so 19999.6 wood
		// against 20000 shows 19999/20000 in the normal colour. A value at or over the limit uses
		// the highlight colour; otherwise it uses -0x1, which is opaque white.
		tv.setText((int) stock.wood + "/" + limit);
		if ((stock.wood >= limit))
			tv.setTextColor(-0x5200);
		else
			tv.setTextColor(-0x1);

		tv = (TextView) findViewById(R.id.text_stoneNum);
		limit = getResourceLimit(3);
		tv.setText((int) stock.stone + "/" + limit);
		if (stock.stone >= limit)
			tv.setTextColor(-0x5200);
		else
			tv.setTextColor(-0x1);

		tv = (TextView) findViewById(R.id.text_ironNum);
		limit = getResourceLimit(5);
		tv.setText((int) stock.iron + "/" + limit);
		if (stock.iron >= limit)
			tv.setTextColor(-0x5200);
		else
			tv.setTextColor(-0x1);

		tv = (TextView) findViewById(R.id.text_grainNum);
		limit = getResourceLimit(4);
		tv.setText((int) stock.food + "/" + limit);
		if (stock.food >= limit)
			tv.setTextColor(-0x5200);
		else
			tv.setTextColor(-0x1);

		tv = (TextView) findViewById(R.id.text_copperCashNum);
		limit = getResourceLimit(1);
		tv.setText((int) stock.copper + "/" + limit);
		if (stock.copper >= limit)
			tv.setTextColor(-0x5200);
		else
			tv.setTextColor(-0x1);

		tv = (TextView) findViewById(R.id.text_personNum);
		limit = getResourceLimit(7);
		tv.setText((int) stock.population + "/" + limit);
		if (stock.population >= limit)
			tv.setTextColor(-0x5200);
		else
			tv.setTextColor(-0x1);

		tv = (TextView) findViewById(R.id.text_goldNum);
		tv.setText(Integer.toString((int) stock.gold));

		tv = (TextView) findViewById(R.id.text_grainConsume);
		// foodYield is scaled by 1000 × 3600 and truncated, so 0.0001 gives 360. A positive result
		// is shown with a leading minus, and a zero or negative one is shown as is.
		int consume = (int) (gameManager.getAllianceInfo().foodYield * 1000 * 3600);
		if (consume > 0)
			tv.setText("-" + consume + this.getString(R.string.prehour));
		else
			tv.setText(consume + this.getString(R.string.prehour));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refreshes for any returning activity, whatever its request or result code.
		refreshResourceViews();
		switch (resultCode) {
		default:
			return;
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!AppState.initialized) {
			finish();
			return;
		}
		setContentView(R.layout.layout_unionresource);

		((Button) findViewById(R.id.btn_help)).setOnClickListener(
				new UnionResourceHelpListener(this));

		((Button) findViewById(R.id.btn_close)).setOnClickListener(
				new UnionResourceExitListener(this));

		refreshResourceViews();

		// The first run comes after five seconds, and it then repeats every five seconds.
		GameContext
				.getInstance()
				.getScheduler()
				.schedule("unionresuirefresh", new CityTimerTask(this), 5000L, 5000L);
		RequestSender.addObserver(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the periodic refresh once the screen is gone.
		GameContext.getInstance().getScheduler().cancel("unionresuirefresh");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			RequestSender.removeObserver(this);
			setResult(0, null);
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg) {
		switch (msg.what) {
		// reply received
		case 61442:
			if (2501 == msg.arg1) {
				onPersonnelChange((ProtoAlliance.PushPersonnelChange) msg.obj, msg.arg2);
			}
			// Every reply is also passed to unionActivityExit, and this handler never claims a
			// message.
			unionActivityExit(msg);
			break;
		default:
			break;
		}

		return false;
	}

	@Override
	public void timerCall() {
		// No views are touched here; the message with what 4 is delivered through refreshHandler
		// on that handler's looper thread.
		Message msg = refreshHandler.obtainMessage();
		msg.what = 4;
		refreshHandler.sendMessage(msg);
	}
}
