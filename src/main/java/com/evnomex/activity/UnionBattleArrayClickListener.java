/*
 * Makes the clicked battle array image the single selected one: the previously selected image
 * loses its bitmap, the clicked one gets the zhenfaselect drawable and becomes activity.imageView,
 * and its view id sets activity.battleArray.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.ImageView;

import com.evnomex.protocol.ProtoBasis;
import com.evnomex.uc.R;

/**
 * 行军阵法选择图片按钮点击监听器
 * 图片按钮点击后触发
 */
public class UnionBattleArrayClickListener implements View.OnClickListener{
	final UnionAttackActivity activity;
	
	public UnionBattleArrayClickListener(UnionAttackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		ImageView view_clk = (ImageView) view;
		
		// Clicking the already selected image changes nothing; an image whose id matches none of
		// the five is still marked selected but leaves battleArray as it was.
		if (view_clk != activity.imageView) {
			if (activity.imageView != null) {
				activity.imageView.setImageBitmap(null);
			}
			view_clk.setImageResource(R.drawable.zhenfaselect);
			activity.imageView = view_clk;
			
			if (view_clk.getId() == R.id.iv_bagua) {
				activity.battleArray = ProtoBasis.eBattleArray.BA_BAGUA;
			}
			else if (view_clk.getId() == R.id.iv_yulin) {
				activity.battleArray = ProtoBasis.eBattleArray.BA_YULIN;
			}
			else if (view_clk.getId() == R.id.iv_shifeng) {
				activity.battleArray = ProtoBasis.eBattleArray.BA_FENGSHI;
			}
			else if (view_clk.getId() == R.id.iv_zhuixing) {
				activity.battleArray = ProtoBasis.eBattleArray.BA_ZHUIXING;
			}
			else if (view_clk.getId() == R.id.iv_changshe) {
				activity.battleArray = ProtoBasis.eBattleArray.BA_CHANGSHE;
			}
		}
	}
}
