/*
 * Lets the player choose amounts of six resources to donate to the alliance and shows the
 * contribution points that choice would earn. initViews takes one snapshot of current stock from
 * the "generateres" scheduler entry. It uses that snapshot to set the seek bar limits and the
 * input watchers, and it keeps the donate table for scoring. refreshDonateViews recomputes the
 * points from donateAmount each time it runs. The activity stays registered with RequestSender
 * while it is open. socketHandleMsg sends the donate answer to onDonateAnswer, which applies a
 * successful donation locally and then closes the screen.
 */
package com.evnomex.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.DonateEntry;
import com.evnomex.data.table.ResourceTable;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis.eErrorCode;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

public class UnionResourceDonateActivity  extends BaseActivity implements MessageHandler{

	GameContext gameContext = GameContext.getInstance();
	private ConfigManager configManager = ConfigManager.getInstance();
	ResourceTable table = null;
	/**
	 * The amounts currently chosen for donation. refreshDonateViews scores this object, and after
	 * a successful answer the same object is subtracted from the alliance resources and consumed
	 * from the sync thread.
	 */
	ResourceAmount donateAmount = new ResourceAmount();
	private Button button = null;
	private TextView contribText = null;
	private int contribPoints = 0;
	/**
	 * Snapshot of the player's stock, filled once by readCurrent in initViews; later changes in
	 * stock do not move the seek bar limits.
	 */
	ResourceAmount storage = new ResourceAmount();
	boolean suppressTextUpdate = false;
	/**
	 * Donatable ceilings for copper and gold. initViews computes them from storage after holding
	 * back a fixed reserve, floors them at zero, and passes them to the seek bars and input
	 * watchers.
	 */
	int copperMax = 0;
	int goldMax = 0;
	
	/** 处理捐献结果 */
	private boolean onDonateAnswer(ProtoAlliance.DonateAnswer result)
	{
		// The network dialog is closed before the result is checked, so it goes away on success,
		// on a failure code and on a null answer.
		cancelNetDialog();
		if(result != null && eErrorCode.OK == result.getErrCode())
		{
			PlayerInfo player = gameContext.getPlayerInfo();
			// Only the server-reported contribution is added. The locally computed contribPoints
			// is for display only.
			player.contribValue += result.getContribValue();
			gameContext.getAllianceResources().subtractResources(donateAmount);
			// The "generateres" entry is cast to ResourceSyncThread here as in initViews, so the
			// scheduler must hold that type under this key.
			ResourceSyncThread res = (ResourceSyncThread)GameContext.getInstance().getScheduler().get("generateres");
			res.consume(donateAmount);
			// The observer is removed before finish so that no further socket messages reach this
			// closing activity.
			this.setResult(RESULT_OK, null);
			RequestSender.removeObserver(this);
			this.finish();
			return true;
		}
		// A null answer produces no error dialog; the method then returns false and the screen
		// stays open.
		if(result != null)
		{
			showErrorDialog(result.getErrCode().getNumber());
		}
		return false;
	}
	
	/**
	 * Each resource adds (whole units of amount) × level points. For example, with wood amount
	 * 1000 and level 3, a chosen 2500 wood gives 2500/1000 = 2 and so 6 points; 999 wood gives 0.
	 */
	final void refreshDonateViews(){
		// The total is reset and rebuilt from the whole of donateAmount, so repeated calls from
		// the listeners never add to an earlier total.
		contribPoints = 0;
		// Table keys 1 to 6 are read as copper, wood, stone, food, iron and gold, the same mapping
		// initViews uses. A missing entry simply adds nothing for that resource.
		DonateEntry entry = table.getResType(2);
		if(entry != null){
			// As with the other resources, wood is cast to int before the division, so only
			// whole multiples of entry.amount count.
			int multiple = (int)donateAmount.wood / entry.amount;
			contribPoints += multiple * entry.level; 
		}
		
		entry = table.getResType(3);
		if(entry != null){
			contribPoints += (int)donateAmount.stone / entry.amount * entry.level; 
		}
		
		entry = table.getResType(5);
		if(entry != null){
			contribPoints += (int)donateAmount.iron / entry.amount * entry.level; 
		}
		
		entry = table.getResType(4);
		if(entry != null){
			contribPoints += (int)donateAmount.food / entry.amount * entry.level; 
		}
		
		entry = table.getResType(1);
		if(entry != null){
			contribPoints += (int)donateAmount.copper / entry.amount * entry.level; 
		}
		
		entry = table.getResType(6);
		if(entry != null){
			contribPoints += (int)donateAmount.gold / entry.amount * entry.level; 
		}
		
		contribText.setText(Integer.toString(contribPoints));
	}
	
