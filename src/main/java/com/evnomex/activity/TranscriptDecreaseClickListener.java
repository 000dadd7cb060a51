/*
 * Steps the vigor purchase count down by one. It then refreshes the cost text and the count field
 * so they show the new count.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnomex.game.GameContext;
import com.evnomex.uc.R;

class TranscriptDecreaseClickListener implements View.OnClickListener {

	final TranscriptActivity activity;
	final TextView resultText;
	final EditText countEdit;
	
	TranscriptDecreaseClickListener(TranscriptActivity activity, TextView tv, EditText edit) {
		this.activity = activity;
		this.resultText = tv;
		this.countEdit = edit;
	}
	
	@Override
	public void onClick(View v) {
		// Below 2 the count wraps around: with remainNum 5, a count of 1 becomes 5, while a count
		// of 3 becomes 2.
		if (activity.buyCount > 1)
			activity.buyCount--;
		else
			activity.buyCount = GameContext.getInstance().getScenarioInfo().remainNum;
		// The format gets the total cost first and then the count; for example, a cost of 10 per
		// unit with count 2 gives 20 and 2.
		String resultStr = String.format(activity.getString(R.string.transcriptCurBuyConsumeDesc), activity.vigorCostPerUnit * activity.buyCount, activity.buyCount);
		resultText.setText(resultStr);
		countEdit.setText(Integer.toString(activity.buyCount));
	}
}
