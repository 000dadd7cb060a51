/*
 * Displays one battle report from the battle report mailbox, seen from the viewing player's side.
 * onCreate reads the report id from the launching intent and wires the close and help buttons. It
 * then calls fillReport, which looks the report up and fills the troop-loss, resource-change and
 * prestige text views. The viewer's own losses always go to the column-1 views and the opponent's
 * to column 2. Signs and visibility depend on whether the viewer was aggressor, victim, winner or
 * loser.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

public class BattleResultActivity extends BaseActivity { 
	/**
	 * Taken from the "reportid" intent extra in onCreate and widened to long for the mailbox
	 * lookup, so it must be assigned before fillReport runs.
	 */
	private int reportId = 0;
	
	protected void fillReport() {
		// The mailbox entry with reportId supplies the Report message; every value shown below is
		// read from this one report.
		ProtoPlayer.Report report = GameContext.getInstance().getBattleReportMailbox().findById((long) reportId).info.getReport();
		// The viewer's id is compared against the report's winner, aggressor, victim and loser ids
		// to choose columns, signs and which rows appear.
		PlayerInfo audiencePlayer = GameContext.getInstance().getPlayerInfo();
		ProtoPlayer.Trophy loottrophy = report.getTrophy();
		
		ImageView ivImg = (ImageView) findViewById(R.id.iv_batresultimg); 
		if (report.getWinner() == audiencePlayer.id)
		{
		}
		
		//fill the battle details
		if (report.getAggressor() == audiencePlayer.id) //player attacked: lost1 fills the first column
		{
			// Viewer was the aggressor, so lost1 is the viewer's own losses and goes into the
			// views suffixed 1.
			ProtoPlayer.Corps corpsDetails; 
			
			corpsDetails = report.getLost1(); 
			// Each force entry writes its count into the view for its branch, e.g. {CAVALRY, 120}
			// sets tv_cavalrynums1 to "120". Branch types outside these four are skipped, a branch
			// absent from the list leaves its view's layout text, and a repeated branch overwrites
			// the earlier value.
			for (int i = 0; i < corpsDetails.getForceCount(); i++)
			{				
				ProtoPlayer.ForcesBranch fb = corpsDetails.getForce(i);
				if (fb.getType() == ProtoBasis.eForcesBranch.ARCHER)
				{
					TextView tvArchers = (TextView) findViewById(R.id.tv_arrowmannums1);
					tvArchers.setText(Integer.toString(fb.getNumber())); 
				}
				else if (fb.getType() == ProtoBasis.eForcesBranch.CAVALRY)
				{
					TextView tvCavalry = (TextView) findViewById(R.id.tv_cavalrynums1);
					tvCavalry.setText(Integer.toString(fb.getNumber())); 
				}
				else if (fb.getType() == ProtoBasis.eForcesBranch.FOOTMAN)
				{
					TextView tvFootman = (TextView) findViewById(R.id.tv_footmannums1);
					tvFootman.setText(Integer.toString(fb.getNumber())); 
				}
				else if (fb.getType() == ProtoBasis.eForcesBranch.TANK)
				{
					TextView tvTanks = (TextView) findViewById(R.id.tv_chariotnums1);
					tvTanks.setText(Integer.toString(fb.getNumber())); 
				}
			}
			
			// The opponent's losses (lost2) fill the views suffixed 2.
			corpsDetails = report.getLost2();
			for (int i = 0; i < corpsDetails.getForceCount(); i++)
			{				
				ProtoPlayer.ForcesBranch fb = corpsDetails.getForce(i);
				if (fb.getType() == ProtoBasis.eForcesBranch.ARCHER)
				{
					TextView tvArchers = (TextView) findViewById(R.id.tv_arrowmannums2);
					tvArchers.setText(Integer.toString(fb.getNumber())); 
				}
				else if (fb.getType() == ProtoBasis.eForcesBranch.CAVALRY)
				{
					TextView tvCavalry = (TextView) findViewById(R.id.tv_cavalrynums2);
					tvCavalry.setText(Integer.toString(fb.getNumber())); 
				}
				else if (fb.getType() == ProtoBasis.eForcesBranch.FOOTMAN)
				{
					TextView tvFootman = (TextView) findViewById(R.id.tv_footmannums2);
					tvFootman.setText(Integer.toString(fb.getNumber())); 
				}
				else if (fb.getType() == ProtoBasis.eForcesBranch.TANK)
				{
					TextView tvTanks = (TextView) findViewById(R.id.tv_chariotnums2);
					tvTanks.setText(Integer.toString(fb.getNumber())); 
				}
			}		
		}
		else
		{ //player defended: lost2 fills the first column
			ProtoPlayer.Corps corpsDetails; 
			
			// Same mapping as the aggressor branch with lost1 and lost2 swapped, so column 1 still
			// holds the viewer's own losses.
			corpsDetails = report.getLost2(); 
			for (int i = 0; i < corpsDetails.getForceCount(); i++)
			{				
				ProtoPlayer.ForcesBranch fb = corpsDetails.getForce(i);
				if (fb.getType() == ProtoBasis.eForcesBranch.ARCHER)
				{
					TextView tvArchers = (TextView) findViewById(R.id.tv_arrowmannums1);
					tvArchers.setText(Integer.toString(fb.getNumber())); 
				}
				else if (fb.getType() == ProtoBasis.eForcesBranch.CAVALRY)
				{
					TextView tvCavalry = (TextView) findViewById(R.id.tv_cavalrynums1);
					tvCavalry.setText(Integer.toString(fb.getNumber())); 
				}
				else if (fb.getType() == ProtoBasis.eForcesBranch.FOOTMAN)
				{
					TextView tvFootman = (TextView) findViewById(R.id.tv_footmannums1);
					tvFootman.setText(Integer.toString(fb.getNumber())); 
				}
				else if (fb.getType() == ProtoBasis.eForcesBranch.TANK)
				{
					TextView tvTanks = (TextView) findViewById(R.id.tv_chariotnums1);
					tvTanks.setText(Integer.toString(fb.getNumber())); 
				}
			}
			
			// Here the opponent is the aggressor, whose losses in lost1 fill column 2.
			corpsDetails = report.getLost1();
			for (int i = 0; i < corpsDetails.getForceCount(); i++)
			{				
				ProtoPlayer.ForcesBranch fb = corpsDetails.getForce(i);
				if (fb.getType() == ProtoBasis.eForcesBranch.ARCHER)
				{
					TextView tvArchers = (TextView) findViewById(R.id.tv_arrowmannums2);
					tvArchers.setText(Integer.toString(fb.getNumber())); 
				}
				else if (fb.getType() == ProtoBasis.eForcesBranch.CAVALRY)
				{
					TextView tvCavalry = (TextView) findViewById(R.id.tv_cavalrynums2);
					tvCavalry.setText(Integer.toString(fb.getNumber())); 
				}
				else if (fb.getType() == ProtoBasis.eForcesBranch.FOOTMAN)
				{
					TextView tvFootman = (TextView) findViewById(R.id.tv_footmannums2);
					tvFootman.setText(Integer.toString(fb.getNumber())); 
				}
				else if (fb.getType() == ProtoBasis.eForcesBranch.TANK)
				{
					TextView tvTanks = (TextView) findViewById(R.id.tv_chariotnums2);
					tvTanks.setText(Integer.toString(fb.getNumber())); 
				}
			}	
		}		
		
		//fill the loot trophy
		if (report.getWinner() == audiencePlayer.id && report.getAggressor() == audiencePlayer.id)//playing attacking and audience won
		{
			//fill in trophy
			for (int i = 0; i < loottrophy.getResCount(); ++i)
			{
				// Reached only when the viewer attacked and won; the trophy amounts are shown as
				// gains, one view per resource type, and unlisted types are ignored.
				ProtoBasis.ResAmount resAmount = loottrophy.getRes(i);
				
				if (ProtoBasis.eResType.COPPER == resAmount.getType())
				{
					TextView tv = (TextView) findViewById(R.id.tv_coppernums);
					tv.setText(Integer.toString(resAmount.getAmount()));
				}
				else if (ProtoBasis.eResType.FOOD == resAmount.getType())
				{
					TextView tv = (TextView) findViewById(R.id.tv_grainnums);
					tv.setText(Integer.toString(resAmount.getAmount()));
				}
				else if (ProtoBasis.eResType.IRON == resAmount.getType())
				{
					TextView tv = (TextView) findViewById(R.id.tv_ironnums);
					tv.setText(Integer.toString(resAmount.getAmount()));
				}
				else if (ProtoBasis.eResType.POPULATION == resAmount.getType())
				{
					TextView tv = (TextView) findViewById(R.id.tv_personnums);
					tv.setText(Integer.toString(resAmount.getAmount()));
				}
				else if (ProtoBasis.eResType.STONE == resAmount.getType())
				{
					TextView tv = (TextView) findViewById(R.id.tv_stonenums);
					tv.setText(Integer.toString(resAmount.getAmount()));
				}
				else if (ProtoBasis.eResType.WOOD == resAmount.getType())
				{
					TextView tv = (TextView) findViewById(R.id.tv_woodnums);
					tv.setText(Integer.toString(resAmount.getAmount()));
				}				
			}
		}
		else if (report.getVictim() == audiencePlayer.id && report.getLoser() == audiencePlayer.id) //audience was attacked and lost
		{
			//show the looted resources as losses
			for (int i = 0; i < loottrophy.getResCount(); ++i)
			{
				// Reached when the viewer was the victim and lost; the same trophy is shown
				// negated, e.g. a WOOD entry of 300 shows "-300" in tv_woodnums.
				ProtoBasis.ResAmount resAmount = loottrophy.getRes(i);
				
				if (ProtoBasis.eResType.COPPER == resAmount.getType())
				{
					TextView tv = (TextView) findViewById(R.id.tv_coppernums);
					tv.setText(Integer.toString(-resAmount.getAmount()));
				}
				else if (ProtoBasis.eResType.FOOD == resAmount.getType())
				{
					TextView tv = (TextView) findViewById(R.id.tv_grainnums);
					tv.setText(Integer.toString(-resAmount.getAmount()));
				}
				else if (ProtoBasis.eResType.IRON == resAmount.getType())
				{
					TextView tv = (TextView) findViewById(R.id.tv_ironnums);
					tv.setText(Integer.toString(-resAmount.getAmount()));
				}
				else if (ProtoBasis.eResType.POPULATION == resAmount.getType())
				{
					TextView tv = (TextView) findViewById(R.id.tv_personnums);
					tv.setText(Integer.toString(-resAmount.getAmount()));
				}
				else if (ProtoBasis.eResType.STONE == resAmount.getType())
				{
					TextView tv = (TextView) findViewById(R.id.tv_stonenums);
					tv.setText(Integer.toString(-resAmount.getAmount()));
				}
				else if (ProtoBasis.eResType.WOOD == resAmount.getType())
				{
					TextView tv = (TextView) findViewById(R.id.tv_woodnums);
					tv.setText(Integer.toString(-resAmount.getAmount()));
				}
			}
		}
		else //otherwise the resource change rows are hidden
		{
			// Every other outcome hides both resource rows: the viewer attacked and lost, defended
			// and won, or matches neither pair. INVISIBLE keeps the rows' space in the layout.
			findViewById(R.id.ll_reschange2).setVisibility(View.INVISIBLE);
			findViewById(R.id.ll_reschange1).setVisibility(View.INVISIBLE);
		}
		
		// reputation1 is read when the viewer is the aggressor and reputation2 otherwise. The
		// value is shown as is on a win and negated on a loss, e.g. a defender who lost with
		// reputation2 = 15 sees "-15".
		TextView tv = (TextView) findViewById(R.id.tv_prestige);
		if (report.getWinner() == audiencePlayer.id) //this is to show the positive prestige or negative
		{
			if (report.getAggressor() == audiencePlayer.id)
			{
				tv.setText(Integer.toString(report.getReputation1()));
			}
			else
			{
				tv.setText(Integer.toString(report.getReputation2()));
			}
		}
		else
		{
			if (report.getAggressor() == audiencePlayer.id)
			{
				tv.setText(Integer.toString(-report.getReputation1()));
			}
			else 
			{
				tv.setText(Integer.toString(-report.getReputation2()));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without initialized app state the activity closes before inflating its layout, so
		// nothing below touches views or GameContext.
		if (!AppState.initialized)
		{
			finish();
			return;
		}
		setContentView(R.layout.layout_battleresult);
		Intent intent = getIntent();
		
		// Falls back to -1 when the intent carries no "reportid" extra.
		reportId = intent.getIntExtra("reportid", -1);
		
		// setup buttons
		// setup close btn
		Button closeBtn = (Button) findViewById(R.id.btn_close);
		closeBtn.setOnClickListener(new BattleResultCloseListener(this));		
		Button helpBtn = (Button) findViewById(R.id.btn_help);
		helpBtn.setOnClickListener(new BattleResultHelpListener(this));
		
		// Must come last: it needs the layout from setContentView and the reportId read above.
		fillReport();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back marks the result as canceled; closing is then left to the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// set the result
			setResult(RESULT_CANCELED, null);
		}
		return super.onKeyDown(keyCode, event);
	}
}
