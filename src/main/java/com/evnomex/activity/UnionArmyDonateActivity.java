/*
 * Lets the player pick soldiers from the city's defense corps to donate to the alliance, and shows
 * the contribution points that pick would earn. onCreate builds the layout and wires the help and
 * close buttons. initViews then reads the donate table, writes each type's description, and caps
 * each slider and text watcher at the count of that type the city holds. refreshContribPoints
 * prices the selection in donateItems with the same table. When the donate reply arrives,
 * socketHandleMsg hands it to handleDonateAnswer, which applies the result to local game state and
 * closes the screen with RESULT_OK.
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
import com.evnomex.game.ArmyData;
import com.evnomex.game.Corps;
import com.evnomex.game.Force;
import com.evnomex.game.GameContext;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.uc.R;

/**
 * Observes network messages through RequestSender from the end of onCreate until the back key or a
 * successful donation removes it.
 */
public class UnionArmyDonateActivity  extends BaseActivity implements MessageHandler{

	/**
	 * Forces chosen for donation, at most one per type as read here. refreshContribPoints prices
	 * them, and handleDonateAnswer moves them from the city into the army troops.
	 */
	Corps donateItems = new Corps();
	GameContext gameData = GameContext.getInstance();
	private ConfigManager configManager = ConfigManager.getInstance();
	/**
	 * Set in initViews and dereferenced by refreshContribPoints, so refreshContribPoints must not
	 * run before initViews.
	 */
	ResourceTable donateConfig = null;
	private Button selectButton = null;
	private TextView contribPointText = null;
	private int donatePoints = 0;
	/**
	 * Per-type counts held in the city's defense corps, set in initViews. A type the corps lacks
	 * keeps 0, so its text watcher is capped at 0.
	 */
	int footmanMax = 0;
	int cavalryMax = 0;
	int arrowMax = 0;
	int tankMax = 0;
	boolean donateFlag=false;
	
	/**
	 * 刷新捐献点数
	 */
	final void refreshContribPoints(){
		// Points are earned only per full batch of amount soldiers, because integer division
		// drops the remainder. With amount 100 and level 5, selecting 250 footmen gives
		// 250/100 = 2 batches, so 10 points. A type with no config entry or no selection adds
		// nothing.
		donatePoints = 0;		
		// Type ids 0 to 3 match the footman, cavalry, arrow and tank sliders set up in initViews.
		// Each entry's amount must be nonzero, because integer division by zero throws.
		DonateEntry footEntry = donateConfig.getForcesBranch(0);
		Force footman = donateItems.findForceByType(0);
		if(footEntry!=null && footman!=null){
			int footNum = footman.number/footEntry.amount;
			// A plain assignment works here only because donatePoints was just reset and footman
			// is summed first; moving this block later would need +=.
			donatePoints = footEntry.level * footNum; 
		}
		
		DonateEntry cavalryEntry = donateConfig.getForcesBranch(1);
		Force cavalry = donateItems.findForceByType(1);
		if(cavalryEntry!=null && cavalry!=null){
			int cavalryNum = cavalry.number/cavalryEntry.amount;
			donatePoints += cavalryEntry.level * cavalryNum; 
		}
		
		DonateEntry arrowEntry = donateConfig.getForcesBranch(2);
		Force arrow = donateItems.findForceByType(2);
		if(arrowEntry!=null && arrow!=null){
			int arrowNum = arrow.number/arrowEntry.amount;
			donatePoints += arrowEntry.level * arrowNum; 
		}
		
		DonateEntry tankEntry = donateConfig.getForcesBranch(3);
		Force tank = donateItems.findForceByType(3);
		if(tankEntry!=null && tank!=null){
			int tankNum = tank.number/tankEntry.amount;
			donatePoints += tankEntry.level * tankNum; 
		}
		// The total is written even when it is 0, so clearing every selection also resets the
		// label.
		contribPointText.setText(Integer.toString(donatePoints));

	}

