/*
 * Turns the explore screen's chosen troops into an explore request when its button is clicked.
 * Each force in the guider's corps is copied into a protobuf Corps. If at least one force has a
 * positive count, an AttackData is built with the player's city, the target tile and the tile's
 * owner, sent through RequestSender with code 27, and a network dialog is shown. If every count is
 * zero or the corps is empty, nothing is sent and only a short toast with the plsChooseCorps
 * string appears.
 */
package com.evnomex.gameguider;

import android.view.View;
import android.widget.Toast;

import com.evnomex.game.BattleArrayUtil;
import com.evnomex.game.City;
import com.evnomex.game.Force;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

class ExploreConfirmListener implements android.view.View.OnClickListener
{
    final ExploreGuider guider;

    ExploreConfirmListener(ExploreGuider exploreguider)
    {
        guider = exploreguider;
    }

    @Override
    public void onClick(View view)
    {
        boolean flag = false;
        Force force = null;
        
        ProtoPlayer.Corps.Builder corpsBuilder = ProtoPlayer.Corps.newBuilder();
        // Every force is copied, zero counts included; flag only records whether any count is
        // above zero, so a corps of {0, 3} is sent whole.
        for(int i = 0; i < guider.corps.getForceCount(); i++)
        {
            ProtoPlayer.ForcesBranch.Builder fbb = ProtoPlayer.ForcesBranch.newBuilder();
            force = guider.corps.getForce(i);
            if(force.number > 0)
                flag = true;

            fbb.setNumber(force.number);
            // force.type must be a number defined in eForcesBranch for this protobuf mapping to
            // succeed.
            fbb.setType(ProtoBasis.eForcesBranch.valueOf(force.type));
            corpsBuilder.addForce(fbb);
        }

        if(flag)
        {
            City city = GameContext.getInstance().getCity();
            PlayerInfo pi = GameContext.getInstance().getPlayerInfo();
            ProtoBasis.Instruction.Builder ib = ProtoBasis.Instruction.newBuilder();
            ib.setCmd(ProtoBasis.eCommand.EXPLORE);
            ProtoPlayer.AttackData.Builder ab = ProtoPlayer.AttackData.newBuilder();
            ab.setCmd(ib);
            ab.setAggressor(GameContext.getInstance().getPlayerInfo().id);
            ab.setCorps(corpsBuilder);
            ab.setCityId(city.cityId);
            ab.setCityName(city.name);
            ProtoPlayer.Position.Builder pb = ProtoPlayer.Position.newBuilder();
            // Map coordinates are floats and are truncated to ints here, so 12.7 becomes 12.
            pb.setX((int)city.position.x);
            pb.setY((int)city.position.y);
            ab.setCityPos(pb);
            ab.setAggressor(pi.id);
            ab.setOwnerId(guider.tileInfo.ownerId);
            ab.setOwnerName(guider.tileInfo.ownerName);
            pb = ProtoPlayer.Position.newBuilder();
            pb.setX((int)guider.tileInfo.position.x);
            pb.setY((int)guider.tileInfo.position.y);
            ab.setDestPos(pb);
            ab.setDestType(ProtoBasis.eTileType.valueOf(guider.tileInfo.type));
            // Tile types 7 and 8 send the tile's own city name; every other type gets its name
            // from BattleArrayUtil.getDestName.
            switch (guider.tileInfo.type)
            {
                default:
                    ab.setDestName(BattleArrayUtil.getDestName(guider.tileInfo.type));
                    break;
                    
                case 7:
                case 8:
                    ab.setDestName(guider.tileInfo.cityName);
                    break;
            }
            RequestSender.sendAttack(ab.build(), 27);
            guider.showNetDialog(guider.getString(R.string.dataRequesting));
        } else
        {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(guider, guider.getString(R.string.plsChooseCorps), 0).show();
        }
    }
}
