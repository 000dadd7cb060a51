/*
 * Shows one job's name, description, goal, progress and rewards, using the job's config table row
 * and the player's progress entry for the job id passed in the intent, then waits for the server's
 * answer to command 66. onCreate fills the views, registers the activity as a network observer and
 * starts a GuideThread that is given the close button and the handler. An OK answer credits the
 * reward resources, removes the job, requests a resync and the knapsack, and opens a rewards
 * dialog. The back key and closeGuide are the exits, and each one unregisters the observer.
 */
package com.evnomex.gameguider;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.activity.BaseActivity;
import com.evnomex.data.table.JobInfo;
import com.evnomex.data.ConfigManager;
import com.evnomex.game.City;
import com.evnomex.game.GameContext;
import com.evnomex.game.JobProgress;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.RewardItem;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.newfunction.ResourceHelper;
import com.evnomex.newfunction.RewardsDialog;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoPlayer.VarDatPackReq;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

import java.util.ArrayList;

public class SeeJobGuider extends BaseActivity implements MessageHandler{
	/**
	 * Set in onCreate and cleared in closeGuide, which finishes the activity through this
	 * reference and not through this.
	 */
	public static SeeJobGuider instance;
	
	private ConfigManager configManager = ConfigManager.getInstance();
	private GameContext gameContext = GameContext.getInstance();
	private String jobIdExtraKey = "jobId";
	private int    jobId = 0;
	
	private JobInfo jobInfo;
	private JobProgress jobProgress;
	private LinearLayout rewardsView;
	/**
	 * Resource rewards are laid out four per row and item rewards three per row.
	 */
	private int columnsPerRow = 4;
	private int itemsPerRow = 3;
	/**
	 * Becomes true only after an OK answer, and the back key turns it into RESULT_OK instead of
	 * RESULT_CANCELED.
	 */
	private boolean rewardsReceived = false;
	
	GuideParam guideParam = null;
	Button closeButton = null;  
	Button receiveButton = null; //领取奖励按钮(只有在任务完成时可用)

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		guideParam = (GuideParam)getIntent().getSerializableExtra("StartGuideParam");
	       
        setContentView(R.layout.layout_seejob);
        
        instance = this;

        // Bundle.getInt returns 0 when the key is absent, and bindJobViews then reads from jobInfo
        // and jobProgress, so both lookups must find an entry for this id.
        jobId = getIntent().getExtras().getInt(jobIdExtraKey);
        jobInfo = configManager.getJobTable(false).get(jobId);
        jobProgress = gameContext.getJobManager().findJob(jobId);
        
        rewardsView = (LinearLayout)findViewById(R.id.rewardsView);
        
        // Each add method appends to rewardsView, so the attribute line comes first, then the
        // resource rows, then the item rows.
        bindJobViews();
        addAttributeViews(rewardsView);
        addResourceRewards(rewardsView);
        addItemRewards(rewardsView);
        
        // Registers the activity so socketHandleMsg gets network events, and both exit paths
        // remove it again.
        RequestSender.addObserver(this);
        
