/*
 * Turns a message template with bracketed troop placeholders into display text for four troop
 * types. The caller builds it with the template and the activity, calls loadCounts with a forces
 * list to set the per-type counts, then calls fillPlaceholders, which rewrites the shared text
 * field in place using the activity's localized unit names. The rewrite removes every tag, so a
 * second fillPlaceholders call changes nothing.
 */
package com.evnomex.activity;

import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

import java.util.List;

public class ForcesMessageBuilder {
	// 带占位符的文本
	public String text;
	// 步兵
	public String footmanNumTag;
	public String footmanTag;
	public int footmanCount;
	// 骑兵
	public String cavalryNumTag;
	public String cavalryTag;
	public int cavalryCount;
	// 弓兵
	public String archerNumTag;
	public String archerTag;
	public int archerCount;
	// 战车
	public String tankNumTag;
	public String tankTag;
	public int tankCount;
	final UnionEventActivity activity;

	/**
	 * Every count starts at zero, so a troop type missing from the list given to loadCounts has
	 * both its tags removed. srcText must not be null, since fillPlaceholders calls replace on it.
	 */
	ForcesMessageBuilder(final UnionEventActivity activity, String srcText) {
		this.activity = activity;
		footmanNumTag = "[FootmanNum]";
		footmanTag = "[Footman]";
		footmanCount = 0;
		cavalryNumTag = "[CavalryNum]";
		cavalryTag = "[Cavalry]";
		cavalryCount = 0;
		archerNumTag = "[ArcherNum]";
		archerTag = "[Archer]";
		archerCount = 0;
		tankNumTag = "[TankNum]";
		tankTag = "[Tank]";
		tankCount = 0;
		text = null;
		text = srcText;
	}

	/**
	 * 用真实的值填充占位符
	 */
	public void fillPlaceholders() {
		// 进行占位符替换
		if (footmanCount > 0) {
			// For a count of 120 the number tag becomes " 120 " inside an orange font span;
			// replace swaps every occurrence of the tag, not just the first.
			String ta = " " + footmanCount + " ";
			String finalText = "<font color = #ffae00>" + ta + "</font>";
			text = text.replace(footmanNumTag, finalText);
			text = text.replace(footmanTag, activity.getString(R.string.infantry));
		} else {
			// A count of zero or below removes both tags, so neither the raw tag nor a zero shows.
			text = text.replace(footmanNumTag, "");
			text = text.replace(footmanTag, "");
		}
		if (cavalryCount > 0) {
			String ta = " " + cavalryCount + " ";
			String finalText = "<font color = #ffae00>" + ta + "</font>";
			text = text.replace(cavalryNumTag, finalText);
			text = text.replace(cavalryTag, activity.getString(R.string.cavalry));
		} else {
			text = text.replace(cavalryNumTag, "");
			text = text.replace(cavalryTag, "");
		}
		if (archerCount > 0) {
			String ta = " " + archerCount + " ";
			String finalText = "<font color = #ffae00>" + ta + "</font>";
			text = text.replace(archerNumTag, finalText);
			text = text.replace(archerTag, activity.getString(R.string.bower));
		} else {
			text = text.replace(archerNumTag, "");
			text = text.replace(archerTag, "");
		}
		if (tankCount > 0) {
			String ta = " " + tankCount + " ";
			String finalText = "<font color = #ffae00>" + ta + "</font>";
			text = text.replace(tankNumTag, finalText);
			text = text.replace(tankTag, activity.getString(R.string.chariot));
		} else {
			text = text.replace(tankNumTag, "");
			text = text.replace(tankTag, "");
		}
	}
	
	/**
	 * Each element is cast to ForcesBranch, so a list holding anything else throws
	 * ClassCastException. A branch type listed twice keeps its last number, and types other than
	 * the four are ignored.
	 */
	public void loadCounts(List froces) {
		// 设置兵力
		for (int i = 0; i < froces.size(); ++i) {
			ProtoPlayer.ForcesBranch fb = (ProtoPlayer.ForcesBranch) froces.get(i);
			if (fb.getType() == ProtoBasis.eForcesBranch.FOOTMAN) {
				footmanCount = fb.getNumber();
			} else if (fb.getType() == ProtoBasis.eForcesBranch.CAVALRY) {
				cavalryCount = fb.getNumber();
			} else if (fb.getType() == ProtoBasis.eForcesBranch.ARCHER) {
				archerCount = fb.getNumber();
			} else if (fb.getType() == ProtoBasis.eForcesBranch.TANK) {
				tankCount = fb.getNumber();
			}
		}
	}
}
