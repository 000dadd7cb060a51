/*
 * Offers to move the city to one tile. onCreate looks up the cost once, stores it in requiredGold
 * and shows it beside the player's gold. The confirm listener checks both before sending the
 * request. The activity observes RequestSender and reads the answer in socketHandleMsg. It stops
 * observing on success or on the back key, and finishes with RESULT_OK only after a successful
 * answer.
 */
package com.evnomex.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.IntConfigItem;
import com.evnomex.game.AppState;
import com.evnomex.game.City;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.Tile;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

/**
 * Moves the capital to the tile passed as "tileinfo", for the gold the city config asks.
 */
public class MoveCityActivity extends BaseActivity implements MessageHandler {
    /**
     * Comes from the "tileinfo" extra. The description and the confirm listener both use its x and
     * y, cast to int.
     */
    Tile tileInfo;
    /**
     * Stays 0 when the city type is neither 7 nor 8 or the config has no entry, so the confirm
     * check then asks for no gold.
     */
    int requiredGold = 0;

    /**
     * The gold the player holds now, from the resource sync thread.
     */
    int currentGold() {
        // A fresh snapshot is read on each call, so the figure shown at start and the figure
        // checked on confirm can differ.
        ResourceAmount amount = new ResourceAmount();
        // The scheduler entry under "generateres" must be a ResourceSyncThread, or this cast
        // throws.
        ResourceSyncThread resources = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
        resources.readCurrent(amount);
        return (int) amount.gold;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppState.initialized) {
            finish();
            return;
        }
        setContentView(R.layout.layout_movecity);

        Button help = (Button) findViewById(R.id.btn_help);
        help.setOnClickListener(new MoveCityHelpClickListener(this));
        Button close = (Button) findViewById(R.id.btn_close);
        close.setOnClickListener(new MoveCityCloseClickListener(this));

        tileInfo = (Tile) getIntent().getSerializableExtra("tileinfo");
        // A main city (type 7) pays config entry 1, a sub city (type 8) entry 2.
        City city = GameContext.getInstance().getCity();
        IntConfigItem cost = null;
        if (city.type == 7) {
            cost = ConfigManager.getInstance().getCityConfigTable(false).get(1);
        } else if (city.type == 8) {
            cost = ConfigManager.getInstance().getCityConfigTable(false).get(2);
        }
        requiredGold = (cost != null) ? cost.value : 0;

        TextView desc = (TextView) findViewById(R.id.tv_moveCityDesc);
        desc.setText(getString(R.string.migrateCityTip, (int) tileInfo.position.x, (int) tileInfo.position.y, requiredGold));
        TextView gold = (TextView) findViewById(R.id.tv_ownGold);
        gold.setText(Integer.toString(currentGold()));

        Button confirm = (Button) findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(new MoveCityConfirmClickListener(this));

        // Registered last, once the views are ready. From here on socketHandleMsg receives network
        // messages.
        RequestSender.addObserver(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets RESULT_CANCELED and stops listening. The default key handling still runs
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED, null);
            RequestSender.removeObserver(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Success needs both a non-null answer and error code 0. Any other result shows the error and
     * keeps the screen open, so the player can confirm again. Either way the message counts as
     * handled.
     */
    protected boolean onCapitalMoveAnswer(ProtoPlayer.CapitalMoveAnswer answer, int errCode) {
        cancelNetDialog();
        if (answer != null && 0 == errCode) {
            RequestSender.removeObserver(this);
            setResult(RESULT_OK);
            finish();
        } else {
            showErrorDialog(errCode);
        }
        return true;
    }

    @Override
    public boolean socketHandleMsg(Message msg) {
        // Only messages with arg1 18 concern this screen. 61442 carries the answer, with its error
        // code in arg2. 61441 with a nonzero arg2 is a failed send, and 61446 is a timeout.
        // Anything else returns false.
        switch (msg.what) {
        case 61442:
            if (18 == msg.arg1) {
                return onCapitalMoveAnswer((ProtoPlayer.CapitalMoveAnswer) msg.obj, msg.arg2);
            }
            break;
        case 61441:
            if (msg.arg2 != 0 && 18 == msg.arg1) {
                return netSendFail();
            }
            break;
        case 61446:
            if (18 == msg.arg1) {
                return netTimeout();
            }
            break;
        }
        return false;
    }
}
