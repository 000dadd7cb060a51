/*
 * Keeps the sb_arrow bar and the type 2 entry of selectedTroops in step with the count typed into
 * the field.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

/**
 * 弓兵文本输入完毕事件
 */
class DispatchArrowmanTextSync extends CountInputTask {
    final DispatchActivity activity;

	DispatchArrowmanTextSync(DispatchActivity a, EditText editText, int limit) {
		super(editText, limit);
		activity = a;
	}

	@Override
	public void onInputChanged() {
		int selsum = count();
		SeekBar bar = (SeekBar) activity.findViewById(R.id.sb_arrow);
		// Raising dispatching before setProgress tells DispatchSeekBarListener the change came
		// from the text, so it does not write the number back into the field.
		activity.dispatching = true;
		bar.setProgress(selsum);
		// 同步数据
		Force force = activity.selectedTroops.findForceByType(2);
		if (force == null) {
			force = new Force();
			force.type = 2;
			activity.selectedTroops.addForce(force);
		}
		force.number = selsum;
	}

}
