/*
 * Shows one job from the static job table, picked by the int extra "jobId", with its text,
 * progress, bonuses and a grid of resource and item rewards, and lets the player claim them. The
 * claim button first runs checkCapacity and stores the result in failReason, which showFailDialog
 * then reads; only when it passes is the finish request sent. The reply comes back through
 * socketHandleMsg into onClaimReply, which credits the resources, drops the job, asks the server
 * to resync, and shows a rewards dialog whose dismissal finishes the screen. onCreate must load
 * job and jobProgress before any view builder runs, since they all read them.
 */
package com.evnomex.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import engine.ActivityHolder;

import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;
import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.JobInfo;
import com.evnomex.game.AppState;
import com.evnomex.game.BuildingRecord;
import com.evnomex.game.ChestItem;
import com.evnomex.game.City;
import com.evnomex.game.EquipmentData;
import com.evnomex.game.GameContext;
import com.evnomex.game.Inventory;
import com.evnomex.game.JobProgress;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.RewardItem;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.newfunction.ResourceHelper;
import com.evnomex.newfunction.RewardsDialog;
import com.evnomex.resource.ResourceSyncThread;

import java.util.ArrayList;

/**
 * Screen for one job: shows its text, progress and rewards, and claims the rewards when the job
 * allows it. It registers as a network observer in onCreate and leaves the observers when it
 * finishes.
 */
public class SeeJobActivity extends BaseActivity implements MessageHandler {
	/**
	 * Row of the job table for jobId, set in onCreate; every view builder and checkCapacity
	 * dereference it.
	 */
	JobInfo job;
	private ConfigManager dataStore = ConfigManager.getInstance();
	private GameContext gameManager = GameContext.getInstance();

	private String jobIdKey = "jobId";
	private int jobId = 0;

	/**
	 * Player's progress on this job; achieveTimes and totalTimes are shown, and status 2 is the
	 * only value that keeps the claim button visible.
	 */
	private JobProgress jobProgress;

	private LinearLayout rewardsLayout;

	/**
	 * Resource reward cells per row in addResourceRewardViews.
	 */
	private int rewardColumns = 4;

	/**
	 * Item reward cells per row in addItemRewardViews.
	 */
	private int itemColumns = 3;

	/**
	 * Written by the claim button's click handler and read by showFailDialog to pick the message,
	 * so it must be set before that dialog is built.
	 */
	CapacityCheck failReason;

	/**
	 * Null whenever no fail dialog exists; its dismiss listener resets it.
	 */
	Dialog failDialog = null;

	/**
	 * Set only by a successful claim reply; onKeyDown reads it to choose the result code.
	 */
	boolean rewardsClaimed = false;

	public SeeJobActivity() {
		failReason = CapacityCheck.CapacityOK;
	}

