/*
 * Builds a Corps from every force in armyList. When any force has a positive number, it passes a
 * SEND_ENVOY AttackData from the home city to the selected tile to RequestSender.sendAttack and
 * shows a waiting dialog; otherwise it toasts a prompt to choose troops. The destination's owner,
 * position, type and name all come from activity.tileInfo.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.game.BattleArrayUtil;
import com.evnomex.game.City;
import com.evnomex.game.Force;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoBasis.eForcesBranch;
import com.evnomex.protocol.ProtoBasis.eTileType;
import com.evnomex.protocol.ProtoPlayer.AttackData;
import com.evnomex.protocol.ProtoPlayer.Corps;
import com.evnomex.protocol.ProtoPlayer.ForcesBranch;
import com.evnomex.protocol.ProtoPlayer.Position;
import com.evnomex.uc.R;

/**
 * 发送使者按钮回调、点击、触屏响应函数
 */
class EnvoySendEnvoyClickListener implements View.OnClickListener {
    final EnvoyActivity activity;

	EnvoySendEnvoyClickListener(EnvoyActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		// 将选择的部队发送给服务器
		// 转换数据
		boolean hasSelTroops = false;
		Corps.Builder send_corps = Corps.newBuilder();
		// Zero counts are copied too; only the decision to send depends on hasSelTroops.
		for (int i = 0; i < activity.armyList.getForceCount(); i++) {
			ForcesBranch.Builder send_forcesbranch = ForcesBranch.newBuilder();
			Force force = activity.armyList.getForce(i);
			if(force.number > 0)
				hasSelTroops = true;
			send_forcesbranch.setNumber(force.number);
			// 这里实际上复用了部队的类型
			// 军队 类型(步兵、骑兵、弓兵)
			send_forcesbranch.setType(eForcesBranch.valueOf(force.type));
			// 添加一部分部队
			send_corps.addForce(send_forcesbranch);
		}
		if(hasSelTroops)
		{	
			// 取得玩家自己主城的信息
			City city = GameContext.getInstance().getCity();
			//玩家信息
			PlayerInfo info = GameContext.getInstance().getPlayerInfo();
			// 构造 XXXInstruction
			Instruction.Builder send_instruction = Instruction.newBuilder();
			// 取得 SEND_ENVOY (派遣使者) 的指令代号
			send_instruction.setCmd(eCommand.SEND_ENVOY);
			// 构造 AttackData
			AttackData.Builder attackdata = AttackData.newBuilder();
			// 指令代号
			attackdata.setCmd(send_instruction);
			// 玩家的 Id
			attackdata.setAggressor(GameContext.getInstance().getPlayerInfo().id);
			attackdata.setCorps(send_corps);
			attackdata.setCityId(city.cityId);
			attackdata.setCityName(city.name);
			//主城的位置
			Position.Builder pos = Position.newBuilder();
			pos.setX((int)city.position.x);
			pos.setY((int)city.position.y);
			attackdata.setCityPos(pos);
			//使者的信息
			attackdata.setAggressor(info.id);
			// The second setAggressor overwrites the first with info.id, read earlier from
			// getPlayerInfo(); the owner id and name come from the tile.
			attackdata.setOwnerId(activity.tileInfo.ownerId);
			attackdata.setOwnerName(activity.tileInfo.ownerName);
			
			//目标位置
			pos = Position.newBuilder();
			// A new Position builder holds the tile position, since setCityPos already built the
			// city position from the earlier builder.
			pos.setX((int)activity.tileInfo.position.x);
			pos.setY((int)activity.tileInfo.position.y);
			attackdata.setDestPos(pos);
			//目的地的类型
			attackdata.setDestType(eTileType.valueOf(activity.tileInfo.type));
			//目的地的名字
			int tileType = activity.tileInfo.type;
			// Tile types 7 and 8 send their own cityName; every other type gets the name
			// BattleArrayUtil.getDestName returns, so a type 7 tile sends tileInfo.cityName.
			if(7 == tileType || 8 == tileType){
				attackdata.setDestName(activity.tileInfo.cityName);
			}else {
				attackdata.setDestName(BattleArrayUtil.getDestName(tileType));
			}
			// 序列化
			// 发起协议请求
			RequestSender.sendAttack(attackdata.build(), 28);
			// 给用户提示
			activity.showNetDialog(activity.getString(R.string.dataRequesting));
		}
		else
		{
			// Reached when armyList is empty or every number is 0 or less; nothing is sent.
			Toast.makeText(activity, activity.getString(R.string.plsChooseCorps), Toast.LENGTH_SHORT).show();
		}

	}

}
