/*
 * Checks a sale against the player's state and the screen's inputs, then builds a Commodity
 * consignment and sends it. The military tasks are gathered first, and any task whose destination
 * tile is the current city blocks the sale. The remaining checks run in order, and the first
 * failure shows a short toast. Only when all checks pass does the builder receive the total,
 * merchant, volume and item data for the trade type.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.game.CityEntry;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.Tile;
import com.evnomex.game.City;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis.ResAmount;
import com.evnomex.protocol.ProtoBasis.eItemType;
import com.evnomex.protocol.ProtoBasis.eResType;
import com.evnomex.protocol.ProtoBasis.eTradableMaterial;
import com.evnomex.protocol.ProtoPlayer.Commodity;
import com.evnomex.protocol.ProtoPlayer.Equipment;
import com.evnomex.protocol.ProtoPlayer.Treasure;
import com.evnomex.protocol.ProtoPlayer.TreasureChest;
import com.evnomex.uc.R;

import java.util.ArrayList;

public class SubmitSaleClickListener implements View.OnClickListener
{
	final SaleMyGoodsActivity activity;
	
	public SubmitSaleClickListener(SaleMyGoodsActivity arg0)
	{
		activity = arg0;
	}

	public void onClick(View v)
	{
		ArrayList<CityEntry> cityEntries = new ArrayList<CityEntry>();
		GameContext.getInstance().getMilitaryTaskManager().copyMilitaryTasks(cityEntries);
		City city = GameContext.getInstance().getCity();
		for (int i = 0; i < cityEntries.size(); i++)
		{
			Tile tile = cityEntries.get(i).destination;
			// Tile coordinates are cast to int before they are compared with the city's position,
			// so a tile at x 12.7 matches a city at x 12.
			if ((int)tile.position.x == city.position.x && (int)tile.position.y == city.position.y)
			{
				Toast.makeText(activity, activity.getString(R.string.tsCannotSale), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		if (activity.sellNum <= 0)
		{
			Toast.makeText(activity, activity.getString(R.string.plsChooseSaleNum), Toast.LENGTH_SHORT).show();
		}
		else if (activity.totalPrice < 20) 
		{
			Toast.makeText(activity, activity.getString(R.string.salePriceTooLow), Toast.LENGTH_SHORT).show();
		}
		else if(activity.hasBasePrice && (activity.unitRate < activity.minPrice || activity.unitRate 
				> activity.maxPrice))
		{
			Toast.makeText(activity, activity.getString(R.string.priceNotInLimit), Toast.LENGTH_SHORT).show();
		}
		else 
		{
			PlayerInfo playerInfo = GameContext.getInstance().getPlayerInfo();
			Commodity.Builder marketgoodsBuilder = Commodity.newBuilder();
			marketgoodsBuilder.setTotalWorth(activity.totalPrice);
			marketgoodsBuilder.setMerchantId(playerInfo.id);
			marketgoodsBuilder.setMerchantName(playerInfo.name);
			marketgoodsBuilder.setSalesVolume(activity.sellNum);
			marketgoodsBuilder.setType(eTradableMaterial.valueOf(activity.tradeType));
			
			// Type 3 re-sets the commodity type to TM_EQUIPMENT and fills the equipment fields
			// from troopGoods. Type 2 uses ownedGoods, type 4 uses marketGoods, and type 1 adds a
			// resource amount equal to sellNum. Any other type sends only the common fields.
			if (3 == activity.tradeType)
			{
				marketgoodsBuilder.setType(eTradableMaterial.TM_EQUIPMENT);
				Equipment.Builder equipBuilder = Equipment.newBuilder();
				equipBuilder.setEquipId(activity.troopGoods.equipId);
				equipBuilder.setEquipType(eItemType.valueOf(activity.troopGoods.tier));
				marketgoodsBuilder.setEquips(equipBuilder);
				marketgoodsBuilder.setCfgNo(activity.troopGoods.cfgNo);
				marketgoodsBuilder.setId(activity.troopGoods.equipId);
			}
			else if (2 == activity.tradeType)
			{
				Treasure.Builder treasureBuilder = Treasure.newBuilder();
				treasureBuilder.setId(activity.ownedGoods.id);
				treasureBuilder.setType(eItemType.valueOf(activity.ownedGoods.type));
				marketgoodsBuilder.setTreasure(treasureBuilder);
				marketgoodsBuilder.setCfgNo(activity.ownedGoods.cfgNo);
				marketgoodsBuilder.setId(activity.ownedGoods.id);
			}
			else if (4 == activity.tradeType)
			{
				TreasureChest.Builder treasurechestBuilder = TreasureChest.newBuilder();
				treasurechestBuilder.setId(activity.marketGoods.id);
				marketgoodsBuilder.setChest(treasurechestBuilder);
				marketgoodsBuilder.setCfgNo(activity.marketGoods.cfgNo);
				marketgoodsBuilder.setId(activity.marketGoods.id);
			}
			else if (1 == activity.tradeType)
			{
				ResAmount.Builder builder = ResAmount.newBuilder();
				builder.setType(eResType.valueOf(activity.resType));
				builder.setAmount(activity.sellNum);
				marketgoodsBuilder.addRes(builder);
			}
			
			// Every consignment carries the current city id, whichever branch ran above.
			marketgoodsBuilder.setCityId(GameContext.getInstance().getCity().cityId);
			RequestSender.sendConsign(marketgoodsBuilder.build(), 59);
			activity.showNetDialog(activity.getString(R.string.commitingdata));
		}
	}
}
