/*
 * Shows the player's alliance page and keeps it in step with server answers received through
 * RequestSender. onCreate registers the page, sends a GetAllianceInfo request for the player's
 * allianceId and shows a net dialog. handleAllianceAnswer then fills the page, asks for enabled
 * jobs and schedules a GetJobTask under the key unionresmanage, which onDestroy cancels. The
 * invite and quit dialogs are built once, kept in fields and set to null when dismissed. A
 * successful quit answer clears UnionCache and the player's alliance fields before closing the
 * page.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnomex.game.AllianceData;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.UnionCache;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.task.GetJobTask;
import com.evnomex.uc.R;

/**
 * The union page.
 */
public class UnionActivity extends BaseActivity implements MessageHandler {

    /**
     * Singleton holding the alliance and player data that this page reads and writes.
     */
    GameContext gameContext = GameContext.getInstance();

    /**
     * Buttons are looked up again on each refreshUnionInfo and get fresh listeners each time.
     */
    private Button seeMemberButton = null;
    private Button mapButton = null;
    private Button armyButton=null;
    private Button resourceButton=null;
    private Button technologyButton=null;
    private Button exchangeTreasureButton=null;
    private Button manageButton=null;
    private Button eventButton=null;
    private Button inviteFriendButton=null;
    private Button exitButton=null;
    /**
     * Built on the first showInviteDialog call; dismissInviteDialog sets it to null so that the
     * next show builds it again.
     */
    Dialog inviteDialog;
    private Dialog quitDialog;
    /**
     * Name field inside the invite dialog, assigned when that dialog is built.
     */
    EditText inviteNameInput;
    String pendingInput;

