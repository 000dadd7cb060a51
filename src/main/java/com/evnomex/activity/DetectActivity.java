/*
 * Shows a scout report for one map tile. onCreate reads a Tile from the launching intent, sets its
 * picture and title, and hides the panels that do not fit the tile type. It then registers with
 * RequestSender and sends a scout request for the tile's coordinates while a net dialog is shown.
 * Replies reach socketHandleMsg, which passes the scout result to handleScoutResult; that closes
 * the dialog and either fills the report views through showScoutReport or shows an error. The tile
 * field is the state all these steps share, and the back key deregisters the observer.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.game.AppState;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.Tile;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoBasis.ResAmount;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.protocol.ProtoPlayer.Building;
import com.evnomex.protocol.ProtoPlayer.ForcesBranch;
import com.evnomex.uc.R;

/**
 * Implements MessageHandler so that, once added as a RequestSender observer, socket replies are
 * delivered to socketHandleMsg.
 */
public class DetectActivity extends BaseActivity implements MessageHandler
{

    /**
     * Set once in onCreate from the intent extra "tileinfo"; every later step reads its type,
     * owner, position or production. It stays null if the extra is absent.
     */
    private Tile tile = null;

    /**
     * Chooses the picture and title by tile.type. A null tile gives type -1, which matches no
     * branch, so both views keep their layout defaults; any type outside 2 to 9 likewise changes
     * nothing.
     */
    protected void setTileImage(ImageView iv_tileres)
    {

        TextView tv_title = (TextView) findViewById(R.id.tv_title);

        int type = -1;
        if (null != tile)
        {
            type = tile.type;
        }
        if (4 == type)
        {
            iv_tileres.setImageResource(R.drawable.w_farmland);
            tv_title.setText(getString(R.string.t_farmland));
        }
        else if (7 == type)
        {
            // Type 7 picks one of eight city images by the style PlayerInfo derives from the
            // owner's peerage. A style outside 1 to 8 keeps the current image, but the title below
            // is still set.
            switch (PlayerInfo.getCityStyle(tile.ownerPeerage))
            {
            case 1:
                iv_tileres.setImageResource(R.drawable.w_maincity1);
                break;
            case 2:
                iv_tileres.setImageResource(R.drawable.w_maincity2);
                break;
            case 3:
                iv_tileres.setImageResource(R.drawable.w_maincity3);
                break;
            case 4:
                iv_tileres.setImageResource(R.drawable.w_maincity4);
                break;
            case 5:
                iv_tileres.setImageResource(R.drawable.w_maincity5);
                break;
            case 6:
                iv_tileres.setImageResource(R.drawable.w_maincity6);
                break;
            case 7:
                iv_tileres.setImageResource(R.drawable.w_maincity7);
                break;
            case 8:
                iv_tileres.setImageResource(R.drawable.w_maincity8);
                break;
            default:
                break;
            }

            tv_title.setText(getString(R.string.t_maincity));
        }
        else if (3 == type)
        {
            iv_tileres.setImageResource(R.drawable.w_mineral);
            tv_title.setText(getString(R.string.t_mineral));
        }
        else if (5 == type)
        {
            iv_tileres.setImageResource(R.drawable.w_ironmine);
            tv_title.setText(getString(R.string.t_ironmine));
        }
        else if (2 == type)
        {
            iv_tileres.setImageResource(R.drawable.w_forest);
            tv_title.setText(getString(R.string.t_forest));
        }
        else if (6 == type)
        {
            iv_tileres.setImageResource(R.drawable.w_mountainfort);
            tv_title.setText(getString(R.string.t_mountainfort));
        }
        else if (8 == type)
        {
            iv_tileres.setImageResource(R.drawable.w_subcity);
            tv_title.setText(getString(R.string.t_subcity));
        }
        else if (9 == type)
        {
            iv_tileres.setImageResource(R.drawable.w_lakes);
            tv_title.setText(getString(R.string.t_lakes));
        }
    }

