/*
 * Supplies the rows of the alliance treasure list from the activity's treasureStore. Each row
 * shows the item's icon, name, count and needed points, plus an exchange button. getView also
 * writes the item type and the points needed, both taken from config tables, back into the
 * TreasureItem. The exchange button's id is set to the row position, and
 * TreasureExchangeClickListener uses it to find the treasure.
 */
package com.evnomex.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.DataManager;
import com.evnomex.data.table.ItemConfig;
import com.evnomex.data.table.IntConfigItem;
import com.evnomex.game.TreasureItem;
import com.evnomex.uc.R;

import engine.graphics.ImageHolder;
import engine.asset.ResourceCache;

/**
 * 宝物列表Adapter
 */
public class TreasureAdapter extends BaseAdapter
{
	final UnionTreasureActivity activity;

	private LayoutInflater inflater;

	public TreasureAdapter(UnionTreasureActivity activity, LayoutInflater inflater)
	{
		this.activity = activity;
		this.inflater = inflater;
	}

	@Override
	public int getCount()
	{
		return activity.treasureStore.treasures.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Positions outside the list give null here, while getView gets the item without this
		// check.
		if(position < activity.treasureStore.treasures.size() && position >= 0)
		{
			return activity.treasureStore.treasures.get(position);
		}else
		{
			return null;
		}
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TreasureItem treasureData = (TreasureItem) activity.treasureStore.treasures.get(position);
		
		ResourceCache resourceCache = DataManager.getInstance().getResourceCache();
		
		// If the item table has no entry for this cfgNo, the icon is looked up under the fixed
		// name "null". That name then falls back to the default image unless a loaded image exists
		// under it.
		ItemConfig itemConfig = ConfigManager.getInstance().getItemTable(false).getItem(treasureData.cfgNo);
    	String imageName = "null";
    	if(itemConfig != null)
    	{
    		treasureData.itemType = itemConfig.type;
    		// Only the part of the icon file name before the first dot is used as the cache key,
    		// so "sword.png" is looked up as "sword".
    		imageName = itemConfig.iconName.split("\\.")[0];
    	}
		
    	IntConfigItem treasureExchangeConfig = ConfigManager.getInstance().getTreasureExchangeConfigs(false).get(treasureData.cfgNo);
    	if(treasureExchangeConfig != null)
    	{
    		// pointNeed keeps its earlier value when no exchange config matches the cfgNo.
    		treasureData.pointNeed = treasureExchangeConfig.value;
    	}
		
		View tableView = convertView;
		// Recycled rows are reused as they are. Because every field below is set on each call, no
		// stale values remain.
		if (tableView == null)
		{
			tableView = inflater.inflate(R.layout.uniontreasure_item, null);
		}
		tableView.setId(position);

		ImageView img = (ImageView) tableView.findViewById(R.id.iv_treasureImg);

		try
		{
			@SuppressWarnings("unchecked")
			ImageHolder imgHolder = (ImageHolder) resourceCache.get(imageName, ImageHolder.class);
			// An image that isn't loaded yet shows the "market_default" image.
			// TreasureTaskCallback's completion message later makes the activity redraw the list.
			if (imgHolder != null && imgHolder.isLoaded())
			{
				img.setImageBitmap(imgHolder.getBitmap());
			}else
			{
				// Neither this default lookup nor the one in the catch block is guarded, so they
				// depend on "market_default" being in the cache.
				img.setImageBitmap(((ImageHolder) resourceCache.get("market_default", ImageHolder.class)).getBitmap());
			}
		} catch (Exception e)
		{
			//加载失败时使用默认图片
			img.setImageBitmap(((ImageHolder) resourceCache.get("market_default", ImageHolder.class)).getBitmap());
		}
		
		RelativeLayout rl = (RelativeLayout) tableView.findViewById(R.id.rl_exchange);

		Button btn = (Button)rl.getChildAt(0);
		// A new listener is attached on every bind, replacing the one on a recycled button.
		btn.setOnClickListener(new TreasureExchangeClickListener(activity));
		// The button's id is replaced by the row position, which TreasureExchangeClickListener
		// reads back as the list index.
		btn.setId(position);
		
		TextView tile = (TextView) tableView.findViewById(R.id.tv_treasureName);
		tile.setText(treasureData.name);
		
		TextView tv = (TextView) tableView.findViewById(R.id.tv_treasureNum);
		tv.setText(Integer.toString(treasureData.count));
		
		tv = (TextView) tableView.findViewById(R.id.tv_pointNeed);
		tv.setText(Integer.toString(treasureData.pointNeed));
		
		return tableView;
	}
}
