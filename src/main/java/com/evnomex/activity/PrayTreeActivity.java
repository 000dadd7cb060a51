/*
 * Runs the money tree screen. On create it counts the held shake items (config 2001) from the
 * inventory, works out the item price and the most items the gold pays for, and asks the server
 * for the recent shake events. Answers to the buy, use and event requests come back through
 * socketHandleMsg and are routed to one handler each. A buy answer deducts gold locally and raises
 * the item count. A use answer shows a rewards dialog and fetches the events again. The activity
 * is an observer of RequestSender from onCreate until the back key or onDestroy removes it.
 */
package com.evnomex.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ItemConfig;
import com.evnomex.game.AppState;
import com.evnomex.game.BuildingRecord;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.newfunction.RewardsDialog;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The money tree: shakes it with a shake item (config 2001), buys those items with gold, and lists
 * what the players shook out lately.
 */
public class PrayTreeActivity extends BaseActivity implements MessageHandler
{
    /**
     * The shake items the player holds, and the most that one purchase may take.
     */
    static class TreeItem
    {
        /**
         * Counted from the inventory in onCreate and raised by each successful buy answer.
         */
        int count;
        /**
         * Set only by updateItemInfo: gold divided by the price, never below 1.
         */
        int maxBuyCount;
    }

    TreeItem treeItem = new TreeItem();
    /**
     * Stays 0 while config 2001 is missing; updateItemInfo then leaves maxBuyCount at 1.
     */
    int goldPerItem = 0;
    /**
     * Quantity chosen in the buy dialog. handleBuyAnswer reads it when the answer arrives, so the
     * gold deducted and the items added use its value at that moment.
     */
    int buyCount = 1;
    /**
     * Non-null while a buy dialog exists; showBuyDialog returns early while it is set.
     */
    Dialog buyGoldDialog = null;

    /**
     * Information messages of the shake events, newest as the server sends them.
     */
    List eventList = new ArrayList();
    /**
     * Created in onCreate; refreshView and handleEvents both call it, so neither may run before
     * onCreate.
     */
    private PrayTreeEventAdapter adapter;

    // Argument names of an event message and the tags of the template they replace.
    String timeArgName = "time";
    String timeTag = "[time]";
    String whoArgName = "who";
    String whoTag = "[who]";
    String whatArgName = "what";
    String whatTag = "[what]";
    String numberArgName = "number";
    String numberTag = "[number]";

    public String formatTime(long time)
    {
        // Uses the device's default time zone, so 13:05 UTC shows as 14:05 on a device set one
        // hour ahead.
        return new SimpleDateFormat("HH:mm").format(new Date(time));
    }

    /**
     * Price of one item from the item config, and as many items as the current gold pays for
     * (at least one).
     */
    public void updateItemInfo()
    {
        // When the config row is missing, goldPerItem keeps its previous value rather than being
        // reset.
        ItemConfig config = ConfigManager.getInstance().getItemTable(false).getItem(2001);
        if (config != null)
        {
            goldPerItem = config.goldPrice;
        }
        ResourceSyncThread state = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
        ResourceAmount resAmount = new ResourceAmount();
        // Fills resAmount with the current amounts, including the gold that the division below
        // uses.
        state.readCurrent(resAmount);
        treeItem.maxBuyCount = 1;
        // The price check avoids dividing by zero. For example, gold 550 at price 100 gives 5, and
        // gold 50 at price 100 leaves the maximum at 1.
        if (goldPerItem > 0 && resAmount.gold / goldPerItem > 1)
        {
            treeItem.maxBuyCount = (int) (resAmount.gold / goldPerItem);
        }
        // Keeps the chosen quantity within what the gold pays for: buyCount 8 with maximum 5
        // becomes 5.
        if (buyCount > treeItem.maxBuyCount)
        {
            buyCount = treeItem.maxBuyCount;
        }
    }

    public void refreshView()
    {
        ((TextView) findViewById(R.id.tv_itemcount)).setText(Integer.toString(treeItem.count));
        ((TextView) findViewById(R.id.tv_goldNum)).setText(Integer.toString(goldPerItem));
        // The event rows redraw here too, so one call refreshes the whole screen.
        adapter.notifyDataSetChanged();
    }

    public void showBuyDialog()
    {
        // Only one buy dialog can exist at a time.
        if (buyGoldDialog != null)
        {
            return;
        }
        buyGoldDialog = new Dialog(this, R.style.comdialog);
        View boxView = getLayoutInflater().inflate(R.layout.sellout_item, null);
        ((Button) boxView.findViewById(R.id.btn_closeDialog)).setOnClickListener(new PrayTreeCloseDialogListener(this));

        TextView desc = (TextView) boxView.findViewById(R.id.tv_selloutDesc);
        // The format receives the total first, then the quantity: price 100 and buyCount 3 give
        // 300 and 3.
        desc.setText(String.format(getString(R.string.moneyTreeBuyDesc), goldPerItem * buyCount, buyCount));
        EditText quantity = (EditText) boxView.findViewById(R.id.et_selloutNum);
        quantity.setText(Integer.toString(buyCount));
        // The editor and the +/- listeners receive desc, and quantity where needed, so they can
        // rewrite both texts when buyCount changes.
        quantity.setOnEditorActionListener(new PrayTreeQuantityEditorListener(this, desc));

        ((Button) boxView.findViewById(R.id.btn_confirm)).setOnClickListener(new PrayTreeBuyListener(this));
        ((Button) boxView.findViewById(R.id.btn_sub)).setOnClickListener(new PrayTreeDecrementListener(this, desc, quantity));
        ((Button) boxView.findViewById(R.id.btn_add)).setOnClickListener(new PrayTreeIncrementListener(this, desc, quantity));

        // Set before show, so every way the dialog closes reaches this listener.
        buyGoldDialog.setOnDismissListener(new PrayTreeDialogDismissedListener(this));
        buyGoldDialog.setContentView(boxView);
        buyGoldDialog.show();
    }

