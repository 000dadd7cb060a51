/*
 * Shared change listener for the six donation seek bars. It picks the resource by the bar's view
 * id and rounds the progress down to a multiple of that resource's DonateEntry.amount, unless the
 * bar sits exactly at its limit. It stores the result in the activity's donateAmount and, unless
 * an input watcher has set suppressTextUpdate, writes it back to the matching text field. The
 * watchers raise that flag before calling setProgress, and this listener clears it after every
 * change.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.data.table.DonateEntry;
import com.evnomex.uc.R;

/**
 * SeekBar变化监听器. 
 */
public class DonateSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final UnionResourceDonateActivity activity;
	
	
	public DonateSeekBarListener(UnionResourceDonateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Each branch looks up its own EditText by a fixed id; a bar with any other id changes no
		// amount but still reaches the refresh at the end.
		if (seekBar.getId() == R.id.sb_wood) {
			EditText etSelSum = (EditText)activity.findViewById(R.id.et_woodSelSum);
			// Type codes passed to getResType are 2 wood, 3 stone, 5 iron, 4 grain, 1 copper and 6
			// gold; with no table entry the amount and text stay unchanged.
			DonateEntry entry = activity.table.getResType(2);
			if (null != entry) {
				// At exactly the storage total the raw progress is kept, so the whole stock can be
				// donated; otherwise division rounds down, e.g. progress 1234 with an amount of
				// 100 gives 1200.
				if (progress == (int)activity.storage.wood) activity.donateAmount.wood = progress;
				else activity.donateAmount.wood = (progress / entry.amount) * entry.amount;
				// Skipped while an input watcher is moving the bar, so the user's typed text is
				// not replaced.
				if (!activity.suppressTextUpdate) etSelSum.setText(Integer.toString((int)activity.donateAmount.wood));
			}
		} else if (seekBar.getId() == R.id.sb_stone) {
			EditText etSelSum = (EditText)activity.findViewById(R.id.et_stoneSelSum);
			DonateEntry entry = activity.table.getResType(3);
			if (null != entry) {
				if (progress == (int)activity.storage.stone) activity.donateAmount.stone = progress;
				else activity.donateAmount.stone = (progress / entry.amount) * entry.amount;
				if (!activity.suppressTextUpdate) etSelSum.setText(Integer.toString((int)activity.donateAmount.stone));
			}			
		} else if (seekBar.getId() == R.id.sb_iron) {
			EditText etSelSum = (EditText)activity.findViewById(R.id.et_ironSelSum);
			DonateEntry entry = activity.table.getResType(5);
			if (null != entry) {
				if (progress == (int)activity.storage.iron) activity.donateAmount.iron = progress;
				else activity.donateAmount.iron = (progress / entry.amount) * entry.amount;
				if (!activity.suppressTextUpdate) etSelSum.setText(Integer.toString((int)activity.donateAmount.iron));
			}			
		} else if (seekBar.getId() == R.id.sb_grain) {
			EditText etSelSum = (EditText)activity.findViewById(R.id.et_grainSelSum);
			DonateEntry entry = activity.table.getResType(4);
			if (null != entry) {
				if (progress == (int)activity.storage.food) activity.donateAmount.food = progress;
				else activity.donateAmount.food = (progress / entry.amount) * entry.amount;
				if (!activity.suppressTextUpdate) etSelSum.setText(Integer.toString((int)activity.donateAmount.food));
			}
		} else if (seekBar.getId() == R.id.sb_copper) {
			EditText etSelSum = (EditText)activity.findViewById(R.id.et_copperSelSum);
			DonateEntry entry = activity.table.getResType(1);
			if (null != entry) {
				// Copper and gold compare against copperMax and goldMax, not storage.
				if (progress == activity.copperMax) activity.donateAmount.copper = progress;
				else activity.donateAmount.copper = (progress / entry.amount) * entry.amount;
				if (!activity.suppressTextUpdate) etSelSum.setText(Integer.toString((int)activity.donateAmount.copper));
			}
		} else if (seekBar.getId() == R.id.sb_gold) {
			EditText etSelSum = (EditText)activity.findViewById(R.id.et_goldSelSum);
			DonateEntry entry = activity.table.getResType(6);
			if (null != entry) {
				if (progress == activity.goldMax) activity.donateAmount.gold = progress;
				else activity.donateAmount.gold = (progress / entry.amount) * entry.amount;
				if (!activity.suppressTextUpdate) etSelSum.setText(Integer.toString((int)activity.donateAmount.gold));
			}
		}
		// Cleared after each change, so a flag raised by a watcher covers only the one callback
		// its setProgress triggers.
		activity.suppressTextUpdate = false;
		activity.refreshDonateViews();
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// A drag starts with the flag cleared, so dragging always writes the rounded amount into
		// the text field.
		activity.suppressTextUpdate = false;
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
