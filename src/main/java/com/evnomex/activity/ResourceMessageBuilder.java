/*
 * Turns a message template with bracketed resource placeholders into display text for wood, iron,
 * stone, grain and copper. The caller builds it with the template and the activity, sets the
 * counts through loadAmounts, then calls fillPlaceholders, which rewrites the shared text field in
 * place with highlighted amounts and localized labels from the activity. Grain is loaded from the
 * FOOD resource type, and the stone and iron labels reuse the t_mineral and t_ironmine strings.
 */
package com.evnomex.activity;

import com.evnomex.protocol.ProtoBasis;
import com.evnomex.uc.R;

import java.util.List;

public class ResourceMessageBuilder {
	// 带占位符的文本
	public String text;
	// 木
	public String woodNumTag;
	public String woodTag;
	public int woodCount;
	// 铁
	public String ironNumTag;
	public String ironTag;
	public int ironCount;
	// 石
	public String stoneNumTag;
	public String stoneTag;
	public int stoneCount;
	// 粮食
	public String grainNumTag;
	public String grainTag;
	public int grainCount;
	// 铜币
	public String copperNumTag;
	public String copperTag;
	public int copperCount;
	final UnionEventActivity activity;


	/**
	 * All five counts start at zero, so a resource absent from loadAmounts' list is stripped from
	 * the text. srcText must be non-null for the replace calls in fillPlaceholders.
	 */
	ResourceMessageBuilder(final UnionEventActivity activity, String srcText) {
		this.activity = activity;
		woodNumTag = "[WoodNum]";
		woodTag = "[Wood]";
		woodCount = 0;
		ironNumTag = "[IronNum]";
		ironTag = "[Iron]";
		ironCount = 0;
		stoneNumTag = "[StoneNum]";
		stoneTag = "[Stone]";
		stoneCount = 0;
		grainNumTag = "[GrainNum]";
		grainTag = "[Grain]";
		grainCount = 0;
		copperNumTag = "[CopperNum]";
		copperTag = "[Copper]";
		copperCount = 0;
		text = null;
		text = srcText;
	}

	/**
	 * 用真实的值填充占位符
	 */
	public void fillPlaceholders() {
		// 进行占位符替换
		if (woodCount > 0) {
			// An amount of 500 becomes " 500 " wrapped in an orange font span, replacing every
			// [WoodNum]; every [Wood] becomes the woodlabel string.
			String ta = " " + woodCount + " ";
			String finalText = "<font color = #ffae00>" + ta + "</font>";
			text = text.replace(woodNumTag, finalText);
			text = text.replace(woodTag, activity.getString(R.string.woodlabel));
		} else {
			// Zero or negative amounts erase both tags instead of showing a zero.
			text = text.replace(woodNumTag, "");
			text = text.replace(woodTag, "");
		}
		if (ironCount > 0) {
			String ta = " " + ironCount + " ";
			String finalText = "<font color = #ffae00>" + ta + "</font>";
			text = text.replace(ironNumTag, finalText);
			text = text.replace(ironTag, activity.getString(R.string.t_ironmine));
		} else {
			text = text.replace(ironNumTag, "");
			text = text.replace(ironTag, "");
		}
		if (stoneCount > 0) {
			String ta = " " + stoneCount + " ";
			String finalText = "<font color = #ffae00>" + ta + "</font>";
			text = text.replace(stoneNumTag, finalText);
			text = text.replace(stoneTag, activity.getString(R.string.t_mineral));
		} else {
			text = text.replace(stoneNumTag, "");
			text = text.replace(stoneTag, "");
		}
		if (grainCount > 0) {
			String ta = " " + grainCount + " ";
			String finalText = "<font color = #ffae00>" + ta + "</font>";
			text = text.replace(grainNumTag, finalText);
			text = text.replace(grainTag, activity.getString((R.string.foodlabel)));
		} else {
			text = text.replace(grainNumTag, "");
			text = text.replace(grainTag, "");
		}
		if (copperCount > 0) {
			String ta = " " + copperCount + " ";
			String finalText = "<font color = #ffae00>" + ta + "</font>";
			text = text.replace(copperNumTag, finalText);
			text = text.replace(copperTag, activity.getString(R.string.copperCoin));
		} else {
			text = text.replace(copperNumTag, "");
			text = text.replace(copperTag, "");
		}
	}

	/**
	 * Elements are cast to ResAmount, so a list holding anything else throws ClassCastException. A
	 * repeated resource type keeps its last amount, and resource types other than the five are
	 * skipped.
	 */
	public void loadAmounts(List amounts) {
		for (int i = 0; i < amounts.size(); ++i) {
			ProtoBasis.ResAmount ra = (ProtoBasis.ResAmount) amounts.get(i);
			if (ra.getType() == ProtoBasis.eResType.WOOD) {
				woodCount = ra.getAmount();
			} else if (ra.getType() == ProtoBasis.eResType.IRON) {
				ironCount = ra.getAmount();
			} else if (ra.getType() == ProtoBasis.eResType.STONE) {
				stoneCount = ra.getAmount();
			} else if (ra.getType() == ProtoBasis.eResType.FOOD) {
				grainCount = ra.getAmount();
			} else if (ra.getType() == ProtoBasis.eResType.COPPER) {
				copperCount = ra.getAmount();
			}
		}
	}
}
