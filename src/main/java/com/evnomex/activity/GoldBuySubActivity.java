/*
 * Lets the player pick an amount of one resource to buy with gold and books the purchase once the
 * server accepts it. onCreate reads the buy type and resource id from the intent and derives
 * maxAmount from readGold and the resource's config row. It then gives the seek bar and text box
 * to listeners that keep amount and packageCount in step. Server traffic arrives through
 * socketHandleMsg: answers to requests 83 or 2031 reach handleBuyAnswer, which charges and credits
 * locally and closes with RESULT_OK. For alliance buys a personnel-change push closes the screen
 * with RESULT_CANCELED.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ResConfig;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.ResourceStock;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

/**
 * Buys an amount of one resource with gold, in whole packages. Buy type 4 buys for the alliance.
 */
public class GoldBuySubActivity extends BaseActivity implements MessageHandler
{
	GameContext gameData = GameContext.getInstance();

	/**
	 * Replaced in onCreate by the "buytype" extra; 4 makes readGold and applyPurchase use the
	 * alliance stock instead of the player's resource thread.
	 */
	int buyType = 5;
	/**
	 * Set from the "resId" extra; it picks the config row and, in applyPurchase, which field
	 * receives amount (1 copper, 2 wood, 3 stone, 4 food, 5 iron).
	 */
	int resId = 0;
	/**
	 * Amount of the resource chosen, a whole number of packages capped at maxAmount.
	 */
	int amount = 0;
	/**
	 * Stays 0 when the config row is missing or its goldPrice is not positive, which gives the
	 * seek bar a maximum of 0.
	 */
	int maxAmount = 0;
	/**
	 * Whole packages being bought; applyPurchase charges packageCount times goldPrice, so it must
	 * agree with amount when the answer arrives.
	 */
	int packageCount = 0;
	/**
	 * Set when the text box moved the seek bar, so that the seek bar listener leaves the text as
	 * typed.
	 */
	boolean skipTextSync = false;

	EditText amountInput;
	TextView countView;

	/**
	 * The gold this buyer has: the alliance stock for buy type 4, else the player's current gold.
	 */
	private int readGold()
	{
		if (4 == buyType)
		{
			// The alliance stock is copied into a fresh ResourceStock and its gold is read from
			// the copy.
			ResourceStock stock = new ResourceStock();
			gameData.getAllianceResources().copyTo(stock);
			return (int) stock.gold;
		}
		// The player's gold lives in the scheduler task registered as "generateres"; the cast
		// assumes that task is a ResourceSyncThread.
		ResourceSyncThread syncThread = (ResourceSyncThread) gameData.getScheduler().get("generateres");
		ResourceAmount current = new ResourceAmount();
		syncThread.readCurrent(current);
		// The gold value is cast to int, so any fractional part is dropped.
		return (int) current.gold;
	}

	/**
	 * Books the purchase locally: the gold of packageCount packages goes, the amount of the
	 * resource comes in.
	 */
	private void applyPurchase(ResConfig config)
	{
		ResourceAmount gain = new ResourceAmount();
		// A resId outside 1 to 5 leaves the gain empty while the gold cost below is still charged.
		switch (resId)
		{
		case 1:
			gain.copper = amount;
			break;
		case 2:
			gain.wood = amount;
			break;
		case 3:
			gain.stone = amount;
			break;
		case 4:
			gain.food = amount;
			break;
		case 5:
			gain.iron = amount;
			break;
		}
		ResourceAmount cost = new ResourceAmount();
		// For example, 3 packages at a goldPrice of 2 cost 6 gold.
		cost.gold = packageCount * config.goldPrice;
		if (4 == buyType)
		{
			// The alliance pays first and is then credited, both on the shared alliance resources
			// object.
			gameData.getAllianceResources().subtractResources(cost);
			gameData.getAllianceResources().addResources(gain);
		}
		else
		{
			ResourceSyncThread syncThread = (ResourceSyncThread) gameData.getScheduler().get("generateres");
			syncThread.consume(cost);
			syncThread.gainCurrent(gain);
		}
	}

