/*
 * Handles a click on an activity reward button by asking the server to finish that activity. It
 * reads the two ids from the Bundle stored as the view's tag, builds a FinishJob request with a
 * FINISH_ACTIVITY instruction, sends it through RequestSender and then shows a waiting dialog on
 * the owning ActivityActivity.
 */
package com.evnomex.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

public class ActivityRewardClickListener implements View.OnClickListener{
	final ActivityActivity activity;
	public ActivityRewardClickListener(ActivityActivity i){
		activity = i;
	}
	public void onClick(View view){
		Log.e("jdoe","get click");
		// The tag must be a Bundle set when the button was built; a missing key makes getInt
		// return 0, which is then sent as that id.
		Bundle b = (Bundle)view.getTag();
		int activityId = b.getInt("activityId");
		int contentId = b.getInt("contentId");
		
		ProtoPlayer.FinishJob.Builder builder = ProtoPlayer.FinishJob.newBuilder();
		ProtoBasis.Instruction.Builder instruct = ProtoBasis.Instruction.newBuilder();
		instruct.setCmd(ProtoBasis.eCommand.FINISH_ACTIVITY);
		builder.setCmd(instruct);
		// The activity id goes out as the job id and the content id as the city id, so the server
		// reads them through those two fields.
		builder.setJobId(activityId);
		builder.setCurCityId(contentId);
		RequestSender.sendFinishActivity(builder.build());
		// The dialog opens after the request is queued, so it stays up until the activity handles
		// the reply.
		activity.showNetDialog(activity.getString(R.string.dataRequesting));
	}
}
