/*
 * Shows a screen for picking which of five battle arrays defends either the player's city or, in
 * alliance mode, the alliance. Launch extras set the mode. loadArrays builds one slot per array
 * with its learned level, and refreshViews turns those slots into rows and marks the current
 * choice. The activity registers as a socket observer while open. A confirmed answer to request 95
 * (player) or 2046 (alliance) writes selectedArray into the game state and closes the screen. Send
 * failures and timeouts for those requests go to the base class handlers.
 */
package com.evnomex.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.game.AppState;
import com.evnomex.game.BattleArrayData;
import com.evnomex.game.AllianceBattleArrayData;
import com.evnomex.game.BattleArrayUtil;
import com.evnomex.game.GameContext;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.uc.R;

import java.util.ArrayList;

public class BattleArraySetActivity extends BaseActivity implements MessageHandler {

  /**
   * Filled once by loadArrays in id order, so index i holds array id i + 1; refreshViews relies on
   * that order to pick names and images.
   */
  ArrayList<BattleArraySlot> arrayItems = new ArrayList<BattleArraySlot>();
  /**
   * Choose buttons in row order, each tagged with its array id; used to redraw the highlight.
   */
  ArrayList<Button> chooseButtons = new ArrayList<Button>();
  /**
   * Array id of the current defence choice, where 0 means none is set. refreshViews loads it from
   * game state, and an OK answer writes it back.
   */
  int selectedArray = 0;
  /**
   * Read from the "flag" extra: 1 selects the alliance's defence, and any other value selects the
   * player's city.
   */
  int mode = 0;
  int cityId = 0;
  
  /**
   * Cancels the network dialog before checking the answer, so it closes on both outcomes. A null
   * answer returns false with no dialog. A non-OK code shows its numeric error and leaves the
   * screen open. Only an OK answer returns true and closes the screen.
   */
  private boolean handlePlayerAnswer(ProtoBasis.CommonAnswer answer) {
    cancelNetDialog();

    if (answer == null || ProtoBasis.eErrorCode.OK != answer.getErrCode()) //operate failed
    {
      if (answer != null) {
        showErrorDialog(answer.getErrCode().getNumber());
      }
      return false;
    }

    // The city's defence array changes only after the server accepts the request, and it takes
    // whatever selectedArray holds when the answer arrives.
    GameContext.getInstance().getCity().defenseArray = selectedArray;

    // Unregisters before finishing so that later socket messages no longer reach this closing
    // activity.
    RequestSender.removeObserver(this);
    setResult(RESULT_CANCELED);
    finish();
    return true;
  }

  /**
   * Same flow as handlePlayerAnswer, but an OK answer is committed to the alliance's defensive
   * array instead of the city.
   */
  private boolean handleUnionAnswer(ProtoBasis.CommonAnswer answer) {
    cancelNetDialog();

    if (answer == null || ProtoBasis.eErrorCode.OK != answer.getErrCode()) //operate failed
    {
      if (answer != null) {
        showErrorDialog(answer.getErrCode().getNumber());
      }
      return false;
    }

    GameContext.getInstance().getAllianceInfo().defensiveBattleArray = selectedArray;

    RequestSender.removeObserver(this);
    setResult(RESULT_CANCELED);
    finish();
    return true;
  }
  
  /**
   * Builds five slots, mapping loop index 0 to 4 onto array ids 1 to 5. Mode 1 reads levels from
   * the alliance tech state, other modes from the leader data. An array with no data gets level 0,
   * which refreshViews shows as unlearned. It must run before refreshViews, and mode must already
   * be set.
   */
  public void loadArrays() {
    BattleArraySlot slot = null;
    for (int i = 0; i < 5; ++i) {

      slot = new BattleArraySlot(this);

      switch (i) {
        case 0:
          slot.arrayId = 1;
          break;
        case 1:
          slot.arrayId = 2;
          break;
        case 2:
          slot.arrayId = 3;
          break;
        case 3:
          slot.arrayId = 4;
          break;
        case 4:
          slot.arrayId = 5;
          break;
        default:
          slot.arrayId = 0;
          break;
      }

      if (mode == 1) {
        AllianceBattleArrayData battleArray = GameContext.getInstance().getTechState().allianceBattleArrays.getBattleArray(slot.arrayId);
        if (battleArray != null) {
          slot.level = battleArray.level;
        }
        else {
          slot.level = 0;
        }
      }
      else {
        BattleArrayData battleArray = GameContext.getInstance().getLeaderData().getBattleArray(slot.arrayId);
        if (battleArray != null) {
          slot.level = battleArray.level;
        } else {
          slot.level = 0;
        }
      }

      arrayItems.add(slot);
    }
  }