    private void requestEvents()
    {
        ProtoBasis.Instruction.Builder cmd = ProtoBasis.Instruction.newBuilder();
        // The event list is requested as a Maillist carrying this command; its answer arrives with
        // arg1 107 and goes to handleEvents.
        cmd.setCmd(ProtoBasis.eCommand.GET_SHAKE_MONEY_TREE_MSG);
        ProtoPlayer.Maillist.Builder req = ProtoPlayer.Maillist.newBuilder();
        req.setCmd(cmd);
        RequestSender.sendMaillist(req.build());
    }

    protected boolean handleBuyAnswer(ProtoBasis.CommonAnswer answer, int error)
    {
        // The network dialog closes on success and on failure alike.
        cancelNetDialog();
        // On a null answer or a nonzero error, an error dialog appears and neither gold nor count
        // changes.
        if (answer == null || error != 0)
        {
            showErrorDialog(error);
            return false;
        }
        ResourceSyncThread state = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
        ResourceAmount cost = new ResourceAmount();
        // The cost is deducted locally: price 100 and buyCount 3 take 300 gold and add 3 items.
        cost.gold = goldPerItem * buyCount;
        state.consume(cost);
        treeItem.count += buyCount;
        // Gold just dropped, so the maximum is worked out again, which may also lower buyCount.
        updateItemInfo();
        refreshView();
        return true;
    }

    /**
     * Shows what the shake gave; closing that dialog counts the item as used.
     */
    protected boolean handleUseAnswer(ProtoPlayer.UseItemAns answer, int error)
    {
        cancelNetDialog();
        if (answer == null || error != 0)
        {
            showErrorDialog(error);
            return false;
        }
        // The rewards shown come from the answer; its dismiss listener is handed this activity.
        RewardsDialog dialog = new RewardsDialog(this, R.style.comdialog, answer);
        dialog.setOnDismissListener(new PrayTreeRefreshOnDismissListener(this));
        dialog.show();
        // Fetches the events again, so the list can include the shake just made.
        requestEvents();
        return true;
    }

    protected boolean handleEvents(ProtoPlayer.Maillist answer, int error)
    {
        // A failed event request shows no error and leaves the old list in place.
        if (answer == null || error != 0)
        {
            return false;
        }
        // The server's list replaces the old one entirely rather than being appended.
        eventList.clear();
        eventList.addAll(answer.getMailListList());
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Finishes before setting a layout when the app state was not initialized, so no game data
        // is read.
        if (!AppState.initialized)
        {
            finish();
            return;
        }
        setContentView(R.layout.layout_praytree);
        ((Button) findViewById(R.id.btn_help)).setOnClickListener(new PrayTreeHelpListener(this));
        ((Button) findViewById(R.id.btn_close)).setOnClickListener(new PrayTreeExitListener(this));
        ((Button) findViewById(R.id.btn_prayUse)).setOnClickListener(new PrayTreeUseItemListener(this));
        ((Button) findViewById(R.id.btn_buy)).setOnClickListener(new PrayTreeRefreshListener(this));

        adapter = new PrayTreeEventAdapter(this);
        ((ListView) findViewById(R.id.lv_events)).setAdapter(adapter);

        // The held items are counted from the bag once; later purchases and shakes are counted
        // here.
        ArrayList items = GameContext.getInstance().getInventory().treasures;
        // Every treasure with cfgNo 2001 is summed, so stacks of 3 and 2 give a count of 5.
        for (int i = 0; i < items.size(); i++)
        {
            BuildingRecord item = (BuildingRecord) items.get(i);
            if (item.cfgNo == 2001)
            {
                treeItem.count += item.amount;
            }
        }
        // The price and the maximum are computed before the first refreshView shows them.
        updateItemInfo();
        refreshView();

        // Registers before sending, so the event answer reaches socketHandleMsg.
        RequestSender.addObserver(this);
        requestEvents();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The back key unregisters and sets a cancelled result, but still passes the key to
            // the superclass.
            setResult(RESULT_CANCELED, null);
            RequestSender.removeObserver(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        RequestSender.removeObserver(this);
        super.onDestroy();
    }

    @Override
    public boolean socketHandleMsg(Message msg)
    {
        // 106 buy shake items, 104 use one, 107 the event list.
        switch (msg.what)
        {
            // For 61442, msg.obj is cast to the answer type that arg1 selects, and arg2 is passed
            // on as the error code.
            case 61442:
                if (106 == msg.arg1)
                {
                    return handleBuyAnswer((ProtoBasis.CommonAnswer) msg.obj, msg.arg2);
                }
                else if (104 == msg.arg1)
                {
                    return handleUseAnswer((ProtoPlayer.UseItemAns) msg.obj, msg.arg2);
                }
                else if (107 == msg.arg1)
                {
                    return handleEvents((ProtoPlayer.Maillist) msg.obj, msg.arg2);
                }
                break;
            // For 61441, only buy and use requests with a nonzero arg2 go to netSendFail;
            // event-list requests fall through.
            case 61441:
                if (msg.arg2 != 0 && (106 == msg.arg1 || 104 == msg.arg1))
                {
                    return netSendFail();
                }
                break;
            // For 61446, only buy and use requests go to netTimeout.
            case 61446:
                if (106 == msg.arg1 || 104 == msg.arg1)
                {
                    return netTimeout();
                }
                break;
        }
        // Any message not handled above returns false.
        return false;
    }
}
