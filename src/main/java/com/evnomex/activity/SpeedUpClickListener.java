/*
 * Handles a speed-up option button on the alliance speed-up screen. It first refuses if the
 * countdown has already run out. Otherwise it reads the alliance's gold from a copy of its
 * resources and looks up the button's speed-up scheme. If the alliance can afford it, it sends an
 * AL_SPEEDUP request for the activity's task and shows a waiting dialog.
 */
package com.evnomex.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.SpeedUpConfig;
import com.evnomex.game.ResourceStock;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

/**
 * 加速按钮监听器
 *
 */
public class SpeedUpClickListener implements View.OnClickListener {
    final UnionSpeedUpActivity activity;

    public SpeedUpClickListener(UnionSpeedUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A finished task can't be sped up. Type 1 gets the training-finished message and every
        // other type gets the upgrade-finished one.
        if(activity.remainingSeconds <= 0) {
            if(activity.speedUpType == 1) {
                Toast.makeText(activity, activity.getString(R.string.TrainIsFinishedTip), Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(activity, activity.getString(R.string.UpgradeIsFinishedTip), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        ResourceStock resStock = new ResourceStock();
        // The alliance resources are copied into a fresh ResourceStock, and only the copy is read.
        activity.gameManager.getAllianceResources().copyTo(resStock);
        // The gold amount is truncated to an int before it is compared with the scheme cost.
        int allianceDiamond = (int) resStock.gold;
        // Each option button carries its scheme key as an Integer tag; a button without one fails
        // this unboxing.
        int btnTag = (Integer) v.getTag();
        SpeedUpConfig speedUpConfig = ConfigManager.getInstance().getSpeedupConfigs(false).get(btnTag);
        if (speedUpConfig == null) {
            Log.e("zeno", "speedUpInfos == null");
        } else {
            // With 150 gold and a scheme cost of 200 the request is not sent and a shortage toast
            // is shown.
            if (allianceDiamond < speedUpConfig.cost) {
                Toast.makeText(activity, activity.getString(R.string.accountLackTip), Toast.LENGTH_SHORT).show();
            }else{
                ProtoPlayer.SpeedupReq.Builder builder = ProtoPlayer.SpeedupReq.newBuilder();
                // Type 1 selects SPD_TRAINING and type 2 selects SPD_UPGRADE.
                // TechnologyItemClickListener opens this screen with type 2.
                if(activity.speedUpType == 1){
                    builder.setWhich(ProtoBasis.eCanSpeedup.SPD_TRAINING);
                }
                else if(activity.speedUpType == 2) {
                    builder.setWhich(ProtoBasis.eCanSpeedup.SPD_UPGRADE);
                }
                builder.setTaskId(activity.speedUpTaskId);
                builder.setSchemeId(speedUpConfig.id);
                // The cost of the chosen scheme is recorded on the activity before the request
                // goes out.
                activity.speedUpCost = speedUpConfig.cost;
                ProtoBasis.Instruction.Builder insBuilder = ProtoBasis.Instruction.newBuilder();
                insBuilder.setCmd(ProtoBasis.eCommand.AL_SPEEDUP);
                builder.setCmd(insBuilder);
                RequestSender.sendAllianceSpeedup(builder.build());
                activity.showNetDialog(activity.getString(R.string.dataRequesting));
            }
        }
    }
}
