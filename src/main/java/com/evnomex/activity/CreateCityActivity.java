/*
 * Shows the selected map tile's position, the player's city limit and the resources needed to
 * found the next city, and handles the server's reply to a create request. onCreate reads the Tile
 * from the "tileinfo" extra, initView computes the limit and the cost and wires the create button,
 * and then the activity registers with RequestSender. socketHandleMsg passes replies with arg1 81
 * to onCreateCityAnswer, which on success adds the tile to the field screen's city positions,
 * deducts nextCityCost, increments the city count and finishes with RESULT_OK.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import engine.geom.Coordinate;

import com.evnomex.TaskRunner;
import com.evnomex.battle.FieldScreen;
import com.evnomex.data.ConfigManager;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.Tile;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

/**
 * 类 名：CreateCityActivity<br>
 * 内容摘要：建立新城市页面<br>
 */
public class CreateCityActivity extends BaseActivity implements MessageHandler
{
	Tile tileInfo;
	EditText cityNameEdit;
	int ownedCityCount = 0;
	int maxCityCount = 0;
	/**
	 * Set in initView only while under the city limit; otherwise it stays null.
	 */
	private ResourceAmount nextCityCost;

	public boolean hasEnoughResources()
	{
		// Starts true and any of the six resources can clear it; all six are checked even after
		// one fails, including population, which initView does not display.
		boolean ret = true;
		
		//取得当前的资源信息
		ResourceSyncThread resourceSyncThread = (ResourceSyncThread) GameContext
		.getInstance().getScheduler().get("generateres");
		
		ResourceAmount resAmount = new ResourceAmount();
		resourceSyncThread.readCurrent(resAmount);
		
		if(resAmount.wood < nextCityCost.wood)//木材
		{
			ret = false;
		}
		if(resAmount.food < nextCityCost.food)//粮食
		{
			ret = false;
		}
		if(resAmount.iron < nextCityCost.iron)//铁
		{
			ret = false;
		}
		if(resAmount.stone < nextCityCost.stone)//石头
		{
			ret = false;
		}
		if(resAmount.copper < nextCityCost.copper)//铜
		{
			ret = false;
		}
		if(resAmount.population <  nextCityCost.population)//人口
		{
			ret = false;
		}

		return ret;
	}

	public String toText(int num)
	{
		return Integer.toString(num);
	}

