/*
 * Handles a tap on a formation tab whose tag holds the formation id. It walks arrayItems and
 * refuses a formation with level 0 or less by showing a toast. Otherwise it marks the tapped item
 * selected and every other item unselected. It stores selectedArray and repaints the choose
 * buttons only when the tapped item was not already selected.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.evnomex.uc.R;

public class BattleArrayTabClickListener implements OnClickListener {
	
	final BattleArraySetActivity activity;
	public BattleArrayTabClickListener(BattleArraySetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		int id = (Integer)v.getTag();
		
		//判断阵法是否可以选择
		boolean canSelect = false;
		for(int i=0; i<this.activity.arrayItems.size(); i++) {
			BattleArraySlot item = this.activity.arrayItems.get(i);
			if(item.arrayId == id) {
				if(item.level <= 0) {
					String fmt;
					// When mode is 1, the tip points to alliance learning. Other modes use the
					// other tip.
					if(this.activity.mode == 1) {
						fmt = this.activity.getString(R.string.gotoUnionTechLearnTip);
					}else{
						fmt = this.activity.getString(R.string.gotoJibdoorLearnTip);
					}
					Toast.makeText(this.activity, fmt, 0).show();
				}else{
					//切换阵法
					if(!item.selected) {
						item.selected = true;
						canSelect = true;
					}
				}
			}else{
				// Items other than the tapped one are cleared even when the tapped formation is
				// refused.
				item.selected = false;
			}
		}
		
		//切换阵法
		if(canSelect) {
			//选中按钮的标签即阵法编号
			this.activity.selectedArray = id;

			for(int i=0; i<this.activity.chooseButtons.size(); i++) {
				Button btn = this.activity.chooseButtons.get(i);
				Integer aid = (Integer)btn.getTag();
				// aid is unboxed here, so this compares the numeric values.
				if(aid == id){
					//选中
					btn.setBackgroundResource(R.drawable.battlearray_choose);
				}else{
					//取消选中
					btn.setBackgroundResource(R.drawable.battlearray_unchoose);
				}
			}
			
		}
	}
}
