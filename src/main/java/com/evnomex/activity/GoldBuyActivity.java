/*
 * Lists each resource from the resource config table with its gold price, unit amount and a buy
 * button tagged with the resource type. onCreate reads the buytype extra, defaulting to 5, builds
 * the list and registers for socket replies. Back unregisters and finishes. When buyType is 4,
 * every 61442 reply also goes to unionActivityExit, and a 2501 push with arg2 of 0 closes the
 * screen.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ResConfig;
import com.evnomex.data.table.ResourceConfigList;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;
import com.evnomex.uc.R;

// 黄金购买
public class GoldBuyActivity extends BaseActivity implements MessageHandler
{

	private LinearLayout resourceList;

	private GameContext gameData = GameContext.getInstance();

	/**
	 * Maps resource type codes 1 to 5 to icons; any other type leaves the background unchanged.
	 */
	private void setResourceIcon(ImageView image, int resourceType)
	{
		switch (resourceType)
		{
		case 1:
			image.setBackgroundResource(R.drawable.res_coppercash2);
			break;

		case 2:
			image.setBackgroundResource(R.drawable.res_wood2);
			break;
		case 3:
			image.setBackgroundResource(R.drawable.res_stone2);
			break;
		case 5:
			image.setBackgroundResource(R.drawable.res_iron2);
			break;
		case 4:
			image.setBackgroundResource(R.drawable.res_grain2);
			break;
		}
	}

	/**
	 * Set from the buytype extra in onCreate; only the value 4 changes reply handling.
	 */
	int buyType = 0;

	private void handlePersonnelChange(ProtoAlliance.PushPersonnelChange response, int originalResult)
	{
		if (response != null)
		{
			// Closes only when arg2 is 0 and the screen was opened with buyType 4.
			if ((originalResult == 0) && (4 == buyType))
			{
				RequestSender.removeObserver(this);
				setResult(Activity.RESULT_CANCELED, null);
				finish();
			}
		}
	}

	public void loadResources()
	{
		View temp = null;
		ImageView image = null;
		Button btnTemp = null;
		TextView text = null;
		int i = 0;
		resourceList = (LinearLayout) findViewById(R.id.ll_resource);
		// Cleared first so repeated calls do not duplicate rows.
		resourceList.removeAllViews();

		LayoutInflater inflater = getLayoutInflater();
		// One listener is shared by all buy buttons, and each button's tag holds its config.type.
		GoldBuyItemClickListener listener = new GoldBuyItemClickListener(this);

		// 资源列表
		ResourceConfigList resourceTable = ConfigManager.getInstance().getResConfigs(false);
		for (i = 0; i < resourceTable.size(); i++)
		{
			temp = inflater.inflate(R.layout.goldbuy_item, null);

			ResConfig config = resourceTable.get(i);
			if (config != null)
			{
				// 资源名称
				text = (TextView) temp.findViewById(R.id.tv_resourceName);
				text.setText(config.name);

				// 金币数量
				text = (TextView) temp.findViewById(R.id.tv_goldNum);
				text.setText(Integer.toString(config.goldPrice));

				// 资源单位数量
				text = (TextView) temp.findViewById(R.id.tv_unitNum);
				text.setText(Integer.toString(config.unitAmount));

				// 资源图标
				image = (ImageView) temp.findViewById(R.id.iv_resourceIcon);
				setResourceIcon(image, config.type);

				btnTemp = (Button) temp.findViewById(R.id.btn_buy);
				btnTemp.setTag(config.type);
				btnTemp.setOnClickListener(listener);

			}

			// A null config still adds an empty inflated row at position i, so the row index
			// matches the table index.
			resourceList.addView(temp, i);

		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		if (AppState.initialized)
		{
			setContentView(R.layout.layout_goldbuy);
			Intent intent =this.getIntent();
			buyType =  intent.getIntExtra("buytype", 5);
			// 帮助
			Button temp = (Button) findViewById(R.id.btn_help);
			temp.setOnClickListener((new GoldBuyHelpClickListener(this)));

			// 关闭
			temp = (Button) findViewById(R.id.btn_close);
			temp.setOnClickListener((new GoldBuyCloseClickListener(this)));

			// 加载资源列表
			loadResources();

			RequestSender.addObserver(this);
		} else
		{
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// 关闭当前界面
			RequestSender.removeObserver(this);
			setResult(Activity.RESULT_CANCELED, null);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean socketHandleMsg(Message response)
	{
		switch (response.what)
		{
		case 61442:
			if (2501 == response.arg1)
			{
				handlePersonnelChange((ProtoAlliance.PushPersonnelChange) response.obj, response.arg2);

			}
			
			// Runs for every 61442 reply, not only 2501, and the method returns false in all
			// cases.
			if(4 == buyType){
				unionActivityExit(response);
			}
		}

		return false;
	}

}