	/**
	 * Results from child activities are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		//返回结果不做处理
	}
	
	//创建城市的应答处理方法
	protected boolean onCreateCityAnswer(ProtoPlayer.CityInfoAnswer cityInfoAnswer, int error)
	{
		cancelNetDialog();
		
		if(cityInfoAnswer != null && 0 == error){//无错误
			
			// The coordinate is recorded only when the current screen is a FieldScreen.
			if(TaskRunner.getInstance().getCurrentScreen() instanceof FieldScreen){
				Coordinate coordinate = new Coordinate(tileInfo.position.x, tileInfo.position.y);
				((FieldScreen)(TaskRunner.getInstance().getCurrentScreen())).cityPositions.add(coordinate);
			}
			
			//扣资源
			ResourceSyncThread resourceSyncThread = (ResourceSyncThread) GameContext
			.getInstance().getScheduler().get("generateres");
			
			// Deducts locally the same cost that initView displayed.
			resourceSyncThread.consume(nextCityCost);
			
			//增加自己的城市数量
			GameContext.getInstance().getPlayerInfo().cityNum++;
			
			// The observer is removed before finishing, so later replies no longer reach this
			// activity.
			RequestSender.removeObserver(this);
			this.setResult(Activity.RESULT_OK, null);
        	this.finish();
		}
		else
		{
			// On error the activity stays open for another try.
			showErrorDialog(error);
		}
		
		// Returns true on both paths, marking the reply as handled.
		return true;
	}
	
	protected void initView()
	{
		TextView cityPos = (TextView)findViewById(R.id.tv_citypos);
		cityPos.setText("(" + (int)tileInfo.position.x + ","
				+ (int)tileInfo.position.y + ")");
		cityNameEdit = (EditText)findViewById(R.id.edit_cityname);
		//建城数量
		int stageId = GameContext.getInstance().getPlayerInfo().peerage;
		// The limit comes from the ownership limit table, keyed by the player's peerage.
		maxCityCount = ConfigManager.getInstance().getOwnLimitTable(false).getLimit(stageId).subCityLimit;
		
		TextView cityNum = (TextView)findViewById(R.id.tv_citynum);
		cityNum.setText(toText(maxCityCount));
		
		//取得当前的资源信息
		ResourceSyncThread resourceSyncThread = (ResourceSyncThread) GameContext
		.getInstance().getScheduler().get("generateres");
		
		ResourceAmount resAmount = new ResourceAmount();
		resourceSyncThread.readCurrent(resAmount);
		
		// One city is left out of the count; cityNum 3 gives 2, which hides the cost section if
		// the limit is 2 and loads the cost row for level 3 if it is 3.
		ownedCityCount = GameContext.getInstance().getPlayerInfo().cityNum - 1;
			
		if(ownedCityCount < maxCityCount)
		{//未达到建城上限
			//显示创建下一座城市所需要的资源
			nextCityCost = ConfigManager.getInstance().getCityCosts(false).getLevel(ownedCityCount + 1).cost;
			
			TextView wood = (TextView)findViewById(R.id.tv_reswood);
			wood.setText(toText((int)nextCityCost.wood));
			if(resAmount.wood < nextCityCost.wood)
				wood.setTextColor(this.getResources().getColor(R.color.ColorLack));
			TextView stone = (TextView)findViewById(R.id.tv_resstone);
			stone.setText(toText((int)nextCityCost.stone));
			if(resAmount.stone < nextCityCost.stone)
				stone.setTextColor(this.getResources().getColor(R.color.ColorLack));
			TextView iron = (TextView)findViewById(R.id.tv_resiron);
			iron.setText(toText((int)nextCityCost.iron));
			if(resAmount.iron < nextCityCost.iron)
				iron.setTextColor(this.getResources().getColor(R.color.ColorLack));
			TextView grain = (TextView)findViewById(R.id.tv_resgrain);
			grain.setText(toText((int)nextCityCost.food));
			if(resAmount.food < nextCityCost.food)
				grain.setTextColor(this.getResources().getColor(R.color.ColorLack));
			TextView copper = (TextView)findViewById(R.id.tv_rescopper);
			copper.setText(toText((int)nextCityCost.copper));
			if(resAmount.copper < nextCityCost.copper)
				copper.setTextColor(this.getResources().getColor(R.color.ColorLack));
		}
		else
		{//如果已达到建城上限，则隐藏中下部布局
			// At the limit the cost section is hidden, but the create button is still wired below.
			LinearLayout createCity = (LinearLayout) this.findViewById(R.id.ll_belowcontent);
			createCity.setVisibility(View.GONE);
		}
		
		((Button)findViewById(R.id.btn_create)).setOnClickListener(new 
				CreateCityConfirmListener(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (!AppState.initialized) {
			// Finishing before setContentView leaves no views, tile or observer set up.
			finish();
			return;
		}
		
		this.setContentView(R.layout.layout_createcity);
		
		//create city help button
		((Button) this.findViewById(R.id.btn_help)).setOnClickListener(
				new CreateCityHelpListener(this));
		
		//create city close button
		((Button) this.findViewById(R.id.btn_close)).setOnClickListener(
				new CreateCityExitListener(this));
		
		Intent intent = this.getIntent();
		// The Tile is read before initView, which reads its position.
		tileInfo = (Tile)intent.getSerializableExtra("tileinfo");
		
		initView();
		
		RequestSender.addObserver(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	this.setResult(Activity.RESULT_CANCELED, null);

       		// The observer is removed on back; the key is still passed to the superclass.
       		RequestSender.removeObserver(this);
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean socketHandleMsg(Message msg) {
		// Only replies whose arg1 is 81 are handled; a send failure counts only when arg2 is
		// non-zero, and anything else returns false.
		switch (msg.what) {
		case 61446://应答超时
			if (81 == msg.arg1) {
				return netTimeout();
			}
			break;
		case 61441://发送失败
			if (0 != msg.arg2 && 81 == msg.arg1) {
				return netSendFail();
			}
			break;
		case 61442://服务器应答
			if (81 == msg.arg1) {
				return this.onCreateCityAnswer((ProtoPlayer.CityInfoAnswer)msg.obj,msg.arg2);
			}
			break;
		}
		
		return false;
	}
}
