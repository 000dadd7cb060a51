/*
 * Shows the troop losses from one alliance battle report. onCreate reads the report id from the
 * intent, wires the help and close buttons and calls fillReport. fillReport finds the report in
 * the battle report mailbox and writes each side's losses per troop type into two rows of labels.
 * It chooses which recorded side fills row 1 by whether the player's alliance was the aggressor.
 */
package com.evnomex.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

public class UnionBattleResultActivity extends BaseActivity {
    /**
     * Set from the "reportid" extra, or -1 when absent. fillReport looks it up as a long.
     */
    private int reportId = 0;
	
	/**
	 * The mailbox must hold an entry for reportId, because the lookup result is dereferenced
	 * directly. Row 1 labels show getLost1 when the player's alliance is the aggressor and
	 * getLost2 otherwise, and row 2 takes the other corps. Example: the player's alliance 42 is
	 * the aggressor and lost1 lists 30 archers, so tv_arrowmannums1 shows "30".
	 */
	protected void fillReport(){
		ProtoPlayer.Report report = GameContext.getInstance().getBattleReportMailbox().findById((long)reportId).info.getReport();
		PlayerInfo player = GameContext.getInstance().getPlayerInfo();
		/*****声明要显示图片的对象*******/
		ImageView imageView = (ImageView)findViewById(R.id.iv_batresultimg);
		
		if(report.getWinner()==player.allianceId){
		}
		if(report.getAggressor()==player.allianceId){
			TextView text = null;
			ProtoPlayer.Corps lost = report.getLost1();
			// Each branch of one of the four known types writes its number into the matching
			// label. A branch of another type is skipped. A type absent from the corps leaves its
			// label as laid out, and a type listed twice ends with the later number.
			for(int i=0; i<lost.getForceCount(); i++){
				ProtoPlayer.ForcesBranch force = lost.getForce(i);
				if(force.getType()==ProtoBasis.eForcesBranch.ARCHER){
					text =  (TextView)findViewById(R.id.tv_arrowmannums1);
					text.setText( Integer.toString(force.getNumber()) );
				}
				else if(force.getType()==ProtoBasis.eForcesBranch.CAVALRY){
					text =  (TextView)findViewById(R.id.tv_cavalrynums1);
					text.setText( Integer.toString(force.getNumber()) );
				}
				else if(force.getType()==ProtoBasis.eForcesBranch.FOOTMAN){
					text =  (TextView)findViewById(R.id.tv_footmannums1);
					text.setText( Integer.toString(force.getNumber()) );
				}
				else if(force.getType()==ProtoBasis.eForcesBranch.TANK){
					text =  (TextView)findViewById(R.id.tv_chariotnums1);
					text.setText( Integer.toString(force.getNumber()) );
				}
			}
			
			lost = report.getLost2();
			for(int i=0; i<lost.getForceCount(); i++){
				ProtoPlayer.ForcesBranch force = lost.getForce(i);
				if(force.getType()==ProtoBasis.eForcesBranch.ARCHER){
					text =  (TextView)findViewById(R.id.tv_arrowmannums2);
					text.setText( Integer.toString(force.getNumber()) );
				}
				else if(force.getType()==ProtoBasis.eForcesBranch.CAVALRY){
					text =  (TextView)findViewById(R.id.tv_cavalrynums2);
					text.setText( Integer.toString(force.getNumber()) );
				}
				else if(force.getType()==ProtoBasis.eForcesBranch.FOOTMAN){
					text =  (TextView)findViewById(R.id.tv_footmannums2);
					text.setText( Integer.toString(force.getNumber()) );
				}
				else if(force.getType()==ProtoBasis.eForcesBranch.TANK){
					text =  (TextView)findViewById(R.id.tv_chariotnums2);
					text.setText( Integer.toString(force.getNumber()) );
				}
			}
		}
		else{
			TextView text = null;
			ProtoPlayer.Corps lost = report.getLost2();
			for(int i=0; i<lost.getForceCount(); i++){
				ProtoPlayer.ForcesBranch force = lost.getForce(i);
				if(force.getType()==ProtoBasis.eForcesBranch.ARCHER){
					text =  (TextView)findViewById(R.id.tv_arrowmannums1);
					text.setText( Integer.toString(force.getNumber()) );
				}
				else if(force.getType()==ProtoBasis.eForcesBranch.CAVALRY){
					text =  (TextView)findViewById(R.id.tv_cavalrynums1);
					text.setText( Integer.toString(force.getNumber()) );
				}
				else if(force.getType()==ProtoBasis.eForcesBranch.FOOTMAN){
					text =  (TextView)findViewById(R.id.tv_footmannums1);
					text.setText( Integer.toString(force.getNumber()) );
				}
				else if(force.getType()==ProtoBasis.eForcesBranch.TANK){
					text =  (TextView)findViewById(R.id.tv_chariotnums1);
					text.setText( Integer.toString(force.getNumber()) );
				}
			}
			
			lost = report.getLost1();
			for(int i=0; i<lost.getForceCount(); i++){
				ProtoPlayer.ForcesBranch force = lost.getForce(i);
				if(force.getType()==ProtoBasis.eForcesBranch.ARCHER){
					text =  (TextView)findViewById(R.id.tv_arrowmannums2);
					text.setText( Integer.toString(force.getNumber()) );
				}
				else if(force.getType()==ProtoBasis.eForcesBranch.CAVALRY){
					text =  (TextView)findViewById(R.id.tv_cavalrynums2);
					text.setText( Integer.toString(force.getNumber()) );
				}
				else if(force.getType()==ProtoBasis.eForcesBranch.FOOTMAN){
					text =  (TextView)findViewById(R.id.tv_footmannums2);
					text.setText( Integer.toString(force.getNumber()) );
				}
				else if(force.getType()==ProtoBasis.eForcesBranch.TANK){
					text =  (TextView)findViewById(R.id.tv_chariotnums2);
					text.setText( Integer.toString(force.getNumber()) );
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without initialized app state the activity closes before the layout or report is
		// touched.
		if(!AppState.initialized){
			finish();
			return;
		}
		setContentView(R.layout.layout_unionbattleresult);
 		reportId = this.getIntent().getIntExtra("reportid", -1);
		
		Button btn = (Button)this.findViewById(R.id.btn_help);
		btn.setOnClickListener(new BattleResultHelpClickListener(this));
	    	
	    	btn = (Button)this.findViewById(R.id.btn_close);
	    	btn.setOnClickListener(new UnionBattleResultCloseListener(this));
	    	
	    	// Runs last, after setContentView, since it looks up every label by id.
	    	fillReport();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent key){
		// Back only sets a cancelled result, and super then handles the key as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			setResult(RESULT_CANCELED, null);
		}
		return super.onKeyDown(keyCode, key);
	}
}
