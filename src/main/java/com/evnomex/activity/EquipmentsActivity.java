/*
 * Shows one piece of equipment and drives the actions on it through confirm dialogs and server
 * answers. onCreate finds the piece in the bag, or builds it from the shop goods when opened with
 * FROM_SHOP. refreshView then fills the views and wires only the buttons valid for that source.
 * Each tip dialog's listener leads to a request, and the answer comes back through
 * socketHandleMsg. Its handlers update the shared bag, hero and resources, and most of them close
 * the page with a result. The socket observer is removed before the page finishes through
 * finishWith or the back key.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ItemConfig;
import com.evnomex.data.table.StrengthenCost;
import com.evnomex.game.AppState;
import com.evnomex.game.EquipmentData;
import com.evnomex.game.GameContext;
import com.evnomex.game.GoodsInfo;
import com.evnomex.game.IntentKeys;
import com.evnomex.game.Inventory;
import com.evnomex.game.LeaderData;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.newfunction.ResourceHelper;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

/**
 * One piece of equipment. From the bag it can be fitted on the hero, strengthened, sold to the
 * system or consigned; from the shop it can be bought.
 */
public class EquipmentsActivity extends BaseActivity implements MessageHandler {
	/**
	 * Game context singleton; every bag, hero and resource change in this page goes through it.
	 */
	GameContext player = GameContext.getInstance();
	ConfigManager configManager = ConfigManager.getInstance();
	/**
	 * Intent extra key for the id of the piece to show, read for both the bag and the shop path.
	 */
	private String treasureIdKey = "treasureId";
	/**
	 * Holds the KEY_GOTO extra. FROM_SHOP switches the page to buying; any other value, or none,
	 * gives the bag actions.
	 */
	private String sourceType = null;

	/**
	 * The piece shown. refreshView and every result handler read it, so onCreate must set it
	 * before refreshView runs.
	 */
	EquipmentData selected;
	/**
	 * Stays 0 when the intent carries no extras.
	 */
	long selectedEquipId = 0;
	/**
	 * Level of strengthening reached; the next step is looked up one level above.
	 */
	int strengthenLevel = 0;
	/**
	 * Row for the next strengthen level, or null when the table has none; refreshView hides the
	 * strengthen button in that case.
	 */
	StrengthenCost strengthenData;
	int requiredCount = 0;
	int ownedCount = 0;

	public String formatCount(int count) {
		return Integer.toString(count);
	}

	public String formatPrice(int price) {
		return Integer.toString(price);
	}

	/**
	 * Builds the entry of a shop commodity: gold price in baseStat, copper price in maxStat and
	 * the quantity on sale in durability, with the bonuses of the item config.
	 */
	private EquipmentData loadFromGoods(GoodsInfo goods) {
		EquipmentData equip = new EquipmentData();
		equip.equipId = goods.id;
		equip.cfgNo = goods.configId;
		equip.name = goods.name;
		equip.description = goods.description;
		equip.tier = goods.type;
		equip.quality = goods.quality;
		equip.useLevel = goods.level;
		equip.baseStat = goods.goldPrice;
		equip.maxStat = goods.copperPrice;
		equip.durability = goods.count;
		// Bonuses come from the item config. Without a config row, model, icon and bonuses stay as
		// a fresh EquipmentData has them.
		ItemConfig config = configManager.getItemTable(false).getItem(goods.configId);
		if (config != null) {
			equip.model = config.extra;
			// The config price goes into icon. fillEquipViews shows icon as the NPC price, and the
			// sell handler pays it out as copper.
			equip.icon = config.price;
			equip.sellPrice = config.sellPrice;
			equip.attackBonus = config.attackBonus;
			equip.defenseBonus = config.defenseBonus;
			equip.hpBonus = config.hpBonus;
			equip.speedBonus = config.speedBonus;
		}
		return equip;
	}