        closeButton = (Button)findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View view) {
        		closeGuide();
        	}
        });
        // The thread gets the close button and the handler, and getButtonBounds supplies the
        // positions of the buttons it asks for.
        guideThread = new GuideThread(closeButton, handler);
		guideThread.start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // After unregistering, setting the result and finishing, the event still goes on to
	    // super.onKeyDown.
	    if (keyCode == KeyEvent.KEYCODE_BACK ) {
	    	//点击设置活动返回键的结果
	        RequestSender.removeObserver(this);
	        if ( rewardsReceived ) {
	        	this.setResult(Activity.RESULT_OK, null);
	        }
	        else {
	        	this.setResult(Activity.RESULT_CANCELED, null);
	        }
	        finish();
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	
	public void bindJobViews() {
		TextView tv;
		
		tv = (TextView)findViewById(R.id.jobNameText);
		tv.setText(jobInfo.name);

		tv = (TextView)findViewById(R.id.jobDescText);
		tv.setText(jobInfo.description);
		
		tv = (TextView)findViewById(R.id.jobAimDesc);
		tv.setText(jobInfo.aimDescription);
		
		//set jobTypeName
		tv = (TextView)findViewById(R.id.jobTypeName);
		// Only types 1, 2 and 3 set a label, and any other type keeps the layout's default text.
		switch( jobInfo.type ) {
		case 1:
			tv.setText(getString(R.string.LevelJobLabel));
			break;
		case 2:
			tv.setText(getString(R.string.DailyJobLabel));
			break;
		case 3:
			tv.setText(getString(R.string.HiddenJobLabel));
			break;
		}

		//cur progress
		tv = (TextView)findViewById(R.id.jobCurProgress);
		tv.setText(intToString(jobProgress.achieveTimes));

		//total progress
		tv = (TextView)findViewById(R.id.jobTotalProgress);
		tv.setText(intToString(jobProgress.totalTimes));
		
		//receive (state 2: job finished, rewards can be received)
		Button bb = (Button)findViewById(R.id.btn_receiveRewards);
		bb.setOnClickListener(new ReceiveClickListener(this));
		// The receive button is shown only for status 2, and receiveButton stays null for every
		// other status.
		if ( jobProgress.status != 2 )
			bb.setVisibility(View.GONE);
		if ( jobProgress.status == 2 )
			receiveButton = bb;
	}
	public String intToString(int i) {
		return Integer.toString(i);
	}
	public void addResourceRewards(LinearLayout parent) {
		// Works on a copy because each cell below zeroes the field it shows, and zeroing
		// jobInfo.resourceReward itself would wipe the reward that handleCommonAnswer later
		// credits.
		ResourceAmount res = ResourceAmount.copyOf(jobInfo.resourceReward);
		int kinds = countRewardKinds(res);
		
		// Rounds up the row count, for example 5 kinds with 4 columns gives 5/4 = 1 plus 1 for the
		// remainder, which makes 2 rows.
		int rows = kinds / columnsPerRow;
		if ( kinds % columnsPerRow != 0 )
			rows ++;
		
		for ( int i = 0; i < rows; i++ ) {
			LinearLayout rowLayout = new LinearLayout(this);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			rowLayout.setGravity(Gravity.BOTTOM);
			
			for ( int j = 0; j < columnsPerRow; j++ ) {
				// Each cell takes the first nonzero field in the order wood, stone, iron, food,
				// copper, gold, population, then clears it, and once none are left the remaining
				// cells are skipped, so the last row can be short.
				int kinds_remain = countRewardKinds(res);
				if ( kinds_remain != 0 ) {
					View view = getLayoutInflater().inflate(R.layout.rewards_item, null);
					ImageView img = (ImageView)view.findViewById(R.id.rewardsImg);
					TextView tv = (TextView)view.findViewById(R.id.rewardsCount);
					
					if ( res.wood != 0 ) {
						img.setImageResource(R.drawable.res_wood1);
						tv.setText(intToString((int)res.wood));
						res.wood = 0;
					}
					else if ( res.stone != 0 ) {
						img.setImageResource(R.drawable.res_stone1);
						tv.setText(intToString((int)res.stone));
						res.stone = 0;
					}
					else if ( res.iron != 0 ) {
						img.setImageResource(R.drawable.res_iron1);
						tv.setText(intToString((int)res.iron));
						res.iron = 0;
					}
					else if ( res.food != 0 ) {
						img.setImageResource(R.drawable.res_grain1);
						tv.setText(intToString((int)res.food));
						res.food = 0;
					}
					else if ( res.copper != 0 ) {
						img.setImageResource(R.drawable.res_coppercash1);
						tv.setText(intToString((int)res.copper));
						res.copper = 0;
					}
					else if ( res.gold != 0 ) {
						img.setImageResource(R.drawable.res_gold1);
						tv.setText(intToString((int)res.gold));
						res.gold = 0;
					}
					else if ( res.population != 0 ) {
						img.setImageResource(R.drawable.res_person1);
						tv.setText(intToString((int)res.population));
						res.population = 0;
					}
					rowLayout.addView(view);
				}
			}
			parent.addView(rowLayout);
		}
	}
	
	/**
	 * Any nonzero value counts, negative ones included, so the result is between 0 and 7.
	 */
	public int countRewardKinds(ResourceAmount res) {
		int kinds = 0;
		if ( res.wood != 0 )
			kinds ++;
		if ( res.stone != 0 )
			kinds ++;
		if ( res.iron != 0 )
			kinds ++;
		if ( res.food != 0 )
			kinds ++;
		if ( res.copper != 0 )
			kinds ++;
		if ( res.gold != 0 )
			kinds ++;
		if ( res.population != 0 )
			kinds ++;
		return kinds;
	}
	
	public void addAttributeViews(LinearLayout parent) {
		LinearLayout attrLayout = null;
		TextView tv;
		// Only positive values get a label, and the row is created the first time it is needed and
		// added to the parent only if at least one label exists, with the first label inset 10 and
		// later ones 30.
		if ( jobInfo.reputation > 0 ) {
			if ( attrLayout == null )
				attrLayout = new LinearLayout(this);
			tv = new TextView(this);
			tv.setText(getString(R.string.jobReputation) + "  " + jobInfo.reputation);
			tv.setTextSize(16);
			tv.setTextColor(getResources().getColor(R.color.White));
			attrLayout.addView(tv);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 0, 0, 0);
			tv.setLayoutParams(lp);
		}
		if ( jobInfo.attrSpots > 0 ) {
			if ( attrLayout == null )
				attrLayout = new LinearLayout(this);
			tv = new TextView(this);
			tv.setText(getString(R.string.jobAttrSpots) + "  " + jobInfo.attrSpots);
			tv.setTextSize(16);
			tv.setTextColor(getResources().getColor(R.color.White));
			attrLayout.addView(tv);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(30, 0, 0, 0);
			tv.setLayoutParams(lp);
		}
		if ( jobInfo.skillSpots > 0 ) {
			if ( attrLayout == null )
				attrLayout = new LinearLayout(this);
			tv = new TextView(this);
			tv.setText(getString(R.string.jobSkillSpots) + "  " + jobInfo.skillSpots);
			tv.setTextSize(16);
			tv.setTextColor(getResources().getColor(R.color.White));
			attrLayout.addView(tv);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(30, 0, 0, 0);
			tv.setLayoutParams(lp);
		}
		if ( attrLayout != null )
			parent.addView(attrLayout);
	}
	public void addItemRewards(LinearLayout parent) {
		ArrayList<RewardItem> rewardItems = jobInfo.rewards;
		// Rounds up the row count, for example 7 items gives 7/3 = 2 plus 1, which makes 3 rows,
		// and the last row holds only index 6 (i*3+j with i=2, j=0).
		int item_rows = rewardItems.size() / itemsPerRow;
		if ( rewardItems.size() % itemsPerRow != 0 )
			item_rows ++;
		
		for ( int i = 0; i < item_rows; i++ ) {
			LinearLayout rowLayout = new LinearLayout(this);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			rowLayout.setGravity(Gravity.BOTTOM);
			
			for ( int j = 0; j < itemsPerRow; j++ ) {
				if ( itemsPerRow * i + j < rewardItems.size() ) {
					View view = getLayoutInflater().inflate(R.layout.rewards_item, null);
					ImageView img = (ImageView)view.findViewById(R.id.rewardsImg);
					TextView tv = (TextView)view.findViewById(R.id.rewardsCount);
					
					RewardItem ri = rewardItems.get(i * itemsPerRow + j);
					// If the quality icon lookup throws, the trace is printed and the cell is
					// still added with its count.
					try {
						 img.setBackgroundResource(ResourceHelper.qualityIcon(ri.quality));
					}
					catch( Exception e ) {
						e.printStackTrace();
					}
					tv.setText("X" + intToString(ri.count));
					rowLayout.addView(view);
				}
			}
			parent.addView(rowLayout);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean socketHandleMsg(Message msg) {
		// A send failure counts only when arg2 is nonzero and arg1 is 66, answers and timeouts
		// count only for 66, and every other message returns false.
		switch (msg.what) {
			case 61441: // send failure
				if ( msg.arg2 != 0 && 66 == msg.arg1 )
					return netSendFail();
				else
					break;
			case 61442: // server answer
				switch (msg.arg1) {
				case 66:
					handleCommonAnswer((ProtoBasis.CommonAnswer) msg.obj);
					return true;
				}
				break;
			case 61446: // timeout
				if ( 66 == msg.arg1 )
					return netTimeout();
				break;
		}
		return false;
	}
	
	public boolean handleCommonAnswer(ProtoBasis.CommonAnswer answer) {
		// The statistic started here is ended in closeGuide.
		StatisticsManager.getInstance().getStatistic("SeeJobGuider").begin();
		boolean success = false;
		
		// A null answer or an error code returns false and changes nothing, and for an error the
		// numeric code is shown in a dialog first.
		if( answer == null )
			return success;
		if( ProtoBasis.eErrorCode.OK != answer.getErrCode() ) {
			showErrorDialog(answer.getErrCode().getNumber());
			return success;
		}

		success = true;

		//update resource in ResourceSyncThread
		ResourceSyncThread thread = (ResourceSyncThread)GameContext.getInstance().getScheduler().get(
                "generateres");
        // Credits the resources from the config row, the same values the copy in
        // addResourceRewards displayed.
        thread.gainCurrent(jobInfo.resourceReward);
        
        //update job progress
        gameContext.getJobManager().removeJob(jobId);
        rewardsReceived = true;
        City currentCity = GameContext.getInstance().getCity();
        // Builds a SYNC_STH request for the current city that asks for corps, player level,
        // production, resources and reputation, sends it with 82, then asks for the player's
        // knapsack.
        VarDatPackReq.Builder builder = VarDatPackReq.newBuilder();
		Instruction.Builder cmd = Instruction.newBuilder();
		cmd.setCmd(eCommand.SYNC_STH);
		
		builder.setCityId(currentCity.cityId);
		builder.setCmd(cmd);
		
		builder.setSyncCorps(true);
		builder.setSyncPlayerLevel(true);
		builder.setSyncProd(true);
		builder.setSyncRes(true);
		builder.setSyncReputation(true);
        
		RequestSender.sendVarDatPack(builder.build(), 82);
		RequestSender.sendGetKnapsack(gameContext.getPlayerInfo().id);

		//奖励说明界面
        Dialog dialog = new RewardsDialog(this, R.style.comdialog, jobId);
        dialog.show();
        // The dismiss listener is attached after show.
        dialog.setOnDismissListener(new DismissListener(this));
        
		return success;
	}
	
	private GuideThread guideThread = null;
	private GuideHandler handler = new GuideHandler(this, "SeeJobGuider");
	/**
	 * Packs the four values into a message for the guide handler, so the work runs on the
	 * handler's thread and not on the caller's.
	 */
	public void sendHandlerMessage(int msgType,int param1,int param2,Object data) {
		Message msg = handler.obtainMessage();
		msg.what = msgType;
		msg.arg1 = param1;
		msg.arg2 = param2;
		msg.obj = data;
		handler.sendMessage(msg);
	}
	
	/**
	 * Id 32 gives the close button's size and screen position, id 34 gives the receive button's,
	 * and any other id returns null.
	 */
	public ViewRect getButtonBounds(int btnID) {
		ViewRect vr = null;
		int[] location = new int[2];
		switch(btnID) {
			case 32: // close button
				vr = new ViewRect();
				closeButton.getLocationOnScreen(location);
				vr.width = closeButton.getWidth();
				vr.height = closeButton.getHeight();
				vr.x = location[0];
				vr.y = location[1];
				break;
			case 34: // receive rewards button
				vr = new ViewRect();
				receiveButton.getLocationOnScreen(location);
				vr.width = receiveButton.getWidth();
				vr.height = receiveButton.getHeight();
				vr.x = location[0];
				vr.y = location[1];
				break;
		}
		return vr;
	}
	/**
	 * Unlike the back key, this sets no result before finishing, and it clears the static instance
	 * after finishing.
	 */
	public void closeGuide() {
		RequestSender.removeObserver(this);
		StatisticsManager.getInstance().end("SeeJobGuider");
		instance.finish();
		instance = null;
	}
	public int getJobId() {
		// Reads the id from the config row rather than from the jobId taken from the intent.
		return jobInfo.id;
	}
}
