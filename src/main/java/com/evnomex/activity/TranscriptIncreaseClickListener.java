/*
 * Steps the vigor purchase count up by one. It then refreshes the cost text and the count field to
 * match.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnomex.game.GameContext;
import com.evnomex.uc.R;

class TranscriptIncreaseClickListener implements View.OnClickListener {

	final TranscriptActivity activity;
	final TextView resultText;
	final EditText countEdit;
	
	TranscriptIncreaseClickListener(TranscriptActivity activity, TextView tv, EditText edit) {
		this.activity = activity;
		this.resultText = tv;
		this.countEdit = edit;
	}
	
	@Override
	public void onClick(View v) {
		// Once the count reaches remainNum it wraps to 1: with remainNum 5, a count of 5 becomes 1
		// and a count of 2 becomes 3.
		if (activity.buyCount < GameContext.getInstance().getScenarioInfo().remainNum)
			activity.buyCount++;
		else
			activity.buyCount = 1;
		// The arguments are the total cost and then the count; for example, a cost of 10 per unit
		// and count 3 give 30 and 3.
		String resultStr = String.format(activity.getString(R.string.transcriptCurBuyConsumeDesc), activity.vigorCostPerUnit * activity.buyCount, activity.buyCount);
		resultText.setText(resultStr);
		
		countEdit.setText(Integer.toString(activity.buyCount));
	}
}