	/**
	 * Fills the views of layout equip_info with one piece of equipment.
	 */
	static void fillEquipViews(Activity activity, EquipmentData equip) {
		((TextView) activity.findViewById(R.id.tv_title)).setText(equip.name);
		ImageView image = (ImageView) activity.findViewById(R.id.iv_equipment);
		// If resolving the model throws, the default market picture is shown instead.
		try {
			image.setBackgroundResource(ResourceHelper.lookupResourceId(equip.model));
		} catch (Exception e) {
			image.setBackgroundResource(R.drawable.market_default);
		}
		((ImageView) activity.findViewById(R.id.iv_qualityLevelEffect)).setBackgroundResource(ResourceHelper.qualityIcon(equip.quality));
		((TextView) activity.findViewById(R.id.tv_equipMaker)).setText(activity.getString(R.string.makeEquipmentMaker) + equip.artificer);
		((TextView) activity.findViewById(R.id.tv_levellimited)).setText(Integer.toString(equip.useLevel));
		((TextView) activity.findViewById(R.id.tv_strengthLevel)).setText(Integer.toString(equip.level));
		((TextView) activity.findViewById(R.id.tv_attack)).setText(Integer.toString(equip.attackBonus));
		((TextView) activity.findViewById(R.id.tv_speed)).setText(Integer.toString(equip.speedBonus));
		((TextView) activity.findViewById(R.id.tv_defense)).setText(Integer.toString(equip.defenseBonus));
		((TextView) activity.findViewById(R.id.tv_luck)).setText(Integer.toString(equip.hpBonus));
		((TextView) activity.findViewById(R.id.tv_npcprice)).setText(Integer.toString(equip.icon));
		((TextView) activity.findViewById(R.id.tv_equipdesc)).setText(equip.description);
	}

	protected void refreshView() {
		// Recomputed on every refresh, so after a successful strengthen the row for the new next
		// level is used.
		strengthenLevel = selected.level;
		// The step offered is level + 1, looked up together with the sell price; for example, a
		// piece at +3 looks up the level 4 row.
		strengthenData = configManager.getStrengthenTable(false).get(strengthenLevel + 1, selected.sellPrice);
		fillEquipViews(this, selected);

		Button fitup = (Button) findViewById(R.id.btn_fitup);
		Button strengthen = (Button) findViewById(R.id.btn_strengthen);
		Button sell = (Button) findViewById(R.id.btn_Sell);
		Button consign = (Button) findViewById(R.id.btn_saleOnConsignment);
		Button buy = (Button) findViewById(R.id.btn_buy);
		// Shop pieces can only be bought; bag pieces get every action except buy.
		if (IntentKeys.FROM_SHOP.equals(sourceType)) {
			fitup.setVisibility(View.GONE);
			strengthen.setVisibility(View.GONE);
			sell.setVisibility(View.GONE);
			consign.setVisibility(View.GONE);
			buy.setOnClickListener(new EquipmentsBuyTipListener(this));
		} else {
			buy.setVisibility(View.GONE);
			fitup.setOnClickListener(new EquipmentsFitupTipListener(this));
			// Without a row for the next level the equipment cannot be strengthened further.
			if (strengthenData == null) {
				strengthen.setVisibility(View.GONE);
			} else {
				strengthen.setOnClickListener(new EquipmentsStrengthenTipListener(this));
			}
			sell.setOnClickListener(new EquipmentsSellOutTipListener(this));
			consign.setOnClickListener(new EquipmentsSaleMyGoodsListener(this));
		}
	}

	/**
	 * A tip dialog whose positive button, labelled positiveText, carries out the step.
	 */
	static void showTipDialog(Activity activity, String message, int positiveText,
			DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
		dlg.setIcon(R.drawable.icon);
		dlg.setTitle(R.string.tips);
		dlg.setMessage(message);
		dlg.setPositiveButton(positiveText, positive);
		dlg.setNegativeButton(R.string.cancel, negative);
		dlg.show();
	}

	/**
	 * The show*Tip methods differ only in the label and the listeners passed to showTipDialog.
	 */
	public void showBuyTip(String message) {
		showTipDialog(this, message, R.string.ok, new EquipmentsBuyListener(this), new EquipmentsCancelListener(this));
	}

	/**
	 * Offered when the money falls short: the positive button goes to the charge screen.
	 */
	public void showPayTip(String message) {
		showTipDialog(this, message, R.string.chargeTitle, new EquipmentsChargeListener(this), new EquipmentsCloseListener(this));
	}