    /**
     * Set to the running page in onCreate and cleared in onDestroy.
     */
    public static Activity instance = null;
    /**
     * Fills the page with the alliance data and binds the buttons.
     */
    public void refreshUnionInfo() {
        // Alliance fields come from getAllianceInfo. The contribution and position come from the
        // player's own PlayerInfo.
        AllianceData cityInfo = gameContext.getAllianceInfo();
        
        TextView text_unionName = (TextView) findViewById(R.id.text_unionName);
        text_unionName.setText(cityInfo.name);

        TextView text_unionPeopleNum = (TextView) findViewById(R.id.text_unionPeopleNum);
        text_unionPeopleNum.setText(Integer.toString(cityInfo.peopleNum));

        TextView text_unionPeopleNumMax = (TextView) findViewById(R.id.text_unionPeopleNumMax);
        text_unionPeopleNumMax.setText(Integer.toString(cityInfo.peopleCapacity));

        TextView text_unionLevel = (TextView) findViewById(R.id.text_unionLevel);
        text_unionLevel.setText(Integer.toString(cityInfo.level));

        TextView text_unionDominion = (TextView) findViewById(R.id.text_unionDominion);
        text_unionDominion.setText(cityInfo.territory);

        TextView text_unionRanking = (TextView) findViewById(R.id.text_unionRanking);
        text_unionRanking.setText(Integer.toString(cityInfo.ranking));

        TextView text_unionLeader = (TextView) findViewById(R.id.text_unionLeader);
        text_unionLeader.setText(cityInfo.chieftainName);

        TextView tv_unionReputations = (TextView) findViewById(R.id.tv_unionReputation);
        tv_unionReputations.setText(Integer.toString(cityInfo.reputation));

        TextView tv_contribution = (TextView) findViewById(R.id.tv_myContribValues);
        tv_contribution.setText(Integer.toString(gameContext.getPlayerInfo().contribValue));

        TextView text_unionIntro = (TextView) findViewById(R.id.text_unionIntro);
        text_unionIntro.setText(cityInfo.intro);

        TextView text_unionNotice = (TextView) findViewById(R.id.text_unionNotice);
        text_unionNotice.setText(cityInfo.poster);

        seeMemberButton = (Button) findViewById(R.id.btn_unionSeeMember);
        OpenMemberListener buttonListener1 = new OpenMemberListener(this);
        seeMemberButton.setOnClickListener(buttonListener1);
        
        mapButton=(Button) findViewById(R.id.btn_unionMap);
        OpenMainScreenListener buttonListener2 =new OpenMainScreenListener(this);
        mapButton.setOnClickListener(buttonListener2);
        
        armyButton= (Button) findViewById(R.id.btn_unionArmy);
        OpenArmyTrainListener buttonListener3=new OpenArmyTrainListener(this);
        armyButton.setOnClickListener(buttonListener3);
        
        resourceButton= (Button) findViewById(R.id.btn_unionResource);
        OpenUnionResourceListener buttonListener4=new OpenUnionResourceListener(this);
        resourceButton.setOnClickListener(buttonListener4);
        
        technologyButton =(Button) findViewById(R.id.btn_unionTechnology);
        OpenUnionTechnologyListener buttonListener5 =new OpenUnionTechnologyListener(this);
        technologyButton.setOnClickListener(buttonListener5);
                
        exchangeTreasureButton =(Button) findViewById(R.id.btn_unionExchangeTreasure);
        OpenUnionTreasureListener buttonListener6=new OpenUnionTreasureListener(this);
        exchangeTreasureButton.setOnClickListener(buttonListener6);
        
        manageButton =(Button) findViewById(R.id.btn_unionManage);
        // allyAuth 1 greys out the manage button and makes it unfocusable without binding a manage
        // listener. Any other value binds OpenUnionManageListener with the pressed-style
        // background.
        if (gameContext.getPlayerInfo().allyAuth == 1) {
            manageButton.setFocusable(false);
            manageButton.setBackgroundResource(R.drawable.btn_u_manage_gray);
        } else {
            OpenUnionManageListener buttonListener7=new OpenUnionManageListener(this);
            manageButton.setOnClickListener(buttonListener7);
            manageButton.setBackgroundResource(R.drawable.btnpress_u_manage);
        }
        
        eventButton =(Button) findViewById(R.id.btn_unionEvent);
        OpenUnionEventListener buttonListener8=new OpenUnionEventListener(this);
        eventButton.setOnClickListener(buttonListener8);
        
        inviteFriendButton=(Button) findViewById(R.id.btn_unionInviteFriend);
        // The invite-friend button is bound to UnionBackListener.
        UnionBackListener buttonListener9=new UnionBackListener(this);
        inviteFriendButton.setOnClickListener(buttonListener9);
                
        exitButton =(Button) findViewById(R.id.btn_unionExit);
        ExitUnionListener buttonListener10 =new ExitUnionListener(this);
        exitButton.setOnClickListener(buttonListener10);
        
    
    }

    /**
     * Acts only when arg2 is 0. On PC_DEMISE it sets the chieftain name locally to the player's
     * own name without a new request, then refreshes the whole page.
     */
    private void onPersonnelChange(ProtoAlliance.PushPersonnelChange notice, int result) {
        if (notice != null && 0 == result) {
            if (ProtoBasis.ePersonnelChange.PC_DEMISE == notice.getChange()) {
                gameContext.getAllianceInfo().chieftainName=gameContext.getPlayerInfo().name;
            }
            refreshUnionInfo();
        }
    }

    /**
     * Answers the GetAllianceInfo request from onCreate. On OK it requests enabled jobs of type
     * JT_ANY through an AL_GET_JOBS instruction and fills the page. It then schedules GetJobTask
     * under unionresmanage, passing 5000L for both timing arguments. Errors show their code; a
     * null answer only drops the net dialog.
     */
    private boolean handleAllianceAnswer(ProtoAlliance.AllianceAnswer answer) {
        cancelNetDialog();
        boolean result = false;
        if (answer != null && ProtoBasis.eErrorCode.OK == answer.getErrCode()) {
            ProtoBasis.Instruction.Builder cmdBuilder = ProtoBasis.Instruction.newBuilder();
            cmdBuilder.setCmd(ProtoBasis.eCommand.AL_GET_JOBS);
            
            ProtoPlayer.GetEnabledJobs.Builder builder = ProtoPlayer.GetEnabledJobs.newBuilder();
            builder.setCmd(cmdBuilder);
            builder.setType(ProtoBasis.eJobType.JT_ANY);

            RequestSender.sendAllianceGetJobs(builder.build());
          
            refreshUnionInfo();
            
            GameContext.getInstance().getScheduler().schedule("unionresmanage", new GetJobTask(), 5000L, 5000L);
            result = true;
        } else if (answer != null) {
            showErrorDialog(answer.getErrCode().getNumber());
        }
        return result;
    }