    /**
     * Fills the report views from a server ScoutReport and does nothing for a null report. Each
     * resource, force and defence entry writes only the view for its own type, so views for types
     * absent from the report keep whatever text they already had.
     */
    protected void showScoutReport(ProtoPlayer.ScoutReport info)
    {
        if (null != info)
        {

            TextView tv_power = (TextView) findViewById(R.id.tv_power);
            // Header is the owner name with the tile coordinates cast to int, so a tile at (12.7,
            // 5.0) shows "name(12,5)".
            tv_power.setText(tile.ownerName + "(" + (int) tile.position.x + "," + (int) tile.position.y + ")");
            TextView tv_level = (TextView) findViewById(R.id.tv_level);
            tv_level.setText(Integer.toString(info.getLevel()));

            int type = -1;
            if (null != tile)
            {
                type = tile.type;
            }
            // 忠诚度
            if (4 == type || 2 == type || 5 == type
                    || 3 == type)
            {
                // Types 4, 2, 5 and 3 hide the loyalty row, the same rule onCreate applies, so for
                // these tiles it was already hidden; other types show the reported loyalty.
                LinearLayout ll_loyalty = (LinearLayout) findViewById(R.id.ll_loyalty);
                ll_loyalty.setVisibility(View.GONE);
            }
            else
            {
                TextView tv_loyalty = (TextView) findViewById(R.id.tv_loyalty);
                tv_loyalty.setText(Integer.toString(info.getLoyalty()));
            }
            // 资源信息更新
            for (int i = 0; i < info.getReservedCount(); i++)
            {
                // If the report lists a resource type more than once, the later entry's amount
                // overwrites the earlier one in the same view.
                ResAmount temp = info.getReserved(i);
                if (temp.getType() == ProtoBasis.eResType.COPPER)
                {
                    TextView tv_copper = (TextView) findViewById(R.id.tv_coppervalue);
                    tv_copper.setText(Integer.toString(temp.getAmount()));
                }
                else if (temp.getType() == ProtoBasis.eResType.FOOD)
                {
                    TextView tv_grain = (TextView) findViewById(R.id.tv_grainvalue);
                    tv_grain.setText(Integer.toString(temp.getAmount()));
                }
                else if (temp.getType() == ProtoBasis.eResType.IRON)
                {
                    TextView tv_iron = (TextView) findViewById(R.id.tv_ironvalue);
                    tv_iron.setText(Integer.toString(temp.getAmount()));
                }
                else if (temp.getType() == ProtoBasis.eResType.POPULATION)
                {
                    TextView tv_popu = (TextView) findViewById(R.id.tv_popuvalue);
                    tv_popu.setText(Integer.toString(temp.getAmount()));
                }
                else if (temp.getType() == ProtoBasis.eResType.STONE)
                {
                    TextView tv_stone = (TextView) findViewById(R.id.tv_stonevalue);
                    tv_stone.setText(Integer.toString(temp.getAmount()));
                }
                else if (temp.getType() == ProtoBasis.eResType.WOOD)
                {
                    TextView tv_wood = (TextView) findViewById(R.id.tv_woodvalue);
                    tv_wood.setText(Integer.toString(temp.getAmount()));
                }

            }
            // 部队信息
            ProtoPlayer.Corps corps = info.getCorps();
            // Each force branch writes its own count view; branches missing from the report leave
            // their views untouched, and unlisted branch types are ignored.
            if (null != corps)
            {
                for (int i = 0; i < corps.getForceCount(); i++)
                {
                    ForcesBranch temp = corps.getForce(i);
                    if (temp.getType() == ProtoBasis.eForcesBranch.ARCHER)
                    {
                        TextView temView = (TextView) findViewById(R.id.tv_arrowman);
                        temView.setText(Integer.toString(temp.getNumber()));
                    }
                    else if (temp.getType() == ProtoBasis.eForcesBranch.CAVALRY)
                    {
                        TextView temView = (TextView) findViewById(R.id.tv_cavalryman);
                        temView.setText(Integer.toString(temp.getNumber()));
                    }
                    else if (temp.getType() == ProtoBasis.eForcesBranch.FOOTMAN)
                    {
                        TextView temView = (TextView) findViewById(R.id.tv_footman);
                        temView.setText(Integer.toString(temp.getNumber()));
                    }
                    else if (temp.getType() == ProtoBasis.eForcesBranch.TANK)
                    {
                        TextView temView = (TextView) findViewById(R.id.tv_tank);

                        temView.setText(Integer.toString(temp.getNumber()));
                    }
                }

            }
            // 防御建筑信息
            int iTowerCount = 0;
            // Towers and traps are counted per building entry, not by any amount field: two TOWER
            // entries and one PITFALL entry show 2 and 1.
            int iTrap = 0;
            for (int i = 0; i < info.getDefencesCount(); i++)
            {
                Building temp = info.getDefences(i);
                if (temp.getType() == ProtoBasis.eBuildingType.TOWER)
                {
                    iTowerCount++;
                }
                else if (temp.getType() == ProtoBasis.eBuildingType.PITFALL)
                {
                    iTrap++;
                }
            }

            // Unlike the resource and force views, these two are always written, so a report
            // without defences shows 0 for both.
            TextView tv_tower = (TextView) findViewById(R.id.tv_tower);
            tv_tower.setText(Integer.toString(iTowerCount));
            TextView tv_trap = (TextView) findViewById(R.id.tv_trap);
            tv_trap.setText(Integer.toString(iTrap));
            // 资源产量更新
            if (tile.type == 2 || tile.type == 3 || tile.type == 4
                    || tile.type == 5)
            {
                // Only resource tiles show production. The tile's rate is multiplied by 3600,
                // truncated to int and labelled per hour, so a food rate of 0.5 shows 1800; this
                // replaces the 0 placeholder set in onCreate.
                TextView tv_pro = (TextView) findViewById(R.id.tv_productValue);
                int iProduce = 0;

                if (4 == tile.type)
                {
                    iProduce = (int) (tile.production.food * 3600);
                }
                else if (2 == tile.type)
                {
                    iProduce = (int) (tile.production.wood * 3600);
                }
                else if (5 == tile.type)
                {
                    iProduce = (int) (tile.production.iron * 3600);
                }
                else if (3 == tile.type)
                {
                    iProduce = (int) (tile.production.stone * 3600);
                }
                tv_pro.setText(iProduce + getString(R.string.prehour));

            }
        }
    }

