/*
 * Resource overview screen. bindResourceViews reads current amounts, limits, incoming and outgoing
 * rates from the ResourceSyncThread registered as "generateres" in the GameContext scheduler. It
 * writes hourly net production and amount/limit labels for wood, food, iron, stone, copper and
 * population, plus the gold amount. Wood, food, iron and stone also get a boost button whose
 * background shows whether hasActiveTimer finds that resource's timer still running. Views are
 * rebound on create and whenever a started activity returns, so the labels reflect values only at
 * those moments.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.game.MilitaryTaskManager;
import com.evnomex.game.ProductionRecord;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.ResourceRate;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

public class ResInfoActivity extends BaseActivity //资源加成情况
{
	protected void bindResourceViews()
	{
		ResourceRate incoming = new ResourceRate();
		ResourceRate outgoing = new ResourceRate();
		ResourceAmount available = new ResourceAmount();
		ResourceAmount capacity = new ResourceAmount();
		// One listener instance serves all four boost buttons.
		OnClickListener listener = new OpenEnhancedProductionClickListener( this );
		// All four holders are filled from this one thread before any label is written, so every
		// figure comes from the same pass.
		ResourceSyncThread syncThreadGenerateRes = (ResourceSyncThread)GameContext.getInstance().getScheduler().get( "generateres" );
		syncThreadGenerateRes.readCurrent( available );
		syncThreadGenerateRes.readLimit( capacity );
		syncThreadGenerateRes.readIncoming( incoming );
		syncThreadGenerateRes.readOutgoing( outgoing );
		// Rates are multiplied by 3600 into per-hour figures and truncated toward zero. For
		// example, incoming 0.75 minus outgoing 0.25 gives 0.5 * 3600 = 1800, and outgoing above
		// incoming gives a negative number.
		int net = (int)( ( incoming.wood - outgoing.wood ) * 3600.0F );
		TextView label = (TextView)findViewById( R.id.tv_woodprod ); //木头 每小时生产量
		label.setText( net + getString( R.string.prehour ) );
		label = (TextView)findViewById( R.id.tv_woodcap ); //木头全额/总容量
		label.setText( (int)available.wood + "/" + (int)capacity.wood );
		Button button = (Button)findViewById( R.id.btn_strthenwood ); //增产木头
		button.setOnClickListener( listener );
		// Timer index 2 belongs to wood here, 4 to food, 5 to iron and 3 to stone.
		if( hasActiveTimer( 2 ) )
		{
			button.setBackgroundResource( R.drawable.btn_starnf ); //在生产过程中不能再增产
		}
		else
		{
			button.setBackgroundResource( R.drawable.btn_starf ); //不在生产过程中
		}
		net = (int)( ( incoming.food - outgoing.food ) * 3600.0F ); //粮食 每小时生产量
		label = (TextView)findViewById( R.id.tv_grainprod );
		label.setText( net + getString( R.string.prehour ) );
		label = (TextView)findViewById( R.id.tv_graincap ); //粮食 全额加容量
		label.setText( (int)available.food + "/" + (int)capacity.food );
		button = (Button)findViewById( R.id.btn_strthengrain );
		button.setOnClickListener( listener );
		if( hasActiveTimer( 4 ) )
		{
			button.setBackgroundResource( R.drawable.btn_starnf ); //在生产过程中不能再增产
		}
		else
		{
			button.setBackgroundResource( R.drawable.btn_starf ); //不在生产过程中
		}
		net = (int)( ( incoming.iron - outgoing.iron ) * 3600.0F ); //铁 每小时生产量
		label = (TextView)findViewById( R.id.tv_ironprod );
		label.setText( net + getString( R.string.prehour ) );
		label = (TextView)findViewById( R.id.tv_ironcap ); //铁 全额加容量
		label.setText( (int)available.iron + "/" + (int)capacity.iron );
		button = (Button)findViewById( R.id.btn_strtheniron );
		button.setOnClickListener( listener );
		if( hasActiveTimer( 5 ) )
		{
			button.setBackgroundResource( R.drawable.btn_starnf ); //在生产过程中不能再增产
		}
		else
		{
			button.setBackgroundResource( R.drawable.btn_starf ); //不在生产过程中
		}
		net = (int)( ( incoming.stone - outgoing.stone ) * 3600.0F ); //石头 每小时生产量
		label = (TextView)findViewById( R.id.tv_stoneprod );
		label.setText( net + getString( R.string.prehour ) );
		label = (TextView)findViewById( R.id.tv_stonecap ); //石头 全额加容量
		label.setText( (int)available.stone + "/" + (int)capacity.stone );
		button = (Button)findViewById( R.id.btn_strthenstone );
		button.setOnClickListener( listener );
		if( hasActiveTimer( 3 ) )
		{
			button.setBackgroundResource( R.drawable.btn_starnf ); //在生产过程中不能再增产
		}
		else
		{
			button.setBackgroundResource( R.drawable.btn_starf ); //不在生产过程中
		}
		net = (int)( ( incoming.copper - outgoing.copper ) * 3600.0F ); //铜 每小时生产量
		label = (TextView)findViewById( R.id.tv_copperprod );
		label.setText( net + getString( R.string.prehour ) );
		label = (TextView)findViewById( R.id.tv_coppercap ); //铜 全额加容量
		// Copper and population get labels only; no boost button is bound for them.
		label.setText( (int)available.copper + "/" + (int)capacity.copper );

		net = (int)( ( incoming.population - outgoing.population ) * 3600.0F ); //人口 每小时生产量
		label = (TextView)findViewById( R.id.tv_populationprod );
		label.setText( net + getString( R.string.prehour ) );
		label = (TextView)findViewById( R.id.tv_populationcap ); //人口 全额加容量
		label.setText( (int)available.population + "/" + (int)capacity.population );
		label = (TextView)findViewById( R.id.tv_goldcap ); //金币数量
		label.setText( Integer.toString( (int)available.gold ) );
	}
	/**
	 * BtnIdx 2 to 5 each fill prodRrd from the timer with that index, and the four branches make
	 * the same call. Any other value leaves prodRrd as constructed.
	 */
	public boolean hasActiveTimer( int BtnIdx )
	{
		ProductionRecord prodRrd = new ProductionRecord();
		MilitaryTaskManager playerState = GameContext.getInstance().getMilitaryTaskManager();
		switch( BtnIdx )
		{
			case 2:
			{
				playerState.applySyncTimer( 2, prodRrd ); //根据计时器的Index获取计时器从开始到阶段状态的信息
			}
			break;
			case 3:
			{
				playerState.applySyncTimer( 3, prodRrd );
			}
			break;
			case 4:
			{
				playerState.applySyncTimer( 4, prodRrd );
			}
			break;
			case 5:
			{
				playerState.applySyncTimer( 5, prodRrd );
			}
			break;
		}
		// System.nanoTime() / 1000000 is milliseconds on a monotonic clock, so startTime must come
		// from the same clock for the difference to mean anything.
		long timeNow = System.nanoTime() / 1000000;
		long elapsed = timeNow - prodRrd.startTime; //从开始到现在已流逝的时间
		long elapsed_s = ( prodRrd.duration - elapsed ) / 1000; //从开始到现在剩余时间
		// Integer division drops the sub-second part, so a timer with under one second left counts
		// as inactive: duration 60000 and elapsed 59500 give 500 / 1000 = 0, hence false.
		return (int)( elapsed_s ) > 0; //剩余时间大于零
	}
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// Every return triggers a full rebind, whatever resultCode is.
		bindResourceViews();
		switch( resultCode )
		{
			case 0: //cancel	
			break;
		}
	}
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Closes before inflating when the app's global state is not ready.
		if (!AppState.initialized)
		{
			finish();
			return;
		}
		setContentView( R.layout.layout_resinfo );
		Button button = (Button)findViewById( R.id.btn_help );
		button.setOnClickListener( new OpenResInfoHelpClickListener( this ) );
		button = (Button)findViewById( R.id.btn_close );
		button.setOnClickListener( new CloseResInfoClickListener( this ) );
		button = (Button)findViewById( R.id.btn_buyGold );
		button.setOnClickListener( new OpenChargeClickListener( this ) );
		button = (Button)findViewById( R.id.btn_buyRes ); //金币换资源
		button.setOnClickListener( new OpenGoldBuyClickListener( this ) );
		bindResourceViews();
	}
}