	public void initViews(){
		
		contribText = (TextView)findViewById(R.id.tv_contirbPtGet);
		button = (Button)findViewById(R.id.btn_selectok);
		DonateSubmitListener donateOkListener = new DonateSubmitListener(this);
		button.setOnClickListener(donateOkListener);
		
		DonateSeekBarListener sbListener = new DonateSeekBarListener(this);
		
		// The table is kept in a field because refreshDonateViews reads it each time a listener
		// fires.
		table = configManager.getDonateTable(false);
		// The donateDesc string carries the placeholders replace1 and replace2. Each is replaced
		// by the entry's amount and level wrapped in an orange font tag, and the result is
		// rendered with Html.fromHtml.
		String strTitle = this.getString(R.string.donateDesc);
		
		//木
		DonateEntry res = table.getResType(2);
		// If the table has no entry for a resource, its description label keeps whatever text the
		// layout gives it.
		if(res != null){
			TextView contriib = (TextView)this.findViewById(R.id.tv_woodcontrib);
			String rep1 = "<font color = #ffae00> " +res.amount + " </font>";
			String rep2 = "<font color = #ffae00> " + res.level + " </font>";
			String str = strTitle.replace("replace1", rep1);
			str = str.replace("replace2", rep2);
			contriib.setText(Html.fromHtml(str));
		}

		//石
		res = table.getResType(3);
		if(res != null){
			TextView contriib = (TextView)this.findViewById(R.id.tv_stonecontrib);
			String rep1 = "<font color = #ffae00> " +res.amount + " </font>";
			String rep2 = "<font color = #ffae00> " + res.level + " </font>";
			String str = strTitle.replace("replace1", rep1);
			str = str.replace("replace2", rep2);
			contriib.setText(Html.fromHtml(str));
		}
		
		//铁
		res = table.getResType(5);
		if(res != null){
			TextView contriib = (TextView)this.findViewById(R.id.tv_ironcontrib);
			String rep1 = "<font color = #ffae00> " +res.amount + " </font>";
			String rep2 = "<font color = #ffae00> " + res.level + " </font>";
			String str = strTitle.replace("replace1", rep1);
			str = str.replace("replace2", rep2);
			contriib.setText(Html.fromHtml(str));
		}
		
		//粮
		res = table.getResType(4);
		if(res != null){
			TextView contriib = (TextView)this.findViewById(R.id.tv_graincontrib);
			String rep1 = "<font color = #ffae00> " +res.amount + " </font>";
			String rep2 = "<font color = #ffae00> " + res.level + " </font>";
			String str = strTitle.replace("replace1", rep1);
			str = str.replace("replace2", rep2);
			contriib.setText(Html.fromHtml(str));
		}
		
		//铜
		res = table.getResType(1);
		if(res != null){
			TextView contriib = (TextView)this.findViewById(R.id.tv_coppercontrib);
			String rep1 = "<font color = #ffae00> " +res.amount + " </font>";
			String rep2 = "<font color = #ffae00> " + res.level + " </font>";
			String str = strTitle.replace("replace1", rep1);
			str = str.replace("replace2", rep2);
			contriib.setText(Html.fromHtml(str));
		}
		
		//金
		res = table.getResType(6);
		if(res != null){
			TextView contriib = (TextView)this.findViewById(R.id.tv_goldcontrib);
			String rep1 = "<font color = #ffae00> " +res.amount + " </font>";
			String rep2 = "<font color = #ffae00> " + res.level + " </font>";
			String str = strTitle.replace("replace1", rep1);
			str = str.replace("replace2", rep2);
			contriib.setText(Html.fromHtml(str));
		}
		
		// A single read of current stock; every label, seek bar maximum and watcher limit below
		// comes from this snapshot.
		ResourceSyncThread sync = (ResourceSyncThread)gameContext.getScheduler().get("generateres");
		sync.readCurrent(storage);
		TextView tv = null;
		SeekBar sb = null;
		EditText et = null;
		
		//木
		tv = (TextView) this.findViewById(R.id.tv_woodStorage);
		tv.setText(Integer.toString((int)storage.wood));
		sb = (SeekBar)findViewById(R.id.sb_wood);
		// Wood, stone, iron and food may be donated up to the whole truncated stock, so the seek
		// bar maximum equals the displayed storage.
		sb.setMax((int)storage.wood);
		sb.setOnSeekBarChangeListener(sbListener);
		et = (EditText)this.findViewById(R.id.et_woodSelSum);
		et.addTextChangedListener(new WoodInputWatcher(this, et, (int)storage.wood));
		
		//石
		tv = (TextView) this.findViewById(R.id.tv_stoneStorage);
		tv.setText(Integer.toString((int)storage.stone));
		sb = (SeekBar)findViewById(R.id.sb_stone);
		sb.setMax((int)storage.stone);
		sb.setOnSeekBarChangeListener(sbListener);
		et = (EditText)this.findViewById(R.id.et_stoneSelSum);
		et.addTextChangedListener(new StoneInputWatcher(this, et, (int)storage.stone));
		
		//铁
		tv = (TextView) this.findViewById(R.id.tv_ironStorage);
		tv.setText(Integer.toString((int)storage.iron));
		sb = (SeekBar)findViewById(R.id.sb_iron);
		sb.setMax((int)storage.iron);
		sb.setOnSeekBarChangeListener(sbListener);
		et = (EditText)this.findViewById(R.id.et_ironSelSum);
		et.addTextChangedListener(new IronInputWatcher(this, et, (int)storage.iron));
		
		//粮
		tv = (TextView) this.findViewById(R.id.tv_grainStorage);
		tv.setText(Integer.toString((int)storage.food));
		sb = (SeekBar)findViewById(R.id.sb_grain);
		sb.setMax((int)storage.food);
		sb.setOnSeekBarChangeListener(sbListener);
		et = (EditText)this.findViewById(R.id.et_grainSelSum);
		et.addTextChangedListener(new GrainInputWatcher(this, et, (int)storage.food));
		
		//铜
		tv = (TextView) this.findViewById(R.id.tv_copperStorage);
		tv.setText(Integer.toString((int)storage.copper));
		tv = (TextView)this.findViewById(R.id.tv_copperCanNum);
		// Copper keeps 1000000 back. For example, 1250000 in storage gives 250000 donatable;
		// 800000 gives -200000, which is then clamped to 0.
		copperMax = (int)(storage.copper - 1000000.0f);
		copperMax = copperMax > 0 ? copperMax : 0;
		tv.setText(Integer.toString(copperMax));
		sb = (SeekBar)findViewById(R.id.sb_copper);
		sb.setMax(copperMax);
		sb.setOnSeekBarChangeListener(sbListener);
		et = (EditText)this.findViewById(R.id.et_copperSelSum);
		et.addTextChangedListener(new CopperInputWatcher(this, et, copperMax));
		
		//金
		tv = (TextView) this.findViewById(R.id.tv_goldStorage);
		tv.setText(Integer.toString((int)storage.gold));
		tv = (TextView)this.findViewById(R.id.tv_goldCanNum);
		// Gold keeps 100 back. For example, 350 gives 250 donatable, and 80 gives -20, which the
		// next line clamps to 0.
		goldMax = (int) (storage.gold-100F);
		goldMax = goldMax > 0 ? goldMax : 0;
		tv.setText(Integer.toString(goldMax));
		sb = (SeekBar)findViewById(R.id.sb_gold);
		sb.setMax(goldMax);
		sb.setOnSeekBarChangeListener(sbListener);
		et = (EditText)this.findViewById(R.id.et_goldSelSum);
		et.addTextChangedListener(new GoldInputWatcher(this, et, goldMax));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the app state is not initialized, the activity finishes before it inflates the
		// layout, so it never builds views or registers an observer.
		if(false == AppState.initialized)
		{
			this.finish();
			return;
		}
		
		this.setContentView(R.layout.layout_unionresourcedonate);
		
		//赋予帮助按钮监听类, 其中点击实现弹出帮助界面
		Button btn_temp = (Button)findViewById(R.id.btn_help);
		DonateHelpOpener btn_help_listener = new DonateHelpOpener(this);
		btn_temp.setOnClickListener(btn_help_listener);
		
		//关闭按钮，其中监听类实现了关闭功能
		btn_temp = (Button)findViewById(R.id.btn_close);
		DonateCloser btn_close_listener = new DonateCloser(this);
		btn_temp.setOnClickListener(btn_close_listener);
		
		// initViews runs before the observer is registered; no request is sent here, so no answer
		// can arrive early.
		this.initViews();
		RequestSender.addObserver(this);
	}
	
