/*
 * Builds rows for the goods list from the owning activity's goods, which it reads live on every
 * call. getView finds the item config by cfgNo and picks an image from the shared resource cache
 * by resource type or icon name, with market_default as the fallback. It fills price, name and
 * level text only when a row is built, and sets the quality overlay on every call.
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

import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

import engine.asset.ResourceCache;
import engine.graphics.ImageHolder;
import com.evnomex.data.ConfigManager;
import com.evnomex.data.DataManager;
import com.evnomex.data.table.ItemConfig;
import com.evnomex.newfunction.ResourceHelper;

import java.text.DecimalFormat;

/**
 * Row adapter over activity.goods. Each row shows one commodity's icon, unit and total price,
 * name with quantity, and a quality overlay for equipment.
 */
public class GoodsAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	final MyGoodsSubActivity activity;
	
	public GoodsAdapter(MyGoodsSubActivity activity, LayoutInflater inflater) {
		this.activity = activity;
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return activity.goods.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Positions outside 0 to size minus one give null instead of an exception.
		if(arg0 < activity.goods.size() && arg0 >= 0){
			return activity.goods.get(arg0);
		}
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) { // 初始化图片显示
		ProtoPlayer.Commodity goods = (ProtoPlayer.Commodity) activity.goods.get(arg0);
		ResourceCache rescache = DataManager.getInstance().getResourceCache();
		ImageHolder holder = null;

		// Without a config record the literal key "null" is looked up; an unloaded result falls
		// back to market_default.
		ItemConfig itemRecord = ConfigManager.getInstance().getItemTable(false).getItem(goods.getCfgNo());
		String itemIconName;
		if(itemRecord != null){
			// The key is the text before the first dot, so "sword.png" gives "sword"; a name
			// without a dot is used whole.
			String substring[] = itemRecord.iconName.split("\\.");
			itemIconName = substring[0];
		}else {
			itemIconName = "null";
		}
		// The row's id records the position it was built for. A recycled view from another
		// position is rebuilt in full. A view coming back for the same position and the same
		// commodity only has its image refreshed.
		if(arg1 == null || arg1.getId() != arg0 || arg1.getTag() != goods){ // 初始化一栏，包括图片显示
			// 实例化我们的自己的布局
			arg1 = inflater.inflate(R.layout.mygoods_item, null);
			// Tags are compared by reference, so a new Commodity object at the same position is
			// rebuilt even if its fields match.
			arg1.setId(arg0);
			arg1.setTag(goods);
			ImageView imgView = (ImageView)arg1.findViewById(R.id.iv_goodsimg);
			try {
				// Resource goods take the icon for their first resource entry's type. Any type
				// other than the four listed leaves holder null and ends on market_default.
				if(goods.getType() == ProtoBasis.eTradableMaterial.TM_RES){
					ProtoBasis.ResAmount resAmount = goods.getRes(0);
					if(resAmount.getType() == ProtoBasis.eResType.FOOD)
						holder = (ImageHolder)rescache.get("resgrain", ImageHolder.class);
					else if(resAmount.getType() == ProtoBasis.eResType.IRON)
						holder = (ImageHolder)rescache.get("resiron", ImageHolder.class);
					else if((resAmount.getType() == ProtoBasis.eResType.STONE))
						holder = (ImageHolder)rescache.get("resstone", ImageHolder.class);					
					else if(resAmount.getType() == ProtoBasis.eResType.WOOD)
						holder = (ImageHolder)rescache.get("reswood", ImageHolder.class);
				}else {
					holder = (ImageHolder)rescache.get(itemIconName, ImageHolder.class);
				}

				if(holder != null && holder.isLoaded()){
					imgView.setImageBitmap(holder.getBitmap());
				}else {
					holder = (ImageHolder)rescache.get("market_default", ImageHolder.class);
					imgView.setImageBitmap(holder.getBitmap()); // 如果资源不存在显示市场默认图片
				}
			} catch (Exception e) {
				// Any exception in the lookup, such as getRes(0) with no resource entry, also
				// shows market_default.
				holder = (ImageHolder)rescache.get("market_default", ImageHolder.class);
				imgView.setImageBitmap(holder.getBitmap());
			}

			{	// 取消按钮初始化
				Button btnCancel = (Button)arg1.findViewById(R.id.btn_cancel);
				btnCancel.setOnClickListener(activity.cancelListener);
				// All rows share one listener; this id, the row position, is the only per-row
				// value set on the button.
				btnCancel.setId(arg0); // 设置id
			}
			{ // 单价初始化
				TextView tvUnitPrice = (TextView)arg1.findViewById(R.id.tv_unitprice);
				DecimalFormat df;
				df = new DecimalFormat("###0.00");
				// The division is done in double: a total of 250 over 100 units gives 2.5, shown
				// as 2.50. A zero volume gives an infinite or NaN value, not an exception.
				double unitPrice = (double)goods.getTotalWorth() / goods.getSalesVolume();
				if(unitPrice >= 1) df = new DecimalFormat("###0.00");
				tvUnitPrice.setText(df.format(unitPrice));
			}
			{ // 总价初始化
				TextView tvTotalMoney = (TextView)arg1.findViewById(R.id.tv_totalprice);
				tvTotalMoney.setText(Integer.toString(goods.getTotalWorth()));    
			}		
			{// 物品条目初始化
				// Stays empty unless the goods are equipment with a config record and a positive
				// level; level 3 shows "+3".
				String strengthLevel = "";
				TextView tvGoodsName = (TextView)arg1.findViewById(R.id.tv_goodsnum);
				if(itemRecord != null){
					tvGoodsName.setText(itemRecord.name + " x " + goods.getSalesVolume());
					if(goods.getType() == ProtoBasis.eTradableMaterial.TM_EQUIPMENT){
						ProtoPlayer.Equipment equipment = goods.getEquips();
						if(equipment.getLevel() > 0)
							strengthLevel = "+" + equipment.getLevel();
					}
				}
				else {
					tvGoodsName.setText(" " + goods.getSalesVolume());
				}
				{
					TextView levelTextView = (TextView)arg1.findViewById(R.id.tv_strengthLevel);
					levelTextView.setText(strengthLevel);
				}
				
			}
		}else {
			// Same commodity at the same position: only the image is looked up again, so an icon
			// loaded since the last call now shows, while the text keeps its earlier values.
			ImageView imgView = (ImageView)arg1.findViewById(R.id.iv_goodsimg);
			try {
				if(goods.getType() == ProtoBasis.eTradableMaterial.TM_RES){
					ProtoBasis.ResAmount resAmount = goods.getRes(0);
					if(resAmount.getType() == ProtoBasis.eResType.FOOD)
						holder = (ImageHolder)rescache.get("resgrain", ImageHolder.class);
					else if(resAmount.getType() == ProtoBasis.eResType.IRON)
						holder = (ImageHolder)rescache.get("resiron", ImageHolder.class);
					else if((resAmount.getType() == ProtoBasis.eResType.STONE))
						holder = (ImageHolder)rescache.get("resstone", ImageHolder.class);					
					else if(resAmount.getType() == ProtoBasis.eResType.WOOD)
						holder = (ImageHolder)rescache.get("reswood", ImageHolder.class);
				}else {
					holder = (ImageHolder)rescache.get(itemIconName, ImageHolder.class);
				}

				if(holder != null && holder.isLoaded()){
					imgView.setImageBitmap(holder.getBitmap());
				}else {
					holder = (ImageHolder)rescache.get("market_default", ImageHolder.class);
					imgView.setImageBitmap(holder.getBitmap());	
				}
			} catch (Exception e) {
				holder = (ImageHolder)rescache.get("market_default", ImageHolder.class);
				imgView.setImageBitmap(holder.getBitmap());	
			}
		}

		{ // Quality
			ImageView imgEffect = (ImageView)arg1.findViewById(R.id.iv_qualityLevelEffect);
			// Equipment with a config record gets a 64 by 64 quality background. Anything else
			// collapses the overlay to 0 by 0 and clears it to transparent.
			if(goods.getType() == ProtoBasis.eTradableMaterial.TM_EQUIPMENT && itemRecord != null){
				imgEffect.setLayoutParams(new RelativeLayout.LayoutParams(64,64));
				imgEffect.setBackgroundResource(ResourceHelper.qualityIcon(itemRecord.quality));
			}else {
				imgEffect.setLayoutParams(new RelativeLayout.LayoutParams(0,0));
				imgEffect.setBackgroundResource(R.color.transparent);
			}
		}
		return arg1;
	}
}