    /**
     * On OK the invite dialog closes and is dropped. On an error the dialog stays open while the
     * error code is shown.
     */
    private boolean handleInviteAnswer(ProtoBasis.CommonAnswer answer) {
        cancelNetDialog();
        boolean result = false;
        if (answer != null && ProtoBasis.eErrorCode.OK == answer.getErrCode()) {
            dismissInviteDialog();
            result = true;
        } else if (answer != null) {
            showErrorDialog(answer.getErrCode().getNumber());
        }
        return result;
    }

    /**
     * Builds the invite dialog on the first call; later calls only reshow the same dialog when it
     * is hidden.
     */
    final void showInviteDialog() {
        if (inviteDialog == null) {
            inviteDialog = new Dialog(this,R.style.comdialog);
            View dialogView =  getLayoutInflater().inflate(R.layout.invitefriend,null);

            Button closeButton = (Button)dialogView.findViewById(R.id.btn_closeDialog);
            closeButton.setOnClickListener(new UnionCallbackListener(this));

            inviteNameInput = (EditText)dialogView.findViewById(R.id.inviteFriendName);

            Button invitationButton = (Button)dialogView.findViewById(R.id.btn_Invitation);
            invitationButton.setOnClickListener(new InviteMemberListener(this));

            inviteDialog.setOnDismissListener(new DismissClearListener(this));

            inviteDialog.setContentView(dialogView);
            inviteDialog.show();
        } else if (!inviteDialog.isShowing()) {
            inviteDialog.show();
        }
    }

    /**
     * On OK the steps run in order: close the quit dialog, clear UnionCache, clear the player's
     * alliance fields, then unregister and finish with RESULT_CANCELED.
     */
    private boolean handleQuitUnionAnswer(ProtoBasis.CommonAnswer answer) {
        boolean result = false;
        cancelNetDialog();
        if (answer != null && ProtoBasis.eErrorCode.OK == answer.getErrCode()) {
            dismissQuitDialog();
            UnionCache.clear();
            clearUnionData();
            setResult(RESULT_CANCELED, null);
            RequestSender.removeObserver(this);
            finish();
            result = true;
        } else if (answer != null) {
            showErrorDialog(answer.getErrCode().getNumber());
        }
        return result;
    }

    final void dismissInviteDialog() {
        if (inviteDialog != null) {
            inviteDialog.dismiss();
            inviteDialog = null;
        }
    }

