/*
 * Routes a click on a soldier type in the training list: a type with a running task opens the
 * speed-up screen for that task, otherwise a new training screen opens only while the training
 * queue is below trainQueueMax.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.UpgradeConfig;
import com.evnomex.game.TrainQueue;
import com.evnomex.game.TrainTask;
import com.evnomex.uc.R;

/**
 * 士兵招募列表点击相应处理
 * 队列未满才可出现新训练窗口
 */
public class TrainListItemClickListener implements View.OnClickListener{
	final UnionArmyTrainListActivity activity;
	
	public TrainListItemClickListener(UnionArmyTrainListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {

		// The clicked view's tag must hold the soldier type as an Integer.
		int selType = (Integer)view.getTag();
		TrainTask task = new TrainTask();
		activity.trainManager.findVarByInt(selType, task);
		
		// findVarByInt fills task for this type; a positive duration takes the speed-up path.
		if (task.duration > 0) {	// training
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			bundle.putInt("speedUpType", 1);
			bundle.putInt("speedUpSoldierType", selType);
			bundle.putLong("speedUpTaskId", task.force.id);
			intent.putExtras(bundle);
			intent.setClass(activity, UnionSpeedUpActivity.class);
			// Speed-up is started with request code 1, new training below with request code 0.
			activity.startActivityForResult(intent, 1);
		}
		else {
			TrainQueue trainQueue = new TrainQueue();
			activity.trainManager.copyVarsTo(trainQueue);
			
			UpgradeConfig uegradeConfig = ConfigManager.getInstance()
					.getUpgradeConfig(false);
			
			// A full queue blocks new training, e.g. trainQueueMax 3 with 3 queued tasks shows the
			// toast and opens nothing.
			if (trainQueue.size() >= uegradeConfig.trainQueueMax) {
				Toast.makeText(activity, activity.getString(R.string.unionTrainQueueIsFull),
						Toast.LENGTH_SHORT).show();
			}
			else {
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				bundle.putInt("trainSoldierType", selType);
				intent.putExtras(bundle);
				intent.setClass(activity, UnionArmyTrainActivity.class);
				activity.startActivityForResult(intent, 0);
			}
		}
	}
}
