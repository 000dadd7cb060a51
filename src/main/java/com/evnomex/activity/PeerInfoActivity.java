package com.evnomex.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.IntConfigItem;
import com.evnomex.data.table.BannerRank;
import com.evnomex.data.table.JobInfo;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.uc.R;

/**
 * The player's peerage: the current rank, the next one and the job that leads to it. The rank
 * rises by finishing that job; the network layer refreshes this screen when the peerage or the
 * knapsack changes.
 */
public class PeerInfoActivity extends BaseActivity implements MessageHandler{

	public static PeerInfoActivity instance = null;

	int level;
	int peerId;
	private BannerRank currentRank;
	private BannerRank nextRank;
	private JobInfo peerupJob;

	private PeerInfoHandler handler = new PeerInfoHandler(this);

	public void sendUiMessage(int what, int arg1, int arg2, Object obj)
	{
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * Reads the peerage again, with its rank and the next rank's job from the peer job config.
	 */
	public void refreshInfo()
	{
		level = GameContext.getInstance().getPlayerInfo().peerage;
		currentRank = ConfigManager.getInstance().getBannerRankTable(false).getBannerRank(level);
		nextRank = ConfigManager.getInstance().getBannerRankTable(false).getBannerRank(level + 1);
		IntConfigItem peerJob = ConfigManager.getInstance().getPeerupConfig(false).get(level + 1);
		peerupJob = (peerJob != null) ? ConfigManager.getInstance().getJobTable(false).get(peerJob.value) : null;
	}

	public void updateViews()
	{
		TextView curView = (TextView)findViewById(R.id.tv_curPeerage);
		curView.setText(currentRank != null ? currentRank.name : Integer.toString(level));
		TextView nextView = (TextView)findViewById(R.id.tv_nextPeerage);
		TextView aimView = (TextView)findViewById(R.id.tv_peerupAim);
		LinearLayout peerupLayout = (LinearLayout)findViewById(R.id.ll_peerup);
		// At the top rank there is nothing left to rise to.
		if (nextRank == null || peerupJob == null) {
			nextView.setVisibility(View.GONE);
			aimView.setVisibility(View.GONE);
			peerupLayout.setVisibility(View.GONE);
			return;
		}
		nextView.setVisibility(View.VISIBLE);
		nextView.setText(nextRank.name);
		aimView.setVisibility(View.VISIBLE);
		aimView.setText(peerupJob.aimDescription);
		peerupLayout.setVisibility(View.VISIBLE);

		Button requestButton = (Button)findViewById(R.id.btn_peerRequest);
		// The request listener reads the next rank back from the tag.
		requestButton.setTag(Integer.valueOf(nextRank.peerage));
		requestButton.setOnClickListener(new PeerInfoRequestListener(this));
		Button peerupButton = (Button)findViewById(R.id.btn_peerup);
		peerupButton.setOnClickListener(new PeerInfoAddListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (!AppState.initialized) {
			finish();
			return;
		}
		setContentView(R.layout.layout_peerinfo);
		instance = this;

		Button help = (Button)findViewById(R.id.btn_help);
		help.setOnClickListener(new PeerInfoHelpListener(this));
		Button close = (Button)findViewById(R.id.btn_close);
		close.setOnClickListener(new PeerInfoCloseListener(this));

		refreshInfo();
		updateViews();
		RequestSender.addObserver(this);
	}

	@Override
	protected void onDestroy()
	{
		RequestSender.removeObserver(this);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * A finished peerage job shows its rewards; the new rank itself arrives as a push and comes
	 * back here through sendUiMessage.
	 */
	protected boolean onFinishJobAnswer(ProtoBasis.CommonAnswer answer, int errCode)
	{
		cancelNetDialog();
		if (answer != null && 0 == errCode) {
			RewardDialog.showRewardDialog(this, RewardDialog.TAG, Integer.valueOf(level + 1));
		} else {
			showErrorDialog(errCode);
		}
		return true;
	}

	protected boolean onCommodityAnswer(int errCode)
	{
		cancelNetDialog();
		if (0 == errCode) {
			refreshInfo();
			updateViews();
		} else {
			showErrorDialog(errCode);
		}
		return true;
	}

	@Override
	public boolean socketHandleMsg(Message msg)
	{
		switch (msg.what) {
		case 61442:
			if (66 == msg.arg1) {
				return onFinishJobAnswer((ProtoBasis.CommonAnswer)msg.obj, msg.arg2);
			} else if (111 == msg.arg1) {
				return onCommodityAnswer(msg.arg2);
			}
			break;
		case 61441:
			if (msg.arg2 != 0 && (66 == msg.arg1 || 111 == msg.arg1)) {
				return netSendFail();
			}
			break;
		case 61446:
			if (66 == msg.arg1 || 111 == msg.arg1) {
				return netTimeout();
			}
			break;
		}
		return false;
	}
}
