/*
 * Shows a confirmation screen before a battle report is viewed. It loads the report named by the
 * "mailID" extra from the battle report mailbox and fills a tip naming the opponent, using the
 * player tip for player reports and the alliance tip for alliance reports. While it is open, a
 * static instance and AppState.battleLookupOpen advertise it; both are set in onCreate and cleared
 * in onDestroy. The two buttons are wired to listeners that receive this activity.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.evnomex.game.AppState;
import com.evnomex.game.BattleArrayUtil;
import com.evnomex.game.BattleEntry;
import com.evnomex.game.GameContext;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoBasis.eInfoType;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.protocol.ProtoPlayer.Information;
import com.evnomex.uc.R;

public class BattleLookupActivity extends  BaseActivity
{
  private long mailId = 0;
  ProtoPlayer.Report report = null;
  /**
   * Remains MT_UNKNOWN when the report is neither a player nor an alliance battle report; in that
   * case the tip text is left unchanged.
   */
  ProtoBasis.eInfoType infoType = eInfoType.MT_UNKNOWN;
  
  @Override
  public void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);
    
    if (!AppState.initialized) 
    {
      finish();
      return;
    }
    
    setContentView(R.layout.layout_battlelookup);
    
    // Set only after the initialization check, so an early finish leaves both the instance and the
    // open flag untouched.
    instance = this;    
    AppState.battleLookupOpen = true;
    mailId = getIntent().getLongExtra("mailID", 0);
    // Precondition: the mail id must exist in the battle report mailbox, because the result is
    // used without a null check.
    BattleEntry entry = GameContext.getInstance().getBattleReportMailbox().findById(mailId);
    Information information = entry.info;
    report = information.getReport();
    
    TextView tv = (TextView) findViewById(R.id.tv_battleDes);
    if(information.getType() == eInfoType.BATTLE_REPORT)
    {
      infoType = eInfoType.BATTLE_REPORT;
      String str = this.getString(R.string.playerBattleLookupTip);
      
      long aggressor = report.getAggressor();
      // When the player attacked, the tip names the victim. Otherwise the attacker's name is used.
      if(GameContext.getInstance().getPlayerInfo().id == aggressor)
      {
        //主动攻击
        if(!report.getVictimName().equals(""))
        {
          str = String.format(str, report.getVictimName());
        }
        else
        {
          // A victim with an empty name is a map location instead, such as the destination name
          // followed by "(12,34)" for x 12 and y 34.
          int model = report.getDestType().getNumber();
          ProtoPlayer.Position pos = report.getEngageLocation();
          String location = BattleArrayUtil.getDestName(model) + "(" + pos.getX() + "," + pos.getY() + ")";
          str = String.format(str, location);
        }
      }
      else
      {
        //被动攻击
        str = String.format(str, report.getAggressorName());
      }
      
      tv.setText(str);
    }
    else if(information.getType() == eInfoType.ALLIANCE_BATTLE_REPORT)
    {
      infoType = eInfoType.ALLIANCE_BATTLE_REPORT;
      String str = this.getString(R.string.unionBattleLookupTip);
      
      long aggressor = report.getAggressor();
      // Alliance reports compare the aggressor against the alliance id rather than the player id.
      if (GameContext.getInstance().getAllianceInfo().id == aggressor)
      {
        //主动攻击
        if(!report.getVictimName().equals(""))
        {
          str = String.format(str, report.getVictimName());
        }
        else
        {
          str = String.format(str, report.getCity2Name());
        }
      }
      else
      {
        //被动攻击
        str = String.format(str, report.getAggressorName());
      }
      
      tv.setText(str);
    }
    
    Button btnBtlLookup = (Button) findViewById(R.id.btn_btllookup);
    btnBtlLookup.setOnClickListener(new BattleLookupClickListener(this));
    Button btnBtlLookupClose = (Button) findViewById(R.id.btn_btllookupclose);
    btnBtlLookupClose.setOnClickListener(new BattleLookupCloseListener(this));
  }
  
  @Override
  protected void onDestroy() 
  {
    super.onDestroy();
    
    AppState.battleLookupOpen = false;    
    instance = null;
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) 
  {
    if (keyCode == KeyEvent.KEYCODE_BACK) 
    {
      setResult(RESULT_CANCELED);
      this.finish();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Points at the open screen between onCreate and onDestroy, and is null at other times.
   */
  public static Activity instance = null;
}
