/*
 * Shows one treasure chest on a pop-up page and sends the player's open, sell or buy choice to the
 * server through dialog listeners. onCreate reads the chest id and the source under KEY_GOTO.
 * loadChestInfo then builds chestInfo from the inventory, from the hero's shop goods or from a
 * serialized commodity extra. refreshView fills the page and picks the buttons by that source. The
 * page registers with RequestSender, and socketHandleMsg routes each answer to handleSellResult,
 * handleBuyResult or handleOpenChestResult, which update the shared generateres resource thread
 * and close the page on success.
 */
package com.evnomex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.game.AppState;
import com.evnomex.game.ChestItem;
import com.evnomex.game.GameContext;
import com.evnomex.game.GoodsInfo;
import com.evnomex.game.IntentKeys;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.newfunction.ResourceHelper;
import com.evnomex.newfunction.RewardsDialog;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

import java.util.List;

/**
 * A pop activity which shows a treasure chest and lets the player open, sell, consign or buy it.
 */
public class TreasureChestActivity extends BaseActivity implements MessageHandler {

    /**
     * Shared game singleton; loadChestInfo and the sell handler read the inventory and hero state
     * from it.
     */
    GameContext gameContext = GameContext.getInstance();
    /**
     * Chest or goods id from the launching intent; loadChestInfo looks it up in the inventory or
     * in the hero's goods.
     */
    private long treasureId;
    /**
     * Extras key under which onCreate reads treasureId with getLong.
     */
    private String treasureIdKey = "treasureId";
    /**
     * Source of the chest, read from the KEY_GOTO extra. FROM_BAG enables open, sell and
     * consignment, while FROM_SHOP and FROM_COMMODITY turn the page into a buy page. It stays null
     * until onCreate sets it.
     */
    private String sourceType = null;
    /**
     * Extras key of the serialized GoodsInfo that is used when the source is FROM_COMMODITY.
     */
    private String commodityKey = "commodity";

    /**
     * Chest shown by the page, built by loadChestInfo; refreshView and the answer handlers read
     * its name, prices, id and cfgNo.
     */
    ChestItem chestInfo;



    
    /**
     * Builds the dialog shown when an opened chest gives nothing. The confirm listener receives
     * the dialog itself, and dismissing the dialog runs ChestDismissListener.
     */
    private void showNoPropsDialog() {
        Dialog dialog = new Dialog(TreasureChestActivity.this,R.style.comdialog);
        View dialogView = getLayoutInflater().inflate(R.layout.openchest_noprops,null);


        Button confirmButton = (Button) dialogView.findViewById(R.id.btn_Confirm);
        confirmButton.setOnClickListener(new ChestNoPropsConfirmListener(this, dialog));

        dialog.setOnDismissListener(new ChestDismissListener(this));

        dialog.setContentView(dialogView);
        dialog.show();        
    }


    /**
     * Converts the resource amounts of an open-chest answer to a ResourceAmount
     *
     * @param answer
     * @return
     */
    public ResourceAmount parseResAmounts(ProtoPlayer.OpenTreasureChestAnswer answer) {
        // Each entry's type number picks one field: 1 copper, 2 wood, 3 stone, 4 food, 5 iron, 6
        // gold and 7 population. A type seen twice keeps the last amount, so copper 10 followed by
        // copper 25 gives 25. Other numbers are skipped, and fields with no entry keep whatever
        // new ResourceAmount gave them.
        ResourceAmount resAmount = new ResourceAmount();
        List<ProtoBasis.ResAmount> amounts = answer.getResAmountList();

        for (int ii = 0; ii < amounts.size(); ++ii) {
            ProtoBasis.ResAmount amount = amounts.get(ii);
            switch (amount.getType().getNumber()) {
            case 1:
                resAmount.copper = amount.getAmount();
                break;
            case 2:
                resAmount.wood = amount.getAmount();
                break;
            case 3:
                resAmount.stone = amount.getAmount();
                break;
            case 4:
                resAmount.food = amount.getAmount();
                break;
            case 5:
                resAmount.iron = amount.getAmount();
                break;
            case 6:
                resAmount.gold = amount.getAmount();
                break;
            case 7:
                resAmount.population = amount.getAmount();
                break;
            default:
                break;
            }
        }

        return resAmount;
    }
    /**
     * convert an int value to string
     *
     * @param i
     *            int value to convert
     * @return string of the int value
     */
    public String formatInt(int i) {
        // Used by refreshView for the level, count and price texts.
        return Integer.toString(i);
    }

    
    /**
     * load treasure chest data from game buff
     */
    public void loadChestInfo() {
        // A bag chest is already a ChestItem, so it is taken from the inventory by treasureId.
        if (IntentKeys.FROM_BAG.equals(sourceType)) {
            chestInfo = gameContext.getInventory().getChestById(treasureId);
        } else if(IntentKeys.FROM_SHOP.equals(sourceType) || IntentKeys.FROM_COMMODITY.equals(sourceType)) {
            // Shop goods are found by treasureId in the hero's goods, and commodity goods come
            // whole from the intent extras under commodityKey. Both are then copied field by field
            // into a new ChestItem.
            GoodsInfo goodsInfo = null;
            if(IntentKeys.FROM_SHOP.equals(sourceType))
                goodsInfo =gameContext.getHeroState().findGoods(treasureId);
            else if(IntentKeys.FROM_COMMODITY.equals(sourceType)) goodsInfo =(GoodsInfo)this.getIntent().getExtras().getSerializable(commodityKey);

            // sellPrice is not among the copied fields; these sources only show copperPrice or
            // goldPrice.
            chestInfo = new ChestItem();
            chestInfo.id =goodsInfo.id;
            chestInfo.category =goodsInfo.category;
            chestInfo.cfgNo =goodsInfo.configId;
            chestInfo.name =goodsInfo.name; //name
            chestInfo.subType =goodsInfo.subType;
            
            chestInfo.level =goodsInfo.level;
            chestInfo.description =goodsInfo.description;  //description
            chestInfo.quality = goodsInfo.quality;
            chestInfo.attribute = goodsInfo.attribute;
            chestInfo.copperPrice = goodsInfo.copperPrice; //copper
            chestInfo.goldPrice = goodsInfo.goldPrice; //gold
            chestInfo.validityPeriod = goodsInfo.validityPeriod;
        }
    }

