/*
 * Handles a tap on a chapter gate whose chapter number is stored in the view's tag. It runs three
 * checks in order, and the first that fails shows a toast and stops. The checks are whether the
 * chapter is unlocked, whether the player's peerage meets the chapter's requirement, and whether
 * the player has any vigor left. If all three pass, it starts MainActivity for a result with
 * screenid 105 and curChapter set to the gate.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.BannerRank;
import com.evnomex.data.table.ChapterConfig;
import com.evnomex.data.table.PeerageConfigTable;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.ScenarioInfo;
import com.evnomex.uc.R;

public class TranscriptGateClickListener implements View.OnClickListener {

	final TranscriptActivity activity;
	
	public TranscriptGateClickListener(TranscriptActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		int gate = (Integer) v.getTag();
		// 检查章节是否已开放
		ScenarioInfo sceinfo = GameContext.getInstance().getScenarioInfo();
		// For example, with curChapter 3, gate 4 is blocked while gates 3 and below go on to the
		// next check.
		if (sceinfo.curChapter < gate) {
			activity.showToast(R.string.transcriptForwardNotOkTips);
			return ;
		}
		// 玩家检查头衔 或者体力不足
		PlayerInfo playerinfo = GameContext.getInstance().getPlayerInfo();
		ChapterConfig cc = ConfigManager.getInstance().getGateTable(false).getChapterGate(gate);
		PeerageConfigTable pt = ConfigManager.getInstance().getBannerRankTable(false);
		// A chapter with no config row skips the peerage check.
		if (null != cc && cc.requiredPeerage > playerinfo.peerage) {
			// The generic message is kept when no banner rank row exists for the required peerage;
			// otherwise the message names the needed rank.
			String showInfo = activity.getString(R.string.transcriptPeerageNotOk);
			BannerRank br = pt.getBannerRank(cc.requiredPeerage);
			if (null != br) {
				showInfo = String.format(activity.getString(R.string.transcriptNeedWhatPeerage), br.name);
			}
			activity.showToast(showInfo);
			return ;
		}
		// A vigor of exactly 0 also blocks entry.
		if (sceinfo.vigor <= 0) {
			activity.showToast(R.string.transcriptBuyPhysicalPowerTips);
			return ;
		}
		
		Log.e("dev", "gate click " + gate);
		Intent intent = new Intent();
		intent.putExtra("screenid", 105);
		Bundle mBundle = new Bundle();
		mBundle.putInt("curChapter", gate);
		intent.putExtras(mBundle);
		intent.setClass(activity, MainActivity.class);
		activity.startActivityForResult(intent, 0);
	}
}
