/*
 * Mirrors the typed tank count into the sb_tank bar and the type 3 entry of selectedTroops.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

/**
 * 战车文本框输入结束回调函数
 */
class DispatchTankTextSync extends CountInputTask {
    final DispatchActivity activity;

	DispatchTankTextSync(DispatchActivity a, EditText editText, int limit) {
		super(editText, limit);
		activity = a;
	}

	@Override
	public void onInputChanged() {
		// 当战车文本框改变时，修改对应的滑动条位置
		int selsum = count();
		SeekBar bar = (SeekBar) activity.findViewById(R.id.sb_tank);
		activity.dispatching = true;
		bar.setProgress(selsum);
		// 同步数据
		Force force = activity.selectedTroops.findForceByType(3);
		// A missing type 3 entry is created and added once; later edits find it and only overwrite
		// its number, which the bar listener also stores.
		if (force == null) {
			force = new Force();
			force.type = 3;
			activity.selectedTroops.addForce(force);
		}
		force.number = selsum;

	}

}
