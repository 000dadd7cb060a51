/*
 * Shows the alliance prestige ranking in a list. onCreate sets up the list, registers with
 * RequestSender and requests the ranking with a waiting dialog. socketHandleMsg reacts only to
 * message kind 14 and routes send failures, answers and timeouts. handleRankInfo fills rankItems
 * with the top alliances and, if it ranks lower, the player's alliance.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;

import com.evnomex.game.AppState;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.protocol.ProtoPlayer.RankInfoAnswer;
import com.evnomex.uc.R;

import java.util.ArrayList;

public class SubUnionPrestigeActivity extends BaseActivity implements MessageHandler {
    private ListView listView;
    private RankPrestigeAdapter adapter;
    /**
     * Cleared and refilled by each accepted rank answer, then the adapter is notified.
     */
    ArrayList<RankInfoAnswer.AlliancePrestigeInfo> rankItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without initialized app state nothing is set up and the activity finishes.
        if (AppState.initialized) {
            setContentView(R.layout.layout_subunionprestige);
            rankItems = new ArrayList();

            listView = (ListView) this.findViewById(R.id.lv_content);
            listView.setOnItemClickListener(new UnionPrestigeItemClickListener(this));
            adapter = new RankPrestigeAdapter(this, this.getLayoutInflater());
            listView.setAdapter(adapter);

            // Registered before the request is sent so its answer reaches this screen.
            RequestSender.addObserver(this);
            requestAlliancePrestigeRank();
        }else
            this.finish();
    }

    /**
     * handleRankInfo accepts only answers of type PT_ALLIANCE_PRESTIGE for this request.
     */
    protected void requestAlliancePrestigeRank() {
        RequestSender.sendGetRankInfo(2, 0);
        showNetDialog(getString(R.string.gettingnetdata));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        RequestSender.removeObserver(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(0, null);
            // Back removes the observer at once, and onDestroy repeats the removal.
            RequestSender.removeObserver(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean socketHandleMsg(Message msg) {
        // arg1: 14 rank info
        switch (msg.what) {
        case 61441: // send result
            // A non-zero arg2 signals a failed send, which is acted on only for kind 14.
            if (msg.arg2 != 0) {
                if (14 == msg.arg1) {
                    return netSendFail();
                }
            }
            break;
        case 61442: // answer received
            if (14 == msg.arg1) {
                return handleRankInfo((ProtoPlayer.RankInfoAnswer) msg.obj,
                        msg.arg2);
            }
            break;
        case 61446: // timeout
            if (14 == msg.arg1) {
                return netTimeout();
            }
            break;
        }

        return false;
    }

    /**
     * The waiting dialog closes on every call, and true means the list was replaced. Example: 10
     * alliances and own order 12 produce 11 rows with the own alliance last. An own order of 4
     * produces 10 rows.
     */
    protected boolean handleRankInfo(RankInfoAnswer data, int errorcode) {
        boolean succ = false;

        cancelNetDialog();
        if (null != data && errorcode == 0) {
            if (data.getType() == ProtoBasis.ePlacardType.PT_ALLIANCE_PRESTIGE) {
                rankItems.clear();
                int nSize = data.getFirstNthApCount();
                for (int i = 0; i < nSize; i++) {
                    RankInfoAnswer.AlliancePrestigeInfo ap = data.getFirstNthAp(i);
                    rankItems.add(ap);
                }
                RankInfoAnswer.AlliancePrestigeInfo myRank = data.getMyPosAp();
                // Orders within the top block are already listed, so only a lower rank is
                // appended.
                if (myRank.getOrder() > nSize) {
                    rankItems.add(myRank);
                }
                adapter.notifyDataSetChanged();
                succ = true;
            }
        }else {
            // A null answer or a non-zero code brings up the error dialog with that code.
            showErrorDialog(errorcode);
        }

        return succ;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
        default:
            break;
        }
    }
}
