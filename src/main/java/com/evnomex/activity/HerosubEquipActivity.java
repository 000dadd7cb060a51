package com.evnomex.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.StrengthenCost;
import com.evnomex.game.AppState;
import com.evnomex.game.EquipmentData;
import com.evnomex.game.GameContext;
import com.evnomex.game.LeaderData;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

/**
 * The hero's equipment slot of one type (the "TypeId" extra, 1 to 5): the piece worn there can be
 * strengthened or taken off.
 */
public class HerosubEquipActivity extends BaseActivity implements MessageHandler {
	private String typeIdKey = "TypeId";
	int equipType;
	private LeaderData hero = GameContext.getInstance().getLeaderData();
	ConfigManager configManager = ConfigManager.getInstance();

	/**
	 * The piece worn in this slot, or null for an empty slot.
	 */
	EquipmentData equipInfo;
	String equipName;
	int strengthenLevel = 0;
	StrengthenCost strengthenInfo;
	int requiredLevel = 0;
	int buildingLevel = 0;

	public String formatLevel(int level) {
		return Integer.toString(level);
	}

	public String formatCost(int cost) {
		return Integer.toString(cost);
	}

	protected void refreshView() {
		Button fitdown = (Button) findViewById(R.id.btn_fitdown);
		Button strengthen = (Button) findViewById(R.id.btn_strengthen);
		if (equipInfo == null) {
			findViewById(R.id.ll_equipinfo).setVisibility(View.GONE);
			fitdown.setVisibility(View.GONE);
			strengthen.setVisibility(View.GONE);
			return;
		}
		equipName = equipInfo.name;
		strengthenLevel = equipInfo.level;
		strengthenInfo = configManager.getStrengthenTable(false).get(strengthenLevel + 1, equipInfo.quality);
		EquipmentsActivity.fillEquipViews(this, equipInfo);

		fitdown.setOnClickListener(new HerosubEquipHelpTipListener(this));
		// Without a row for the next level the piece cannot be strengthened further.
		if (strengthenInfo == null) {
			strengthen.setVisibility(View.GONE);
		} else {
			strengthen.setOnClickListener(new HerosubEquipStrengthenInfoListener(this));
		}
	}

	public void showFitDownDialog(String message) {
		EquipmentsActivity.showTipDialog(this, message, R.string.ok, new HerosubEquipUnequipListener(this), new HerosubEquipCancelListener(this));
	}

	public void showStrengthenDialog(String message) {
		EquipmentsActivity.showTipDialog(this, message, R.string.ok, new HerosubEquipStrengthenListener(this), new HerosubEquipDismissListener(this));
	}

	/**
	 * Offered when a strengthen is refused: the positive button asks for the strengthen stones on
	 * sale.
	 */
	public void showTip(String message) {
		EquipmentsActivity.showTipDialog(this, message, R.string.buy, new HerosubEquipRequestDataListener(this), new HerosubEquipIgnoreListener(this));
	}

	/**
	 * The piece goes back from the hero to the bag.
	 */
	protected boolean handleFitDownResult(ProtoBasis.CommonAnswer answer, int error) {
		cancelNetDialog();
		if (answer == null || error != 0) {
			showErrorDialog(error);
			return false;
		}
		hero.removeEquip(equipInfo.equipId);
		GameContext.getInstance().getInventory().addEquip(equipInfo);
		RequestSender.removeObserver(this);
		setResult(RESULT_OK, null);
		finish();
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
		ResourceSyncThread rt = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
		ResourceAmount cost = new ResourceAmount();
		cost.gold = strengthenInfo.cost * (100 + equipInfo.successRate) / 100;
		rt.consume(cost);
		equipInfo.level++;
		refreshView();
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!AppState.initialized) {
			finish();
			return;
		}
		setContentView(R.layout.layout_herosubequip);
		((Button) findViewById(R.id.btn_help)).setOnClickListener(new HerosubEquipHelpClickListener(this));
		((Button) findViewById(R.id.btn_close)).setOnClickListener(new HerosubEquipCloseListener(this));

		equipType = getIntent().getExtras().getInt(typeIdKey);
		equipInfo = hero.getEquipByType(equipType);
		refreshView();
		RequestSender.addObserver(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns RESULT_OK like the close button, so the hero page redraws the slot.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RequestSender.removeObserver(this);
			setResult(RESULT_OK, null);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg) {
		// 25 fit down, 26 strengthen, 111 strengthen stones on sale.
		switch (msg.what) {
		case 61442:
			switch (msg.arg1) {
			case 25:
				return handleFitDownResult((ProtoBasis.CommonAnswer) msg.obj, msg.arg2);
			case 26:
				return handleStrengthenResult((ProtoBasis.CommonAnswer) msg.obj, msg.arg2);
			case 111:
				return EquipmentsActivity.openStoneShop(this, msg.arg2);
			}
			break;
		case 61441:
			switch (msg.arg1) {
			case 25:
			case 26:
			case 111:
				if (msg.arg2 != 0) {
					return netSendFail();
				}
				break;
			}
			break;
		case 61446:
			switch (msg.arg1) {
			case 25:
			case 26:
			case 111:
				return netTimeout();
			}
			break;
		}
		return false;
	}
}
