/*
 * Dialog-button handler that opens the current chest. It first checks the inventory for an item of
 * the chest's keyType. If none is found it shows a notice; if one is found it sends an open-chest
 * skill request and shows a waiting dialog.
 */
package com.evnomex.activity;

import android.content.DialogInterface;

import com.evnomex.game.GameContext;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoBasis.Instruction.Builder;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoBasis.eSkill;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

class OpenChestListener implements DialogInterface.OnClickListener {

    final TreasureChestActivity activity;

    OpenChestListener(TreasureChestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 打开宝箱协议
        // 查询是否有对应的钥匙
        if (activity.gameContext.getInventory().getTreasureByType(activity.chestInfo.keyType) == null) {
            // No request is sent when the key is missing; only the notice is shown.
            activity.showOperationDialog(activity.getString(R.string.OpenTreasureChestTip4));
          }
        else{
        Builder builder = ProtoBasis.Instruction.newBuilder();
        builder.setCmd(eCommand.USE_SKILL_OPEN_CHEST);
        ProtoPlayer.SkillApply.Builder protoChoose = ProtoPlayer.SkillApply.newBuilder();
        // The unbuilt Instruction builder is passed, and the protobuf setter overload builds it.
        protoChoose.setCmd(builder);
        protoChoose.setCasterId(activity.gameContext.getPlayerInfo().id);
        protoChoose.setSkill(eSkill.OPEN_TREASURE_CHEST);
        protoChoose.setTargetId(activity.chestInfo.id);// 解开宝箱
        // The current city id is taken from the GameContext singleton.
        protoChoose.setCurCityId(GameContext.getInstance().getCity().cityId);
        RequestSender.sendSkillApply(protoChoose.build());
        // Shown after the request is queued, while the reply is awaited.
        activity.showNetDialog(activity.getString(R.string.Requesting));
     }
    }
}