    /**
     * Tips dialog whose OK runs ChestPurchaseConfirmListener and whose Cancel runs
     * ChestCancelListener; the caller supplies the text.
     */
    public void showMessageDialog(String message) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setIcon(R.drawable.icon);
        dlg.setTitle(R.string.tips);
        dlg.setMessage(message);
        dlg.setPositiveButton(R.string.ok, new ChestPurchaseConfirmListener(this));
        dlg.setNegativeButton(R.string.cancel, new ChestCancelListener(this));
        dlg.show();
    }

    /**
     * Handles answers routed with arg1 60. On OK the chest's sellPrice is added as copper through
     * the generateres resource thread, the chest leaves the inventory, and the page closes. Any
     * other code shows its error number and the page stays open. A null answer only drops the net
     * dialog and returns false.
     */
    public boolean handleSellResult(ProtoBasis.CommonAnswer answer) {
        cancelNetDialog();
        boolean result = false;
        if (answer != null && ProtoBasis.eErrorCode.OK == answer.getErrCode()) {
            ResourceSyncThread rt = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
            ResourceAmount sellAmount = new ResourceAmount();
            sellAmount.copper = chestInfo.sellPrice;
            rt.gainCurrent(sellAmount);
            gameContext.getInventory().removeChest(chestInfo.id);
            // Unregistered before finish so that later socket messages no longer reach this page.
            RequestSender.removeObserver(this);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // RESULT_OK with KEY_GOTO set to RESULT_SOLD tells the caller that the chest was sold
            // and not opened.
            bundle.putString(IntentKeys.KEY_GOTO, IntentKeys.RESULT_SOLD);
            intent.putExtras(bundle);
            this.setResult(RESULT_OK, intent);
            finish();
            result = true;

        } else if (answer != null) {
            showErrorDialog(answer.getErrCode().getNumber());
        }
        return result;

    }

    /**
     * update UI
     */
    public void refreshView() {
        // Reads chestInfo throughout, so loadChestInfo must have run first.
        TextView boxName = (TextView) findViewById(R.id.tv_title);

        boxName.setText(chestInfo.name);

        ImageView boxImg = (ImageView) findViewById(R.id.treasureBoxImg);

        // A failed icon lookup is only logged, so the rest of the page still fills.
        try {
            boxImg.setBackgroundResource(ResourceHelper.qualityIcon(chestInfo.quality));
        } catch (Exception e) {            
            e.printStackTrace();
        }
        LinearLayout llLevel =(LinearLayout)findViewById(R.id.ll_tBoxLevelLabel);
        TextView boxLevel = (TextView) findViewById(R.id.TreasureboxLevel);

        boxLevel.setText(formatInt(chestInfo.level));
        // Config numbers 501 to 999 have no level. For example, 600 hides the level row, while 500
        // and 1000 keep it because the lower bound is strict.
        if(chestInfo.cfgNo>500 && chestInfo.cfgNo<=999)
            //no level
            llLevel.setVisibility(Button.GONE);

        TextView boxNumber = (TextView) findViewById(R.id.TreasureboxCount);

        // The page describes a single chest, so the count text is always 1.
        boxNumber.setText(formatInt(1));

        TextView boxDesc = (TextView) findViewById(R.id.treasureBoxDesc);

        boxDesc.setText(chestInfo.description);

        TextView npcPrice = (TextView) findViewById(R.id.NPCprice);
        TextView NPCpricekind = (TextView) findViewById(R.id.currencyType);
        Button opBtn = (Button) findViewById(R.id.btn_Open);
        Button sellBtn = (Button) findViewById(R.id.btn_Sell);
        Button saleBtnOnConsignment = (Button) findViewById(R.id.btn_saleOnConsignment);
        // Bag mode shows the sell price and binds the open, sell and consignment buttons; the
        // currency label keeps its layout text. The same 501 to 999 range also hides consignment.
        if (IntentKeys.FROM_BAG.equals(this.sourceType)) {
            npcPrice.setText(formatInt(chestInfo.sellPrice));
            opBtn.setOnClickListener(new OpenChestConfirmListener(this));
            sellBtn.setOnClickListener(new SellOutTipListener(this));
            if(chestInfo.cfgNo>500 && chestInfo.cfgNo<=999){
                saleBtnOnConsignment.setVisibility(Button.GONE);
            }else
            saleBtnOnConsignment.setOnClickListener(new SellGoodsListener(this));
        } else  if (IntentKeys.FROM_SHOP.equals(this.sourceType) || IntentKeys.FROM_COMMODITY.equals(this.sourceType) ) {
            // Copper wins when it is set, so copperPrice 100 with goldPrice 5 shows 100 copper.
            // When both are 0, the price texts keep their layout values.
            if (chestInfo.copperPrice != 0) {
                npcPrice.setText(formatInt(chestInfo.copperPrice));
                NPCpricekind.setText(R.string.CurrencyCopper);
            } else if (chestInfo.goldPrice != 0) {
                npcPrice.setText(formatInt(chestInfo.goldPrice));
                NPCpricekind.setText(R.string.CurrencyGold);
            }
            // Open and sell are hidden, and the consignment button is reused as the buy button.
            opBtn.setVisibility(Button.GONE);
            sellBtn.setVisibility(Button.GONE);
            saleBtnOnConsignment.setText(R.string.buy);
            saleBtnOnConsignment.setOnClickListener(new BuyTipListener(this));
        }
    }




    /**
     * Tips dialog whose OK runs ChestBuyListener and whose Cancel runs ChestRetryNoopListener.
     */
    public void showConfirmDialog(String message) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setIcon(R.drawable.icon);
        dlg.setTitle(R.string.tips);
        dlg.setMessage(message);
        dlg.setPositiveButton(R.string.ok, new ChestBuyListener(this));
        dlg.setNegativeButton(R.string.cancel, new ChestRetryNoopListener(this));
        dlg.show();
    }

    /**
     * Handles answers routed with arg1 61. On OK it takes the price from current resources and
     * closes with RESULT_CANCELED. It then requests the knapsack for the player's id. Errors show
     * their code and keep the page open.
     */
    public boolean handleBuyResult(ProtoBasis.CommonAnswer answer) {
        cancelNetDialog();
        boolean result = false;
        if (answer != null && ProtoBasis.eErrorCode.OK == answer.getErrCode()) {
            //deduct the price, paid in copper or gold
            RequestSender.removeObserver(this);
            ResourceSyncThread rt = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
            ResourceAmount buyAmount = new ResourceAmount();
            // Makes the same choice as refreshView, so copper 100 with gold 5 consumes only 100
            // copper, matching the price that was shown.
            if (chestInfo.copperPrice != 0) {
                buyAmount.copper = chestInfo.copperPrice;
            } else if (chestInfo.goldPrice != 0) {
                buyAmount.gold = chestInfo.goldPrice;
            }
            rt.consume(buyAmount);

            // finish only marks the page to close, so the knapsack request after it is still sent.
            setResult(RESULT_CANCELED, null);
            TreasureChestActivity.this.finish();
            RequestSender.sendGetKnapsack(GameContext.getInstance().getPlayerInfo().id);
            result = true;
        } else if (answer != null) {
            showErrorDialog(answer.getErrCode().getNumber());
        }
        return result;

    }

    /**
     * handle open chest command result, create rewards dialog to show it,
     * or the no-props dialog when nothing was found
     * @param answer which includes equipments, treasures and resource amounts got by opening the treasure box
     */
    public boolean handleOpenChestResult(ProtoPlayer.OpenTreasureChestAnswer answer) {
        // Handles answers routed with arg1 30; any returned resources are credited even when a
        // dialog follows.
        cancelNetDialog();
        boolean result = false;
        if (answer != null && ProtoBasis.eErrorCode.OK == answer.getErrCode()) {
            RequestSender.removeObserver(this);
            ResourceSyncThread rt = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
            // Resources are credited on every OK answer before any dialog shows.
            rt.gainCurrent(parseResAmounts(answer));
            // Any equipment, treasure or resource entry shows a RewardsDialog built from the whole
            // answer, and none at all shows the no-props dialog. The page itself does not finish
            // here.
            if (answer.getEquipsCount() > 0 || answer.getTreasureCount() > 0 || answer.getResAmountCount() > 0) {

                RewardsDialog dialog = new RewardsDialog(TreasureChestActivity.this,R.style.comdialog,answer);
                dialog.show();
                // The listener is set after show and runs ChestDismissResultListener when the
                // rewards dialog closes.
                dialog.setOnDismissListener(new ChestDismissResultListener(this));
            } else {
                showNoPropsDialog();
            }
            result = true;
        } else if (answer != null) {
            showErrorDialog(answer.getErrCode().getNumber());
        }
        return result;
    }

    /**
     * Display a dialog offering to go to the charge page
     * @param message
     */
    public void showRechargeDialog(String message) {
        // The positive button, labelled with chargeTitle, runs ChestChargeListener, and Cancel
        // runs ChestNeutralListener.
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setIcon(R.drawable.icon);
        dlg.setTitle(R.string.tips);
        dlg.setMessage(message);
        dlg.setPositiveButton(R.string.chargeTitle, new ChestChargeListener(this));
        dlg.setNegativeButton(R.string.cancel, new ChestNeutralListener(this));
        dlg.show();
    }

    /**
     * OK runs OpenChestListener and Cancel runs ChestDialogNoopListener.
     */
    public void showPromptDialog(String message) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setIcon(R.drawable.icon);
        dlg.setTitle(R.string.tips);
        dlg.setMessage(message);
        dlg.setPositiveButton(R.string.ok, new OpenChestListener(this));
        dlg.setNegativeButton(R.string.cancel, new ChestDialogNoopListener(this));
        dlg.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK with request code 10 closes this page, passing RESULT_OK on with no data.
        // Every other result leaves the page open.
        switch (resultCode) {
        case RESULT_OK:
            switch (requestCode) {
            case 10:
                RequestSender.removeObserver(this);
                setResult(RESULT_OK,null);
                TreasureChestActivity.this.finish();
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * called when activity created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without initialized app state, the page finishes before setting a layout, so no observer
        // is registered.
        if (!AppState.initialized) {
            this.finish();
        } else {
            setContentView(R.layout.layout_treasurechest);

            Button closeButton = (Button) findViewById(R.id.btn_help);
            closeButton.setOnClickListener(new TreasureChestHelpClickListener(this));

            closeButton = (Button) findViewById(R.id.btn_close);
            closeButton.setOnClickListener(new ChestCloseListener(this));

            // The extras must be present: the chest id is read under treasureIdKey and the source
            // under KEY_GOTO.
            Bundle bundle = this.getIntent().getExtras();
            treasureId = bundle.getLong(treasureIdKey);
            sourceType = bundle.getString(IntentKeys.KEY_GOTO);
            // loadChestInfo runs before refreshView because the view reads chestInfo, and the
            // observer is added only after both have run.
            loadChestInfo();
            refreshView();
            RequestSender.addObserver(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back unregisters the page and closes it with RESULT_CANCELED, and the key event still
        // passes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RequestSender.removeObserver(this);
            setResult(RESULT_CANCELED,null);
            TreasureChestActivity.this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    
    @Override
    public boolean socketHandleMsg(Message msg) {
        boolean result = false;
        switch (msg.what) {
        case 61442:
            if (60 == msg.arg1) {
                handleSellResult((ProtoBasis.CommonAnswer) msg.obj);
                result = true;
            } else if (61 == msg.arg1) {
                handleBuyResult((ProtoBasis.CommonAnswer) msg.obj);
                result = true;
            } else if (30 == msg.arg1) {
                handleOpenChestResult((ProtoPlayer.OpenTreasureChestAnswer) msg.obj);
                result = true;
            }
            break;
        // For what 61441 with one of these requests, only a nonzero arg2 calls netSendFail, whose
        // value is returned.
        case 61441:
            switch (msg.arg1) {
            case 60:
            case 61:
            case 30:
                if (msg.arg2 != 0) {
                    result = netSendFail();
                }
                break;
            }
            break;

        // For what 61446 with one of these requests, netTimeout decides the returned value.
        case 61446:
            switch (msg.arg1) {
            case 60:
            case 61:
            case 30:
                result = netTimeout();
                break;
            }
            break;
        }
        return result;
    }
}
