package com.evnomex.game;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ItemConfig;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;

import common.util.LongMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's commodity pages by category, and the goods converted for display. Every commodity
 * converted so far stays findable by id.
 */
public class GoodsCache {
	public ArrayList equipGoods = new ArrayList();
	public ArrayList propGoods = new ArrayList();
	public ArrayList treasureGoods = new ArrayList();
	public ArrayList newGoods = new ArrayList();
	public ArrayList hotGoods = new ArrayList();
	public ArrayList<GoodsInfo> goodsInfoList = new ArrayList<GoodsInfo>();
	private LongMap goodsById = new LongMap();

	public void setEquipGoods(List goods) {
		equipGoods.clear();
		equipGoods.addAll(goods);
	}

	public void appendEquipGoods(List goods) {
		equipGoods.addAll(goods);
	}

	public void setPropGoods(List goods) {
		propGoods.clear();
		propGoods.addAll(goods);
	}

	public void appendPropGoods(List goods) {
		propGoods.addAll(goods);
	}

	public void setTreasureGoods(List goods) {
		treasureGoods.clear();
		treasureGoods.addAll(goods);
	}

	public void appendTreasureGoods(List goods) {
		treasureGoods.addAll(goods);
	}

	public void setNewGoods(List goods) {
		newGoods.clear();
		newGoods.addAll(goods);
	}

	public void appendNewGoods(List goods) {
		newGoods.addAll(goods);
	}

	public void setHotGoods(List goods) {
		hotGoods.clear();
		hotGoods.addAll(goods);
	}

	public void appendHotGoods(List goods) {
		hotGoods.addAll(goods);
	}

	/**
	 * Replaces goodsInfoList with one GoodsInfo per commodity of the page, in order, and indexes
	 * each by id for findGoods. The price goes to goldPrice for commodities paid in money and to
	 * copperPrice otherwise.
	 */
	public void convertGoods(List goods) {
		goodsInfoList = new ArrayList<GoodsInfo>();
		for (int i = 0; i < goods.size(); ++i) {
			ProtoPlayer.Commodity commodity = (ProtoPlayer.Commodity) goods.get(i);
			GoodsInfo info = new GoodsInfo();
			info.id = commodity.getId();
			info.configId = commodity.getCfgNo();
			info.sourceId = commodity.getMerchantId();
			info.subType = commodity.getType().getNumber();
			info.count = commodity.getSalesVolume();
			if (ProtoBasis.ePaymentCurrency.PC_RMB == commodity.getCurrency()) {
				info.goldPrice = commodity.getTotalWorth();
			} else {
				info.copperPrice = commodity.getTotalWorth();
			}
			ItemConfig config = ConfigManager.getInstance().getItemTable(false).getItem(info.configId);
			if (config != null) {
				info.name = config.name;
				info.type = config.type;
				info.quality = config.quality;
				info.level = config.useLevel;
				info.description = config.description;
				info.icon = config.iconName;
			}
			goodsInfoList.add(info);
			goodsById.put(info.id, info);
		}
	}

	/**
	 * Null for an id no converted page held.
	 */
	public GoodsInfo findGoods(long id) {
		return (GoodsInfo) goodsById.get(id);
	}
}