	/**
	 * Builds the fail dialog on first use: "cancel" dismisses it and finishes the screen, "keep
	 * on" only dismisses it. If a dialog object still exists, it is just shown again and its text
	 * is not rebuilt.
	 */
	final void showFailDialog() {
		if (this.failDialog == null) {
			this.failDialog = new Dialog(this, R.style.comdialog);
			View view = this.getLayoutInflater().inflate(
					R.layout.receive_failed, null);
			Button cancel = (Button) view.findViewById(R.id.rewardsCancel);
			Button keepon = (Button) view.findViewById(R.id.rewardsKeepon);
			cancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					failDialog.dismiss();
					SeeJobActivity.this.finish();
				}

			});
			keepon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					failDialog.dismiss();
				}
			});
			// Clearing the field on dismissal makes the next failure inflate a fresh dialog that
			// reads the current failReason.
			failDialog.setOnDismissListener(new OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					failDialog = null;
				}
			});
			TextView failReasonDescription = (TextView) view
					.findViewById(R.id.failReasonDescription);
			// Only the three failure kinds set text; CapacityOK leaves whatever the layout holds.
			if (failReason == CapacityCheck.CopperToplimit) {
				failReasonDescription.setText(R.string.CopperToplimit);
			} else if (failReason == CapacityCheck.StorageNotEnough) {
				failReasonDescription.setText(getString(R.string.storageNotEnough));
			} else if (failReason == CapacityCheck.PackageNotEnough) {
				failReasonDescription.setText(getString(R.string.packageNotEnough));
			}

			failDialog.setCanceledOnTouchOutside(true);
			failDialog.setContentView(view);
			failDialog.show();
		} else {
			if (!failDialog.isShowing()) {
				failDialog.show();
			}
		}
	}

	/**
	 * Reads the storage limit and current amounts from the scheduler task "generateres" and tests
	 * them in a fixed order, returning the first failure. Copper is tested first, so current 900
	 * plus reward 200 against limit 1000 gives CopperToplimit even if wood would overflow too.
	 * Gold is never compared with a limit.
	 */
	final CapacityCheck checkCapacity() { // 判断是否达到上方限制
		ResourceSyncThread resSyncObj = (ResourceSyncThread) GameContext
				.getInstance().getScheduler().get("generateres");
		ResourceAmount limit = new ResourceAmount();
		resSyncObj.readLimit(limit);
		ResourceAmount current = new ResourceAmount();
		resSyncObj.readCurrent(current);

		if (current.copper + this.job.resourceReward.copper > limit.copper) {
			return CapacityCheck.CopperToplimit;
		}
		// Any one of the other four resources overflowing is enough to fail.
		if (current.stone + this.job.resourceReward.stone > limit.stone
				|| current.wood + this.job.resourceReward.wood > limit.wood
				|| current.food + this.job.resourceReward.food > limit.food
				|| current.iron + this.job.resourceReward.iron > limit.iron) {
			return CapacityCheck.StorageNotEnough;
		}
		// When the only resource reward is gold, the result is OK here and item slots are not
		// counted.
		if (this.job.resourceReward.copper == 0
				&& this.job.resourceReward.wood == 0
				&& this.job.resourceReward.stone == 0
				&& this.job.resourceReward.iron == 0
				&& this.job.resourceReward.food == 0
				&& this.job.resourceReward.gold > 0) {
			return CapacityCheck.CapacityOK;
		}

		Inventory inv = GameContext.getInstance().getInventory();

		// Equal counts pass: 2 rewards needing slots with 2 free slots is OK, 3 with 2 free gives
		// PackageNotEnough.
		if (countPackageShortfall() > inv.getFreeSlots()) {
			return CapacityCheck.PackageNotEnough;
		}
		return CapacityCheck.CapacityOK;
	}

	/**
	 * Counts the item rewards that would take a new inventory slot. Each non-unique reward counts
	 * 1 whatever its count; a unique reward counts only if no treasure, chest or equipment with
	 * the same cfgNo is held. Example: rewards [unique cfgNo 5, held as a chest; non-unique;
	 * unique cfgNo 7, not held] give 2.
	 */
	private int countPackageShortfall() {
		Inventory inv = GameContext.getInstance().getInventory();

		int itemsMayNeedPackage = 0;
		int size = this.job.rewards.size();
		int treasuresSize = inv.treasures.size();
		int chestsSize = inv.chests.size();
		int equipmentsSize = inv.equipments.size();

		for (int i = 0; i < size; i++) {
			RewardItem rewardItem = this.job.rewards.get(i);
			if (rewardItem.unique) {
				boolean sameUniqueOwned = false;
				for (int j = 0; j < treasuresSize; j++) {
					// The three lists are searched in turn, and each later search runs only while
					// no match has been found.
					if (((BuildingRecord) inv.treasures.get(j)).cfgNo == rewardItem.cfgNo) {
						sameUniqueOwned = true;
						break;
					}
				}
				if (!sameUniqueOwned) {
					for (int j = 0; j < chestsSize; j++) {
						if (((ChestItem) inv.chests.get(j)).cfgNo == rewardItem.cfgNo) {
							sameUniqueOwned = true;
							break;
						}
					}
					if (!sameUniqueOwned) {
						for (int j = 0; j < equipmentsSize; j++) {
							if (((EquipmentData) inv.equipments.get(j)).cfgNo == rewardItem.cfgNo) {
								sameUniqueOwned = true;
								break;
							}
						}
						if (!sameUniqueOwned) {
							itemsMayNeedPackage++;
						} // end if
					} // end if
				} // end if
			} else {
				itemsMayNeedPackage++;
			} // end if
		} // end for

		return itemsMayNeedPackage;
	}

	/**
	 * Counts the non-zero fields among seven: wood, stone, iron, food, copper, gold and
	 * population. addResourceRewardViews uses it both to size the grid and, on a copy it zeroes as
	 * it goes, to tell when every reward is drawn.
	 */
	public int countRewardTypes(ResourceAmount reward) {
		int types = 0;

		if (reward.wood != 0.0F) {
			types++;
		}
		if (reward.stone != 0.0F) {
			types++;
		}
		if (reward.iron != 0.0F) {
			types++;
		}
		if (reward.food != 0.0F) {
			types++;
		}
		if (reward.copper != 0.0F) {
			types++;
		}
		if (reward.gold != 0.0F) {
			types++;
		}
		if (reward.population != 0.0F) {
			types++;
		}
		return types;
	}

	/**
	 * Plain decimal text, with no digit grouping or units.
	 */
	public String formatNumber(int number) {
		return Integer.toString(number);
	}

	/**
	 * Fills the name, description, aim, type label and progress from job and jobProgress. Types 1,
	 * 2 and 3 get labels; any other type keeps the layout's text.
	 */
	public void refreshJobInfo() {
		TextView jobName = (TextView) findViewById(R.id.jobNameText);
		jobName.setText(this.job.name);

		TextView jobDesc = (TextView) findViewById(R.id.jobDescText);
		jobDesc.setText(this.job.description);

		TextView jobAimDesc = (TextView) findViewById(R.id.jobAimDesc);
		jobAimDesc.setText(this.job.aimDescription);

		TextView jobType = (TextView) findViewById(R.id.jobTypeName);
		switch (this.job.type) {
		case 1:
			jobType.setText(getString(R.string.LevelJobLabel));
			break;
		case 2:
			jobType.setText(getString(R.string.DailyJobLabel));
			break;
		case 3:
			jobType.setText(getString(R.string.HiddenJobLabel));
		}

		TextView jobCurProgress = (TextView) findViewById(R.id.jobCurProgress);
		jobCurProgress.setText(formatNumber(this.jobProgress.achieveTimes));

		TextView jobTotalProgress = (TextView) findViewById(R.id.jobTotalProgress);
		jobTotalProgress.setText(formatNumber(this.jobProgress.totalTimes));

		// receive reward button
		Button receiveRewardBtn = (Button) findViewById(R.id.btn_receiveRewards);
		receiveRewardBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// check resource capacity and package capacity
				failReason = checkCapacity();
				if (failReason != CapacityCheck.CapacityOK) {
					showFailDialog();
					return;
				}

				// The request dialog stays up until onClaimReply cancels it when the reply
				// arrives.
				showNetDialog(getString(R.string.dataRequesting));
				RequestSender.sendFinishJobById(SeeJobActivity.this.jobId, GameContext.getInstance().getCity().cityId);

			}
		});
		// The listener is attached in every case, but the button is only reachable when status is
		// 2.
		if (this.jobProgress.status != 2) { // reward not ready
			receiveRewardBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds one row holding a label for each of reputation, attribute spots and skill spots that is
	 * above zero. The row is created lazily, so with all three at zero or below nothing is added.
	 * The first label present gets a left margin of 10, except that attribute and skill labels
	 * always use 30.
	 */
	public void addBonusViews(LinearLayout content) {
		LinearLayout bonusLayout = null;
		if (this.job.reputation > 0) {
			if (bonusLayout == null)
				bonusLayout = new LinearLayout(this);
			TextView reputation = new TextView(this);
			reputation.setText(getString(R.string.jobReputation) + "  "
					+ this.job.reputation);
			reputation.setTextSize(16.0F);
			reputation.setTextColor(getResources().getColor(
					R.color.White));
			bonusLayout.addView(reputation);
			// -2 is WRAP_CONTENT for both width and height.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2,
					-2);
			lp.setMargins(10, 0, 0, 0);
			reputation.setLayoutParams(lp);
		}
		if (this.job.attrSpots > 0) {
			if (bonusLayout == null)
				bonusLayout = new LinearLayout(this);
			TextView attrSpots = new TextView(this);
			attrSpots.setText(getString(R.string.jobAttrSpots) + "  "
					+ this.job.attrSpots);
			attrSpots.setTextSize(16.0F);
			attrSpots.setTextColor(getResources().getColor(
					R.color.White));
			bonusLayout.addView(attrSpots);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2,
					-2);
			lp.setMargins(30, 0, 0, 0);
			attrSpots.setLayoutParams(lp);
		}
		if (this.job.skillSpots > 0) {
			if (bonusLayout == null)
				bonusLayout = new LinearLayout(this);
			TextView skillSpots = new TextView(this);

			skillSpots.setText(getString(R.string.jobSkillSpots) + "  "
					+ this.job.skillSpots);
			skillSpots.setTextSize(16.0F);
			skillSpots.setTextColor(getResources().getColor(
					R.color.White));
			bonusLayout.addView(skillSpots);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2,
					-2);
			lp.setMargins(30, 0, 0, 0);
			skillSpots.setLayoutParams(lp);
		}

		if (bonusLayout != null)
			content.addView(bonusLayout);
	}

	/**
	 * Handles the finish reply. On OK, the resources are credited locally, the job is removed, the
	 * result is set and several sync requests are sent; then the rewards dialog is shown and
	 * dismissing it finishes the screen. An error code shows an error dialog; a null reply only
	 * cancels the request dialog. It returns true only on OK.
	 */
	public boolean onClaimReply(ProtoBasis.CommonAnswer ca) {
		boolean handled = false;
		cancelNetDialog();

		if ((ca != null)
				&& (ProtoBasis.eErrorCode.OK == ca.getErrCode())) {
			ResourceSyncThread resSyncObj = (ResourceSyncThread) GameContext
					.getInstance().getScheduler()
					.get("generateres");

			// Credits the job's resource reward straight into the local resource task; the sync
			// request below asks the server for the corps, level, production, resource and
			// reputation data.
			resSyncObj.gainCurrent(this.job.resourceReward);
			this.gameManager.getJobManager().removeJob(
					this.jobId);

			this.rewardsClaimed = true;
			// -1 is RESULT_OK; setting it here means leaving by the close button or the dialog
			// also reports success.
			setResult(-1, null);

			City session = GameContext.getInstance().getCity();

			ProtoPlayer.VarDatPackReq.Builder b = ProtoPlayer.VarDatPackReq
					.newBuilder();
			ProtoBasis.Instruction.Builder insb = ProtoBasis.Instruction
					.newBuilder();
			insb.setCmd(ProtoBasis.eCommand.SYNC_STH);
			b.setCityId(session.cityId);
			b.setCmd(insb);
			b.setSyncCorps(true);
			b.setSyncPlayerLevel(true);
			b.setSyncProd(true);
			b.setSyncRes(true);
			b.setSyncReputation(true);

			RequestSender.sendVarDatPack(b.build(),
					82);
			RequestSender.sendGetKnapsack(GameContext
					.getInstance().getPlayerInfo().id);
			RewardsDialog dialog = new RewardsDialog(this,
					R.style.comdialog, this.jobId);
			dialog.show();

			dialog.setOnDismissListener(new OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					SeeJobActivity.this.finish();
				}
			});

			// For this one job id, a command goes to the main activity held in ActivityHolder, and
			// only when that holder is not null.
			if (this.job.id == 10324) {
				MainActivity currentActivity = (MainActivity) ActivityHolder.activity;
				if (currentActivity != null) {
					currentActivity.sendCommand(
							8, 214, 0, null, null);
				}
			}
			handled = true;
		} else if (ca != null) {
			showErrorDialog(ca.getErrCode().getNumber());
		}

		return handled;
	}

	/**
	 * Works on a copy because it zeroes each field once drawn, leaving the job's own reward
	 * untouched. Rows are types divided by columns, rounded up. Example: wood, stone, iron, food
	 * and gold non-zero give 5 types, so 2 rows of 4; row one shows wood, stone, iron, food, and
	 * row two shows gold, after which the remaining cells are skipped.
	 */
	public void addResourceRewardViews(LinearLayout content) {
		ResourceAmount reward = ResourceAmount.copyOf(this.job.resourceReward);
		int rewardTypes = countRewardTypes(reward);
		int lineNum = rewardTypes / this.rewardColumns;
		if (rewardTypes % this.rewardColumns != 0)
			lineNum++;
		for (int i = 0; i < lineNum; i++) {
			LinearLayout rewardLine = new LinearLayout(this);
			// 0 is horizontal orientation and 80 is bottom gravity.
			rewardLine.setOrientation(0);
			rewardLine.setGravity(80);
			for (int j = 0; j < this.rewardColumns; j++) {
				// Once the copy has no non-zero field left, the rest of the row's cells add
				// nothing.
				if (countRewardTypes(reward) == 0) {
					continue;
				}

				View rewardItem = getLayoutInflater().inflate(
						R.layout.rewards_item, null);
				ImageView rewardIcon = (ImageView) rewardItem
						.findViewById(R.id.rewardsImg);
				TextView rewardCount = (TextView) rewardItem
						.findViewById(R.id.rewardsCount);
				// Each cell takes the first non-zero field in this fixed order, shows its value
				// truncated to int, then zeroes it so the next cell moves on.
				if (reward.wood != 0.0F) {
					rewardIcon.setImageResource(R.drawable.res_wood1);
					rewardCount.setText(formatNumber((int) reward.wood));
					reward.wood = 0.0F;
				} else if (reward.stone != 0.0F) {
					rewardIcon.setImageResource(R.drawable.res_stone1);
					rewardCount.setText(formatNumber((int) reward.stone));
					reward.stone = 0.0F;
				} else if (reward.iron != 0.0F) {
					rewardIcon.setImageResource(R.drawable.res_iron1);
					rewardCount.setText(formatNumber((int) reward.iron));
					reward.iron = 0.0F;
				} else if (reward.food != 0.0F) {
					rewardIcon.setImageResource(R.drawable.res_grain1);
					rewardCount.setText(formatNumber((int) reward.food));
					reward.food = 0.0F;
				} else if (reward.copper != 0.0F) {
					rewardIcon.setImageResource(R.drawable.res_coppercash1);
					rewardCount.setText(formatNumber((int) reward.copper));
					reward.copper = 0.0F;
				} else if (reward.gold != 0.0F) {
					rewardIcon.setImageResource(R.drawable.res_gold1);
					rewardCount.setText(formatNumber((int) reward.gold));
					reward.gold = 0.0F;
				} else if (reward.population != 0.0F) {
					rewardIcon.setImageResource(R.drawable.res_person1);
					rewardCount.setText(formatNumber((int) reward.population));
					reward.population = 0.0F;
				}
				rewardLine.addView(rewardItem);
			}

			content.addView(rewardLine);
		}
	}

	/**
	 * Lays the item rewards out three per row, in list order by index itemColumns*i+j; 7 items
	 * give 3 rows with one item in the last. Each cell gets only a quality background and an "X"
	 * count, with no item picture.
	 */
	public void addItemRewardViews(LinearLayout content) {
		ArrayList<RewardItem> rewardItems = this.job.rewards;
		int itemTypes = rewardItems.size();
		int lineNum = itemTypes / this.itemColumns;
		if (rewardItems.size() % this.itemColumns != 0)
			lineNum++;
		for (int i = 0; i < lineNum; i++) {
			LinearLayout rewardLine = new LinearLayout(this);
			rewardLine.setOrientation(0);
			rewardLine.setGravity(80);
			for (int j = 0; j < this.itemColumns; j++) {
				if (this.itemColumns * i + j >= rewardItems.size()) {
					break;
				}
				View rewardItem = getLayoutInflater().inflate(
						R.layout.rewards_item, null);

				ImageView rewardItemIcon = (ImageView) rewardItem
						.findViewById(R.id.rewardsImg);
				TextView rewardItemCount = (TextView) rewardItem
						.findViewById(R.id.rewardsCount);
				RewardItem item = rewardItems.get(this.itemColumns
						* i + j);
				// A failed quality lookup is printed, and the cell is still added with its count.
				try {
					rewardItemIcon.setBackgroundResource(ResourceHelper
							.qualityIcon(item.quality));
				} catch (Exception e) {
					e.printStackTrace();
				}
				rewardItemCount.setText("X" + formatNumber(item.count));

				rewardLine.addView(rewardItem);
			}
			content.addView(rewardLine);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Finishes at once, before any layout is set, when the app state is not initialized. The order
	 * below matters: job and jobProgress are looked up before refreshJobInfo and the reward
	 * builders, which read both. The intent must carry the "jobId" extra, since the bundle is used
	 * without a null check. The help button does nothing.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!AppState.initialized) {
			finish();
			return;
		}

		setContentView(R.layout.layout_seejob);
		Button help = (Button) findViewById(R.id.btn_help);
		help.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}

		});
		Button close = (Button) findViewById(R.id.btn_close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SeeJobActivity.this.finish();
			}
		});

		Bundle bundle = getIntent().getExtras();
		this.jobId = bundle.getInt(this.jobIdKey);
		this.job = this.dataStore.getJobTable(false).get(this.jobId);
		this.jobProgress = (this.gameManager.getJobManager()
				.findJob(this.jobId));
		this.rewardsLayout = ((LinearLayout) findViewById(R.id.rewardsView));

		refreshJobInfo();

		addBonusViews(this.rewardsLayout);
		addResourceRewardViews(this.rewardsLayout);
		addItemRewardViews(this.rewardsLayout);

		// Registered last; replies reach socketHandleMsg only from here until onDestroy or back.
		RequestSender.addObserver(this);
	}

	/**
	 * Stops socket messages from reaching a destroyed screen.
	 */
	protected void onDestroy() {
		RequestSender.removeObserver(this);
		super.onDestroy();
	}

	/**
	 * Key 4 is back. It sets the result: OK if rewards were claimed, cancelled otherwise. A claim
	 * sets OK already, so the close button and dialog paths that follow it leave with OK too.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == 4) {
			RequestSender.removeObserver(this);
			if (this.rewardsClaimed)
				setResult(-1, null);
			else {
				setResult(0, null);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Acts only on messages whose arg1 is 66. 61446 goes to netTimeout, and 61441 with a non-zero
	 * arg2 goes to netSendFail. 61442 passes msg.obj to onClaimReply as a CommonAnswer and reports
	 * the message handled whatever the reply says.
	 */
	public boolean socketHandleMsg(Message msg) {
		boolean handled = false;
		switch (msg.what) {
		case 61446:
			if (66 == msg.arg1) {
				handled = netTimeout();
			}
			break;
		case 61441:
			if ((msg.arg2 != 0)
					&& (66 == msg.arg1)) {
				handled = netSendFail();
			}
			break;
		case 61442:
			if (66 == msg.arg1) {
				onClaimReply((ProtoBasis.CommonAnswer) msg.obj);
				handled = true;
			}
			break;
		}
		return handled;
	}
}