	/**
	 * 初始化显示
	 */
	public void initViews(){
		// contribPointText and donateConfig are set here first because refreshContribPoints relies
		// on both.
		contribPointText = (TextView)findViewById(R.id.tv_contirbPtGet);
		selectButton = (Button)findViewById(R.id.btn_selectok);
		DonateClickListener donateClickListener = new DonateClickListener(this);
		selectButton.setOnClickListener(donateClickListener);
		donateConfig = configManager.getDonateTable(false);
		// One description template serves all four types. Its replace1 marker gets amount and
		// replace2 gets level, each wrapped in a font tag so Html.fromHtml colours the
		// number.
		String str1 =getString(R.string.donateDesc);
		
		// A type with no table entry leaves its description view as the layout defined it.
		DonateEntry footEntry = donateConfig.getForcesBranch(0);
		if(footEntry!=null){
			TextView txView = (TextView)findViewById(R.id.tv_ftmancontrib);			
			String temp1 = "<font color = #ffae00> " +footEntry.amount+ " </font>";
			String temp2 = "<font color = #ffae00> " +footEntry.level+ " </font>";;
			String desc=str1.replace("replace1", temp1);
			desc=desc.replace("replace2", temp2);
			txView.setText(Html.fromHtml(desc));
		}
		
		DonateEntry cavalryEntry = donateConfig.getForcesBranch(1);
		if(cavalryEntry!=null){
			TextView txView = (TextView)findViewById(R.id.tv_cavalrycontrib);
			String temp1 = "<font color = #ffae00> " +cavalryEntry.amount+ " </font>";
			String temp2 = "<font color = #ffae00> " +cavalryEntry.level+ " </font>";;
			String desc=str1.replace("replace1", temp1);
			desc=desc.replace("replace2", temp2);
			txView.setText(Html.fromHtml(desc));
		}
		
		DonateEntry arrowEntry = donateConfig.getForcesBranch(2);
		if(arrowEntry!=null){
			TextView txView = (TextView)findViewById(R.id.tv_arrowcontrib);
			String temp1 = "<font color = #ffae00> " +arrowEntry.amount+ " </font>";
			String temp2 = "<font color = #ffae00> " +arrowEntry.level+ " </font>";;
			String desc=str1.replace("replace1", temp1);
			desc=desc.replace("replace2", temp2);
			txView.setText(Html.fromHtml(desc));;
		}
		 
		DonateEntry tankEntry = donateConfig.getForcesBranch(3);
		if(tankEntry!=null){
			TextView txView = (TextView)findViewById(R.id.tv_tankcontrib);
			String temp1 = "<font color = #ffae00> " +tankEntry.amount+ " </font>";
			String temp2 = "<font color = #ffae00> " +tankEntry.level+ " </font>";;
			String desc=str1.replace("replace1", temp1);
			desc=desc.replace("replace2", temp2);
			txView.setText(Html.fromHtml(desc));
		}
		// Each slider's max is the count of that type now in the city. With a null corps, no
		// slider gets a max or a listener, and all four maxima stay 0.
		Corps army = gameData.getCity().defenseCorps;
		if(army!=null){
			//添加滑动条监听
			DonateSliderListener donateSliderListener = new DonateSliderListener(this);
			// Forces whose type is outside 0 to 3 are skipped.
			for(int i=0; i< army.getForceCount(); i++){
				Force force = army.getForce(i);
				if(force.type==0){				
					SeekBar sBar= (SeekBar)findViewById(R.id.sb_ftman);
					sBar.setMax(force.number);
					sBar.setOnSeekBarChangeListener(donateSliderListener);
					footmanMax = force.number;
			    	TextView textView = (TextView)findViewById(R.id.tv_footmansum);
			    	textView.setText(Integer.toString(footmanMax));
				}else if(1==force.type){
					SeekBar sBar = (SeekBar)findViewById(R.id.sb_cavalry);
					sBar.setMax(force.number);
					sBar.setOnSeekBarChangeListener(donateSliderListener);
					cavalryMax = force.number;
					TextView textView = (TextView)findViewById(R.id.tv_cavalrysum);
			    	textView.setText(Integer.toString(cavalryMax));
				}else if(2==force.type){
					SeekBar sBar = (SeekBar)findViewById(R.id.sb_arrow);
					sBar.setMax(force.number);
					sBar.setOnSeekBarChangeListener(donateSliderListener);	
					arrowMax = force.number;
					TextView textView = (TextView)findViewById(R.id.tv_arrowmansum);
			    	textView.setText(Integer.toString(arrowMax));	
				}else if(3==force.type){
					SeekBar sBar = (SeekBar)findViewById(R.id.sb_tank);
					sBar.setMax(force.number);
					sBar.setOnSeekBarChangeListener(donateSliderListener);
					tankMax = force.number;
					TextView textView = (TextView)findViewById(R.id.tv_tanksum);
			    	textView.setText(Integer.toString(tankMax));	
				}
			}
		}
		  
		 // The watchers are built after the loop because each takes its maximum by value when
		 // constructed; building them earlier would fix every cap at 0.
		 EditText editText = (EditText)findViewById( R.id.et_footmanselsum );
		 DonateTextWatcherFootman footmanWatcher = new DonateTextWatcherFootman(this, editText, footmanMax);
		 editText.addTextChangedListener(footmanWatcher);
		 

		 editText = (EditText)findViewById( R.id.et_cavalryselsum );
		 DonateTextWatcherCavalry cavalryWatcher = new DonateTextWatcherCavalry(this, editText, cavalryMax);
		 editText.addTextChangedListener(cavalryWatcher);
		 

		 editText = (EditText)findViewById( R.id.et_arrowmanselsum );
		 DonateTextWatcherArrow arrowWatcher = new DonateTextWatcherArrow(this, editText,	arrowMax);
		 editText.addTextChangedListener(arrowWatcher);
		 

		 editText = (EditText)findViewById( R.id.et_tankselsum );
		 DonateTextWatcherTank tankWatcher = new DonateTextWatcherTank(this, editText, tankMax);
		 editText.addTextChangedListener(tankWatcher);
	}	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the app state isn't initialized, the screen closes before setContentView, so
		// initViews never runs against game data.
		if(AppState.initialized == false){
			this.finish();
			return ;
		}
		
