/*
 * Lets the player send resources from their city to a target city. onCreate reads the target's id,
 * name, position and type from the launching intent. setupResourceViews then sizes one slider and
 * one input field per resource to the amount currently held, and shows the carry cap. The screen
 * registers with RequestSender as a message handler, and socketHandleMsg routes replies whose arg1
 * is 53 to send-failure, timeout or onTransportAnswer. On a successful answer the sent amounts are
 * deducted locally and returned to the caller in the result intent, and the handler is
 * unregistered before the screen closes.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import engine.geom.Coordinate;
import com.evnomex.data.table.MaterialConfig;
import com.evnomex.data.table.MaterialTable;
import com.evnomex.data.ConfigManager;
import com.evnomex.game.AppState;
import com.evnomex.game.City;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

/**
 * 赠送城市资源页面
 */
public class TransportResActivity extends BaseActivity implements
        MessageHandler {
	// 城市名
	private String targetName = "";
	// 城市坐标
	private Coordinate targetPos = new Coordinate();
	// 目标类型
	private int targetType = 0;
	// 赠送资源数
	ResourceAmount transportRes;
	// 赠送的目标城市id
	long targetId = 0;
	// 自己的最大剩余运输资源
	int maxMoveRes = 0;
	// 资源数量
	private int maxWood = 0;
	private int maxStone = 0;
	private int maxIron = 0;
	private int maxGrain = 0;
	private int maxCopper = 0;

	// 是否在发送网络
	boolean netPending = false;

	public TransportResActivity() {
		// The one ResourceAmount created here is what onTransportAnswer later deducts locally and
		// passes back in the result intent.
		transportRes = new ResourceAmount();
	}

	// 设置资源值
	protected void setupResourceViews() {
		City city = GameContext.getInstance().getCity();

		TransportSeekBarListener listener = new TransportSeekBarListener(this);

		// Current holdings are read from the scheduler task registered as "generateres" into a
		// fresh ResourceAmount; every slider maximum, sum label and input limit below comes from
		// this one reading.
		ResourceSyncThread syncres = (ResourceSyncThread) GameContext
				.getInstance().getScheduler().get("generateres");
		ResourceAmount res = new ResourceAmount();
		syncres.readCurrent(res);

		SeekBar wbar = (SeekBar) findViewById(R.id.sb_wood);
		// Each slider's maximum is the held amount after the int cast, so the player cannot drag
		// past what the city has; a holding of 0 gives a slider with no range.
		wbar.setMax((int) res.wood);
		wbar.setOnSeekBarChangeListener(listener);

		TextView tvwSum = (TextView) findViewById(R.id.tv_woodsum);
		tvwSum.setText(Integer.toString((int) res.wood));
		// The same int value is kept in maxWood and later handed to the wood input editor as its
		// limit.
		maxWood = (int) res.wood;

		SeekBar sbar = (SeekBar) findViewById(R.id.sb_stone);
		sbar.setMax((int) res.stone);
		sbar.setOnSeekBarChangeListener(listener);

		TextView tvStone = (TextView) findViewById(R.id.tv_stonesum);
		tvStone.setText(Integer.toString((int) res.stone));
		maxStone = (int) res.stone;

		SeekBar ibar = (SeekBar) findViewById(R.id.sb_iron);
		ibar.setMax((int) res.iron);
		ibar.setOnSeekBarChangeListener(listener);

		TextView tviron = (TextView) findViewById(R.id.tv_ironsum);
		tviron.setText(Integer.toString((int) res.iron));
		maxIron = (int) res.iron;

		SeekBar gbar = (SeekBar) findViewById(R.id.sb_grain);
		gbar.setMax((int) res.food);
		gbar.setOnSeekBarChangeListener(listener);

		TextView tvgrain = (TextView) findViewById(R.id.tv_grainsum);
		tvgrain.setText(Integer.toString((int) res.food));
		maxGrain = (int) res.food;

		SeekBar cbar = (SeekBar) findViewById(R.id.sb_copper);
		cbar.setMax((int) res.copper);
		cbar.setOnSeekBarChangeListener(listener);

		TextView tvCopper = (TextView) findViewById(R.id.tv_coppersum);
		tvCopper.setText(Integer.toString((int) res.copper));
		maxCopper = (int) res.copper;

		// Both ends are formatted as name(x,y) with coordinates cast to int, e.g. position (12.0,
		// 40.0) becomes (12,40), and fill the two placeholders of transportresdesc in from/to
		// order.
		String fromCity = city.name + "(" + (int) city.position.x + ","
				+ (int) city.position.y + ")";
		String toCity = targetName + "(" + (int) targetPos.x + ","
				+ (int) targetPos.y + ")";
		String ss = String.format(getString(R.string.transportresdesc),
				fromCity, toCity);
		TextView tvTransportdesc = (TextView) findViewById(R.id.tv_transportdesc);
		tvTransportdesc.setText(ss);

		TextView tvMaxmoveres = (TextView) findViewById(R.id.tv_maxmoveresdesc);
		String sheMaxmoveres = getString(R.string.maxmoveresdesc);
		MaterialTable table = ConfigManager.getInstance().getMaterialTable(false);
		MaterialConfig buildCfg = table.getMaterial(1);

		if (table != null) {
			// Only capacityBase is cast before the multiply, e.g. capacityBase 100 and
			// value 5 give a shown cap of 500.
			maxMoveRes = (int) res.population * buildCfg.value;
			// The cap number is appended directly after the label text.
			sheMaxmoveres += maxMoveRes;
			tvMaxmoveres.setText(sheMaxmoveres);
		}

		// 木材输入框
		EditText etWoodSelSum = (EditText) findViewById(R.id.et_woodselsum);
		// Each input field gets its own editor bound to that resource's maximum; the max fields
		// are all set above before any editor is created.
		etWoodSelSum.addTextChangedListener(new WoodSumEditor(this,
				etWoodSelSum, maxWood));

		// 石头输入框
		EditText etStoneSelSum = (EditText) findViewById(R.id.et_stoneselsum);
		etStoneSelSum.addTextChangedListener(new StoneSumEditor(this,
				etStoneSelSum, maxStone));

		// 铁输入框
		EditText etIronSelSum = (EditText) findViewById(R.id.et_ironselsum);
		etIronSelSum.addTextChangedListener(new IronSumEditor(this,
				etIronSelSum, maxIron));

		// 粮食输入框
		EditText etGrainSelSum = (EditText) findViewById(R.id.et_grainselsum);
		etGrainSelSum.addTextChangedListener(new GrainSumEditor(this,
				etGrainSelSum, maxGrain));

		// 铜输入框
		EditText etCopperSelSum = (EditText) findViewById(R.id.et_copperselsum);
		etCopperSelSum.addTextChangedListener(new CopperSumEditor(this,
				etCopperSelSum, maxCopper));
	}

	// 赠送资源点击'确定'按钮的操作
	protected boolean onTransportAnswer(ProtoBasis.CommonAnswer answer,
			int errcode) {
		// The waiting dialog is dismissed first so it closes on both the error and success paths.
		cancelNetDialog();
		// answer为空，则提示错误,错误码非0，也要提示错误
		if (answer == null || errcode != 0) {
			// On error the screen stays open and nothing is deducted, so the player can try again.
			showErrorDialog(errcode);
		} else {
			// 赠送成功，则减少相应资源数量
			ResourceSyncThread syncres = (ResourceSyncThread) GameContext
					.getInstance().getScheduler()
					.get("generateres");
			// Deducting the sent amounts here makes the locally tracked totals drop right away,
			// without waiting for a server refresh.
			syncres.consume(transportRes);

			// 把资源值回传回去
			Intent intent = new Intent();
			intent.putExtra("transportres", transportRes);
			setResult(Activity.RESULT_OK, intent);
			// Unregistering before finish stops this closing screen from receiving further network
			// messages.
			RequestSender.removeObserver(this);

			finish();
		}

		// Always reports the message as handled, whether the transfer succeeded or failed.
		return true;
	}

	@Override
	protected void onActivityResult(final int arg0, int arg1, Intent arg2) {
		switch (arg1) {
		case Activity.RESULT_OK:
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the app state was never initialized the screen closes at once, before any layout or
		// listeners are set up.
		if (!AppState.initialized) {
			finish();
			return;
		}

		setContentView(R.layout.layout_transportres);

		Intent intent = getIntent();
		// The extras must be read before setupResourceViews, which uses targetName and targetPos
		// to build the description line.
		targetId = intent.getLongExtra("targetid", 0);
		targetName = intent.getStringExtra("targetname");
		targetPos = (Coordinate) intent.getSerializableExtra("targetpos");
		targetType = intent.getIntExtra("targettype", 0);

		// 注册按钮'帮助'/'关闭'/'确定'按钮响应
		((Button) findViewById(R.id.btn_help))
				.setOnClickListener(new TransportHelpClickListener(this));
		((Button) findViewById(R.id.btn_close))
				.setOnClickListener(new TransportCancelListener(this));
		((Button) findViewById(R.id.btn_selectok))
				.setOnClickListener(new TransportConfirmListener(this));

		setupResourceViews();

		// Registering last means replies are routed here only once the views they update exist.
		RequestSender.addObserver(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back reports RESULT_CANCELED and unregisters, then lets the default key handling
			// run.
			setResult(Activity.RESULT_CANCELED, null);
			RequestSender.removeObserver(this);
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	// 处理运输资源请求(类型53)的网络消息
	@SuppressWarnings("unchecked")
	@Override
	public boolean socketHandleMsg(Message msg) {

		switch (msg.what) {
		// Only messages with arg1 53 are handled; for 61441 a nonzero arg2 counts as a failed
		// send, while a zero arg2 falls through to return false.
		case 61441:
			if ((msg.arg2 != 0)
					&& (53 == msg.arg1)) {
				return netSendFail();
			}
			break;
		case 61442:
			if (53 == msg.arg1) {
				// msg.obj is cast to the answer type, and arg2 carries the error code that
				// onTransportAnswer checks.
				return onTransportAnswer(
						(ProtoBasis.CommonAnswer) msg.obj, msg.arg2);
			} else {
				return false;
			}

		case 61446:
			if (53 == msg.arg1) {
				return netTimeout();
			}
			break;

		default:
			return false;
		}

		return false;
	}
}
