/*
 * Shows one item's details and lets the player sell, use or buy it, depending on where the screen
 * was opened from. onCreate reads an item id and a source key from the intent extras. loadItemInfo
 * fills propInfo from local inventory, shop goods, a passed GoodsInfo or the item config table,
 * and refreshView then draws the fields and wires the two action buttons for that source. Replies
 * arrive through socketHandleMsg, which routes them by arg1 to the sell, buy or use handlers. A
 * successful handler updates local resources or inventory, unregisters the observer, sets a result
 * and finishes.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ItemConfig;
import com.evnomex.game.AppState;
import com.evnomex.game.BuildingRecord;
import com.evnomex.game.GameContext;
import com.evnomex.game.GoodsInfo;
import com.evnomex.game.IntentKeys;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.newfunction.NoticeManager;
import com.evnomex.newfunction.ResourceHelper;
import com.evnomex.newfunction.TipMessage;
import com.evnomex.newfunction.TipType;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

public class GenericPropActivity extends BaseActivity implements MessageHandler {
	GameContext gameData = GameContext.getInstance();

	/**
	 * Item shown and acted on. loadItemInfo fills it, and refreshView and the result handlers read
	 * it, so it must be set before they run.
	 */
	BuildingRecord propInfo;

	/**
	 * Read from the treasureIdKey extra in onCreate and used as the lookup key for the storage and
	 * shop sources.
	 */
	private long itemId; // 道具ID
	private String treasureIdKey = "treasureId";

	Dialog sellDialog;

	/**
	 * Source key from the KEY_GOTO extra. loadItemInfo and refreshView compare it with the
	 * IntentKeys constants to pick the data path and the button layout.
	 */
	private String sourceType = null;

	int unitCount = 1;

	/**
	 * Message field of the use dialog. handleUseResult reads it for the notice text, so it exists
	 * only after showUseDialog has built the dialog.
	 */
	EditText infoInput;

	Dialog useDialog;

	private String commodityKey = "commodity";

	// 出售数量
	int quantity = 1;

	// 打开使用消息输入对话框
	final void showUseDialog() {
		// The dialog is built once and cached, so its listeners and input field are created only
		// once; later calls only show it again if hidden.
		if (this.useDialog == null) {
			this.useDialog = new Dialog(this, R.style.comdialog);
			LayoutInflater inflanter = this.getLayoutInflater();
			View boxView = inflanter.inflate(R.layout.use_buglet,
					null);
			Button temp = (Button) boxView.findViewById(R.id.btn_closeDialog);
			temp.setOnClickListener(new PropDialogHideClickListener(this));

			this.infoInput = (EditText) boxView
					.findViewById(R.id.et_inputInfo);

			temp = (Button) boxView.findViewById(R.id.btn_Send);
			temp.setOnClickListener(new LoudspeakerSendClickListener(this));
			this.useDialog.setOnDismissListener(new PropSecondDialogDismissListener(this));
			this.useDialog.setContentView(boxView);

			this.useDialog.show();
		} else {
			// 如果当前使用界面非显示态，显示使用界面
			if (!this.useDialog
					.isShowing()) {
				this.useDialog.show();
			}
		}
	}

	// 打开出售界面
	final void showSellDialog() {
		// Built once and cached. The description is formatted from the quantity at creation, and
		// later updates go through the quantity listeners that receive dialogContent. For example,
		// sellPrice 50 and quantity 3 show a total of 150.
		if (this.sellDialog == null) {
			this.sellDialog = new Dialog(this, R.style.comdialog);
			LayoutInflater inflanter = this.getLayoutInflater();
			View boxView = inflanter
					.inflate(R.layout.sellout_item, null);
			Button temp = (Button) boxView.findViewById(R.id.btn_closeDialog);
			temp.setOnClickListener(new PropSellDialogHideClickListener(this));

			TextView dialogContent = (TextView) boxView
					.findViewById(R.id.tv_selloutDesc);
			dialogContent.setText(String.format(
					getString(R.string.sellOutTip), this.propInfo.name,
					this.quantity, propInfo.sellPrice * quantity));

			// This local EditText hides the quantity field; this.quantity is the count used for
			// the total and by handleSellResult.
			EditText quantity = (EditText) boxView
					.findViewById(R.id.et_selloutNum);
			quantity.setText(Integer.toString(this.quantity));
			quantity.setOnEditorActionListener(new PropQuantityEditorActionListener(this, dialogContent));

			// 确认出售
			temp = (Button) boxView.findViewById(R.id.btn_confirm);
			temp.setOnClickListener(new PropSellConfirmClickListener(this));

			// 减数量
			temp = (Button) boxView.findViewById(R.id.btn_sub);
			temp.setOnClickListener(new PropQuantityDecreaseClickListener(this, dialogContent, quantity));

			// 加数量
			temp = (Button) boxView.findViewById(R.id.btn_add);
			temp.setOnClickListener(new PropQuantityIncreaseClickListener(this, dialogContent , quantity));

			this.sellDialog.setOnDismissListener(new PropDialogDismissListener(this));
			this.sellDialog.setContentView(boxView);

			this.sellDialog.show();
		} else {
			// 如果当前出售界面非显示态，显示出售界面
			if (!this.sellDialog
					.isShowing()) {
				this.sellDialog.show();
			}
		}
	}

	// 格式化数值
	public String formatNumber(int number) {
		// Plain decimal with no grouping, so 12000 becomes "12000".
		return Integer.toString(number);
	}

	// 加载道具信息
	public void loadItemInfo() {
		// 从本地仓库中取道具信息
		if (IntentKeys.fromStorage
				.equals(sourceType)) {
			// Storage items are already BuildingRecord objects, so they come straight from the
			// inventory by id.
			propInfo = gameData.getInventory().getTreasureById(itemId);
		} else if (IntentKeys.FROM_SHOP
				.equals(sourceType)
				|| IntentKeys.FROM_COMMODITY
						.equals(sourceType)) {
			// Both shop and commodity sources produce a GoodsInfo, which is then copied field by
			// field into a new BuildingRecord.
			GoodsInfo info = null;

			// 从本地数据中取GoodsInfo类型的数据
			if (IntentKeys.FROM_SHOP
					.equals(sourceType)) {
				info = gameData.getHeroState().findGoods(itemId);
			}

			// 传递过来的数据为GoodsInfo类型
			else if (IntentKeys.FROM_COMMODITY
					.equals(sourceType)) {
				// Commodity data is not looked up locally; it arrives in the intent as a
				// serialized object under commodityKey.
				Bundle extras = getIntent().getExtras();
				info = (GoodsInfo) extras
						.getSerializable(commodityKey);
			}

			// 将GoodsInfo类型的数据转换为BuildingRecord类型数据
			propInfo = new BuildingRecord();
			propInfo.id = info.id;
			propInfo.sourceId = info.sourceId;
			propInfo.cfgNo = info.configId;
			propInfo.name = info.name;
			propInfo.type = info.type;
			propInfo.subType = info.subType;
			propInfo.description = info.description;
			propInfo.quality = info.quality;
			propInfo.level = info.level;
			propInfo.copperPrice = info.copperPrice;
			propInfo.goldPrice = info.goldPrice;
			propInfo.amount = info.count;

			// 堆叠标记需通过配置ID从配置表中取出
			int configId = info.configId;

			ItemConfig tempConfig = ConfigManager.getInstance().getItemTable(false).getItem(
					configId);

			// 堆叠标记
			propInfo.stackable = tempConfig.stackable;
		}else if(IntentKeys.fromConfig.equals(sourceType)){
			// This local itemId hides the field and is read as an int from the configid extra, not
			// from the treasure id.
			int itemId = getIntent().getExtras().getInt("configid");
			// 从配置表中取道具配置
			ItemConfig tempConfig =ConfigManager.getInstance().getItemTable(false).getItem(itemId);
			
			// If no config matches, propInfo is not assigned here.
			if(tempConfig!=null){
				propInfo = new BuildingRecord();
				
				propInfo.cfgNo = tempConfig.cfgNo;
				propInfo.name = tempConfig.name;
				propInfo.type = tempConfig.type;
				propInfo.description = tempConfig.description;
				propInfo.quality = tempConfig.quality;
				propInfo.level = tempConfig.useLevel;
				propInfo.copperPrice = tempConfig.copperPrice;
				propInfo.sellPrice = tempConfig.sellPrice;				
				propInfo.goldPrice = tempConfig.goldPrice;//购买时需要花费金币
				
				// The shown count is fixed at 1 for config entries.
				propInfo.amount = 1;
				//堆叠标记
				propInfo.stackable = tempConfig.stackable;
			}
		}
	}
	
	/**
	 * Builds a new OK/Cancel alert on each call; PropTreasureConfirmClickListener decides what OK
	 * does.
	 */
	public void showConfirmDialog(String message){
		//友好提示
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setIcon(R.drawable.icon);			
		dialog.setTitle(R.string.tips);	
	
	
		//内容
		dialog.setMessage(message);			
		
		//确定
		dialog.setPositiveButton(R.string.ok,new PropTreasureConfirmClickListener(this));
		
		
		//取消
		dialog.setNegativeButton(R.string.cancel,new PropDialogCancelClickListener(this));
		
		dialog.show();
	}

	// 处理出售结果
	public boolean handleSellResult(ProtoBasis.CommonAnswer answer) {
		// The progress dialog is closed first on every reply, whether it succeeded or not.
		this.cancelNetDialog();
		if (answer != null
				&& (ProtoBasis.eErrorCode.OK == answer
						.getErrCode())) {
			// 更新铜钱数量
			ResourceSyncThread ressyncThread = (ResourceSyncThread) GameContext
					.getInstance().getScheduler()
					.get("generateres");
			ResourceAmount num = new ResourceAmount();
			// Copper gained is sellPrice times quantity, and the storage count drops by the current quantity.
			num.copper = propInfo.sellPrice * quantity;
			// Example: sellPrice 20 and quantity 5 credit 100 copper through the resource thread
			// registered under generateres.
			ressyncThread.gainCurrent(num);

			// 更新本地仓库里的数据
			gameData.getInventory().consumeTreasure(propInfo.id, quantity);

			// Unregisters before finishing so later replies no longer reach this screen, and
			// RESULT_OK goes back to the caller.
			RequestSender.removeObserver(this);
			setResult(RESULT_OK, null);
			finish();
			return true;
		} else {
			// 错误信息
			if (answer != null) {
				// A null answer shows nothing and just returns false.
				showErrorDialog(answer.getErrCode().getNumber());
			}
			return false;
		}
	}

	// 处理使用结果
	protected boolean handleUseResult(ProtoBasis.CommonAnswer response, int originalResult) {
		boolean isHandled = false;

		// Only null replies or replies with command id 2002 are processed; any other id returns
		// false without touching the network dialog.
		if (response == null || 2002L == response.getCmd().getId()) {
			cancelNetDialog();
			if (response != null
					&& (ProtoBasis.eErrorCode.OK == response.getErrCode())) {
				PlayerInfo playerInfo = gameData.getPlayerInfo();

				NoticeManager.getInstance().scheduleNextNotice();
				TipMessage tip = new TipMessage();

				// 在跑马灯中显示
				tip.type = TipType.P_Level_1;

				// The notice text is the player name, a full-width colon, then the trimmed input.
				// A player named P who typed hi gets P：hi.
				tip.text = playerInfo.name + "："
						+ infoInput.getText().toString().trim();

				NoticeManager.getInstance().addNotice(tip);

				// 更新本地仓库里的数据
				gameData.getInventory().consumeTreasure(
						propInfo.id, 1);

				RequestSender.removeObserver(this);
				setResult(RESULT_OK, null);
				finish();

				isHandled = true;
			} else if (response != null) {
				// 错误信息
				showErrorDialog(response.getErrCode().getNumber());
			}
		}

		return isHandled;
	}

	// 处理使用结果
	protected boolean handleUseItemResult(ProtoPlayer.UseItemAns answer) {
		boolean isHandled = false;

		// Same flow as handleUseResult but with no notice: one unit is removed on success, and a
		// non-null failure shows an error dialog.
		this.cancelNetDialog();
		if (answer != null
				&& (ProtoBasis.eErrorCode.OK == answer
						.getErrCode())) {
			isHandled = true;

			gameData.getInventory().consumeTreasure(
					this.propInfo.id, 1);

			RequestSender.removeObserver(this);
			setResult(RESULT_OK, null);
			finish();
		} else if (answer != null) {
			// 错误信息
			showErrorDialog(answer.getErrCode().getNumber());
		}

		return isHandled;
	}

	// 显示物品详情
	public void refreshView() {
		// Needs propInfo to be set. It fills the title, quality icon, count and description, then
		// picks the price text and button roles from sourceType.
		TextView temp = (TextView) findViewById(R.id.tv_title);
		temp.setText(propInfo.name);

		ImageView imageView = (ImageView) findViewById(R.id.genericPropImg);
		// Icon lookup errors are caught and logged so the rest of the view still fills in.
		try {
			imageView.setBackgroundResource(ResourceHelper
					.qualityIcon(propInfo.quality));
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		temp = (TextView) findViewById(R.id.genericPropCount);
		// 是否可堆叠
		if (propInfo.stackable) {
			// Non-stackable items show a count of 1 even if amount holds more.
			temp.setText(formatNumber(propInfo.amount));
		} else {
			temp.setText(formatNumber(1));
		}

		// 道具描述
		temp = (TextView) findViewById(R.id.genericPropDesc);
		temp.setText(propInfo.description);

		// 价格
		temp = (TextView) findViewById(R.id.NPCprice);

		// 货币类型
		TextView currencyType = (TextView) findViewById(R.id.currencyType);

		// 出售按钮
		Button nowSale = (Button) findViewById(R.id.btn_Sell);
		// 寄售按钮
		Button onLineSale = (Button) findViewById(R.id.btn_saleOnConsignment);

		if (IntentKeys.fromStorage
				.equals(sourceType)) {
			// 出售道具
			temp.setText(formatNumber(propInfo.sellPrice));

			if (propInfo.type == 12) {
				// Type 12 turns the first button into a use action and moves the sell tip to the
				// second button.
				nowSale.setText(R.string.use);
				nowSale.setOnClickListener(new UseItemClickListener(this));

				onLineSale.setText(R.string.sellOutTip1);
				onLineSale.setOnClickListener(new PropSellTipClickListener(this));
			} else if (propInfo.type == 10) {
				// Type 10 hides the first button and leaves only the sell tip on the second.
				nowSale.setVisibility(View.GONE);
				onLineSale.setText(R.string.sellOutTip1);
				onLineSale.setOnClickListener(new PropSellTipClickListener(this));
			} else {
				// 立即出售
				nowSale.setOnClickListener(new PropSellTipClickListener(this));

				// 寄售
				onLineSale.setOnClickListener(new PropSellOpenClickListener(this));
			}
		} else if (IntentKeys.FROM_SHOP
				.equals(sourceType)
				|| IntentKeys.FROM_COMMODITY
						.equals(sourceType)) {
			// Copper wins when both prices are non-zero. If both are zero, neither the price text
			// nor the currency is set.
			if (propInfo.copperPrice != 0) {
				// 铜钱（买入价格）
				temp.setText(formatNumber(propInfo.copperPrice));
				currencyType.setText(R.string.CurrencyCopper);
			} else if (propInfo.goldPrice != 0) {
				// 金币（买入价格）
				temp.setText(formatNumber(propInfo.goldPrice));
				currencyType.setText(R.string.CurrencyGold);
			}

			// 屏蔽掉出售按钮
			nowSale.setVisibility(View.GONE);

			// 购买
			onLineSale.setText(R.string.buy);
			onLineSale.setOnClickListener(new PropBuyTipClickListener(this));
		}else if(IntentKeys.fromConfig.equals(sourceType)){
			// Config-only views show the sell price and hide both action buttons.
			temp.setText(formatNumber(propInfo.sellPrice));
			
			//隐藏出售，寄售
			nowSale.setVisibility(View.GONE);
			onLineSale.setVisibility(View.GONE);
		}
	}

	public void showBuyConfirmDialog(String message) {
		// 确认购买
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setIcon(R.drawable.icon);
		dialog.setTitle(R.string.tips);

		// 内容
		dialog.setMessage(message);

		// 确认
		dialog.setPositiveButton(R.string.ok,
				new PropBuyConfirmClickListener(this));
		// 取消
		dialog.setNegativeButton(R.string.cancel,
				new PropBuyCancelClickListener(this));

		dialog.show();
	}

	// 购买道具，处理道具购买结果
	public boolean handleBuyResult(ProtoBasis.CommonAnswer response) {
		boolean isHandled = false;

		this.cancelNetDialog();
		if (response != null
				&& (ProtoBasis.eErrorCode.OK == response
						.getErrCode())) {
			isHandled = true;
			// 更新铜钱或金币数量
			ResourceSyncThread ressyncThread = (ResourceSyncThread) GameContext
					.getInstance().getScheduler()
					.get("generateres");
			ResourceAmount num = new ResourceAmount();
			// Deducts the currency refreshView displayed: copper if non-zero, else gold. For
			// example, copperPrice 0 and goldPrice 30 consume 30 gold.
			if (propInfo.copperPrice != 0) {
				num.copper = propInfo.copperPrice;
			} else if (propInfo.goldPrice != 0) {
				num.gold = propInfo.goldPrice;
			}

			ressyncThread.consume(num);

			RequestSender.removeObserver(this);
			// Unlike sale and use, success here returns RESULT_CANCELED, and a knapsack request
			// for the player id is sent after finish().
			setResult(Activity.RESULT_CANCELED, null);
			finish();

			RequestSender.sendGetKnapsack(
					GameContext.getInstance().getPlayerInfo().id);
		} else if (response != null) {
			// 错误信息
			showErrorDialog(response.getErrCode().getNumber());
		}

		return isHandled;
	}

	/**
	 * The positive button is labelled chargeTitle instead of OK, and PropChargeClickListener holds
	 * its action.
	 */
	public void showChargeDialog(String message) {
		// 确认框
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setIcon(R.drawable.icon);
		dialog.setTitle(R.string.tips);

		// 内容
		dialog.setMessage(message);

		// 确定
		dialog.setPositiveButton(R.string.chargeTitle,
				new PropChargeClickListener(this));

		// 取消
		dialog.setNegativeButton(R.string.cancel,
				new PropChargeCancelClickListener(this));

		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from request code 10 closes this screen and passes RESULT_OK on; other
		// results are ignored.
		switch (resultCode) {
		case Activity.RESULT_OK:
			// 请求码为10且返回成功时，关闭当前界面
			if (10 == requestCode) {
				RequestSender.removeObserver(this);
				setResult(Activity.RESULT_OK, null);
				finish();
			}
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When AppState.initialized is false, the screen finishes without a layout or observer.
		if (AppState.initialized) {
			setContentView(R.layout.layout_genericprop);

			Button temp = (Button) findViewById(R.id.btn_help);

			temp.setOnClickListener(new PropHelpClickListener(this));

			temp = (Button) findViewById(R.id.btn_close);
			temp.setOnClickListener(new PropCloseClickListener(this));

			// 取出传递过来的值
			Bundle extras = getIntent().getExtras();
			itemId = extras.getLong(treasureIdKey);
			sourceType = extras.getString(IntentKeys.KEY_GOTO);

			// 加载道具信息
			loadItemInfo();
			// 显示详情
			refreshView();
			// Registering last means replies are routed here only after propInfo and the view are
			// ready.
			RequestSender.addObserver(this);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back unregisters and returns RESULT_CANCELED before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 关闭当前界面
			RequestSender.removeObserver(this);
			setResult(Activity.RESULT_CANCELED, null);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message response) {
		// Dispatches by what, then by the arg1 command code; each branch checks the same codes 60,
		// 61, 104 and 12.
		switch (response.what) {
		case 61441:
			// A message with arg2 equal to 0 is ignored for every command.
			if (response.arg2 == 0) {
				break;
			}
			if (60 == response.arg1
					|| 61 == response.arg1 || 104 == response.arg1 || 12 == response.arg1) {
				// For these four codes the failure goes to netSendFail, and its return value is
				// passed back.
				return netSendFail();
			}

			break;

		case 61442:
			if (60 == response.arg1) {
				// Sell and buy replies are always reported as handled, whatever their handler
				// returns.
				handleSellResult((ProtoBasis.CommonAnswer) response.obj);
				return true;
			}else if (61 == response.arg1) {
				handleBuyResult((ProtoBasis.CommonAnswer) response.obj);
				return true;
			}
			if (104 == response.arg1) {
				return handleUseItemResult((ProtoPlayer.UseItemAns) response.obj);
			}
			if (12 == response.arg1) {
				return handleUseResult((ProtoBasis.CommonAnswer) response.obj,
						response.arg2);
			}

			break;

		case 61446:
			if (60 == response.arg1
					|| 61 == response.arg1 || 104 == response.arg1 || 12 == response.arg1) {
				// Timeouts on the same four codes go to netTimeout.
				return netTimeout();
			}

		}

		return false;
	}

}