	private boolean handleBuyAnswer(ProtoBasis.CommonAnswer answer, int error)
	{
		cancelNetDialog();
		// On a missing answer or an error code the screen stays open and stays registered, so the
		// player can confirm again.
		if (answer == null || error != 0)
		{
			showErrorDialog(error);
			return false;
		}
		ResConfig config = ConfigManager.getInstance().getResConfigs(false).getResConfig(resId);
		// Without a config row nothing is booked locally, yet the screen still closes with
		// RESULT_OK.
		if (config != null)
		{
			applyPurchase(config);
		}
		RequestSender.removeObserver(this);
		setResult(Activity.RESULT_OK, null);
		finish();
		return true;
	}

	private void handlePersonnelChange(ProtoAlliance.PushPersonnelChange response, int originalResult)
	{
		// Only a successful push during an alliance buy closes the screen; for personal buys the
		// push is ignored.
		if (response != null && originalResult == 0 && 4 == buyType)
		{
			RequestSender.removeObserver(this);
			setResult(Activity.RESULT_CANCELED, null);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// If the app state is not initialized, the screen closes before any layout or observer is
		// set up.
		if (!AppState.initialized)
		{
			finish();
			return;
		}
		setContentView(R.layout.layout_goldbuysub);
		buyType = getIntent().getIntExtra("buytype", 5);
		resId = getIntent().getIntExtra("resId", 0);

		((Button) findViewById(R.id.btn_help)).setOnClickListener(new GoldBuySubHelpClickListener(this));
		((Button) findViewById(R.id.btn_close)).setOnClickListener(new GoldBuySubCloseClickListener(this));

		countView = (TextView) findViewById(R.id.tv_packageCount);
		amountInput = (EditText) findViewById(R.id.et_resSelSum);

		// At most as many whole packages as the gold pays for, e.g. 25 gold at 2 a package of 10
		// gives 120.
		ResConfig config = ConfigManager.getInstance().getResConfigs(false).getResConfig(resId);
		if (config != null)
		{
			((TextView) findViewById(R.id.tv_resourceName)).setText(config.name);
			((TextView) findViewById(R.id.tv_goldNum)).setText(Integer.toString(config.goldPrice));
			if (config.goldPrice > 0)
			{
				maxAmount = readGold() / config.goldPrice * config.packageSize;
			}
		}

		SeekBar bar = (SeekBar) findViewById(R.id.sb_res);
		bar.setMax(maxAmount);
		bar.setOnSeekBarChangeListener(new GoldBuySeekBarListener(this));
		amountInput.setText(Integer.toString(amount));
		// The text listener gets maxAmount so typed values can be held to the same cap as the seek
		// bar.
		amountInput.addTextChangedListener(new GoldBuyAmountUpdater(this, amountInput, maxAmount));
		countView.setText(Integer.toString(packageCount));

		((Button) findViewById(R.id.btn_selectok)).setOnClickListener(new GoldBuyConfirmClickListener(this));

		// Registered last, after the views exist, because answers update this screen; the paths
		// that close it remove the registration.
		RequestSender.addObserver(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			RequestSender.removeObserver(this);
			setResult(Activity.RESULT_CANCELED, null);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg)
	{
		// 61441 reports a send (an error when arg2 is nonzero), 61442 an answer and 61446 a
		// timeout; arg1 names the request.
		switch (msg.what)
		{
		case 61441:
			if (msg.arg2 != 0 && (83 == msg.arg1 || 2031 == msg.arg1))
			{
				return netSendFail();
			}
			break;
		case 61442:
			if (83 == msg.arg1 || 2031 == msg.arg1)
			{
				return handleBuyAnswer((ProtoBasis.CommonAnswer) msg.obj, msg.arg2);
			}
			else if (2501 == msg.arg1)
			{
				handlePersonnelChange((ProtoAlliance.PushPersonnelChange) msg.obj, msg.arg2);
			}
			// For alliance buys every other answer also goes to unionActivityExit; buy answers
			// have already returned above.
			if (4 == buyType)
			{
				unionActivityExit(msg);
			}
			break;
		case 61446:
			if (83 == msg.arg1 || 2031 == msg.arg1)
			{
				return netTimeout();
			}
			break;
		}
		return false;
	}
}
