/*
 * Shows the player prestige ranking in a list. onCreate registers the activity as a RequestSender
 * observer and sends the rank request behind a waiting dialog. socketHandleMsg then passes send
 * failures, answers and timeouts for message kind 14 to their handlers, and handleRankInfo refills
 * rankItems and notifies the adapter. Friendship-dissolve answers also arrive here and remove
 * entries from the shared friend list in GameContext. The observer registration is removed on back
 * and again on destroy.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ListView;

import com.evnomex.game.ActorData;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.gameview.InfoDialog;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.protocol.ProtoPlayer.RankInfoAnswer;
import com.evnomex.uc.R;

import java.util.ArrayList;
import java.util.List;

public class SubPlyPrestigeActivity extends BaseActivity implements MessageHandler {
    private ListView listView;
    private PrestigeRankAdapter adapter;
    /**
     * Filled only by handleRankInfo. Each accepted answer clears it and fills it again from the
     * start.
     */
    ArrayList<RankInfoAnswer.PlayerPrestigeInfo> rankItems;
    /**
     * Created on the first showInfoDialog call and reused by every later call.
     */
    InfoDialog infoDialog;
    ActorData emptyInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without initialized app state the screen finishes at once, with no views built and no
        // request sent.
        if (AppState.initialized) {
            setContentView(R.layout.layout_subplyprestige);
            rankItems = new ArrayList();

            emptyInfo = new ActorData();

            listView = (ListView) this.findViewById(R.id.lv_content);
            listView.setOnItemClickListener(new PrestigeItemClickListener(this));
            adapter = new PrestigeRankAdapter(this, this.getLayoutInflater());
            listView.setAdapter(adapter);

            // The activity registers before the request goes out, so the answer to that request is
            // not missed.
            RequestSender.addObserver(this);
            requestPrestigeRank();
        } else
            this.finish();
    }

    /**
     * Sends the rank request and shows a waiting dialog. handleRankInfo closes the dialog when an
     * answer of kind 14 arrives.
     */
    protected void requestPrestigeRank() {
        RequestSender.sendGetRankInfo(0, 0);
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
            // Unregisters as soon as back is pressed, so no late answer is handled by a closing
            // screen. onDestroy removes the observer again.
            RequestSender.removeObserver(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean socketHandleMsg(Message msg) {
        // arg1: 14 rank info, 54 common answer, 55 dissolved friendship
        switch (msg.what) {
        // Only a failed send of the rank request is handled, meaning arg2 is non-zero and arg1 is
        // 14. Every other case falls through and returns false.
        case 61441: // send result
            if (msg.arg2 != 0) {
                if (14 == msg.arg1) {
                    return netSendFail();
                }
            }
            break;
        case 61442: // answer received
            if (14 == msg.arg1) {
                // arg2 carries the server error code, and 0 means success.
                return handleRankInfo((ProtoPlayer.RankInfoAnswer) msg.obj,
                        msg.arg2);
            } else if (54 == msg.arg1) {
                return handleCommonAnswer(
                        (ProtoBasis.CommonAnswer) msg.obj, msg.arg2);
            } else if (55 == msg.arg1) {
                return handleDissolveFriendship((ProtoPlayer.DissolveFriendship) msg.obj,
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
     * The waiting dialog is closed whatever the outcome. A valid answer of a different placard
     * type is ignored, leaves the list unchanged and returns false. Example: 10 top entries with
     * the player at order 25 give 11 rows, the player's own row last. An order of 3 is already
     * among the 10 and is not added twice.
     */
    protected boolean handleRankInfo(RankInfoAnswer data, int errorcode) {
        boolean succ = false;

        cancelNetDialog();
        if (null != data && errorcode == 0) {
            if (data.getType() == ProtoBasis.ePlacardType.PT_PLAYER_PRESTIGE) {
                rankItems.clear();
                int nSize = data.getFirstNthPpCount();
                for (int i = 0; i < nSize; i++) {
                    RankInfoAnswer.PlayerPrestigeInfo pp = data.getFirstNthPp(i);
                    rankItems.add(pp);
                }
                RankInfoAnswer.PlayerPrestigeInfo myRank = data.getMyPosPp();
                // The player's row is appended only when its order lies past the shown entries, so
                // it never appears twice.
                if (myRank.getOrder() > nSize) {
                    rankItems.add(myRank);
                }
                adapter.notifyDataSetChanged();
                succ = true;
            }
        }else {
            // Reached for a null answer or a non-zero code, and the error dialog shows that code.
            showErrorDialog(errorcode);
        }

        return succ;
    }

    /**
     * The dialog and its chat, mail, friend and dismiss listeners are attached once. Later calls
     * only swap the shown actor and interactive flag, then show the dialog again.
     */
    protected void showInfoDialog(ActorData info, boolean interactive) {
        if (infoDialog == null) {
            infoDialog = InfoDialog.create(this, info, interactive);
            infoDialog.setOnChatListener(new PrestigeChatListener(this));
            infoDialog.setOnMailListener(new PrestigeMailListener(this));
            infoDialog.setOnFriendListener(new PrestigeFriendListener(this));
            infoDialog.setOnDismissListener(new PrestigeDismissListener(this));
        } else {
            infoDialog.setInfo(info, interactive);
            infoDialog.show();
        }
    }

    protected boolean handleDissolveFriendship(ProtoPlayer.DissolveFriendship answer,
            int errorcode) {
        // A null answer or an error changes nothing, yet true is returned in every case. An empty
        // id list removes nothing.
        if (null != answer && errorcode == 0) {
            List<Long> dissolveList = answer.getFriendIdList();
            for(int i = 0; i < dissolveList.size(); i++) {
                long friendId = dissolveList.get(i);
                GameContext gameContext = GameContext.getInstance();
                // Each dissolved friend id is removed from the app-wide friend list held by
                // GameContext.
                gameContext.getFriends().removeActor(friendId);
            }
        }

        return true;
    }

    protected boolean handleCommonAnswer(ProtoBasis.CommonAnswer answer,
            int errorcode) {
        if (null != answer && errorcode == 0) {
            long answerType = answer.getCmd().getId();
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
        default:
            break;
        }
    }
}
