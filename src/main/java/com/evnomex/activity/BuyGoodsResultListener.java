/*
 * Handles the result of the goods picker: it stores the chosen config number and shows the goods
 * name on the detail button in its quality colour. It then empties the list and requests goods
 * again. A result without an Intent changes nothing.
 */
package com.evnomex.activity;

import android.content.Intent;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ItemConfig;
import com.evnomex.gameview.ActivityResultListener;
import com.evnomex.newfunction.ResourceHelper;

/**
 * 选择商品后刷新列表
 */
public class BuyGoodsResultListener implements ActivityResultListener {
	final BuySubActivity activity;
	
	public BuyGoodsResultListener(BuySubActivity activity) {
		super();
		this.activity = activity;
	}

	public void onActivityResult(int resultCode, Intent data) {
		if(data!=null) {
			// A missing goodsId extra yields 0.
			activity.selectedCfgNo = data.getIntExtra("goodsId", 0);
			
			//设置按钮上显示的商品名
			String goodsName = data.getStringExtra("goodsName");
			activity.detailButton.setText(goodsName);

			//设置颜色
			ItemConfig item = null;

			item = ConfigManager.getInstance().getItemTable(false).getItem(activity.selectedCfgNo);
			
			// The colour changes only when the item table has an entry for this number; otherwise
			// the button keeps its previous colour.
			if(item!=null) {
				activity.detailButton.setTextColor(ResourceHelper.qualityColor(item.quality));
			}

	    	// Clearing and notifying before requestGoods empties the visible list, so rows for the
	    	// old selection are not shown while the new request is pending.
	    	activity.clearGoods();
	    	activity.adapter.notifyDataSetChanged();
	    	activity.requestGoods();
		}
	}
}
