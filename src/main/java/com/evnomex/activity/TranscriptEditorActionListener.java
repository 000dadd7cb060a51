/*
 * Applies a typed purchase count when the editor action fires. The text is parsed, the count is
 * clamped between 1 and the scenario's remainNum, the cleaned-up value is written back, and the
 * cost text is refreshed. It returns false so the event is not treated as consumed.
 */
package com.evnomex.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import com.evnomex.game.GameContext;
import com.evnomex.uc.R;

class TranscriptEditorActionListener implements TextView.OnEditorActionListener {

	final TranscriptActivity activity;
	final TextView textView;
	
	TranscriptEditorActionListener(TranscriptActivity activity, TextView tv) {
		this.activity = activity;
		this.textView = tv;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (null != v) {
			// Empty or unparseable input keeps the previous buyCount.
			if (v.getText().toString().trim().length() > 0) {
				try {
					activity.buyCount = Integer.parseInt(v.getText().toString());
				} catch (NumberFormatException e) {
					// keep the previous buyCount
				}
			}
			// The lower bound is applied first: with remainNum 5, a typed 0 becomes 1 and a typed
			// 9 becomes 5. If remainNum is below 1, the result is remainNum.
			if (activity.buyCount < 1) activity.buyCount = 1;
			if (activity.buyCount > GameContext.getInstance().getScenarioInfo().remainNum)
				activity.buyCount = GameContext.getInstance().getScenarioInfo().remainNum;
			// Writing the count back replaces rejected text, such as letters, with the count that
			// was kept.
			v.setText(Integer.toString(activity.buyCount));
			String resultText = String.format(activity.getString(R.string.transcriptCurBuyConsumeDesc), activity.vigorCostPerUnit * activity.buyCount, activity.buyCount);
			textView.setText(resultText);
		}
		return false;
	}
}
