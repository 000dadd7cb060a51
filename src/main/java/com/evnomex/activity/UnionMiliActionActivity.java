/*
 * Shows the alliance's military actions in one list: the player's own attack and reinforce tasks
 * and the attacks coming in, each drawn as an inflated row tagged with its task id.
 * refreshActionList copies tasks from the SyncManager into an id map and an ordered list for each
 * kind, builds the rows, and schedules a timer whose timerCall posts message 5 to the refresh
 * handler. Network replies reach socketHandleMsg, which routes them to handlers that change a
 * task's phase and timing through markTaskOver or markTaskCanceled. updateRemainTimes reads phase
 * and timing to show each row as a countdown or a status text. The recall dialog, the charge
 * prompt and the exit on dismissal from the alliance also live here.
 */
package com.evnomex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.util.LongMap;
import common.util.TimeFormat;
import com.evnomex.TaskRunner;
import com.evnomex.battle.BattleScreen;
import com.evnomex.data.ConfigManager;
import com.evnomex.game.ActionType;
import com.evnomex.game.AppState;
import com.evnomex.game.BattleTask;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.Force;
import com.evnomex.game.GameContext;
import com.evnomex.game.Group;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.ResourceStock;
import com.evnomex.game.SyncManager;
import com.evnomex.game.TimerCallback;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoAlliance.AllianceVarDatPack;
import com.evnomex.protocol.ProtoBasis.CommonAnswer;
import com.evnomex.protocol.ProtoBasis.CommonReq;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.eCommand;
import com.evnomex.protocol.ProtoBasis.ePersonnelChange;
import com.evnomex.protocol.ProtoPlayer.Information;
import com.evnomex.protocol.ProtoPlayer.Maillist;
import com.evnomex.uc.R;

import java.util.ArrayList;

/**
 * Registered with RequestSender as an observer in onCreate, so socketHandleMsg gets network
 * messages until removeObserver runs on the back key or on dismissal from the alliance.
 */
