/*
 * Shows what the next level of one alliance technology or battle array costs, and lets the player
 * start learning or upgrading it when the alliance has enough copper. refreshView reads the
 * current level from the tech state, looks up the next level's copper and time in the config
 * tables, and stores them in copperNeed and timeNeed. The reply handlers later subtract that
 * copperNeed and record the started task as a PendingRequest in the sync manager. Replies arrive
 * through socketHandleMsg after onCreate registers with RequestSender, and each exit path in this
 * class removes that registration before finishing.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.CityDefenceLevel;
import com.evnomex.game.AllianceTechData;
import com.evnomex.game.AppState;
import com.evnomex.game.AllianceBattleArrayData;
import com.evnomex.game.EmbattleManager;
import com.evnomex.game.GameContext;
import com.evnomex.game.PendingRequest;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.ResourceManager;
import com.evnomex.game.ResourceStock;
import com.evnomex.game.SyncManager;
import com.evnomex.game.TechManager;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

public class UnionTechLearnActivity extends BaseActivity implements MessageHandler {

    private GameContext gameManager = GameContext.getInstance();
    private ConfigManager dataManager = ConfigManager.getInstance();
	/**
	 * Both managers are read once, when the activity object is constructed, before onCreate runs.
	 */
	private TechManager techData = gameManager.getTechState().allianceTechs;
	private EmbattleManager allianceArrays = gameManager.getTechState().allianceBattleArrays;

	/**
	 * refreshView fills the level and cost views only for 1, a technology, and 2, a battle array.
	 */
	int learnUpgradeType = -1;//待学习类型
	int learnSpecificType = -1;//待学习角标
	/**
	 * Set by refreshView and read by both reply handlers, so it holds the cost shown when the
	 * request was made; it stays 0 if no entry was found.
	 */
	private int copperNeed = 0;//所需资源
	/**
	 * Only displayed; the stored task duration comes from the server reply instead.
	 */
	private long timeNeed = 0;//学习需要的时间

	/**
	 * Maps levels 0 to 3 to label strings; any other value leaves the view's text unchanged, for
	 * example next level 4 for an array already at level 3.
	 */
	private void setLevelText(TextView view, int level) {
		switch (level) {
            case 0:
                view.setText(R.string.unlearn);//未学习
                break;
            case 1:
                view.setText(R.string.primary);//初级
                break;        
            case 2:
                view.setText(R.string.skillful);//精通
                break;
            case 3:
                view.setText(R.string.master);//大师
            default:
                break;
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppState.initialized) {
        	finish();
        	return;
        }
        setContentView(R.layout.layout_uniontechlearn);

	    Button btn = (Button)findViewById(R.id.btn_help);//帮助按钮
	    Button close = (Button)findViewById(R.id.btn_close);//关闭按钮
	    btn.setOnClickListener(new TechLearnHelpListener(this));
	    close.setOnClickListener(new TechLearnCloseListener(this));
	    Bundle bundle = getIntent().getExtras();
	    // The extra key differs from the field name; a missing key yields 0 from Bundle.getInt,
	    // which neither branch of refreshView handles.
	    learnUpgradeType = bundle.getInt("learnUpUpgradeType");
	    learnSpecificType = bundle.getInt("learnSpecificType");
	    
	    // Runs before observer registration, so copperNeed is set before any reply can be handled.
	    refreshView();
	    RequestSender.addObserver(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			RequestSender.removeObserver(this);
			UnionTechLearnActivity.this.setResult(Activity.RESULT_CANCELED, null);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
// 收到服务器返回的消息的处理函数	
	@Override
	public boolean socketHandleMsg(Message msg) {
		switch (msg.what) {
			case 61441://发送失败
				// Two requests share this screen: replies to 2010 go to onLearnReply and replies
				// to 2039 go to onUpgradeReply, and send failures and timeouts cover both.
				if (msg.arg2 != 0 && (2010 == msg.arg1 || 2039 == msg.arg1)) {
					return netSendFail();
				}
				break;
			case 61442://收到回复
				if (2010 == msg.arg1) {
					onLearnReply((ProtoPlayer.DelayTask)msg.obj);
					return true;
				}
				if (2039 == msg.arg1) {
					onUpgradeReply((ProtoPlayer.DelayTask)msg.obj);
					return true;
				}
				if (2501 == msg.arg1) {
					onPersonnelChange((ProtoAlliance.PushPersonnelChange)msg.obj, msg.arg2);
				}
				// Any other reply, 2501 included, is passed to unionActivityExit and the method
				// returns false.
				unionActivityExit(msg);
				break;
			case 61446://超时
				if (2010 == msg.arg1 || 2039 == msg.arg1) {
					return netTimeout();
				}
				break;
			default:
				break;
		}
		return false;
	}
	
	private void onPersonnelChange(ProtoAlliance.PushPersonnelChange p, int errCode) {
		if (p == null || errCode != 0) {
			return;
		}
		
		// Only a dismissal closes the screen; other changes are ignored.
		if (p.getChange() == ProtoBasis.ePersonnelChange.PC_DISMISS) {
			RequestSender.removeObserver(this);
			UnionTechLearnActivity.this.setResult(Activity.RESULT_CANCELED, null);
			finish();
		}
	}
	
	private boolean onUpgradeReply(ProtoPlayer.DelayTask data){
		boolean ret = true;
		// Dismissed first so the waiting dialog closes on both outcomes.
		cancelNetDialog();
		
		if(data == null || ProtoBasis.eErrorCode.OK != data.getErrCode()){
			if (data != null) {
				showErrorDialog(data.getErrCode().getNumber());
			}
			return false;
		}
		
		long time = data.getRemainTime();
		long taskId = data.getTaskId();
		
		//更新资源，减去消耗
		ResourceManager rm = gameManager.getAllianceResources();
		ResourceAmount ra = new ResourceAmount();
		// Uses the copperNeed computed by refreshView, not a value from the reply.
		ra.copper = copperNeed;
		rm.subtractResources(ra);
		
		//添加事件
		PendingRequest request = new PendingRequest();
		// Starts in the monotonic millisecond base (nanoTime / 1000000) that countdown code
		// subtracts from, with the server's remaining time as duration.
		request.startTime = System.nanoTime() / 1000000;
		request.duration = time;
		request.id = taskId;
		// The kind follows which reply arrived, 2 for 2039 and 1 for 2010, not learnUpgradeType.
		request.kind = 2;
		request.subType = learnSpecificType;
		
		SyncManager eventManager = gameManager.getSyncManager();
		eventManager.addRequest(request);
		
		// Unlike the back key and dismissal paths, which return RESULT_CANCELED, this returns
		// RESULT_OK after a task was recorded.
		setResult(Activity.RESULT_OK, null);
		RequestSender.removeObserver(this);
		finish();
		return ret;
	}
	
	private boolean onLearnReply(ProtoPlayer.DelayTask data) {
		boolean ret = true;
		cancelNetDialog();
		
		if(data == null || ProtoBasis.eErrorCode.OK != data.getErrCode() ) {
			if (data != null) {
				showErrorDialog(data.getErrCode().getNumber());
			}
			return false;
		}
		
		long time = data.getRemainTime();
		long taskId = data.getTaskId();
		
		ResourceManager rm = gameManager.getAllianceResources();
		ResourceAmount ra = new ResourceAmount();
		ra.copper = copperNeed;
		rm.subtractResources(ra);
		
		PendingRequest request = new PendingRequest();
		request.startTime = System.nanoTime() / 1000000;
		request.duration = time;
		request.id = taskId;
		// Same steps as onUpgradeReply except for this kind value.
		request.kind = 1;
		request.subType = learnSpecificType;
		
		SyncManager eventManager = gameManager.getSyncManager();
		eventManager.addRequest(request);
		setResult(Activity.RESULT_OK, null);
		RequestSender.removeObserver(this);
		finish();
		return ret;
	}

	//刷新
	public void refreshView() {
		//1，获取资源：
		TextView titleText = (TextView) findViewById(R.id.tv_title);//标题文本
		ImageView techImgView = (ImageView) findViewById(R.id.tv_techImg);//科技图标
		TextView techNameText = (TextView) findViewById(R.id.tv_techName);//科技名称
		TextView curLevelText = (TextView) findViewById(R.id.tv_techcurLevel);//当前等级
		TextView nextLevelText = (TextView)findViewById(R.id.tv_technextLevel);//下一级等级
		TextView copperNeedText = (TextView) findViewById(R.id.tv_copperNeed);//所需资金
		TextView timeNeedText = (TextView) findViewById(R.id.tv_timeNeed);//所需时间
		TextView DesText = (TextView) findViewById(R.id.tv_techDesc);//科技描述
		TextView resourceLackTipText = (TextView) findViewById(R.id.tv_resourceLackTip);//显示资金不足的TextView
		Button progressBtn = (Button) findViewById(R.id.btn_techLearn);//学习按钮
		
		//当前拥有资源数量
		ResourceManager resourceManager = gameManager.getAllianceResources();
		ResourceStock stock = new ResourceStock();
		resourceManager.copyTo(stock);
		
		if (learnUpgradeType == 1) {//科技
			titleText.setText(R.string.technology);//科技标题文本：科技
			AllianceTechData techData2 = techData.getTech(learnSpecificType);//获取技术队列中下标为learnSpecificType的科技结点
			// If the tech is not found, only the title is set and the button gets no listener.
			if (techData2 != null) {//找到了
				// A level above 0 relabels the button as upgrade; at 0 it keeps the layout's text.
				if (techData2.level > 0) {//已学习过
					progressBtn.setText(R.string.upgrade);//升级:"升级"
				}
				UnionTechnologyActivity.setTechIcon(techImgView, techNameText, techData2.techType);//设置图标，ID
				curLevelText.setText(Integer.toString(techData2.level));
				nextLevelText.setText(Integer.toString(techData2.level + 1));//下级等级 = 当前等级 + 1 
				DesText.setText(dataManager.getCityDefenceTable(false).getAllianceTech(techData2.techType).description);//科技描述
				
				//进一步获取当前科技的相关信息，因为游戏配置表中存有此信息
				String levelKey = UnionTechnologyActivity.getTechCsvPath(techData2.techType);//升级到下一等级所需信息，包括所需资金，所需时间等
				// Each tech type has its own level table, keyed by its path and indexed by the
				// next level: a tech at level 2 reads the row for level 3.
				CityDefenceLevel levelInfo = dataManager.getTechAdvanceTable(levelKey).getLevel(techData2.level + 1);
				
				//需要的铜币数和时间数
				copperNeed = (int)levelInfo.cost.copper;
				timeNeed = (long)levelInfo.cost.time;//需要的时间。
				
				copperNeedText.setText(Integer.toString(copperNeed));//所需资金
				timeNeedText.setText(common.util.TimeFormat.format(timeNeed));//所需时间
				
				// The comparison is strict, so a cost of 500 with 500 copper in stock counts as
				// enough; when copper is short the lack tip stays visible and the button is hidden
				// with no listener attached.
				if (levelInfo.cost.copper > stock.copper) {//资源不足
					copperNeedText.setTextColor(this.getResources().getColor(R.color.ColorLack));
					progressBtn.setVisibility(View.INVISIBLE);//隐藏升级按钮
				} else {//资源足够
					resourceLackTipText.setVisibility(View.INVISIBLE);//隐藏不足资金提示
					progressBtn.setOnClickListener(new TechLearnStartListener(this));//激活按钮，为其添加监听器
				}
			}
		} else if (learnUpgradeType == 2) {//阵形
			titleText.setText(R.string.BattlearrayLabel);//“阵型”
			// A null result leaves every view but the title at its layout default.
			AllianceBattleArrayData allianceArray = allianceArrays.getBattleArray(learnSpecificType);//获取技术队列中下标为learnSpecificType的阵法结点
			if (allianceArray != null) {
				if (allianceArray.level > 0) {//已学习过
					progressBtn.setText(R.string.upgrade);
				}
				UnionTechnologyActivity.setEmbattleIcon(techImgView, techNameText, allianceArray.type);//设置图标、ID
				
				// Battle array levels show as names through setLevelText, while tech levels show
				// as plain numbers.
				setLevelText(curLevelText, allianceArray.level);
				setLevelText(nextLevelText, allianceArray.level + 1);
				DesText.setText(
						ConfigManager.getInstance().getBattleArrayTable(false)
								.get(allianceArray.type).description
				);//阵法描述
				// Unlike technologies, all battle array types read one shared level table, so the
				// cost depends only on the next level.
				CityDefenceLevel arrayLevelInfo = dataManager.getBattleArrayLevels(false).getLevel(allianceArray.level + 1);//下一等级需要的资源
				
				copperNeed = (int)arrayLevelInfo.cost.copper;
				timeNeed = (long)arrayLevelInfo.cost.time;
				copperNeedText.setText(Integer.toString(copperNeed));//所需资金
				timeNeedText.setText(common.util.TimeFormat.format(timeNeed));//所需时间
				
				// Same strict check as the technology branch: equal copper is enough.
				if (arrayLevelInfo.cost.copper > stock.copper) {//资源不足
					copperNeedText.setTextColor(this.getResources().getColor(R.color.ColorLack));
					progressBtn.setVisibility(View.INVISIBLE);
				} else {//资源足够
					resourceLackTipText.setVisibility(View.INVISIBLE);//隐藏不足资金提示
					progressBtn.setOnClickListener(new TechLearnStartListener(this));//激活按钮，为其添加监听器
				}
			}
		}
	}
}