	public void showFitupTip(String message) {
		showTipDialog(this, message, R.string.ok, new EquipmentsFitUpListener(this), new EquipmentsDismissListener(this));
	}

	public void showSellTip(String message) {
		showTipDialog(this, message, R.string.ok, new EquipmentsSellListener(this), new EquipmentsIgnoreListener(this));
	}

	public void showStrengthenTip(String message) {
		showTipDialog(this, message, R.string.ok, new EquipStrengthenConfirmListener(this), new EquipmentsNeutralListener(this));
	}

	/**
	 * Offered when strengthen stones are missing: the positive button asks for the stones on
	 * sale.
	 */
	public void showTip(String message) {
		showTipDialog(this, message, R.string.buy, new EquipmentsDataRefreshListener(this), new EquipmentsNeutralListener(this));
	}

	/**
	 * Closing paths that report a result go through here, so the socket observer is removed before
	 * the page finishes.
	 */
	private void finishWith(int resultCode, Intent data) {
		RequestSender.removeObserver(this);
		setResult(resultCode, data);
		finish();
	}

	/**
	 * The piece moves from the bag to the hero; a piece of the same kind the hero wore goes back
	 * to the bag.
	 */
	protected boolean handleFitUpResult(ProtoBasis.CommonAnswer answer, int error) {
		// Every result handler closes the network wait dialog first, whether the answer succeeded
		// or not.
		cancelNetDialog();
		// A missing answer or a nonzero error shows the error and leaves bag and hero untouched.
		if (answer == null || error != 0) {
			showErrorDialog(error);
			return false;
		}
		Inventory bag = player.getInventory();
		LeaderData hero = player.getLeaderData();
		// The hero's piece of the same tier, if any, is moved back to the bag before the new piece
		// is fitted.
		EquipmentData worn = hero.getEquipByType(selected.tier);
		if (worn != null) {
			hero.removeEquip(worn.equipId);
			bag.addEquip(worn);
		}
		bag.removeEquip(selected.equipId);
		hero.addEquip(selected);
		finishWith(RESULT_OK, null);
		return true;
	}

	/**
	 * Pays the gold of the step, then shows the next level.
	 */
	protected boolean handleStrengthenResult(ProtoBasis.CommonAnswer answer, int error) {
		cancelNetDialog();
		if (answer == null || error != 0) {
			showErrorDialog(error);
			return false;
		}
		ResourceSyncThread rt = (ResourceSyncThread) player.getScheduler().get("generateres");
		ResourceAmount cost = new ResourceAmount();
		// The gold cost is the table cost raised by successRate percent. For example, cost 200
		// with successRate 50 gives 200 * 150 / 100 = 300; integer division drops any fraction.
		cost.gold = strengthenData.cost * (selected.successRate + 100) / 100;
		rt.consume(cost);
		// The level rises locally, and refreshView then looks up the following row, hiding the
		// button once the table ends.
		selected.level++;
		refreshView();
		return true;
	}

	protected boolean handleSellResult(ProtoBasis.CommonAnswer answer, int error) {
		cancelNetDialog();
		if (answer == null || error != 0) {
			showErrorDialog(error);
			return false;
		}
		ResourceSyncThread rt = (ResourceSyncThread) player.getScheduler().get("generateres");
		ResourceAmount gain = new ResourceAmount();
		// The sale pays selected.icon in copper, the same value shown as the NPC price.
		gain.copper = selected.icon;
		rt.gainCurrent(gain);
		player.getInventory().removeEquip(selected.equipId);
		Intent intent = new Intent();
		// RESULT_SOLD tells the caller that the piece left the bag.
		intent.putExtra(IntentKeys.KEY_GOTO, IntentKeys.RESULT_SOLD);
		finishWith(RESULT_OK, intent);
		return true;
	}

