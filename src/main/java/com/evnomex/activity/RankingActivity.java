/*
 * Ranking screen with six tab buttons that all share one RankingTabListener instance. onCreate
 * binds the buttons, marks the first one selected and then invokes the listener on it directly, so
 * the first tab is handled the way a tap would be without waiting for one. selectTab only swaps
 * backgrounds: the chosen button gets its focused drawable and each of the other five gets its
 * unfocused one.
 */
package com.evnomex.activity;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evnomex.game.AppState;
import com.evnomex.uc.R;

public class RankingActivity extends ActivityGroup
{
	private Button playerPrestigeButton;
	private Button playerCbtScoreButton;
	private Button unionPrestigeButton;
	private Button unionCbtScoreButton;	
	private Button playerEquipButton;
	private Button playerRichButton;
	RelativeLayout contentLayout;
	/**
	 * Currently highlighted tab; null until the first selectTab call in onCreate.
	 */
	private Button selectedButton;
	/**
	 * Buttons are matched by view id. Calling again with the button already selected returns
	 * without touching any background. It dereferences all six button fields, so it may only run
	 * after onCreate has bound them.
	 */
	protected void selectTab( Button theButton )
	{
		if( selectedButton != theButton )
		{
			selectedButton = theButton;
			if( selectedButton.getId() == playerPrestigeButton.getId() )
				playerPrestigeButton.setBackgroundResource( R.drawable.rank_p_prestige_f );
			else
				playerPrestigeButton.setBackgroundResource( R.drawable.rank_p_prestige_uf );
			
			if( selectedButton.getId() == playerCbtScoreButton.getId() )
				playerCbtScoreButton.setBackgroundResource( R.drawable.rank_p_record_f );
			else
				playerCbtScoreButton.setBackgroundResource( R.drawable.rank_p_record_uf );
	
			if( selectedButton.getId() == unionPrestigeButton.getId() )
				unionPrestigeButton.setBackgroundResource( R.drawable.rank_u_prestige_f );
			else
				unionPrestigeButton.setBackgroundResource( R.drawable.rank_u_prestige_uf );
			
			if( selectedButton.getId() == unionCbtScoreButton.getId() )
				unionCbtScoreButton.setBackgroundResource( R.drawable.rank_u_record_f );
			else
				unionCbtScoreButton.setBackgroundResource( R.drawable.rank_u_record_uf );

			if( selectedButton.getId() == playerEquipButton.getId() )
				playerEquipButton.setBackgroundResource( R.drawable.rank_p_equip_f );
			else
				playerEquipButton.setBackgroundResource( R.drawable.rank_p_equip_uf );
			
			if( selectedButton.getId() == playerRichButton.getId() )
				playerRichButton.setBackgroundResource( R.drawable.rank_p_rich_f );
			else
				playerRichButton.setBackgroundResource( R.drawable.rank_p_rich_uf );
		}
	}
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Without the app's global state the screen cannot be built, so it closes before inflating
		// the layout.
		if (!AppState.initialized)
		{
			finish();
			return;
		}
		
		setContentView( R.layout.layout_ranking );
		Button helpButton = (Button)findViewById( R.id.btn_help );
		helpButton.setOnClickListener( new RankingHelpListener( this ) );
		Button closeButton = (Button)findViewById( R.id.btn_close );
		closeButton.setOnClickListener( new RankingCloseListener( this ) );
		RankingTabListener tabListener = new RankingTabListener( this );
		contentLayout = (RelativeLayout) findViewById( R.id.rl_content );
		playerPrestigeButton = (Button)findViewById( R.id.btn_plyprestige );
		playerPrestigeButton.setOnClickListener( tabListener );
		playerCbtScoreButton = (Button)findViewById( R.id.btn_plycbtscore );
		playerCbtScoreButton.setOnClickListener( tabListener );
		unionPrestigeButton = (Button)findViewById( R.id.btn_unionprestige );
		unionPrestigeButton.setOnClickListener( tabListener );
		unionCbtScoreButton = (Button)findViewById( R.id.btn_unioncbtscore );
		unionCbtScoreButton.setOnClickListener( tabListener );
		playerEquipButton = (Button)findViewById( R.id.btn_plyequip );
		playerEquipButton.setOnClickListener( tabListener );
		playerRichButton = (Button)findViewById( R.id.btn_plyeveryrich );
		playerRichButton.setOnClickListener( tabListener );
		// Default tab on every open: highlight it, then call the shared listener directly so its
		// click handling runs once for this button without a tap.
		selectTab( playerPrestigeButton );
		tabListener.onClick( playerPrestigeButton );
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
