/*
 * Shows the outcome of a battle: enemies killed, resources won or lost, reputation change and
 * trophy items. onCreate reads the report id, forward flag and report type from the intent. In
 * normal play, showResult looks the report up in a mailbox chosen by those extras. In drama battle
 * mode, the replay button is hidden and a report parsed from the "battle.data" asset is shown,
 * giving only the kill count. Resource cells are laid out two per row by addResourceRows, which
 * zeroes each resource it displays.
 */
package com.evnomex.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import engine.ActivityHolder;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ItemConfig;
import com.evnomex.data.table.ItemConfigTable;
import com.evnomex.game.AppState;
import com.evnomex.game.BattleEntry;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.platform.platformLogin;
import com.evnomex.protocol.ProtoBasis.ResAmount;
import com.evnomex.protocol.ProtoBasis.eFlagConcernment;
import com.evnomex.protocol.ProtoBasis.eResType;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.protocol.ProtoPlayer.Corps;
import com.evnomex.protocol.ProtoPlayer.Information;
import com.evnomex.protocol.ProtoPlayer.Report;
import com.evnomex.protocol.ProtoPlayer.Trophy;
import com.evnomex.protocol.ProtoPlayer.Trophy.SimpleItem;
import com.evnomex.uc.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class BattleNewResultActivity extends BaseActivity
{
  private long reportId = 0;
  ProtoPlayer.Report report = null;
  /**
   * True when the report was opened from a forwarded mail; this switches the lookup to the player
   * mailbox.
   */
  private boolean forwarded = false;
  /**
   * Both flags start false and are only ever set to true by showResult.
   */
  private boolean won = false;
  private boolean isAggressor = false;
  private int reportType = 0;
  
  private LinearLayout bgLayout;
  private LinearLayout resultLayout;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    if (!AppState.initialized) 
    {
      finish();
      return;
    }
    
    setContentView(R.layout.layout_newbattleresult2);
    
    reportId = getIntent().getLongExtra("reportid", 0);
    forwarded = getIntent().getBooleanExtra("isforward", false);
    reportType = getIntent().getIntExtra("reporttype", 0);
    
    bgLayout = (LinearLayout)findViewById(R.id.ll_bg);
    
    resultLayout = (LinearLayout)findViewById(R.id.ll_battleresult);
    
    Button btnClose = (Button)findViewById(R.id.btn_close);
    btnClose.setOnClickListener(new BattleNewResultCloseListener(this));
    
    Button btnReply = (Button)findViewById(R.id.btn_replay);
    btnReply.setOnClickListener(new BattleResultConcernListener(this));
    
    // Drama battle mode skips the mailbox lookup entirely.
    if(!platformLogin.instance.mIsDramaBattle)
    {
      showResult();
    }
    else
    {
      btnReply.setVisibility(View.GONE);
     
      InputStream input = null;
      
      Report forceReport = null;

      try
      {
        input = getAssets().open("battle.data");
        // If the asset cannot be opened or parsed, the IOException is printed and forceReport
        // stays null, so nothing is added to the result layout.
        forceReport = Report.parseFrom(input);
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      finally
      {
        if(input != null)
        {
          try
          {
            // The stream is closed in finally whether or not parsing succeeded, and any error on
            // close is ignored.
            input.close();
            input = null;
          }
          catch(Exception e)
          {
            
          }
        }
      }
      
      if(forceReport != null)
      {
        showLostForces(forceReport);
      }
    }
  }
  
  private void showResult()
  {
    // The battle report mailbox is the default. A forwarded report is read from the player
    // mailbox, and report type 19 overrides both. The chosen entry is used without a null check.
    BattleEntry entry = GameContext.getInstance().getBattleReportMailbox().findById(reportId);
    
    if(forwarded)
    {
      entry = GameContext.getInstance().getPlayerMailbox().findById(reportId);
    }
    
    // report type 19 is read from its own store
    if(reportType == 19)
    {
      entry = GameContext.getInstance().getSystemMailbox().findById(reportId);
    }
    
    Information information = entry.info;
    report = information.getReport();
    
    if(report.getConcernment() == eFlagConcernment.FC_PLAYER)
    {
      // For player reports, the player wins when the winner id matches their own id, or matches a
      // nonzero forwarder id. Otherwise the winner is compared against the alliance id.
      long winnerId = report.getWinner();
      
      if(winnerId == GameContext.getInstance().getPlayerInfo().id)
      {
        won = true;
      }
      else
      {
        if(winnerId == information.getForwarderId())
        {
          if(winnerId != 0)
          {
            won = true;
          }
        }
      }
    }
    else
    {
      if(report.getWinner() == GameContext.getInstance().getAllianceInfo().id)
      {
        won = true;
      }
    }
    
    if(won)
    {
      bgLayout.setBackgroundResource(R.drawable.bresult_suc_bg);
    }
    else
    {
      bgLayout.setBackgroundResource(R.drawable.bresult_fail_bg);
    }
    
    // The player counts as the aggressor when their id, or a nonzero forwarder id, equals the
    // report's aggressor.
    if(report.getAggressor() == GameContext.getInstance().getPlayerInfo().id)
    {
      isAggressor = true;
    }
    else
    {
      if(information.getForwarderId() != 0)
      {
        if(information.getForwarderId() == report.getAggressor())
        {
          isAggressor = true;
        }
      }
    }
    
    TextView killedTip = new TextView(this);
    killedTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    Corps lost = null;
    int lostCount = 0;
    // Enemies killed are the other side's losses: lost2 for the aggressor and lost1 for the
    // defender. The count is the sum of the force numbers, for example 30 + 20 = 50.
    if(isAggressor)
    {
      lost = report.getLost2();
    }
    else
    {
      lost = report.getLost1();
    }
    for(int i = 0; i < lost.getForceCount(); ++i)
    {
      lostCount += lost.getForce(i).getNumber();
    }
    killedTip.setText("消灭敌军：" + lostCount);
    killedTip.setTextColor(0xffffffff);
    resultLayout.addView(killedTip);
    
    TextView resultTip = new TextView(this);
    resultTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    resultTip.setText(won ? "获得" : "损失");
    resultTip.setTextColor(0xffff0000);
    resultLayout.addView(resultTip);
    
    ResourceAmount res = new ResourceAmount();
    
    Trophy trophy = report.getTrophy();
    
    // Only positive amounts are kept. If a type appears twice, the later amount replaces the
    // earlier one instead of adding to it.
    for (int j = 0; j < trophy.getResCount(); j++) 
    {
      ResAmount amount = trophy.getRes(j);
      
      int count = amount.getAmount();
      
      if(count > 0)
      {
        if(amount.getType() == eResType.FOOD)
        {
          res.setFood(count);
        }
        else if(amount.getType() == eResType.IRON)
        {
          res.setIron(count);
        }
        else if(amount.getType() == eResType.STONE)
        {
          res.setStone(count);
        }
        else if(amount.getType() == eResType.WOOD)
        {
          res.setWood(count);
        }
      }
    }
    
    int kind = countResourceTypes(res);
    
    addResourceRows(resultLayout, res, kind, won);
    
    TextView reputationtip = new TextView(this);
    int oldDp = 16;
    reputationtip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, oldDp);
    // The reputation value is shown as an absolute number after a red label. It is green after a
    // win and red after a loss.
    String fontStr = "<font color = #ff0000>" + "威望值： " + "</font>";
    String valueStr = "";
    if(isAggressor)
    {
      valueStr += Integer.toString(Math.abs(report.getReputation1()));
    }
    else
    {
      valueStr += Integer.toString(Math.abs(report.getReputation2()));
    }
    
    if(won)
    {
      fontStr += "<font color = #00ff00>" + valueStr + "</font>";
    }
    else
    {
      fontStr += "<font color = #ff0000>" + valueStr + "</font>";
    }
    
    reputationtip.setText(Html.fromHtml(fontStr));
    resultLayout.addView(reputationtip);
    
    TextView itemsText = new TextView(this);
    itemsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    itemsText.setTextColor(0xffffffff);
    List itemlist = trophy.getItemsList();
    
    final ItemConfigTable itemTable = ConfigManager.getInstance().getItemTable(false);
    
    String itemStrings = "";
    // Items with no config record are skipped. Each known item adds two spaces, its name, "x" and
    // its amount, and the view is added only if at least one item is known.
    for (int l = 0; l <itemlist.size(); l++) 
    {
      SimpleItem simpleItem = (SimpleItem)(itemlist.get(l));
      
      ItemConfig record = itemTable.getItem(simpleItem.getCfgNo());
      
      if(record != null)
      {
        itemStrings += "  " + record.name + "x" + simpleItem.getAmount();
      }
    }
    
    if(itemStrings.length() > 0)
    {
      itemsText.setText(itemStrings);
      resultLayout.addView(itemsText);
    }
  }
  
  /**
   * Always sums lost1, the forces lost by the first side of the given report.
   */
  private void showLostForces(ProtoPlayer.Report forceReport)
  {
    TextView killedTip = new TextView(this);
    killedTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    Corps lost = null;
    int lostCount = 0;
    lost = forceReport.getLost1();
    for(int i = 0; i < lost.getForceCount(); ++i)
    {
      lostCount += lost.getForce(i).getNumber();
    }
    killedTip.setText("消灭敌军：" + lostCount);
    killedTip.setTextColor(0xffffffff);
    resultLayout.addView(killedTip);
  }
  
  /**
   * Counts how many of the four resources are above zero, giving a result from 0 to 4.
   */
  public int countResourceTypes(ResourceAmount res)
  {
    int kinds = 0;
    if(res.wood > 0)
    {
      ++kinds;
    }
    if(res.stone > 0)
    {
      ++kinds;
    }
    if(res.iron > 0)
    {
      ++kinds;
    }
    if(res.food > 0)
    {
      ++kinds;
    }
    
    return kinds;
  }
  
  /**
   * Lays out the resource cells two per row, in the order wood, stone, iron, food. It consumes res
   * by zeroing each field it shows, so the caller cannot reuse the amounts afterwards. Amount
   * colours follow the won flag.
   */
  public void addResourceRows(LinearLayout layout, ResourceAmount res, int resTypeCount, boolean won)
  {
    // Rows are the ceiling of resTypeCount / 2. For example, 3 types give 1 + 1 = 2 rows, with
    // wood and stone in the first row and iron alone in the second.
    int rowCount = resTypeCount / 2;
    
    if(resTypeCount % 2 != 0)
    {
      ++rowCount;
    }
    
    for(int row = 0; row < rowCount; ++row)
    {
      LinearLayout rowLayout = new LinearLayout(this);
      rowLayout.setOrientation(LinearLayout.HORIZONTAL);
      rowLayout.setGravity(Gravity.BOTTOM);
      
      for(int colum = 0; colum < 2; ++colum)
      {
        // Recounting after each zeroed field stops a row from gaining an empty cell once every
        // resource has been shown.
        int resCount = countResourceTypes(res);
        if(resCount > 0)
        {
          TextView space = new TextView(this);
          // Each cell is preceded by a spacer 40 pixels wide.
          space.setWidth(40);
          rowLayout.addView(space);
          
          View rewardItem = this.getLayoutInflater().inflate(R.layout.rewards_item, null);
          ImageView rewardImage = (ImageView)rewardItem.findViewById(R.id.rewardsImg);
          TextView rewardCount = (TextView)rewardItem.findViewById(R.id.rewardsCount);
          // each shown resource is cleared so the next cell takes the next one
          if(res.wood != 0)
          {
            rewardImage.setImageResource(R.drawable.res_wood1);
            rewardCount.setText(Integer.toString((int)res.wood));
            res.wood = 0;
          }
          else if(res.stone != 0)
          {
            rewardImage.setImageResource(R.drawable.res_stone1);
            rewardCount.setText(Integer.toString((int)res.stone));
            res.stone = 0;
          }
          else if(res.iron != 0)
          {
            rewardImage.setImageResource(R.drawable.res_iron1);
            rewardCount.setText(Integer.toString((int)res.iron));
            res.iron = 0;
          }
          else if(res.food != 0)
          {
            rewardImage.setImageResource(R.drawable.res_grain1);
            rewardCount.setText(Integer.toString((int)res.food));
            res.food = 0;
          }
          
          if(won)
          {
            rewardCount.setTextColor(0xff00ff00);
          }
          else
          {
            rewardCount.setTextColor(0xffff0000);
          }
          rowLayout.addView(rewardItem);
        }
      }
      layout.addView(rowLayout);
    }
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back finishes the screen, sends command 6 to the holder's activity (which is cast to
    // MainActivity), and still passes the key to the superclass.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      setResult(RESULT_CANCELED);
      this.finish();
      ((MainActivity) ActivityHolder.activity).sendCommand(6, 0, 0, null, null);
    }
    return super.onKeyDown(keyCode, event);
  }
}
