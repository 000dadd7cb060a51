/*
 * Mirrors the typed footman count into the sb_ftman bar and the type 0 entry of selectedTroops.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

/**
 * 步兵输入完毕，同步滑块位置
 */
class DispatchFootmanTextSync extends CountInputTask {
    final DispatchActivity activity;

	DispatchFootmanTextSync(DispatchActivity a, EditText editText, int limit) {
		super(editText, limit);
		activity = a;
	}

	@Override
	public void onInputChanged() {
		// 当文本框中数量改变时，同步滑块
		int selsum = count();
		SeekBar bar = (SeekBar) activity.findViewById(R.id.sb_ftman);
		// The flag is raised before setProgress because the bar's listener skips rewriting the
		// field only while it is set, then clears it.
		activity.dispatching = true;
		bar.setProgress(selsum);
		// 同步数据
		Force force = activity.selectedTroops.findForceByType(0);
		if (force == null) {
			force = new Force();
			force.type = 0;
			activity.selectedTroops.addForce(force);
		}
		force.number = selsum;
	}

}