	/**
	 * Pays the price, gold when there is one, else copper, and fetches the bag again.
	 */
	protected boolean handleBuyResult(ProtoBasis.CommonAnswer answer, int error) {
		cancelNetDialog();
		if (answer == null || error != 0) {
			showErrorDialog(error);
			return false;
		}
		ResourceSyncThread rt = (ResourceSyncThread) player.getScheduler().get("generateres");
		ResourceAmount cost = new ResourceAmount();
		// baseStat holds the gold price and maxStat the copper price, as loadFromGoods sets them.
		// For example, gold 0 and copper 500 costs 500 copper.
		if (selected.baseStat != 0) {
			cost.gold = selected.baseStat;
		} else {
			cost.copper = selected.maxStat;
		}
		rt.consume(cost);
		finishWith(RESULT_OK, null);
		// The bought goods are not added to the local bag here, so the bag is requested again from
		// the server.
		RequestSender.sendGetKnapsack(player.getPlayerInfo().id);
		return true;
	}

	/**
	 * The strengthen stones on sale are bought in the shop.
	 */
	static boolean openStoneShop(BaseActivity activity, int error) {
		activity.cancelNetDialog();
		if (error != 0) {
			activity.showErrorDialog(error);
			return false;
		}
		// A success opens the shopping mall with request code 0, which onActivityResult ignores.
		Intent intent = new Intent();
		intent.setClass(activity, ShoppingMallActivity.class);
		activity.startActivityForResult(intent, 0);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A finished consignment (request 10) closes this page as well.
		if (RESULT_OK == resultCode && 10 == requestCode) {
			finishWith(RESULT_OK, null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without initialized game state the page closes at once, before any layout or observer is
		// set up.
		if (!AppState.initialized) {
			finish();
			return;
		}
		setContentView(R.layout.layout_equipments);
		((Button) findViewById(R.id.btn_help)).setOnClickListener(new EquipmentsHelpClickListener(this));
		((Button) findViewById(R.id.btn_close)).setOnClickListener(new EquipmentsConfirmClickListener(this));

		Bundle bundle = getIntent().getExtras();
		// Without extras the id stays 0 and sourceType stays null, which selects the bag path.
		if (bundle != null) {
			selectedEquipId = bundle.getLong(treasureIdKey);
			sourceType = bundle.getString(IntentKeys.KEY_GOTO);
		}
		if (IntentKeys.FROM_SHOP.equals(sourceType)) {
			// Shop pieces are looked up among the hero state's goods by the same id.
			GoodsInfo goods = player.getHeroState().findGoods(selectedEquipId);
			if (goods != null) {
				selected = loadFromGoods(goods);
			}
		} else {
			selected = player.getInventory().getEquipById(selectedEquipId);
		}
		// Without a piece of equipment to show, from the bag or the shop, the page closes.
		if (selected == null) {
			setResult(RESULT_CANCELED, null);
			finish();
			return;
		}
		refreshView();
		// Registered only after the early returns, so a page that closes at once never registers.
		RequestSender.addObserver(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key cancels and unregisters, then passes the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RequestSender.removeObserver(this);
			setResult(RESULT_CANCELED, null);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg) {
		// 25 fit up, 26 strengthen, 60 sell, 61 buy, 111 strengthen stones on sale.
		switch (msg.what) {
		// 61442 brings the answer object in obj and the error code in arg2, both of which the
		// handlers receive.
		case 61442:
			switch (msg.arg1) {
			case 25:
				return handleFitUpResult((ProtoBasis.CommonAnswer) msg.obj, msg.arg2);
			case 26:
				return handleStrengthenResult((ProtoBasis.CommonAnswer) msg.obj, msg.arg2);
			case 60:
				return handleSellResult((ProtoBasis.CommonAnswer) msg.obj, msg.arg2);
			case 61:
				return handleBuyResult((ProtoBasis.CommonAnswer) msg.obj, msg.arg2);
			case 111:
				return openStoneShop(this, msg.arg2);
			}
			break;
		// 61441 with a nonzero arg2 is treated as a failed send; a zero arg2 falls through and
		// returns false.
		case 61441:
			switch (msg.arg1) {
			case 25:
			case 26:
			case 60:
			case 61:
			case 111:
				if (msg.arg2 != 0) {
					return netSendFail();
				}
				break;
			}
			break;
		// 61446 is treated as a timeout for any of the five tags.
		case 61446:
			switch (msg.arg1) {
			case 25:
			case 26:
			case 60:
			case 61:
			case 111:
				return netTimeout();
			}
			break;
		}
		// Other messages and tags are left to other observers by returning false.
		return false;
	}
}