    /**
     * Follows the same build-once pattern as showInviteDialog. The btn_quitConfirm button runs
     * RequestDataListener and btn_quitCancel runs UnionReloadListener.
     */
    final void showQuitDialog() {

        if (quitDialog == null) {
            quitDialog = new Dialog(this,R.style.comdialog);
            View dialogView = getLayoutInflater().inflate(R.layout.unionquit_item,null);

            Button closeButton = (Button)dialogView.findViewById(R.id.btn_closeDialog);
            closeButton.setOnClickListener(new UnionRefreshListener(this));

            Button transferButton = (Button)dialogView.findViewById(R.id.btn_quitConfirm);
            transferButton.setOnClickListener(new RequestDataListener(this));

            Button confirmButton = (Button)dialogView.findViewById(R.id.btn_quitCancel);
            confirmButton.setOnClickListener(new UnionReloadListener(this));

            quitDialog.setContentView(dialogView);
            quitDialog.show();
        } else if (!quitDialog.isShowing()) {
            quitDialog.show();
        }
    }
    /**
     * Setting the field to null makes showQuitDialog build a fresh dialog next time.
     */
    final void dismissQuitDialog() {
        if (quitDialog != null) {
            quitDialog.dismiss();
            quitDialog = null;
        }
    }
    /**
     * Resets the player's alliance name, authority, contribution and id to null or 0 after the
     * player leaves.
     */
    private void clearUnionData() {
        PlayerInfo playerInfo = gameContext.getPlayerInfo();
        playerInfo.allianceName = null;
        playerInfo.allyAuth = 0;
        playerInfo.contribValue = 0;
        playerInfo.allianceId = 0;        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Refreshes from the held alliance data whatever the request or result code, without a
        // server request.
        refreshUnionInfo();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without initialized state, the page finishes before any layout, observer or request is
        // set up.
        if (!AppState.initialized) {
            this.finish();
        } else {
            setContentView(R.layout.layout_union);
            instance=this;
            Button newButton = (Button) findViewById(R.id.btn_help);
            newButton.setOnClickListener(new OpenHelpListener(this));

            Button closeButton = (Button) findViewById(R.id.btn_close);
            closeButton.setOnClickListener(new CloseUnionListener(this));

            // Registered before sending so that the GetAllianceInfo answer reaches
            // socketHandleMsg.
            RequestSender.addObserver(this);

            ProtoBasis.Instruction.Builder cmdBuilder = ProtoBasis.Instruction.newBuilder();
            cmdBuilder.setCmd(ProtoBasis.eCommand.AL_GET_ALLIANCE_INFO);
            ProtoAlliance.GetAllianceInfo.Builder inputBuilder = ProtoAlliance.GetAllianceInfo.newBuilder();
            inputBuilder.setCmd(cmdBuilder);
            inputBuilder.setAllyId(gameContext.getPlayerInfo().allianceId);
            RequestSender.sendGetAllianceInfo(inputBuilder.build());
            // The alliance answer handler closes this dialog through cancelNetDialog.
            showNetDialog(getString(R.string.dataRequesting));

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scheduled job task, unregisters the page and dismisses both dialogs, so no
        // dialog stays attached to the finished page.
        GameContext.getInstance().getScheduler().cancel("unionresmanage");
        RequestSender.removeObserver(this);
        dismissInviteDialog();
        dismissQuitDialog();
        instance =null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back unregisters the page and closes it with RESULT_CANCELED, and the key event still
        // reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RequestSender.removeObserver(this);
            setResult(RESULT_CANCELED,null);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean socketHandleMsg(Message msg) {
        boolean result = false;
        switch (msg.what) {
        case 61442:
            if (2024 == msg.arg1) {
                if (1111L != ((ProtoBasis.CommonAnswer)msg.obj).getCmd().getId()) {
                    break;
                }
                handleInviteAnswer((ProtoBasis.CommonAnswer)msg.obj);
                result = true;
            } else if (2003 == msg.arg1) {
                handleQuitUnionAnswer((ProtoBasis.CommonAnswer)msg.obj);
                result = true;
            } else if (2021 == msg.arg1) {
                handleAllianceAnswer((ProtoAlliance.AllianceAnswer)msg.obj);
                result = true;
            } else {
                // Every other arg1 goes to unionActivityExit. 2501 first updates the page through
                // onPersonnelChange, with arg2 as its result. These cases return false.
                if (2501 == msg.arg1) {
                    onPersonnelChange((ProtoAlliance.PushPersonnelChange)msg.obj, msg.arg2);
                }
                unionActivityExit(msg);
            }
            break;
        // For what 61441 with one of these requests, only a nonzero arg2 calls netSendFail, whose
        // value is returned.
        case 61441:
            switch (msg.arg1) {
            case 2024:
            case 2003:
            case 2021:
                if (msg.arg2 != 0) {
                   result = netSendFail();
                }
                break;
            }
            break;

        // For what 61446 with one of these requests, netTimeout decides the returned value.
        case 61446:
            switch (msg.arg1) {
            case 2024:
            case 2003:
            case 2021:
                result = netTimeout();
                
                break;
            }
            break;
        }
        return result;
    }
}
