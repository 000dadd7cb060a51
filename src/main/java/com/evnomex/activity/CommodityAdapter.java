/*
 * Supplies the rows of the market goods list from activity.goodsList. Each row shows an image, the
 * merchant name, the unit and total price and the quantity; equipment also gets a quality frame
 * and a strengthening level. Images come from the resource cache, with a fixed image per resource
 * tab, the item config's icon otherwise, and market_default as the fallback. Each row's buy button
 * gets activity.refreshTask as its click handler and the row position as its id, the index
 * BuyClickListener reads back. Because recycled row views are reused, each shown value is written
 * on every call.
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
import com.evnomex.newfunction.ResourceHelper;
import com.evnomex.protocol.ProtoBasis.eTradableMaterial;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

import java.text.DecimalFormat;

import engine.asset.ResourceCache;
import engine.graphics.ImageHolder;

/**
 * 查看商品列表
 * 
 */
public class CommodityAdapter extends BaseAdapter {
	final BuySubActivity activity;
	private LayoutInflater inflater;
	
	public CommodityAdapter(BuySubActivity activity, LayoutInflater inflater) {
		super();
		this.activity = activity;
		this.inflater = inflater;
	}

	/**
	 * The count follows goodsList directly, so notifyDataSetChanged has to follow any change to
	 * the list, as BuyGoodsResultListener does after clearGoods.
	 */
	public int getCount() {
		return activity.goodsList.size();
	}

	public Object getItem(int position) {
		// Out-of-range positions, including negative ones, return null instead of throwing.
		if(position>= activity.goodsList.size() || position < 0) return null;
		return activity.goodsList.get(position);
	}

	/**
	 * The row position serves as the id, so ids are not stable when goodsList changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String pic_id = "null";
		Button button = null;
		TextView textView = null;
		ImageView imageView;
		RelativeLayout layout = null;
		ImageHolder bmp = null;
		boolean isResource = false;
		ResourceCache resourceCache = DataManager.getInstance().getResourceCache();
		ProtoPlayer.Commodity goods = activity.goodsList.get(position);
		ItemConfig item = null;

		// The config is looked up by the commodity's cfgNo; null means there is no entry, which
		// hides the item name and quality frame below.
		item = ConfigManager.getInstance().getItemTable(false).getItem(goods.getCfgNo());
		
		if(item!=null) {
			// The image key is the part of iconName before the first dot, for example "sword.png"
			// gives "sword". Without an item config the key stays "null", and the lookup falls
			// back to market_default.
			String[] items = item.iconName.split("\\.");
			pic_id = items[0];
		}
		
		// A recycled convertView is reused as is; a new buy_item view is inflated only when none
		// is given.
		if(convertView == null) {
			convertView = this.inflater.inflate(R.layout.buy_item, null);
		}
		
		//设置每个子项的id为选项的位置
		convertView.setId(position);

		//加载商品图片
		imageView = (ImageView)convertView.findViewById(R.id.iv_goodsimg);
		
		try {
			// The four resource tabs use fixed images and set isResource, which also makes the
			// quantity show without an item name; any other tab uses the icon key from the item
			// config.
			if(activity.currentTab.getId()== R.id.btn_tabgrain) {
				bmp = (ImageHolder) resourceCache.get("resgrain", ImageHolder.class);
				isResource = true;
			} else if(activity.currentTab.getId()== R.id.btn_tabiron) {
				bmp = (ImageHolder) resourceCache.get("resiron", ImageHolder.class);
				isResource = true;
			} else if(activity.currentTab.getId()== R.id.btn_tabstone) {
				bmp = (ImageHolder) resourceCache.get("resstone", ImageHolder.class);
				isResource = true;
			} else if(activity.currentTab.getId()== R.id.btn_tabwood) {
				bmp = (ImageHolder) resourceCache.get("reswood", ImageHolder.class);
				isResource = true;
			} else {
				bmp = (ImageHolder) resourceCache.get(pic_id, ImageHolder.class);
			}
			
			//设置图片
			if(bmp!=null&&bmp.isLoaded())
				imageView.setImageBitmap(bmp.getBitmap());
			else
				imageView.setImageBitmap(((ImageHolder) resourceCache.get("market_default", ImageHolder.class)).getBitmap());
		} catch (Exception e) {
			// Any exception while choosing or setting the image falls back to market_default.
			imageView.setImageBitmap(((ImageHolder) resourceCache.get("market_default", ImageHolder.class)).getBitmap());
		}
		
		//初始放置购买按钮
		layout = (RelativeLayout) convertView.findViewById(R.id.rl_sale);
		// The buy button must be the first child of rl_sale in the buy_item layout.
		button = (Button)layout.getChildAt(0);
		
		button.setOnClickListener(activity.refreshTask);
		// BuyClickListener uses this id to index goodsList, so it is reset on every call for
		// recycled views.
		button.setId(position);
		
		//提供者名字
		textView = (TextView) convertView.findViewById(R.id.tv_saleplayer);
		textView.setText(goods.getMerchantName());
		
		//单价
		textView = (TextView) convertView.findViewById(R.id.tv_unitprice);
		DecimalFormat df_min = new DecimalFormat("###0.00");
		DecimalFormat df_max = new DecimalFormat("###0.00");
		// The cast comes before the division so the unit price keeps its fraction: a worth of 250
		// over 100 units gives 2.50, and 1 over 3 gives 0.33. A sales volume of 0 gives Infinity,
		// or NaN when the worth is also 0, instead of an exception.
		double value = (double) goods.getTotalWorth()/goods.getSalesVolume();
		// Both patterns are "###0.00", so values above and below 1 are shown alike, with two
		// decimals.
		DecimalFormat df = (value>=1)?df_max:df_min;
		textView.setText(df.format(value));
		
		//总价
		textView = (TextView) convertView.findViewById(R.id.tv_totalprice);
		textView.setText(java.lang.Integer.toString(goods.getTotalWorth()));
		
		//数量
		textView = (TextView) convertView.findViewById(R.id.tv_goodsnum);
		String strengthLevel = "";
		ImageView img_qualityLevelEffect = (ImageView) convertView.findViewById(R.id.iv_qualityLevelEffect);
		// 64 by 64 pixels, applied only to the equipment quality frame.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(64, 64);
		
		if(item!=null && (!isResource)) {
			textView.setText(item.name+" x "+goods.getSalesVolume());

			if(goods.getType() == eTradableMaterial.TM_EQUIPMENT) {
				int level = goods.getEquips().getLevel();
				
				// Only a positive level is shown, as "+3" for level 3; level 0 leaves the text
				// empty.
				if(level>0) strengthLevel = "+" + level;
				
				img_qualityLevelEffect.setLayoutParams(lp);
				img_qualityLevelEffect.setBackgroundResource(ResourceHelper.qualityIcon(item.quality));
				img_qualityLevelEffect.setVisibility(View.VISIBLE);
			} else {
				// Hidden in every non-equipment case so a recycled row does not keep another row's
				// frame.
				img_qualityLevelEffect.setVisibility(View.GONE);
			}
		} else {
			img_qualityLevelEffect.setVisibility(View.GONE);
			// On a resource tab, or without a config entry, only the quantity is shown, for
			// example "120".
			textView.setText(""+goods.getSalesVolume());
		}
		
		textView = (TextView) convertView.findViewById(R.id.tv_strengthLevel);
		// Always written, so an empty string clears a level left by a recycled row.
		textView.setText(strengthLevel);
		
		return convertView;
	}
}