    /**
     * Takes the report and result code from a socket message. The net dialog is cancelled first in
     * both branches; a null report or any nonzero code goes to showErrorDialog with that code.
     * Returns true in every case.
     */
    protected boolean handleScoutResult(ProtoPlayer.ScoutReport info, int iResult)
    {
        cancelNetDialog();
        if ((null != info) && (0 == iResult))
        {
            showScoutReport(info);
        }
        else
        {
            showErrorDialog(iResult);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without initialized app state the activity closes at once, before any layout is set or
        // any request is sent.
        if (!AppState.initialized)
        {
            finish();
            return;
        }

        setContentView(R.layout.layout_detect);
        Intent intent = getIntent();
        // The tile comes serialized in the intent; the view setup below reads its type and the
        // scout request needs its position.
        tile = (Tile) intent.getSerializableExtra("tileinfo");
        Button btn_help = (Button) findViewById(R.id.btn_help);
        btn_help.setOnClickListener(new DetectHelpClickListener(this));
        Button btn_cancel = (Button) findViewById(R.id.btn_close);
        ImageView iv_tileres = (ImageView) findViewById(R.id.iv_tileres);

        btn_cancel.setOnClickListener(new DetectCancelClickListener(this));
        // Picture and title come from the tile data alone, so they are in place before the reply
        // arrives.
        setTileImage(iv_tileres);

        int type = -1;
        if (null != tile)
        {
            type = tile.type;
        }
        // Resource tiles (types 4, 2, 5, 3) hide the loyalty and ll_resource panels and show a
        // production row with a 0-per-hour placeholder until showScoutReport fills it; every other
        // type hides the production row instead.
        if ((4 == type) || (2 == type) || (5 == type)
                || (3 == type))
        {
            LinearLayout ll_loyalty = (LinearLayout) findViewById(R.id.ll_loyalty);
            ll_loyalty.setVisibility(View.GONE);

            LinearLayout ll_resource = (LinearLayout) findViewById(R.id.ll_resource);
            ll_resource.setVisibility(View.GONE);
            ImageView iv_product = (ImageView) findViewById(R.id.iv_product);
            TextView tv_pro = (TextView) findViewById(R.id.tv_productValue);
            tv_pro.setText("0" + getString(R.string.prehour));
            // The product icon follows the same type mapping that showScoutReport uses to pick
            // which production rate to show.
            if (4 == type)
            {
                iv_product.setBackgroundResource(R.drawable.res_grain1);
            }
            else if (2 == type)
            {
                iv_product.setBackgroundResource(R.drawable.res_wood1);
            }
            else if (5 == type)
            {
                iv_product.setBackgroundResource(R.drawable.res_iron1);
            }
            else if (3 == type)
            {
                iv_product.setBackgroundResource(R.drawable.res_stone1);
            }
        }
        else
        {
            LinearLayout ll_product = (LinearLayout) findViewById(R.id.ll_product);
            ll_product.setVisibility(View.GONE);
        }

        // 发送侦查请求
        RequestSender.addObserver(this);
        // The observer is added before the request goes out so the reply can reach
        // socketHandleMsg; coordinates are cast to int as in the report header.
        RequestSender.sendScout((int) tile.position.x, (int) tile.position.y);
        // The dialog stays up until handleScoutResult cancels it.
        showNetDialog(getString(R.string.detecting));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back removes this activity from RequestSender so later socket messages no longer reach
        // it, and sets RESULT_CANCELED; the key still goes on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            setResult(RESULT_CANCELED, null);
            RequestSender.removeObserver(this);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches socket messages by code and acts only on those whose arg1 is 19. The return value
     * is the redraw flag from netTimeout or netSendFail, and false for the scout result and for
     * every other message.
     */
    @Override
    public boolean socketHandleMsg(Message msg)
    {
        boolean redraw = false;

        switch (msg.what)
        {
        case 61442:
        {
            if (19 == msg.arg1)
            {
                // The message object carries the report and arg2 the result code.
                handleScoutResult((ProtoPlayer.ScoutReport) msg.obj, msg.arg2);
            }
        }
            break;

        case 61446:
        {
            if (19 == msg.arg1)
            {
                redraw = netTimeout();
            }
        }
            break;

        case 61441:
        {
            // A send-status message counts as a failure only when arg2 is nonzero; zero leaves
            // redraw false.
            if ((19 == msg.arg1) && (0 != msg.arg2))
            {
                redraw = netSendFail();
            }
        }
            break;
        }

        return redraw;
    }
}