public class UnionMiliActionActivity extends BaseActivity implements
		TimerCallback,MessageHandler {
	/**
	 * Own tasks keyed by id, for the lookups the network handlers make. myActionList holds the
	 * same task references in SyncManager order and drives row building and updates;
	 * refreshActionList refills both together.
	 */
	LongMap myActions = new LongMap();
	private ArrayList myActionList = new ArrayList();
	/**
	 * Same map-and-list pairing for incoming attacks, holding Group objects instead of BattleTask
	 * objects.
	 */
	private LongMap incomingActions = new LongMap();
	private ArrayList incomingActionList = new ArrayList();

	private UnionMiliRefreshHandler handler = new UnionMiliRefreshHandler(this);
	/**
	 * Id that a successful CommonAnswer must echo before onCommonAnswer marks that task canceled
	 * and asks for its alliance data.
	 */
	long pendingTaskId = 0;
	/**
	 * Alliance gold and recall cost, filled only when showRecallDialog first builds its dialog.
	 */
	int accountGold = 0;
	int recallCost = 0;
	/**
	 * Leaves the screen only for a dismissal push with extent 0. The observer is removed before
	 * finish so no later message reaches a closing activity, and RESULT_CANCELED tells the caller
	 * nothing was chosen.
	 */
	private void handlePersonnelChange(ProtoAlliance.PushPersonnelChange push, int extent){
		if (push != null && 0 == extent) {
			if (ePersonnelChange.PC_DISMISS == push.getChange()) {
				RequestSender.removeObserver(this);
                setResult(RESULT_CANCELED, null);
                finish();
            }
		}		
	}
	/**
	 * Linear scan of the list rows for the one whose tag equals taskId; returns null when no row
	 * matches. Row tags are the plain task id, while each row's button carries id + 1, so only row
	 * views match here.
	 */
	protected View findItemView(long taskId, LinearLayout actionlistLayout) {
		View itemView = null;
		View tempView = null;
		long viewTag;

		for (int i = 0; i < actionlistLayout.getChildCount(); i++) {
			tempView = actionlistLayout.getChildAt(i);
			// Every child of the layout must carry a Long tag, or this cast fails; addActionViews
			// and addIncomingViews set one on each row they add.
			viewTag = ((Long) tempView.getTag()).longValue();
			if (taskId == viewTag) {
				itemView = tempView;
				break;
			}
		}

		return itemView;
	}

	protected Dialog recallDialog;

	/**
	 * Builds the recall dialog lazily on first call and later only shows it again if hidden. The
	 * cost and balance texts are therefore set once and keep the values read on that first build.
	 */
	public void showRecallDialog() {
		if (null == recallDialog) {
			recallDialog = new Dialog(this, R.style.comdialog);
			LayoutInflater factorys = getLayoutInflater();
			View layout = factorys.inflate(R.layout.unionrecall, null);

			Button btnClose = (Button) layout.findViewById(R.id.btn_closeDialog);
			UnionMiliDismissListener listener = new UnionMiliDismissListener(this);
			btnClose.setOnClickListener(listener);

			ConfigManager cfgm = ConfigManager.getInstance();
			// The recall cost is entry 2 of the non-forced cost table.
			recallCost = cfgm.getCostTable(false).get(2).value;
			TextView tipLabel = (TextView) layout.findViewById(R.id.RecallConsumeTips);
			String tipContent = getString(R.string.RecallConsumeTip1);
			String tipContentGoldLabel = getString(R.string.GoldLabel);
			String tipContentGoldCount = Integer.toString(recallCost);
			// A literal template filled with String.replace, not String.format, so the %n$b
			// markers are plain placeholders; Html.fromHtml then renders the font tag, colouring
			// only the number.
			String tipContentEnd = "%1$b<font color='#FFAE00'>%2$b</font>%3$b";
			tipContentEnd = tipContentEnd.replace("%1$b", tipContent)
					.replace("%2$b",
							tipContentGoldCount).replace("%3$b", tipContentGoldLabel);
			Spanned displayContent = Html.fromHtml(tipContentEnd);
			tipLabel.setText(displayContent);
			ResourceStock stock = new ResourceStock();
			GameContext.getInstance().getAllianceResources().copyTo(stock);
			// Reads gold from a copy of the alliance stock, narrowed to int for display.
			accountGold = (int) stock.gold;
			tipLabel = (TextView) layout.findViewById(R.id.AccountSurplusTips);
			tipContent = getString(R.string.AccountSurplusTip1);
			tipContentGoldLabel = getString(R.string.GoldLabel);
			tipContentGoldCount = Integer.toString(accountGold);
			tipContentEnd = "%1$b<font color='#FFAE00'>%2$b</font>%3$b";
			tipContentEnd = tipContentEnd.replace("%1$b", tipContent)
					.replace("%2$b",
							tipContentGoldCount).replace("%3$b", tipContentGoldLabel);
			displayContent = Html.fromHtml(tipContentEnd);
			tipLabel.setText(displayContent);

			Button recallOk = (Button) layout.findViewById(R.id.btn_recallOk);
			UnionMiliRecallListener recListener = new UnionMiliRecallListener(this);
			recallOk.setOnClickListener(recListener);

			Button recallCancel = (Button) layout.findViewById(R.id.btn_recallCancel);
			UnionMiliCancelDialogListener cancelListener = new UnionMiliCancelDialogListener(
					this);
			recallCancel.setOnClickListener(cancelListener);

			UnionMiliDialogDismissListener dismissListener = new UnionMiliDialogDismissListener(
					this);
			recallDialog.setOnDismissListener(dismissListener);
			recallDialog.setContentView(layout);
			recallDialog.show();
		} else {
			if (recallDialog.isShowing()) {
				// do nothing
			} else {
				// Re-shows the existing dialog without rebuilding it, so its texts and listeners
				// stay as first built.
				recallDialog.show();
			}
		}
	}

	/**
	 * Puts a task into its finished phase with zero duration. Own tasks are checked first, so an
	 * id present in both maps updates only the own task.
	 */
	protected void markTaskOver(long taskId) {
		long now;
		BattleTask task;
		Group incomingTask;

		// phase 178: own action finished, 194: incoming attack finished
		if (myActions.containsKey(taskId)) {
			task = (BattleTask) myActions.get(taskId);
			// Milliseconds from System.nanoTime; the elapsed-time math in this file subtracts
			// phaseStartTime from values on this same scale.
			now = System.nanoTime();
			now = now / 1000000;
			task.phaseStartTime = now;
			// With duration 0 the next updateRemainTimes sees passTime > 0 once at least 1 ms has
			// passed, and shows the finished text instead of a countdown.
			task.phaseDuration = 0;
			task.phase = 178;
		} else if (incomingActions.containsKey(taskId)) {
			incomingTask = (Group) incomingActions.get(taskId);
			now = System.nanoTime();
			now = now / 1000000;
			incomingTask.phaseStartTime = now;
			incomingTask.phaseDuration = 0;
			incomingTask.phase = 194;
		}
	}

	/**
	 * Rebuilds rows only when the SyncManager has at least one own or incoming task; with both
	 * counts zero the old rows and lists stay and no timer is scheduled. Each kind's map and list
	 * are cleared and refilled from fresh copies before its rows are added.
	 */
	protected void refreshActionList(LinearLayout actionlistLayout) {
		SyncManager sm = GameContext.getInstance().getSyncManager();
		int battleTaskCount;
		int incomingBattleTaskCount;
		battleTaskCount = sm.subscriptionCount();
		incomingBattleTaskCount = sm.groupCount();

		if (battleTaskCount > 0 || incomingBattleTaskCount > 0) {
			if (actionlistLayout.getChildCount() > 0) {
				// Old rows are dropped so findItemView never matches a row from an earlier build.
				actionlistLayout.removeAllViews();
			}
			if (battleTaskCount > 0) {
				myActionList.clear();
				myActions.clear();
				sm.copySubscriptionsTo(myActionList);
				BattleTask task;
				for (int i = 0; i < myActionList.size(); i++) {
					task = (BattleTask) myActionList.get(i);
					myActions.put(task.id, task);
				}
				addActionViews(actionlistLayout);
			}
			if (incomingBattleTaskCount > 0) {
				incomingActionList.clear();
				incomingActions.clear();
				sm.copyGroupsTo(incomingActionList);
				Group incomingBattle;
				for (int j = 0; j < incomingActionList.size(); j++) {
					incomingBattle = (Group) incomingActionList.get(j);
					incomingActions.put(incomingBattle.id, incomingBattle);
				}
				addIncomingViews(actionlistLayout);
			}
			// Registers the refresh timer under the key "unionmilitaryaction", the same key that
			// onDestroy and the back-key path cancel.
			GameContext.getInstance().getScheduler().schedule("unionmilitaryaction",
					new CityTimerTask(this), 1000, 1000);
		}
	}

	/**
	 * Alert with a positive button that goes to charging and a cancel button with its own
	 * listener; the message text is passed in by the caller.
	 */
	public void showMessageDialog(String msg) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setIcon(R.drawable.icon);
		alertBuilder.setTitle(R.string.tips);
		alertBuilder.setMessage(msg);
		UnionMiliChargeListener listener = new UnionMiliChargeListener(this);
		alertBuilder.setPositiveButton(R.string.chargeTitle, listener);
		DialogInterface.OnClickListener negativeListener = new UnionMiliNoOpDialogListener(
				this);
		alertBuilder.setNegativeButton(R.string.cancel, negativeListener);
		alertBuilder.show();
	}

	/**
	 * Marks a task finished when its alliance data arrives, but only for own reinforce tasks;
	 * attack tasks wait for a battle report instead. Example: after a recall, onCommonAnswer sets
	 * phase 190, and this reply turns a reinforce task's phase to 178.
	 */
	protected boolean onAllianceVarDat(ProtoAlliance.AllianceVarDatPack res,
			int errorCode) {
		cancelNetDialog();
		if (res != null && 0 == errorCode) {
			long taskId = res.getCmd().getId();
			BattleTask btask = (BattleTask) myActions.get(taskId);
			if (btask != null && ActionType.MILIACTION_UNION_REINFORCE == btask.actionType) {
				markTaskOver(taskId);
			}

		}

		return true;
	}

	/**
	 * On success the answer's id must match pendingTaskId. The task is first shown as canceled,
	 * then an AL_GET_VAR_DAT request for the same id is sent so onAllianceVarDat can later close
	 * it.
	 */
	protected boolean onCommonAnswer(CommonAnswer res, int errorcode) {
		cancelNetDialog();

		if (res != null && 0 == errorcode) {
			long taskId = res.getCmd().getId();
			if (taskId == pendingTaskId) {
				markTaskCanceled(pendingTaskId);
				CommonReq.Builder reqb = CommonReq.newBuilder();
				Instruction.Builder cmdb = Instruction.newBuilder();
				cmdb.setCmd(eCommand.AL_GET_VAR_DAT);
				cmdb.setId(pendingTaskId);
				reqb.setCmd(cmdb);
				CommonReq req = reqb.build();
				RequestSender.sendCommonReq(req);
			}
		} else if (res != null) {
			int error = res.getErrCode().getNumber();
			showErrorDialog(error);
		}
		return true;
	}

	/**
	 * Only information type 9 is handled; its report task id finishes any own or incoming task
	 * with that id, whatever the action type.
	 */
	protected boolean onInformation(Information res, int errcode) {
		if (res != null && 0 == errcode) {
			long id;
			switch (res.getType().getNumber()) {
			case 9:
				id = res.getReport().getTaskId();
				if (myActions.containsKey(id) || incomingActions.containsKey(id)) {
					markTaskOver(id);
				}
				break;
			}
		}

		return true;
	}

	
	/**
	 * Scans every mail of type 9. An own task is finished only if it is an attack, as reinforce
	 * tasks are closed through onAllianceVarDat; incoming tasks are finished whenever their id
	 * appears.
	 */
	protected boolean onMailList(Maillist list, int errorCode) {
		if (list != null && 0 == errorCode) {
			Information mailInfo;
			BattleTask task;
			for (int i = 0; i < list.getMailListCount(); i++) {
				mailInfo = list.getMailList(i);
				long id;
				switch (mailInfo.getType().getNumber()) {
				case 9:
					id = mailInfo.getReport().getTaskId();
					if (myActions.containsKey(id)) {
						task = (BattleTask) myActions.get(id);
						if (task.actionType == ActionType.MILIACTION_UNION_ATTACK) {
							markTaskOver(id);
						}
					} else if (incomingActions.containsKey(id)) {
						markTaskOver(id);
					}
					break;
				}
			}
		}
		return true;
	}

	/**
	 * Sets phase 190 with zero duration on a known own task; ids not in myActions are ignored.
	 */
	protected void markTaskCanceled(long taskId) {
		BattleTask btask = (BattleTask) myActions.get(taskId);
		if (btask != null) {
			long now = System.nanoTime();
			now = now / 1000000;
			btask.phaseStartTime = now;
			btask.phaseDuration = 0;
			btask.phase = 190;

		}
	}

	/**
	 * Adds one row per own task in myActionList order, reading "now" once so every row's countdown
	 * uses the same instant.
	 */
	protected void addActionViews(LinearLayout actionlistLayout) {
		LayoutInflater factory = getLayoutInflater();
		View actionItem;
		TextView tips;
		Button btnSelect;
		BattleTask btask;

		long remainTimeTotal;
		TextView remainTime;
		Force f;
		long now = System.nanoTime();
		now = now / 1000000;
		int siteId;
		for (int i = 0; i < myActionList.size(); i++) {
			btask = (BattleTask) myActionList.get(i);
			actionItem = factory.inflate(R.layout.unionmiliaction_item, null);
			// action item button: tag and click listener
			btnSelect = (Button) actionItem.findViewById(R.id.btn_selectok);
			// The button tag is id + 1 while the row tag is the plain id, keeping the two apart
			// for findItemView.
			btnSelect.setTag(Long.valueOf(btask.id + 1));
			tips = (TextView) actionItem.findViewById(R.id.tv_actiontype);
			PlayerInfo info = GameContext.getInstance().getPlayerInfo();
			if (ActionType.MILIACTION_UNION_ATTACK == btask.actionType) {
				tips.setText(getString(R.string.attack));
				UnionMiliReportClickListener listener = new UnionMiliReportClickListener(
						this);
				btnSelect.setOnClickListener(listener);
				// The button is hidden only when allyAuth equals 1; any other value leaves it
				// visible.
				if (info.allyAuth != 3
						&& info.allyAuth != 2
						&& info.allyAuth == 1) {
					btnSelect.setVisibility(View.INVISIBLE);
				}
			} else if (ActionType.MILIACTION_UNION_REINFORCE == btask.actionType) {
				tips.setText(getString(R.string.reinforce));
				UnionMiliReportClickListener listener = new UnionMiliReportClickListener(
						this);
				btnSelect.setOnClickListener(listener);
				if (info.allyAuth != 3
						&& info.allyAuth != 2
						&& info.allyAuth == 1) {
					btnSelect.setVisibility(View.INVISIBLE);
				}
			}
			tips = (TextView) actionItem.findViewById(R.id.tv_target);
			siteId = btask.destPos;
			ConfigManager cfgm = ConfigManager.getInstance();
			tips.setText(cfgm.getMiliTextConfig(false).getItem(siteId).value);
			// Force types 0, 2, 1 and 3 fill the foot, arrow, cavalry and tank counts; other types
			// are skipped, and a repeated type overwrites the earlier number.
			for (int j = 0; j < btask.corps.getForceCount(); j++) {
				f = btask.corps.getForce(j);
				if (f.type == 0) {
					tips = (TextView) actionItem.findViewById(R.id.tv_footmannums);
					tips.setText(Integer.toString(f.number));
				} else if (2 == f.type) {
					tips = (TextView) actionItem.findViewById(R.id.tv_arrowmannums);
					tips.setText(Integer.toString(f.number));
				} else if (1 == f.type) {
					tips = (TextView) actionItem.findViewById(R.id.tv_cavalrymannums);
					tips.setText(Integer.toString(f.number));
				} else if (3 == f.type) {
					tips = (TextView) actionItem.findViewById(R.id.tv_tanknums);
					tips.setText(Integer.toString(f.number));
				}
			}

			remainTime = (TextView) actionItem.findViewById(R.id.tv_remaintime);
			// Remaining seconds, truncated. Example: phaseDuration 90000 ms, started 30500 ms ago
			// gives (90000 - 30500) / 1000 = 59; an overdue task goes negative and is clamped to
			// 0.
			remainTimeTotal = (btask.phaseDuration - (now - btask.phaseStartTime)) / 1000;

			if (remainTimeTotal <= 0) {
				remainTimeTotal = 0;
			}
			String timestring = TimeFormat.format(remainTimeTotal);
			remainTime.setText(timestring);

			// Row tag used by findItemView to find this row during updates.
			actionItem.setTag(Long.valueOf(btask.id));
			actionlistLayout.addView(actionItem);
		}
	}

	/**
	 * Same row layout for incoming attacks: the title names the aggressor and the target shows the
	 * site id through a format string. The button starts hidden and is shown only once
	 * updateRemainTimes sees the finished phase.
	 */
	protected void addIncomingViews(LinearLayout actionlistLayout) {
		LayoutInflater factory = getLayoutInflater();
		View actionItem;
		TextView tips;
		Button btnSelect;
		Group btask;

		long now = System.nanoTime();
		now = now / 1000000;
		int siteId;
		String tipsString1, tipsString2;
		long remainTimeTotal;
		TextView remainTime;

		for (int i = 0; i < incomingActionList.size(); i++) {
			btask = (Group) incomingActionList.get(i);
			actionItem = factory.inflate(R.layout.unionmiliaction_item, null);

			tips = (TextView) actionItem.findViewById(R.id.tv_actiontype);
			tipsString1 = getString(R.string.beattackTitle);
			tipsString1 = String.format(tipsString1, btask.aggressorName);
			tips.setText(tipsString1);
			btnSelect = (Button) actionItem.findViewById(R.id.btn_selectok);
			btnSelect.setTag(Long.valueOf(btask.id + 1));
			btnSelect.setVisibility(View.INVISIBLE);
			UnionMiliReportOpenListener listener = new UnionMiliReportOpenListener(
					this);
			btnSelect.setOnClickListener(listener);

			tips = (TextView) actionItem.findViewById(R.id.tv_target);
			tipsString2 = getString(R.string.battleSiteDesc);
			siteId = btask.siteId;
			tipsString2 = String.format(tipsString2, siteId);
			tips.setText(tipsString2);
			Force f;
			for (int j = 0; j < btask.corps.getForceCount(); j++) {
				f = btask.corps.getForce(j);
				if (f.type == 0) {
					tips = (TextView) actionItem.findViewById(R.id.tv_footmannums);
					tips.setText(Integer.toString(f.number));
				} else if (2 == f.type) {
					tips = (TextView) actionItem.findViewById(R.id.tv_arrowmannums);
					tips.setText(Integer.toString(f.number));
				} else if (1 == f.type) {
					tips = (TextView) actionItem.findViewById(R.id.tv_cavalrymannums);
					tips.setText(Integer.toString(f.number));
				} else if (3 == f.type) {
					tips = (TextView) actionItem.findViewById(R.id.tv_tanknums);
					tips.setText(Integer.toString(f.number));
				}
			}

			remainTime = (TextView) actionItem.findViewById(R.id.tv_remaintime);
			remainTimeTotal = (btask.phaseDuration - (now - btask.phaseStartTime)) / 1000;

			if (remainTimeTotal <= 0) {
				remainTimeTotal = 0;
			}
			String timestring = TimeFormat.format(remainTimeTotal);
			remainTime.setText(timestring);
			actionItem.setTag(Long.valueOf(btask.id));
			actionlistLayout.addView(actionItem);
		}
	}

	/**
	 * Refreshes every row from its task's phase and timing. A special phase text replaces the
	 * countdown only after passTime exceeds phaseDuration; until then the countdown runs whatever
	 * the phase.
	 */
	protected void updateRemainTimes(LinearLayout actionlistLayout) {
		View actionItem;
		TextView remainTime;

		long now = System.nanoTime();
		now = now / 1000000;
		long passTime;
		String timestring;
		long remainTimeTotal, id;
		TextView remainTimeDesc;
		BattleTask btask;
		Group group;
		// own action phases: 178 finished, 191 waiting to join, 190 canceled
		for (int i = 0; i < myActionList.size(); i++) {
			id = ((BattleTask) myActionList.get(i)).id;
			actionItem = findItemView(id, actionlistLayout);
			// Assumes each listed id has a row in the layout; findItemView returns null otherwise.
			remainTime = (TextView) actionItem.findViewById(R.id.tv_remaintime);
			btask = (BattleTask) myActions.get(id);
			passTime = now - btask.phaseStartTime;
			if (remainTime != null) {
				if (ActionType.MILIACTION_UNION_ATTACK == btask.actionType) {
					// Strict comparison: a finished task with duration 0 needs at least 1 ms
					// elapsed before this branch applies.
					if (passTime > btask.phaseDuration
							&& 178 == btask.phase) {
						((TextView) actionItem.findViewById(R.id.tv_remaintime))
								.setVisibility(View.INVISIBLE);
						remainTimeDesc = (TextView) actionItem
								.findViewById(R.id.tv_remaintimedesc);
						remainTimeDesc.setText(getString(R.string.attackover));
						remainTimeDesc.setTextColor(getResources().getColor(
								R.color.Orange));
						RelativeLayout tl = (RelativeLayout) actionItem
								.findViewById(R.id.rl_selectok);
						// The action button must be the first child of rl_selectok. For a finished
						// attack it becomes a visible lookup button.
						Button reportBtn = (Button) tl.getChildAt(0);
						reportBtn.setText(getString(R.string.lookup));
						reportBtn.setVisibility(View.VISIBLE);
					} else if (passTime > btask.phaseDuration
							&& 191 == btask.phase) {
						((TextView) actionItem.findViewById(R.id.tv_remaintime))
								.setVisibility(View.INVISIBLE);
						remainTimeDesc = (TextView) actionItem
								.findViewById(R.id.tv_remaintimedesc);
						remainTimeDesc.setText(getString(R.string.WarWillStart));
						remainTimeDesc.setTextColor(getResources().getColor(
								R.color.Orange));
						RelativeLayout tl = (RelativeLayout) actionItem
								.findViewById(R.id.rl_selectok);
						Button recallBtn = (Button) tl.getChildAt(0);
						recallBtn.setVisibility(View.INVISIBLE);
					} else if (passTime > btask.phaseDuration
							&& 190 == btask.phase) {
						((TextView) actionItem.findViewById(R.id.tv_remaintime))
								.setVisibility(View.INVISIBLE);
						remainTimeDesc = (TextView) actionItem
								.findViewById(R.id.tv_remaintimedesc);
						remainTimeDesc
								.setText(getString(R.string.TaskBeCanceled));
						remainTimeDesc.setTextColor(getResources().getColor(
								R.color.Orange));
						RelativeLayout tl = (RelativeLayout) actionItem
								.findViewById(R.id.rl_selectok);
						Button recallBtn = (Button) tl.getChildAt(0);
						recallBtn.setVisibility(View.INVISIBLE);
					} else {
						// No status phase has taken over, so the row keeps counting down, clamped
						// at zero.
						remainTimeTotal = (btask.phaseDuration - (now - btask.phaseStartTime)) / 1000;

						if (remainTimeTotal <= 0) {
							remainTimeTotal = 0;
						}
						timestring = TimeFormat.format(remainTimeTotal);
						remainTime.setText(timestring);
					}
				} else if (ActionType.MILIACTION_UNION_REINFORCE == btask.actionType) {
					// A finished reinforce shows its own text and hides the button, unlike a
					// finished attack, which offers a lookup.
					if (passTime > btask.phaseDuration
							&& 178 == btask.phase) {
						((TextView) actionItem.findViewById(R.id.tv_remaintime))
								.setVisibility(View.INVISIBLE);
						remainTimeDesc = (TextView) actionItem
								.findViewById(R.id.tv_remaintimedesc);
						remainTimeDesc.setText(getString(R.string.actionover));
						remainTimeDesc.setTextColor(getResources().getColor(
								R.color.Orange));
						RelativeLayout tl = (RelativeLayout) actionItem
								.findViewById(R.id.rl_selectok);
						Button recallBtn = (Button) tl.getChildAt(0);
						recallBtn.setVisibility(View.INVISIBLE);
					} else if (passTime > btask.phaseDuration
							&& 191 == btask.phase) {
						((TextView) actionItem.findViewById(R.id.tv_remaintime))
								.setVisibility(View.INVISIBLE);
						remainTimeDesc = (TextView) actionItem
								.findViewById(R.id.tv_remaintimedesc);
						remainTimeDesc
								.setText(getString(R.string.CorpsWillArrive));
						remainTimeDesc.setTextColor(getResources().getColor(
								R.color.Orange));
						RelativeLayout tl = (RelativeLayout) actionItem
								.findViewById(R.id.rl_selectok);
						Button recallBtn = (Button) tl.getChildAt(0);
						recallBtn.setVisibility(View.INVISIBLE);
					} else if (passTime > btask.phaseDuration
							&& 190 == btask.phase) {
						((TextView) actionItem.findViewById(R.id.tv_remaintime))
								.setVisibility(View.INVISIBLE);
						remainTimeDesc = (TextView) actionItem
								.findViewById(R.id.tv_remaintimedesc);
						remainTimeDesc
								.setText(getString(R.string.TaskBeCanceled));
						remainTimeDesc.setTextColor(getResources().getColor(
								R.color.Orange));
						RelativeLayout tl = (RelativeLayout) actionItem
								.findViewById(R.id.rl_selectok);
						Button recallBtn = (Button) tl.getChildAt(0);
						recallBtn.setVisibility(View.INVISIBLE);
					} else {

						remainTimeTotal = (btask.phaseDuration - (now - btask.phaseStartTime)) / 1000;

						if (remainTimeTotal <= 0) {
							remainTimeTotal = 0;
						}
						timestring = TimeFormat.format(remainTimeTotal);
						remainTime.setText(timestring);
					}
				}
			}
		}

		// incoming attack phases: 194 finished, 192 waiting to join
		for (int i = 0; i < incomingActionList.size(); i++) {
			id = ((Group) incomingActionList.get(i)).id;
			actionItem = findItemView(id, actionlistLayout);
			remainTime = (TextView) actionItem.findViewById(R.id.tv_remaintime);

			group = (Group) incomingActions.get(id);
			// Incoming rows use phases 194 and 192, and they show or hide the button set up hidden
			// in addIncomingViews.
			if (remainTime != null) {
				passTime = now - group.phaseStartTime;
				if (passTime > group.phaseDuration
						&& 194 == group.phase) {
					((TextView) actionItem.findViewById(R.id.tv_remaintime))
							.setVisibility(View.INVISIBLE);
					remainTimeDesc = (TextView) actionItem
							.findViewById(R.id.tv_remaintimedesc);
					remainTimeDesc.setText(getString(R.string.attackover));
					remainTimeDesc.setTextColor(getResources().getColor(
							R.color.Orange));
					RelativeLayout tl = (RelativeLayout) actionItem
							.findViewById(R.id.rl_selectok);
					Button reportBtn = (Button) tl.getChildAt(0);
					reportBtn.setText(getString(R.string.lookup));
					reportBtn.setVisibility(View.VISIBLE);
				} else if (passTime > group.phaseDuration
						&& 192 == group.phase) {
					((TextView) actionItem.findViewById(R.id.tv_remaintime))
							.setVisibility(View.INVISIBLE);
					remainTimeDesc = (TextView) actionItem
							.findViewById(R.id.tv_remaintimedesc);
					remainTimeDesc.setText(getString(R.string.WarWillStart));
					remainTimeDesc.setTextColor(getResources().getColor(
							R.color.Orange));
					RelativeLayout tl = (RelativeLayout) actionItem
							.findViewById(R.id.rl_selectok);
					Button reportBtn = (Button) tl.getChildAt(0);
					reportBtn.setVisibility(View.INVISIBLE);
				} else {
					remainTimeTotal = (group.phaseDuration - (now - group.phaseStartTime)) / 1000;

					if (remainTimeTotal <= 0) {
						remainTimeTotal = 0;
					}
					timestring = TimeFormat.format(remainTimeTotal);
					remainTime.setText(timestring);
				}
			}
		}

	}

	/**
	 * Does no view work itself; it only hands a message with what 5 to the activity's refresh
	 * handler.
	 */
	@Override
	public void timerCall() {

		Message msg = this.handler.obtainMessage();
		msg.what = 5;
		this.handler.sendMessage(msg);

	}

	/**
	 * Only RESULT_OK acts: it resumes the current screen when that screen is a BattleScreen; other
	 * result codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			if (TaskRunner.getInstance().getCurrentScreen() instanceof BattleScreen)
				TaskRunner.getInstance().resumeScreen();
			break;
		}

	}

	/**
	 * Bails out before any layout, timer or observer setup when the app state is not initialized.
	 * Otherwise it wires the help and close buttons, builds the list and then starts listening for
	 * network messages.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!AppState.initialized) {
			finish();
			return;
		}
		setContentView(R.layout.layout_unionmiliaction);
		Button btnHelp = (Button) findViewById(R.id.btn_help);
		UnionMiliHelpListener listener = new UnionMiliHelpListener(this);
		btnHelp.setOnClickListener(listener);
		Button btnClose = (Button) findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new UnionMiliExitListener(this));
		actionListLayout = (LinearLayout) findViewById(R.id.ll_miliactionlist);
		refreshActionList(actionListLayout);
		RequestSender.addObserver(this);

	}

	/**
	 * Dismisses a built recall dialog while its window still exists and stops the refresh timer.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (recallDialog != null) {
			recallDialog.dismiss();
		}
		GameContext.getInstance().getScheduler().cancel("unionmilitaryaction");
	}

	LinearLayout actionListLayout = null;

	/**
	 * On back it cancels the result, stops the timer, stops observing network messages and resumes
	 * a battle screen if one is current, then lets the default key handling run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(RESULT_CANCELED, null);
            GameContext.getInstance().getScheduler().cancel("unionmilitaryaction");
            RequestSender.removeObserver(UnionMiliActionActivity.this);
			if (TaskRunner.getInstance().getCurrentScreen() instanceof BattleScreen)
				TaskRunner.getInstance().resumeScreen();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Returns true only for the replies it consumes. In the 61442 group each known arg1 is cast to
	 * its message type and handled; any other arg1, including 2501 after the personnel check,
	 * falls through to unionActivityExit and returns false.
	 */
	@Override
	public boolean socketHandleMsg(Message msg) {
		switch (msg.what) {
		case 61441:
			// A zero arg2 leaves the message to other observers; only arg1 2028 goes to
			// netSendFail.
			if (msg.arg2 == 0) {
				return false;
			}
			if (2028 == msg.arg1) {
				return netSendFail();
			}

			return false;

		case 61442:
			if (15 == msg.arg1) {
				Maillist list = (Maillist) msg.obj;

				onMailList(list, msg.arg2);
				return true;
			}
			if (2028 == msg.arg1) {
				CommonAnswer answer = (CommonAnswer) msg.obj;
				onCommonAnswer(answer, msg.arg2);
				return true;
			}
			if (2043 == msg.arg1) {
				AllianceVarDatPack all = (AllianceVarDatPack) msg.obj;
				onAllianceVarDat(all, msg.arg2);
				return true;
			}
			if (2613 == msg.arg1) {
				Information infor = (Information) msg.obj;
				onInformation(infor, msg.arg2);
				return true;
			}
			if (2501 == msg.arg1) {
				ProtoAlliance.PushPersonnelChange change = (ProtoAlliance.PushPersonnelChange) msg.obj;
				handlePersonnelChange(change, msg.arg2);
			}
			unionActivityExit(msg);
			break;

		// Only arg1 2028 is passed to netTimeout; any other arg1 returns false.
		case 61446:
			if (2028 == msg.arg1) {
				return netTimeout();
			}

			return false;
		}

		return false;
	}
}