	// 处理后退按钮, 结束函数
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	if(keyCode == KeyEvent.KEYCODE_BACK)
    	{   // 返回键
    		// The observer is dropped and RESULT_CANCELED is set before finishing, so the caller
    		// can tell a cancel from a successful donation.
    		RequestSender.removeObserver(this);
    		setResult(RESULT_CANCELED, null);
    		this.finish();
    	}
    	// The superclass still receives every key, including the back key after this activity has
    	// finished.
    	return super.onKeyDown(keyCode, event);
    }
    
	@Override
	public boolean socketHandleMsg(Message msg) {
		switch (msg.what)
		{
		// 请求发送结果, 2014 为捐献请求
		case 61441:
			// A send failure is reported only when arg2 is nonzero and the request is the donate
			// request; other failures fall through and return false.
			if( 0 != msg.arg2 &&
                (2014 == msg.arg1))
            {
				return netSendFail();
            }
			break;
		// 收到服务器应答
		case 61442:
			if( 2014 == msg.arg1)
            {
				// The message counts as handled whatever onDonateAnswer returns, so failures also
				// stop here.
				onDonateAnswer((ProtoAlliance.DonateAnswer)msg.obj);
				return true;
            }
			// Any other answer is passed to unionActivityExit, and the method then returns false.
			unionActivityExit(msg);
			break;
		// 请求超时
		case 61446:
            if(2014 == msg.arg1)
            {
            	return netTimeout();
            }
            break;
		default:
			break;
		}
		
		return false;
	}

}
