/*
 * Lists the server's live activities in a left column and shows the selected one's name, date
 * range, description and claimable contents. onCreate registers with RequestSender and sends
 * GET_ACTIVITIES while a net dialog is shown. The list answer (arg1 116) goes to
 * onActivitiesLoaded, which stores both lists and rebuilds every view. A claim answer (arg1 117)
 * goes to onReceiveAnswer, which asks for the list again and syncs player data, so the button
 * states are redrawn by the next list answer. selectedIndex is read by updateSelection,
 * showActivityInfo and showContents, and each checks it against a size before use.
 */
package com.evnomex.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.util.TimeFormat;

import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.newfunction.ResourceHelper;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityActivity extends BaseActivity implements MessageHandler {
	/**
	 * Holds ProtoPlayer.ActivityInfo entries and is replaced by the server's list on each
	 * successful load.
	 */
	private List aliveActivities = new ArrayList();
	/**
	 * Holds ActivityStatus entries, each keyed by an activity id and a content id;
	 * getActivityStatus searches them.
	 */
	private List myActivities = new ArrayList();
	/**
	 * Index into aliveActivities and into leftContainer's children.
	 */
	int selectedIndex = 0;
	private LinearLayout leftContainer;
	private LinearLayout contentContainer;

	/**
	 * Searches linearly and returns the status number of the first matching (activityId,
	 * contentId) pair, or 1 when none matches, which showContents draws as not finished.
	 */
	public int getActivityStatus(int activityId, int contentId) {
		int result = 1;

		for (int i = 0; i < myActivities.size(); i++) {
			Object obj = myActivities.get(i);
			ProtoPlayer.MyActivities.ActivityStatus status = (ProtoPlayer.MyActivities.ActivityStatus) obj;
			if ((status.getActivityId() == activityId)
					&& (status.getContentId() == contentId)) {
				result = status.getStatus().getNumber();
				break;
			}
		}
		return result;
	}

	public void refreshActivityList() {
		// Clears the old rows before adding new ones, so a reload after a claim does not duplicate
		// them; on the first call the field is still null.
		if (leftContainer != null) {
			leftContainer.removeAllViews();
		}
		leftContainer = (LinearLayout) findViewById(R.id.ll_activity);
		contentContainer = (LinearLayout) findViewById(R.id.ll_content);

		LayoutInflater inflater = getLayoutInflater();
		ActivityTabClickListener listener = new ActivityTabClickListener(this);
		for (int i = 0; i < aliveActivities.size(); i++) {
			Object obj = aliveActivities.get(i);
			ProtoPlayer.ActivityInfo activity = (ProtoPlayer.ActivityInfo) obj;
			View activityView = inflater.inflate(R.layout.activity_item_left,
					null);
			TextView tv = (TextView) activityView.findViewById(R.id.tv_number);
			// Rows are numbered from 1 in Chinese numerals, so index 0 shows the numeral for one.
			tv.setText(ResourceHelper.toChineseNumeral(i + 1));
			tv = (TextView) activityView.findViewById(R.id.tv_name);
			String name = activity.getName();
			tv.setText(name);
			// The tag holds the 0-based index that the tab listener receives with the clicked row.
			activityView.setTag(Integer.valueOf(i));
			activityView.setOnClickListener(listener);
			leftContainer.addView(activityView);
		}
		updateSelection();
		showActivityInfo();
		showContents();
	}

	/**
	 * On OK this sends a fresh GET_ACTIVITIES with no net dialog, and its answer redraws the
	 * statuses through onActivitiesLoaded; a null answer returns false silently.
	 */
	public boolean onReceiveAnswer(ProtoBasis.CommonAnswer answer) {
		boolean result = false;
		cancelNetDialog();
		if (answer != null&&ProtoBasis.eErrorCode.OK==answer.getErrCode()) {
			 showToast(R.string.receiveSucceedLabel);
			ProtoBasis.CommonReq.Builder reqBuilder = ProtoBasis.CommonReq.newBuilder();
			ProtoBasis.Instruction.Builder insBuilder = ProtoBasis.Instruction.newBuilder();
			insBuilder.setCmd(ProtoBasis.eCommand.GET_ACTIVITIES);
			reqBuilder.setCmd(insBuilder);
			ProtoBasis.CommonReq req = reqBuilder.build();
			RequestSender.sendGetActivities(req);
			GameContext gameContext = GameContext.getInstance();
			gameContext.syncPlayerData();
			result = true;
		} else if (answer != null) {
			int errorCode = answer.getErrCode().getNumber();
			showErrorDialog(errorCode);
		}
		return result;
	}

	/**
	 * On OK both lists are replaced and the whole screen is rebuilt; a null answer returns false
	 * without a dialog.
	 */
	public boolean onActivitiesLoaded(ProtoPlayer.MyActivities activities) {
		boolean result = false;
		cancelNetDialog();
		if (activities != null&&ProtoBasis.eErrorCode.OK == activities.getErrCode()) {
			aliveActivities = activities.getAliveActivitiesList();
			myActivities = activities.getMyActivitiesList();
			result = true;

			refreshActivityList();
		} else if (activities != null) {
			int res = activities.getErrCode().getNumber();
			showErrorDialog(res);
		}

		return result;

	}

	public void updateSelection() {
		// Every row is first reset to the unselected look, and then only the row at selectedIndex
		// is highlighted; an index past the last row leaves every row unselected.
		for (int i = 0; i < leftContainer.getChildCount(); i++) {
			View child = leftContainer.getChildAt(i);

			LinearLayout linearLayout1 = (LinearLayout) child
					.findViewById(R.id.ll_item);
			linearLayout1.setBackgroundResource(R.drawable.acty_item_nf);
			TextView tv = (TextView) child.findViewById(R.id.tv_name);
			tv.setTextColor(0xFFFFBF00);
		}
		if (this.selectedIndex < leftContainer.getChildCount()) {
			View child = leftContainer.getChildAt(this.selectedIndex);
			LinearLayout linearLayout2 = (LinearLayout) child
					.findViewById(R.id.ll_item);
			linearLayout2.setBackgroundResource(R.drawable.acty_item_f);
			TextView tv = (TextView) child.findViewById(R.id.tv_name);
			tv.setTextColor(0xFFFFFFFF);
		}

	}

	public void showActivityInfo() {
		if (this.selectedIndex < this.aliveActivities.size()) {
			Object localObject1 = this.aliveActivities;
			int i = this.selectedIndex;
			Object localObject2 = ((List) localObject1).get(i);
			ProtoPlayer.ActivityInfo activityInfo = ((ProtoPlayer.ActivityInfo) localObject2);

			TextView tv = (TextView) findViewById(R.id.tv_acty_name);
			String name = activityInfo.getName();
			tv.setText(name);

			tv = (TextView) findViewById(R.id.tv_time);

			// The line reads as the label followed by the begin and end dates, both formatted
			// yyyy-MM-dd and joined by " ~ ".
			StringBuilder strTime = new StringBuilder(getString(R.string.acty_time));
			String timeFormat = "yyyy-MM-dd";
			String timeStr = TimeFormat.format(activityInfo.getBeginTime(), timeFormat);
			strTime.append(timeStr);

			strTime.append(" ~ ");

			timeFormat = "yyyy-MM-dd";
			timeStr = TimeFormat.format(activityInfo.getEndTime(), timeFormat);
			strTime.append(timeStr);

			tv.setText(strTime.toString());

			tv = (TextView) findViewById(R.id.tv_desc);
			String description = activityInfo.getDesc();
			tv.setText(description);
		}

	}

	public void showContents() {
		if (this.selectedIndex < this.aliveActivities.size()) {
			// The container is cleared only when the index is valid, so an out-of-range index
			// leaves the previous contents on screen.
			contentContainer.removeAllViews();
			LayoutInflater inflater = getLayoutInflater();
			ActivityRewardClickListener l = new ActivityRewardClickListener(this);

			Object localObject1 = this.aliveActivities.get(this.selectedIndex);
			ProtoPlayer.ActivityInfo activityInfo = ((ProtoPlayer.ActivityInfo) localObject1);
			List list = activityInfo.getContentsList();
			for (int i = 0; i < list.size(); i++) {
				ProtoPlayer.ActivityInfo.Content content = (ProtoPlayer.ActivityInfo.Content) list.get(i);

				int contentId = content.getContentId();

				View localView2 = inflater.inflate(
						R.layout.activity_item_content, null);

				TextView tv = (TextView) localView2.findViewById(R.id.tv_note);

				String note = content.getNote();
				tv.setText(note);
				tv = (TextView) localView2.findViewById(R.id.tv_limit);
				int limitCount = content.getLimitCount();
				// A limit of 0 or less shows the no-limit text; otherwise the count fills the
				// format, for example 5 in acty_limit.
				if (limitCount <= 0) {
					// 没有限制条件
					String limitDesc = getString(R.string.acty_no_limit);
					tv.setText(limitDesc);
				} else {
					String limitDesc = getString(R.string.acty_limit);
					limitDesc = String.format(limitDesc, limitCount);
					tv.setText(limitDesc);
				}

				Button btn = (Button) localView2.findViewById(R.id.btn_get);
				// 3: 已领取, 2: 可领取, 其他: 未完成
				int status = getActivityStatus(activityInfo.getId(), contentId);
				if (status == 3) {
					String text = getString(R.string.acty_have_get);
					btn.setText(text);
					btn.setBackgroundResource(R.drawable.acty_btn_have_get);
					btn.setTextColor(0xFFFFFFFF);
				} else if (status == 2) {
					String text = "";
					int type = activityInfo.getType();
					// Activities of type 3 label the button exchange instead of get.
					if (type == 3) {
						text = getString(R.string.exchange);
					} else {
						text = getString(R.string.acty_get);
					}
					btn.setText(text);
					btn.setBackgroundResource(R.drawable.acty_btn_get);
					btn.setTextColor(0xFFFFBF00);
					btn.setOnClickListener(l);
					Bundle args = new Bundle();
					int actyId = activityInfo.getId();
					args.putInt("activityId", actyId);
					args.putInt("contentId", contentId);
					btn.setTag(args);
				} else {
					// Any status other than 2 or 3, including the default 1 from
					// getActivityStatus, shows not finished with no listener.
					String text = getString(R.string.acty_no_finish);
					btn.setText(text);
					btn.setBackgroundResource(R.drawable.acty_btn_have_get);
					btn.setTextColor(0xFFFFFFFF);
				}
				contentContainer.addView(localView2);
			}

		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppState.initialized == false) {
			finish();
		} else {
			setContentView(R.layout.layout_activity);

			Button btn = (Button) findViewById(R.id.btn_closeDialog);
			btn.setOnClickListener(new ActivityCloseClickListener(this));
			// Registering before the request is sent ensures that the answer reaches
			// socketHandleMsg.
			RequestSender.addObserver(this);
			
			ProtoBasis.CommonReq.Builder reqBuilder = ProtoBasis.CommonReq.newBuilder();
			ProtoBasis.Instruction.Builder insBuilder = ProtoBasis.Instruction.newBuilder();
			insBuilder.setCmd(ProtoBasis.eCommand.GET_ACTIVITIES);

			reqBuilder.setCmd(insBuilder);
			ProtoBasis.CommonReq req = reqBuilder.build();
			RequestSender.sendGetActivities(req);
			String tip = getString(R.string.dataRequesting);
			showNetDialog(tip);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RequestSender.removeObserver(this);
			setResult(RESULT_CANCELED, null);

			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message msg) {
		boolean result = false;
		switch (msg.what) {
		case 61442: {
			int msgType = msg.arg1;
			if (116 == msgType) {
				ProtoPlayer.MyActivities res = (ProtoPlayer.MyActivities) msg.obj;
				result = onActivitiesLoaded(res);
			}
			if (117 == msgType) {
				ProtoBasis.CommonAnswer res1 = (ProtoBasis.CommonAnswer) msg.obj;
				result = onReceiveAnswer(res1);
			}
			break;
		}
		case 61441: {
			int subType = msg.arg2;
			if (0 != subType) {
				int mainType = msg.arg1;
				if (116 != mainType) {
					if (117 == mainType) {
						result = netSendFail();
					}

				} else {
					result = netSendFail();
				}
			}
			break;
		}
		case 61446: {
			int msgType = msg.arg1;
			if (116 == msgType) {
				result = netTimeout();
			}
			if (117 == msgType) {
				result = netTimeout();
			}
			break;
		}

		}
		return result;
	}
}