		setContentView(R.layout.layout_unionarmydonate);
		Button btn_help = (Button)findViewById(R.id.btn_help);
		DonateHelpClickListener donateHelpListener = new DonateHelpClickListener(this);
		btn_help.setOnClickListener(donateHelpListener);
		Button btn_close = (Button)findViewById(R.id.btn_close);
		DonateCloseClickListener donateCloseListener = new DonateCloseClickListener(this);
		btn_close.setOnClickListener(donateCloseListener);
		// initViews runs before addObserver, so the views and maxima exist before any reply is
		// handled.
		initViews();
		RequestSender.addObserver(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The observer is removed before finishing, so later network messages are no longer
		// delivered here; super.onKeyDown still runs after finish().
		if(keyCode == KeyEvent.KEYCODE_BACK){
			RequestSender.removeObserver(this);
			setResult(RESULT_CANCELED, null);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 捐献应答，返回成功时修改兵力
	 */
	private boolean handleDonateAnswer(ProtoAlliance.DonateAnswer answer){ 
		// The progress dialog is dismissed first on every path, including null and error replies.
		cancelNetDialog();
		if (null == answer) {
			return false;
		}
		// On an error code, the observer stays registered and the screen stays open.
		if (ProtoBasis.eErrorCode.OK!=answer.getErrCode() ) {
			showErrorDialog(answer.getErrCode().getNumber());
			return false;
		}
		//修改联盟贡献值
		gameData.getPlayerInfo().contribValue += answer.getContribValue();
		
		//修改城内兵力
		Corps forces = GameContext.getInstance().getCity().defenseCorps;
		// Each donated type is subtracted from the city force of the same type. For example, 500
		// footmen in the city with 200 donated leaves 300. A donated type the city lacks is
		// skipped.
		if(forces!=null){
			for(int i=0;i<donateItems.getForceCount();i++){
				Force tempForce = donateItems.getForce(i);
				Force force = forces.findForceByType(tempForce.type);
				if(force!=null){
					force.number -= tempForce.number;
				}
			}
		}
		
		//修改军队状态
		ArmyData troop = GameContext.getInstance().getArmyData();
		// This runs even when the city corps is null, so the donated forces are added to the army
		// troops regardless of the subtraction above.
		for(int i=0;i<donateItems.getForceCount();i++){
			Force tempForce = donateItems.getForce(i);
			troop.troops.addForce(tempForce);
		}
		// RESULT_OK tells the calling screen that the donation took effect.
		setResult(RESULT_OK,null);
		RequestSender.removeObserver(this);
		finish();
		return true;
	}
	
	@Override
	public boolean socketHandleMsg(Message msg) {
		boolean bStopProcess = false;// 是否中断后续消息处理

		switch (msg.what) {
		case 61442:// 应答或普通消息
			if (2016 == msg.arg1) {// 捐献
				// The reply is cast to DonateAnswer, and the message is consumed so that later
				// observers don't process it.
				handleDonateAnswer((ProtoAlliance.DonateAnswer )msg.obj);
				bStopProcess = true;
			} else {
				// Replies with other ids go to the inherited unionActivityExit and are not
				// consumed.
				unionActivityExit(msg);
			}
			break;
		case 61446:// 网络超时
			if (2016 == msg.arg1) {
				// Timeouts and disconnects are acted on only for the donate id, and whether they
				// are consumed comes from the base helper's return value.
				bStopProcess = netTimeout();
			}
			break;
		case 61441: // 网络断开
			// A disconnect counts only when arg2 is nonzero.
			if (0 != msg.arg2 &&
					2016 == msg.arg1) {
				bStopProcess = netSendFail();
			}
			break;
		}
		return bStopProcess;
	}
	
}
