/*
 * Owns the player's resource stock and changes it only while holding the stock object's lock.
 * reset, loadFrom, addResources and subtractResources modify it, and copyTo gives callers a
 * consistent snapshot. Additions are capped by limits looked up from the upgrade table, and
 * subtractions are clamped at zero.
 */
package com.evnomex.game;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.UpgradeLevel;
import com.evnomex.protocol.ProtoBasis;

import java.io.Serializable;
import java.util.List;

public class ResourceManager implements Serializable
{
		/**
		 * This shared object is the lock for every method here.
		 */
		public ResourceStock resources = new ResourceStock();

		public ResourceManager()
		{
		}
		
		public void reset()
		{
			synchronized( resources)
			{
				resources.wood = 0;
				resources.stone = 0;
				resources.iron = 0;
				resources.food = 0;
				resources.population = 0;
				resources.copper = 0;
				resources.gold = 0;
			}
		}
		
		/**
		 * Copying under the lock keeps a concurrent add or subtract from being seen half applied.
		 */
		public void copyTo( ResourceStock res)
		{
			synchronized( resources)
			{
				res.wood = resources.wood;
				res.stone = resources.stone;
				res.iron = resources.iron;
				res.food = resources.food;
				res.population = resources.population;
				res.copper = resources.copper;
				res.gold = resources.gold;
				res.copper = resources.copper;
			}
		}

		/**
		 * Adds every field, then caps wood, stone, iron and food at resourceLimit and population
		 * at populationLimit; copper and gold are not capped. For example, with a limit of 1000,
		 * wood of 900 plus 300 ends at 1000.
		 */
		public void addResources(ResourceAmount resource)
		{
			synchronized (resources)
			{
				resources.wood += resource.wood;
				resources.stone += resource.stone;
 				resources.iron += resource.iron;
 				resources.food += resource.food;
 				resources.copper += resource.copper;
 				resources.gold += resource.gold;
 				resources.population += resource.population;
 				
 				// cap resources at the limits of the current city level
 				UpgradeLevel lvData = ConfigManager.getInstance().getUpgradeTable( false).getLevel( GameContext.getInstance().getAllianceInfo().level );
 				// When no row exists for that level, the sums are kept without any cap.
 				if( lvData != null){
 					if( resources.wood > lvData.resourceLimit)
 						resources.wood = lvData.resourceLimit;
 					if( resources.stone > lvData.resourceLimit)
 						resources.stone = lvData.resourceLimit;
 					if( resources.iron > lvData.resourceLimit)
 						resources.iron = lvData.resourceLimit;
 					if( resources.food > lvData.resourceLimit)
 						resources.food = lvData.resourceLimit;
 					if( resources.population > lvData.populationLimit)
 						resources.population = lvData.populationLimit;
 				}
			}
		}
		
		/**
		 * Sets only the types that appear in the list, so absent types keep their previous
		 * amounts. If a type appears twice, the later entry wins, and unknown types are ignored.
		 */
		public void loadFrom( List<ProtoBasis.ResAmount> res)
		{
			synchronized (resources)
			{
				for ( int i = 0; i < res.size(); i++ )
				{
					ProtoBasis.ResAmount resourceAmount = res.get(i);
					if (resourceAmount.getType() == ProtoBasis.eResType.WOOD)
					{
						resources.wood = resourceAmount.getAmount();
					}
					else if (resourceAmount.getType() == ProtoBasis.eResType.STONE)
					{
						resources.stone = resourceAmount.getAmount();
					}
					else if (resourceAmount.getType() == ProtoBasis.eResType.IRON)
					{
						resources.iron = resourceAmount.getAmount();
					}
					else if (resourceAmount.getType() == ProtoBasis.eResType.FOOD)
					{
						resources.food = resourceAmount.getAmount();
					}
					else if (resourceAmount.getType() == ProtoBasis.eResType.POPULATION)
					{
						resources.population = resourceAmount.getAmount();
					}
					else if (resourceAmount.getType() == ProtoBasis.eResType.COPPER)
					{
						resources.copper = resourceAmount.getAmount();
					}
					else if (resourceAmount.getType() == ProtoBasis.eResType.GOLD)
					{
						resources.gold = resourceAmount.getAmount();
					}
				}
			}
		}
		
		
		public void subtractResources(ResourceAmount resource)
		{
			synchronized (resources)
			{
				resources.wood -= resource.wood;
				resources.stone -= resource.stone;
				resources.iron -= resource.iron;
				resources.food -= resource.food;
				resources.copper -= resource.copper;
				resources.gold -= resource.gold;
				resources.population -= resource.population;
				
				// Each field is clamped separately, so wood of 50 minus 80 becomes 0 while the
				// other fields keep their own results.
				if( resources.wood  < 0 ) resources.wood = 0;
				if( resources.stone < 0 ) resources.stone = 0;
				if( resources.iron  < 0 ) resources.iron = 0;
				if( resources.food  < 0 ) resources.food =0;
				if( resources.copper < 0 ) resources.copper = 0;
				if( resources.gold < 0 ) resources.gold = 0;
				if( resources.population < 0 ) resources.population = 0;
			}
		}
}
