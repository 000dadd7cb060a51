/*
 * Shows the recharge schemes as a grid of tappable items and runs a two-step purchase for the item
 * tapped. A tap makes a fresh UUID serial, starts HttpThread to post the order through
 * SendOrderInfo, shows a waiting dialog and starts the SendOrderTimer task. HttpThread and
 * timerCall report back through postMessage to MsgHandle. On success MsgHandle stops the timer and
 * calls pay(), which opens the UCGameSDK payment carrying the same serial; on failure, or after 40
 * timer ticks, it shows an error dialog instead. One kind of socket message refreshes the gold
 * count, read from the resource task.
 */
package com.evnomex.platform;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.evnomex.activity.BaseActivity;
import com.evnomex.activity.HelpDocumentActivity;
import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ChargeScheme;
import com.evnomex.game.AppState;
import com.evnomex.game.CityTimerTask;
import com.evnomex.game.GameConfig;
import com.evnomex.game.GameContext;
import com.evnomex.game.LeaderData;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.TimerCallback;
import com.evnomex.net.MessageHandler;
import com.evnomex.newfunction.ResourceHelper;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.resource.Scheduler;
import com.evnomex.uc.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeActivity extends BaseActivity implements TimerCallback, MessageHandler {

	/**
	 * Message codes posted to MsgHandle; handleMessage compares msg.what with the literals 1, 2, 3
	 * and 8, so these values must stay equal to them.
	 */
	public static final int SEND_ORDER_SUCCESS = 1;
	public static final int SEND_ORDER_FAIL = 2;
	public static final int SEND_ORDER_TIMEOUT = 3;
	public static final int PAYMENT_SUCCESS = 8;
	/**
	 * ERROR_CODE_SUCCESS matches the ErrorCode value 1 that HttpThread treats as an accepted
	 * order; any other value counts as a failure.
	 */
	public static final int ERROR_CODE_SUCCESS = 1;
	public static final int ERROR_CODE_FAIL = 0;

	/**
	 * Endpoint that SendOrderInfo posts the order form to; it is static, so it is read at each
	 * call.
	 */
	public static String CHARGE_NOTIFY_URL = "";
	private ArrayList mSchemeList = null;
	private LinearLayout mListView = null;
	/**
	 * Number of scheme items per row in putChargeSchemesView.
	 */
	private int PropperLine = 4;
	private TextView mCharge_credit = null;
	private MsgHandle mMsgHandle = new MsgHandle(ChargeActivity.this);
	/**
	 * Shared scheduler; SendOrderTimer is scheduled and cancelled on it by that name.
	 */
	Scheduler task = GameContext.getInstance().getScheduler();
	/**
	 * Timer ticks since the last order was sent; timerCall raises it and posts a timeout at 40.
	 */
	int mSendTimer = 0;
	/**
	 * Set from the tapped scheme item: its id, its price cut to an int for pay(), and its
	 * description.
	 */
	int mSchemeID = 1;
	int mSchemePrice = 0;
	String mSchemeDesc = "";
	private String mGetTokenResponse = "";
	/**
	 * Serial of the current order; the same value goes to the server as CooOrderSerial and into
	 * the SDK payment's custom info, and each tap makes a new one.
	 */
	String mUUID = "";

	/**
	 * Looks up the scheme and posts its price with the player, server and account details as a
	 * UTF-8 form, then returns the ErrorCode from the JSON reply; any failure is rethrown
	 * unchecked.
	 */
	public static int SendOrderInfo(int schemeId, String serial) {

		int errCode = ERROR_CODE_FAIL;

		try {

			ChargeScheme sch = ConfigManager.getInstance().getChargeTable(false)
					.getScheme(schemeId);

			HttpClient client = new DefaultHttpClient();
			HttpPost request = new HttpPost(
					CHARGE_NOTIFY_URL);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();

			parameters.add(new BasicNameValuePair("CooOrderSerial", serial));
			parameters.add(new BasicNameValuePair("Uin", GameConfig.ucid));
			parameters.add(new BasicNameValuePair("GoodsCount", "1"));
			// Both money fields carry the scheme's price, and GoodsCount is always one item.
			parameters.add(new BasicNameValuePair("OriginalMoney", String
					.valueOf(sch.price)));
			parameters.add(new BasicNameValuePair("OrderMoney", String
					.valueOf(sch.price)));
			parameters.add(new BasicNameValuePair("Note", "uc recharge"));
			parameters.add(new BasicNameValuePair("PayStatus", "0"));

			PlayerInfo ln = GameContext.getInstance().getPlayerInfo();

			parameters.add(new BasicNameValuePair("gmPlayer", String
					.valueOf(ln.id)));
			parameters.add(new BasicNameValuePair("gmServerID", String
					.valueOf(GameConfig.serverId)));
			parameters
					.add(new BasicNameValuePair("gmServerIP", GameConfig.serverHost));
			parameters.add(new BasicNameValuePair("gmServerPort", String
					.valueOf(GameConfig.serverPort)));
			parameters.add(new BasicNameValuePair("gmAccountName",
					GameConfig.account));
			parameters.add(new BasicNameValuePair("gmChannel", CpManager.CHANNEL));
			parameters.add(new BasicNameValuePair("gmPlatform", "Android"));

			HttpEntity entity = new UrlEncodedFormEntity(parameters, "UTF-8");
			request.setEntity(entity);
			HttpResponse response = client.execute(request);
			HttpEntity mResultEntiey = response.getEntity();
			InputStream is = mResultEntiey.getContent();
			// The reply is read with a single read() into a buffer sized by the Content-Length
			// header.
			byte[] buff = new byte[(int) mResultEntiey.getContentLength()];
			is.read(buff);
			String jsonString = new String(buff, "UTF-8");
			JSONObject json = new JSONObject(jsonString);
			errCode = json.getInt("ErrorCode");
			System.out.println(json.get("ErrorCode"));
		} catch (Throwable e) {

			// Rethrown unchecked, so HTTP, I/O and JSON errors reach HttpThread's catch instead of
			// returning ERROR_CODE_FAIL.
			throw rethrow(e);
		}
		return errCode;
	}

	/**
	 * Runs from MsgHandle after the server accepted the order; builds the SDK payment from the
	 * current player, the leader level and mSchemePrice.
	 */
	final void pay() {
		PlayerInfo info = GameContext.getInstance().getPlayerInfo();
		LeaderData playerinfo = GameContext.getInstance().getLeaderData();
		PaymentInfo pinfo = new PaymentInfo();
		pinfo.setAllowContinuousPay(true);
		JSONObject obj = new JSONObject();
		try {
			// Same serial that SendOrderInfo sent, which ties the SDK payment to the posted order.
			obj.put("CooOrderSerial", mUUID);
			obj.put("Channel", CpManager.CHANNEL);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pinfo.setCustomInfo(obj.toString());
		pinfo.setServerId(0);
		// 设置玩家角色ID
		pinfo.setRoleId(Long.toString(info.id));
		// 设置玩家角色名称
		pinfo.setRoleName(info.name);
		// 设置玩家角色等级
		pinfo.setGrade(Integer.toString(playerinfo.level));
		// 设置充值金额
		pinfo.setAmount(mSchemePrice);
		try {
			UCGameSDK.defaultSDK().pay(getApplicationContext(), pinfo,
					new UCCallbackListener<OrderInfo>() {

						@Override
						public void callback(int code, OrderInfo data) {
							// Code 0 only logs the order details the SDK returns; -10 and -500
							// show the transaction-failed dialog, and other codes are ignored.
							switch (code) {
							case 0:
								if (data != null) {
									String strText = "";
									strText += " "; // 订单号
									strText += data.getOrderId(); // 订单号
									strText += " "; // 订单金额
									strText += data.getOrderAmount();
									strText += " "; // 支付方式
									strText += data.getPayWay();
									strText += " "; // 支付方式名称
									strText += data.getPayWayName();
									Log.e("kestrel", strText);
								}

								break;

							case -10:
								Log.e("UCGameSDK", ""
										+ "UCGameSDK调用支付接口失败，未初始化" + "\n");
								showOperationDialog(getString(R.string.transactionFail));
								break;

							case -500:
								Log.e("UCGameSDK", ""
										+ "UCGameSDK支付界面退出" + "\n");
								showOperationDialog(getString(R.string.transactionFail));
								break;

							default:

								break;

							}
						}
					});
		} catch (Exception e) {
			Log.e("UCGameSDK", "UCGameSDK支付接口调用异常", e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Leaves at once when the game state is not initialized, before any view or config is
		// touched.
		if (AppState.initialized == false) {
			this.finish();
			return;
		}
		this.setContentView(R.layout.layout_recharge);

		Button btnhelp = (Button) this.findViewById(R.id.btn_help);
		btnhelp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i1 = new Intent();
				i1.setClass(ChargeActivity.this, HelpDocumentActivity.class);
				startActivityForResult(i1, 0);
			}
		});

		Button button = (Button) this.findViewById(R.id.btn_close);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ChargeActivity.this.setResult(0, null);
				ChargeActivity.this.finish();
			}
		});

		// Schemes come from the charge table, and their count sets the number of grid rows.
		mSchemeList = ConfigManager.getInstance().getChargeTable(false)
				.getSchemeList();
		mListView = (LinearLayout) this.findViewById(R.id.ll_chargeScheme);
		putChargeSchemesView(mSchemeList, mListView);

		// The shown gold is read from the scheduler task registered as generateres; onVarSynSth
		// rereads it the same way.
		ResourceSyncThread resou = (ResourceSyncThread) (GameContext
				.getInstance().getScheduler().get("generateres"));
		ResourceAmount ra = new ResourceAmount();
		resou.readCurrent(ra);
		mCharge_credit = (TextView) findViewById(R.id.charge_credit);
		mCharge_credit.setText(Integer.toString((int) ra.gold));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the order timer so that no timeout is posted after the activity is gone.
		task.cancel("SendOrderTimer");
	}

	protected boolean onVarSynSth(ProtoPlayer.VarDatPackAnswer resp,
			int rescode) {

		// Refreshes gold only for a non-null answer with result code 0, yet returns true either
		// way, so the message counts as handled.
		if (resp != null && rescode == 0) {
			ResourceSyncThread resou = (ResourceSyncThread) (GameContext
					.getInstance().getScheduler().get("generateres"));
			ResourceAmount ra = new ResourceAmount();
			resou.readCurrent(ra);
			mCharge_credit.setText(Integer.toString((int) ra.gold));
			Log.e("osprey", "charge Var Syn Sth net socket -----" + ra.gold);
		}

		return true;
	}

	/**
	 * Called from HttpThread and timerCall; the handler delivers the message on the thread it was
	 * created on, where MsgHandle can touch views.
	 */
	public void postMessage(int cmd, int arg1, int arg2, Object datas) {
		Message m = mMsgHandle.obtainMessage();
		m.what = cmd;
		m.arg1 = arg1;
		m.arg2 = arg2;
		m.obj = datas;
		mMsgHandle.sendMessage(m);
	}

	protected void putChargeSchemesView(ArrayList schemes,
			LinearLayout schemeList) {

		int i, j, n, line = 0;

		// Rounds up: 10 schemes give 10 / 4 = 2 with remainder 2, so 3 rows, and the last row
		// holds items 8 and 9.
		line = schemes.size() / PropperLine;
		if (schemes.size() % PropperLine != 0) {
			line++;
		}

		for (i = 0; i < line; i++) {
			LinearLayout ll = new LinearLayout(this);
			ll.setOrientation(LinearLayout.HORIZONTAL);

			for (j = 0; j < PropperLine; j++) {

				n = (PropperLine * i) + j;

				// Ends the last, partly filled row once the index passes the final scheme.
				if (n >= schemes.size()) {
					break;
				}

				ChargeScheme sch = (ChargeScheme) schemes.get(n);
				View view = this.getLayoutInflater().inflate(
						R.layout.charge_item, null);
				LinearLayout ll_Item = (LinearLayout) view
						.findViewById(R.id.ll_chargeItem);
				// Falls back to a fixed background if looking up or setting the quality icon
				// throws.
				try {
					ll_Item.setBackgroundResource(ResourceHelper.qualityIcon(sch.quality));
				} catch (Exception e) {
					ll_Item.setBackgroundResource(R.drawable.charge_term1);
				}
				((TextView) view.findViewById(R.id.tv_Goldcnt))
						.setText(Integer.toString(sch.goldCount));
				((TextView) view.findViewById(R.id.tv_price)).setText("￥"
						+ Float.toString(sch.price));
				ll.addView(view);
				LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layParams.setMargins(10, 10, 10, 10);
				view.setLayoutParams(layParams);
				// The scheme id is stored as the view id so the click handler can look the scheme
				// up again.
				view.setId(sch.id);
				view.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						mSchemeID = v.getId();
						ChargeScheme scheItem = ConfigManager.getInstance()
								.getChargeTable(false).getScheme(mSchemeID);
						if(scheItem == null){
							Log.e("kestrel", "scheItem is null " + mSchemeID);
						}else{
							// The cast drops the fraction: a price of 6.0 gives 6, and 0.5 gives
							// 0.
							mSchemePrice = (int) (scheItem.price);
							mSchemeDesc = scheItem.description;
							// A new serial on each tap; the thread gets it as an argument, while
							// mUUID keeps it for pay().
							mUUID = UUID.randomUUID().toString();
							HttpThread issu = new HttpThread(
									ChargeActivity.this, mSchemeID, mUUID);
							issu.start();
							showNetDialog(getString(R.string.buyInfoSending));
							CityTimerTask taskTime = new CityTimerTask(
									ChargeActivity.this);
							// Ticks every second after a one-second delay; with the 40-tick limit
							// in timerCall this allows about 40 seconds for the order reply.
							task.schedule("SendOrderTimer", taskTime, 1000L,
									1000L);
							// Resets the count so that ticks from an earlier order do not shorten
							// this one's wait.
							mSendTimer = 0;
						}
					}
				});
			}

			schemeList.addView(ll);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params1.gravity = Gravity.CENTER;
			ll.setLayoutParams(params1);
		}
	}

	@Override
	public boolean socketHandleMsg(Message msg) {
		switch (msg.what) {
		// Only this command with arg1 82 is handled; everything else returns false.
		case 61442:
			if (82 == msg.arg1)
				return onVarSynSth((ProtoPlayer.VarDatPackAnswer) msg.obj,
						msg.arg2);
			break;
		}

		return false;
	}

	@Override
	public void timerCall() {
		mSendTimer++;
		Log.e("osprey", "Send Timer -----> " + mSendTimer);
		// After the 40th tick, posts a timeout and restarts the count; MsgHandle is what cancels
		// the timer itself.
		if (mSendTimer >= 40) {
			postMessage(SEND_ORDER_TIMEOUT, 0, 0, null);
			mSendTimer = 0;
		}
	}

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Runs on the activity's thread. For success, failure and timeout it first cancels the timer
	 * and the waiting dialog, then calls pay() or shows a message. Code 8 only shows the success
	 * dialog.
	 */
	public static class MsgHandle extends Handler {

		final ChargeActivity activity;

		public MsgHandle(ChargeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (1 == msg.what) {
				activity.task.cancel("SendOrderTimer");
				activity.cancelNetDialog();
				activity.pay();
			} else if (2 == msg.what) {
				activity.task.cancel("SendOrderTimer");
				activity.cancelNetDialog();
				activity.showOperationDialog(activity
						.getString(R.string.sendOrderFail));
			} else if (3 == msg.what) {
				activity.task.cancel("SendOrderTimer");
				activity.cancelNetDialog();
				activity.showOperationDialog(activity.getString(R.string.nettimeout));
			} else if (8 == msg.what) {
				activity.showOperationDialog(activity
						.getString(R.string.transactionSucess));
			}
		}
	}

	/**
	 * Background thread that sends one order. When ErrorCode is 1 it posts SEND_ORDER_SUCCESS with
	 * the scheme id and serial; otherwise it posts SEND_ORDER_FAIL.
	 */
	static class HttpThread extends Thread {

		final ChargeActivity activity;
		private int mSchID = 0;
		private String mSerial = "";

		public HttpThread(ChargeActivity activity, int schID, String serial) {
			this.activity = activity;
			this.mSchID = schID;
			this.mSerial = serial;
			Log.e("kestrel", "mSchID -----> "+ mSchID);
			Log.e("kestrel", "mSerial -----> "+ mSerial);
		}

		@Override
		public void run() {
			int errCode = 0;

			try {

				errCode = ChargeActivity.SendOrderInfo(mSchID, mSerial);

			} catch (Exception x) {
				activity.postMessage(ChargeActivity.SEND_ORDER_FAIL, 0, 0, null);
				x.printStackTrace();
			}

			if (errCode == 1) {
				activity.postMessage(ChargeActivity.SEND_ORDER_SUCCESS, mSchID, 0, mSerial);
			} else {
				activity.postMessage(ChargeActivity.SEND_ORDER_FAIL, 0, 0, null);
			}
		}
	}

}
