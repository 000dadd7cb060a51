/*
 * Handles the open-chest button on TreasureChestActivity. When the chest needs a key count and the
 * leader's skill 0 is missing or below that count, it shows a prompt naming the key. Otherwise it
 * sends a skill request to open the chest and shows a waiting dialog.
 */
package com.evnomex.activity;

import android.view.View;

import com.evnomex.game.GameContext;
import com.evnomex.game.SkillData;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoBasis.Instruction.Builder;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoBasis.eSkill;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

public class OpenChestConfirmListener implements View.OnClickListener {
    final TreasureChestActivity activity;

    public OpenChestConfirmListener(TreasureChestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        SkillData skillData = activity.gameContext.getLeaderData().getSkill(0);
        // Example: keyCount 2 with skill level 1 gives 1 < 2, so the prompt appears; level 2 or
        // higher sends the request. keyCount 0 skips the check and always sends.
        if (activity.chestInfo.keyCount != 0
                && (skillData == null || skillData.level < activity.chestInfo.keyCount)) {
            String keyName = null;
            // Only keyType values 62 to 65 have a name; any other value leaves keyName null, and
            // string concatenation then renders it as "null".
            switch (activity.chestInfo.keyType) {
                case 62:
                    keyName = activity.getString(R.string.keyNameTip1);
                    break;
                case 63:
                    keyName = activity.getString(R.string.keyNameTip2);
                    break;
                case 64:
                    keyName = activity.getString(R.string.keyNameTip3);
                    break;
                case 65:
                    keyName = activity.getString(R.string.keyNameTip4);
                    break;
            }
            String tip = activity.getString(R.string.OpenTreasureChestTip1) + activity.chestInfo.name
                    + activity.getString(R.string.OpenTreasureChestTip2) + keyName
                    + activity.getString(R.string.bigcomma)
                    + activity.getString(R.string.OpenTreasureChestTip3);
            // The prompt only informs the player; no request is sent in this branch.
            activity.showPromptDialog(tip);
        } else {
            // 打开宝箱
            Builder builder = ProtoBasis.Instruction.newBuilder();
            builder.setCmd(eCommand.USE_SKILL_OPEN_CHEST);
            ProtoPlayer.SkillApply.Builder protoChoose = ProtoPlayer.SkillApply
                    .newBuilder();
            // The Instruction builder is passed unbuilt; the protobuf builder overload of the
            // setter builds it here.
            protoChoose.setCmd(builder);
            protoChoose.setCasterId(activity.gameContext.getPlayerInfo().id);
            protoChoose.setSkill(eSkill.OPEN_TREASURE_CHEST);
            // The target is the chest's own id; the caster is the current player's id.
            protoChoose.setTargetId(activity.chestInfo.id);// 解开宝箱
            // The city id comes from the GameContext singleton rather than from the activity's
            // gameContext field.
            protoChoose.setCurCityId(GameContext.getInstance()
                    .getCity().cityId);
            RequestSender.sendSkillApply(protoChoose.build());
            // The waiting dialog appears only after the request has been handed to RequestSender.
            activity.showNetDialog(activity.getString(R.string.Requesting));
        }
    }
}
