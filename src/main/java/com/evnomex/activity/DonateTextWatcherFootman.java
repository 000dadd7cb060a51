/*
 * Reacts to edits in the footman count field of the donate screen. It pushes the count onto the
 * footman seek bar and keeps it in the donation's Force of type 0, adding that Force if there is
 * none yet. It then refreshes the activity's contribution points.
 */
package com.evnomex.activity;

import android.widget.EditText;
import android.widget.SeekBar;

import com.evnomex.game.Force;
import com.evnomex.gameview.CountInputTask;
import com.evnomex.uc.R;

class DonateTextWatcherFootman extends CountInputTask {
    final UnionArmyDonateActivity activity;

    DonateTextWatcherFootman(UnionArmyDonateActivity activity, EditText editText, int id) {
        super(editText, id);
        this.activity = activity;
    }

    @Override
    public void onInputChanged() {
        // The count comes from the superclass's count() for the EditText passed in.
        int progress = count();
        SeekBar footmanSeek = (SeekBar) activity.findViewById(R.id.sb_ftman);
        // Set before setProgress, so any reaction to the progress change already sees it set.
        activity.donateFlag = true;
        footmanSeek.setProgress(progress);

        // 设置捐献部队
        Force force = activity.donateItems.findForceByType(0);
        // A type 0 Force is added only when none is found, so repeated edits replace the number
        // instead of adding entries. Example: typing 8 sets both the seek bar and force.number to
        // 8.
        if (null == force) {
            force = new Force();
            force.type = 0;
            activity.donateItems.addForce(force);
        }
        force.number = progress;

        // 刷新贡献度
        activity.refreshContribPoints();
    }

}
