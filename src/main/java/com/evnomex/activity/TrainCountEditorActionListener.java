/*
 * Copies the typed train count into the activity and the seek bar when an editor action fires,
 * capping it at the maximum. Empty text is treated as 0. Returning false leaves the default editor
 * handling in place.
 */
package com.evnomex.activity;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

//招募兵种数量编辑框监听器
public class TrainCountEditorActionListener implements OnEditorActionListener {
	final BarracksTrainActivity activity;
	public TrainCountEditorActionListener(BarracksTrainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String textString = v.getText().toString();
		if(textString.equals("")) {
			textString = "0";
		}
		
		//必须过滤非法字符串
		int trainCount = this.activity.parseNumber(textString);
		// Example: typing 500 with a maximum of 300 rewrites the field to 300 and stores 300.
		if(trainCount > this.activity.maxTrainCount()) {
			trainCount = (int)this.activity.maxTrainCount;
			this.activity.soldierCountEdit.setText(Integer.toString(trainCount));
		}
		
		this.activity.trainCount = trainCount;
		// Moving the seek bar keeps it in step with the typed value.
		this.activity.soldierSeekBar.setProgress(trainCount);
		return false;
	}

}
