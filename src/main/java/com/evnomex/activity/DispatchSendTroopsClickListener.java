/*
 * Turns every force in selectedTroops into a Corps. If at least one force has a positive number,
 * it passes a MOVE_TROOPS AttackData to RequestSender.sendAttack, with the home city as origin and
 * the activity's target as destination, and shows a waiting dialog. Otherwise it only toasts a
 * prompt to choose troops.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.game.City;
import com.evnomex.game.Force;
import com.evnomex.game.GameContext;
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
 * 发送部队按钮响应事件
 */
class DispatchSendTroopsClickListener implements View.OnClickListener {
    final DispatchActivity activity;

	DispatchSendTroopsClickListener(DispatchActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		// 将选择的部队发送给服务器
		// 转换数据
		boolean hasSelTroops = false;
		Corps.Builder send_corps = Corps.newBuilder();
		// All forces are copied, zero counts included; hasSelTroops only decides whether anything
		// is sent, so counts of 0, 0 and 12 send all three branches.
		for (int i = 0; i < activity.selectedTroops.getForceCount(); i++) {
			ForcesBranch.Builder send_forcesbranch = ForcesBranch.newBuilder();
			Force force = activity.selectedTroops.getForce(i);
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
			// 构造 XXXInstruction
			Instruction.Builder send_instruction = Instruction.newBuilder();
			// 取得 MOVE_TROOPS (移动部队、增援、部队转移) 的指令代号
			send_instruction.setCmd(eCommand.MOVE_TROOPS);
			// 构造 AttackData
			AttackData.Builder attackdata = AttackData.newBuilder();
			// 指令代号
			attackdata.setCmd(send_instruction);
			// 玩家的 Id
			attackdata.setAggressor(GameContext.getInstance().getPlayerInfo().id);
			// The protobuf setters that take a Builder build the message at call time, so the
			// instruction, corps and positions are fixed when each setter runs.
			attackdata.setCorps(send_corps);
			attackdata.setCityId(city.cityId);
			attackdata.setCityName(city.name);
			// 主城的位置
			Position.Builder pos = Position.newBuilder();
			pos.setX((int)city.position.x);
			pos.setY((int)city.position.y);
			attackdata.setCityPos(pos);
			// 目标位置
			pos = Position.newBuilder();
			// A fresh Position builder holds the destination; the casts narrow the stored
			// coordinates to the ints Position takes.
			pos.setX((int)activity.targetPos.x);
			pos.setY((int)activity.targetPos.y);
			attackdata.setDestPos(pos);
			// 目标的类型
			attackdata.setDestType(eTileType.valueOf(activity.targetType));
			// 目标的名字
			attackdata.setDestName(activity.targetName);
			// 序列化
			// 发起协议请求
			RequestSender.sendAttack(attackdata.build(), 51);
			// 给用户提示
			activity.showNetDialog(activity.getString(R.string.dataRequesting));
		}
		else
		{
			// Reached when there are no forces or every number is 0 or less.
			Toast.makeText(activity, activity.getString(R.string.plsChooseCorps), Toast.LENGTH_SHORT).show();
		}
	}
}
