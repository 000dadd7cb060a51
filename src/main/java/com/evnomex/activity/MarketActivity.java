/*
 * onCreate builds the tab bar and opens the buy page by calling MarketTabListener directly. Each
 * tab click loads its page into contentLayout and then calls selectTab back, so the highlight
 * follows the page shown.
 */
package com.evnomex.activity;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evnomex.game.AppState;
import com.evnomex.uc.R;

/**
 * The trading house: hosts the buy, sale and my-goods pages as tabs. With the "isalliance" extra
 * only the buy page is offered, buying for the alliance.
 */
public class MarketActivity extends ActivityGroup
{
	private Button buyButton;
	private Button saleButton;
	private Button myGoodsButton;
	RelativeLayout contentLayout;
	private Button selectedButton;
	boolean isAlliance = false;

	/**
	 * Compares ids so that only the clicked tab is marked selected. A click on the tab already
	 * selected changes nothing. The three buttons must already be set by onCreate.
	 */
	protected void selectTab( Button theButton )
	{
		if( selectedButton != theButton )
		{
			selectedButton = theButton;
			buyButton.setSelected( selectedButton.getId() == buyButton.getId() );
			saleButton.setSelected( selectedButton.getId() == saleButton.getId() );
			myGoodsButton.setSelected( selectedButton.getId() == myGoodsButton.getId() );
		}
	}
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Without initialized game state the screen closes before any layout or listener is built.
		if (!AppState.initialized)
		{
			finish();
			return;
		}
		
		setContentView( R.layout.layout_market );
		isAlliance = getIntent().getBooleanExtra( "isalliance", false );
		Button helpButton = (Button)findViewById( R.id.btn_help );
		helpButton.setOnClickListener( new MarketHelpListener( this ) );
		Button closeButton = (Button)findViewById( R.id.btn_close );
		closeButton.setOnClickListener( new MarketCloseListener( this ) );
		MarketTabListener tabListener = new MarketTabListener( this );
		contentLayout = (RelativeLayout) findViewById( R.id.rl_content );
		buyButton = (Button)findViewById( R.id.btn_tabbuy );
		buyButton.setOnClickListener( tabListener );
		saleButton = (Button)findViewById( R.id.btn_tabsale );
		saleButton.setOnClickListener( tabListener );
		myGoodsButton = (Button)findViewById( R.id.btn_tabmygoods );
		myGoodsButton.setOnClickListener( tabListener );
		if( isAlliance )
		{
			saleButton.setVisibility( View.GONE );
			myGoodsButton.setVisibility( View.GONE );
		}
		// This opens the buy page at start. selectedButton is still null here, so selectTab is
		// sure to highlight the buy tab.
		tabListener.onClick( buyButton );
	}
}
