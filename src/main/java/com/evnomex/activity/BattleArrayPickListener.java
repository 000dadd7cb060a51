/*
 * Marks the tapped formation icon as selected on the attack screen and records the matching
 * eBattleArray value. Re-tapping the current icon does nothing. The previous icon's image is
 * cleared, so only one icon shows the selection drawable.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.evnomex.protocol.ProtoBasis.eBattleArray;
import com.evnomex.uc.R;

public class BattleArrayPickListener implements OnClickListener {
	
	final AttackActivity activity;
	public BattleArrayPickListener(AttackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ImageView iv = (ImageView)v;
		
		if(iv==this.activity.battleIcon){
			return ;
		}
		
		if(this.activity.battleIcon!=null) {
			this.activity.battleIcon.setImageBitmap(null);
		}
		iv.setImageResource(R.drawable.zhenfaselect);

		this.activity.battleIcon = iv;
		// An icon whose id matches none of these still becomes the highlighted icon, but
		// battleArray keeps its earlier value.
		if (iv.getId() == R.id.iv_bagua) {
			this.activity.battleArray = eBattleArray.BA_BAGUA;
		} else if (iv.getId() == R.id.iv_yulin) {
			this.activity.battleArray = eBattleArray.BA_YULIN;
		} else if (iv.getId() == R.id.iv_shifeng) {
			this.activity.battleArray = eBattleArray.BA_FENGSHI;
		} else if (iv.getId() == R.id.iv_zhuixing) {
			this.activity.battleArray = eBattleArray.BA_ZHUIXING;
		} else if (iv.getId() == R.id.iv_changshe) {
			this.activity.battleArray = eBattleArray.BA_CHANGSHE;
		}
	}
}