  /**
   * Reloads selectedArray from the game state for the current mode, then inflates and appends one
   * row per slot. Calling it again would append a second set of rows and buttons rather than
   * replace them.
   */
  public void refreshViews() {

    TextView ttvArraySetdDesc = (TextView) findViewById(R.id.tv_arraySetDesc);
    if (mode == 1) {
      selectedArray = GameContext.getInstance().getAllianceInfo().defensiveBattleArray;
      ttvArraySetdDesc.setText(getString(R.string.unionBattleArraySetDesc));
    }
    else {
      selectedArray = GameContext.getInstance().getCity().defenseArray;
      ttvArraySetdDesc.setText(getString(R.string.battleArraySetDesc));
    }

    LinearLayout tllBattleArrays = (LinearLayout) findViewById(R.id.ll_battleArray);
    BattleArrayTabClickListener listener = new BattleArrayTabClickListener(this);

    for (int i = 0; i < arrayItems.size(); ++i) {
      View row = this.getLayoutInflater().inflate(R.layout.battlearrayset_item, null);
      TextView levelTv = (TextView) (row.findViewById(R.id.tv_arrayLevel));
      int level = arrayItems.get(i).level;
      String levelLabel = getString(R.string.levelLabel);
      // Only levels 0 to 3 set a label and colour; any other level leaves the text view as the
      // layout inflated it.
      switch (level) {
        case 0:
          levelTv.setText(levelLabel + getString(R.string.unlearn));
          levelTv.setTextColor(0xffb4b4b4);
          break;
        case 1:
          levelTv.setText(levelLabel + getString(R.string.primary));
          levelTv.setTextColor(0xff47ea2c);
          break;
        case 2:
          levelTv.setText(levelLabel + getString(R.string.skillful));
          levelTv.setTextColor(0xff0090ff);
          break;
        case 3:
          levelTv.setText(levelLabel + getString(R.string.master));
          levelTv.setTextColor(0xffb24fff);
          break;
      }

      Button btnChBtn = (Button) (row.findViewById(R.id.btn_choose));
      int arrayId = arrayItems.get(i).arrayId;
      // The button and the whole row carry the array id as a tag and share one listener, so a tap
      // on either reports which array was picked.
      btnChBtn.setTag(arrayId);
      btnChBtn.setOnClickListener(listener);
      chooseButtons.add(btnChBtn);

      row.setTag(arrayId);
      row.setOnClickListener(listener);

      TextView descTV = (TextView) (row.findViewById(R.id.tv_arrayDesc));
      // The description comes from the battle array config table, keyed by array id.
      descTV.setText(ConfigManager.getInstance().getBattleArrayTable(false).get(arrayId).description);

      ImageView model = (ImageView) (row.findViewById(R.id.iv_array));
      TextView name = (TextView) (row.findViewById(R.id.tv_arrayName));
      // Name and image are chosen by row index, which matches the id order from loadArrays. A
      // learned array (level above 0) gets the light image and a white name, and an unlearned one
      // gets the dark image and a grey name.
      switch (i) {
        case 0:
          name.setText(R.string.methodArrows);
          if (level > 0) {
            model.setImageResource(R.drawable.battle_arrows_light);
            name.setTextColor(Color.WHITE);
          } else {
            model.setImageResource(R.drawable.battle_arrows_dark);
            name.setTextColor(0xffb4b4b4);
          }
          break;
        case 1:
          name.setText(R.string.methodTrigrams);
          if (level > 0) {
            model.setImageResource(R.drawable.battle_trigrams_light);
            name.setTextColor(Color.WHITE);
          } else {
            model.setImageResource(R.drawable.battle_trigrams_dark);
            name.setTextColor(0xffb4b4b4);
          }
          break;
        case 2:
          name.setText(R.string.methodSnake);
          if (level > 0) {
            model.setImageResource(R.drawable.battle_snake_light);
            name.setTextColor(Color.WHITE);
          } else {
            model.setImageResource(R.drawable.battle_snake_dark);
            name.setTextColor(0xffb4b4b4);
          }
          break;
        case 3:
          name.setText(R.string.methodFish);
          if (level > 0) {
            model.setImageResource(R.drawable.battle_fish_light);
            name.setTextColor(Color.WHITE);
          } else {
            model.setImageResource(R.drawable.battle_fish_dark);
            name.setTextColor(0xffb4b4b4);
          }
          break;
        case 4:
          name.setText(R.string.methodCone);
          if (level > 0) {
            model.setImageResource(R.drawable.battle_cone_light);
            name.setTextColor(Color.WHITE);
          } else {
            model.setImageResource(R.drawable.battle_cone_dark);
            name.setTextColor(0xffb4b4b4);
          }
          break;
      }

      tllBattleArrays.addView(row);
    }

    for (int i = 0; i < chooseButtons.size(); i++) {
      Button btn = chooseButtons.get(i);
      // The tag is unboxed to an int for the comparison. For example, selectedArray 3 highlights
      // only the third row's button, and selectedArray 0 highlights none.
      if ((Integer) (btn.getTag()) == selectedArray) {
        btn.setBackgroundResource(R.drawable.battlearray_choose);
      } else {
        btn.setBackgroundResource(R.drawable.battlearray_unchoose);
      }
    }

    TextView havaSet = (TextView) findViewById(R.id.tv_haveSet);
    // Id 0 means no array is set, so a fixed placeholder is shown instead of looking up a name.
    if (selectedArray == 0) {
      havaSet.setText("无");
    } else {
      havaSet.setText(BattleArrayUtil.getBattleArrayName(selectedArray));
    }

    Button confirm = (Button) (findViewById(R.id.btn_confirm));
    confirm.setOnClickListener(new BattleArraySaveClickListener(this));

  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  /**
   * Returns before setting the layout when the app is not initialized. Both extras are read before
   * loadArrays and refreshViews because those methods depend on mode. The socket observer is
   * registered last.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    if (!AppState.initialized) {
      finish();
      return;
    }

    setContentView(R.layout.layout_battlearrayset);
    
    mode = getIntent().getIntExtra("flag", 0);
    cityId = getIntent().getIntExtra("ucityid", 0);

    //button
    Button btnBack = (Button) findViewById(R.id.btn_help);
    BattleArrayHelpClickListener listener3 = new BattleArrayHelpClickListener(this);
    btnBack.setOnClickListener(listener3);
    
    Button btnClose = (Button) findViewById(R.id.btn_close);
    btnClose.setOnClickListener(new BattleArrayCloseClickListener(this));

    loadArrays();
    refreshViews();

    RequestSender.addObserver(this);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back unregisters the observer and finishes with RESULT_CANCELED, and still passes the key on
    // to the superclass.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      RequestSender.removeObserver(this);
      setResult(RESULT_CANCELED);
      this.finish();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean socketHandleMsg(Message msg) {
    boolean bRet = false;
    // 处理通讯
    switch (msg.what) {
      // request could not be sent
      case 61441:
        // A send failure is handled only when arg2 is nonzero; with arg2 0 the message is ignored
        // and false is returned.
        if (msg.arg2 != 0) {
          switch (msg.arg1) {
            // player / union battle array requests
            case 95:
            case 2046:
              bRet = this.netSendFail();
              break;
          }
        }
        break;
      // answer received
      case 61442:
        switch (msg.arg1) {
          case 95:
            bRet = handlePlayerAnswer((ProtoBasis.CommonAnswer) msg.obj);
            break;
          case 2046:
            bRet = handleUnionAnswer((ProtoBasis.CommonAnswer) msg.obj);
            break;
        }
        break;

      // request timed out
      case 61446:
        switch (msg.arg1) {
          case 95:
          case 2046:
            bRet = this.netTimeout();
            break;
          default:
            break;
        }
        break;
    }
    return bRet;
  }
}
