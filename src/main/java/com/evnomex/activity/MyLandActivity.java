/*
 * Shows the player's territory in three tabs: cities, wild tiles and mountain forts. onCreate
 * wires the buttons, draws the tabs, registers as an observer and requests the kingdom info for
 * the player's id. socketHandleMsg passes the reply to handleKingdomInfo, which refills the three
 * lists and opens the cities tab. The mode field records the open tab; the three show methods set
 * it before calling refreshTabs, so the highlighted button matches the rows in listLayout. Each
 * row's go-to button carries its row index as a tag.
 */
package com.evnomex.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import engine.geom.Coordinate;
import com.evnomex.game.AppState;
import com.evnomex.game.City;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.Tile;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

import java.util.ArrayList;

/**
*我的领土页面
*/
public class MyLandActivity extends BaseActivity implements MessageHandler{
    /**
     * City objects built from the last kingdom answer, in the order the answer lists them.
     */
    ArrayList cities = new ArrayList();
    /**
     * Influence-zone tiles of every type except MOUNTAIN_FORT.
     */
    ArrayList wilds = new ArrayList();
    ArrayList mountainForts = new ArrayList();
    /**
     * Written only by showCities, showWilds and showMountainForts, each of which sets it before
     * calling refreshTabs.
     */
    int mode = 1; //1为城池，2为野地，3为山寨
    protected Coordinate coordinate = new Coordinate();
    private LinearLayout listLayout = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
            super.onCreate(savedInstanceState);
            // Without initialized global state the page closes at once and no request is sent.
            if(!AppState.initialized)
            {
                    finish();
            }
            else
            {
            this.setContentView(R.layout.layout_myland);
            Button Button = (Button)findViewById(R.id.btn_help);
            Button.setOnClickListener(new HelpListener(this));
            Button Button1 = (Button)findViewById(R.id.btn_close);
            Button1.setOnClickListener(new CloseListener(this));

            Button citiesButton = (Button) findViewById(R.id.btn_mycities);
            citiesButton.setOnClickListener(new CitiesTabListener(this));

            Button wildsButton = (Button) findViewById(R.id.btn_mywilds);
            wildsButton.setOnClickListener(new WildsTabListener(this));

            Button mountainButton = (Button) findViewById(R.id.btn_mymountainfort);
            mountainButton.setOnClickListener(new MountainFortTabListener(this));

            listLayout = (LinearLayout)findViewById(R.id.ll_mylandlist);

            // Draws the tabs with the cities tab selected, since mode starts at 1, before any data
            // arrives.
            refreshTabs();
            
            // Registered before the request goes out so the reply can reach socketHandleMsg; the
            // net dialog stays up until handleKingdomInfo cancels it.
            RequestSender.addObserver(this);
            PlayerInfo info = GameContext.getInstance().getPlayerInfo();
            RequestSender.sendGetKingdomInfo(info.id);
            showNetDialog(getString(R.string.gettingnetdata));
            }
    }

    /**
     * Looks the three buttons up again on each call and gives only the one matching mode its _f
     * background; a mode outside 1 to 3 leaves all three on _nf.
     */
    protected void refreshTabs() {
            Button citiesButton = (Button) findViewById(R.id.btn_mycities);
            if(mode == 1){
                citiesButton.setBackgroundResource(R.drawable.city_city_f);
            } else {
                citiesButton.setBackgroundResource(R.drawable.city_city_nf);
            }

            Button wildsButton = (Button) findViewById(R.id.btn_mywilds);
            if(mode == 2){
                wildsButton.setBackgroundResource(R.drawable.city_wild_f);
            } else {
                wildsButton.setBackgroundResource(R.drawable.city_wild_nf);
            }

            Button mountainButton = (Button) findViewById(R.id.btn_mymountainfort);
            if(mode == 3){
                mountainButton.setBackgroundResource(R.drawable.city_mountain_f);
            } else {
                mountainButton.setBackgroundResource(R.drawable.city_mountain_nf);
            }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
         // The back key only sets a cancelled result and stops observing; the rest is left to the
         // default handling in super.onKeyDown.
         if (keyCode == KeyEvent.KEYCODE_BACK)
         {
            this.setResult(RESULT_CANCELED,null);
            RequestSender.removeObserver(this);
         }
         return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean socketHandleMsg(Message msg){
            switch (msg.what)
            {
            case 61442:
                    // Only replies with arg1 5 are handled here; a send failure counts only when
                    // arg2 is non-zero, and all other messages return false.
                    if (5 == msg.arg1)
                    {
                            return handleKingdomInfo((ProtoPlayer.KingdomInfoAnswer)msg.obj, msg.arg2);
                    }
                    break;
            case 61441:
                    if (msg.arg2 != 0 && 5 == msg.arg1 )
                    {
                            return netSendFail();
                    }
                    break;
            case 61446:
                    if (5 == msg.arg1 )
                    {
                            return netTimeout();
                    }
                    break;
            }
            return false;
    }

    protected boolean handleKingdomInfo(ProtoPlayer.KingdomInfoAnswer answer, int ret) {
            // The dialog is cancelled whatever the answer, but the lists change only when an
            // answer is present and ret is 0, and only that case returns true.
            cancelNetDialog();
            boolean succ = false;
            if (null != answer && 0 == ret)
            {
                // Lists are cleared before refilling so a repeated answer does not duplicate rows.
                cities.clear();
                for(int i = 0; i < answer.getCityInfoCount(); i ++){
                    City city = new City();
                    ProtoPlayer.CityInfo info = answer.getCityInfo(i);
                    ProtoPlayer.Position pos = info.getPos();
                    // State and type are stored as their enum numbers, which showCities later
                    // compares with plain ints.
                    city.position.set(pos.getX(), pos.getY());
                    city.loyalty = info.getLoyalty();
                    city.leaderId = info.getLeaderId();
                    city.state = info.getState().getNumber();
                    city.cityId = info.getId();
                    city.name = info.getName();
                    city.type = info.getType().getNumber();
                    cities.add(city);
                }
                mountainForts.clear();
                wilds.clear();
                for(int i = 0; i < answer.getInfluenceZoneCount(); i ++){
                    ProtoPlayer.Tile tile1 = answer.getInfluenceZone(i);
                    // Influence-zone tiles are split by type: MOUNTAIN_FORT tiles go to
                    // mountainForts and every other tile type goes to wilds.
                    if(tile1.getType() == ProtoBasis.eTileType.MOUNTAIN_FORT){
                        Tile tile = new Tile();
                        tile.loadFromTile(tile1);
                        mountainForts.add(tile);
		    } else {
                        Tile tile = new Tile();
                        tile.loadFromTile(tile1);
                        wilds.add(tile);
                    }
                }
                succ = true;
                // A fresh answer always switches the view back to the cities tab, whichever tab
                // was open.
                showCities();
            }
            return succ;
    }

    protected void showCities(){
            mode = 1;
            refreshTabs();

            // Old rows are removed first, so switching tabs replaces the list rather than
            // appending to it.
            listLayout.removeAllViews();

            for(int i = 0; i < cities.size(); i ++){
                View uiView = this.getLayoutInflater().inflate(R.layout.myland_item, null);
                City cp = (City)cities.get(i);

                TextView coordinate = (TextView)uiView.findViewById(R.id.tv_coordinate);
                // The casts print whole numbers, so a position shows as, e.g., (12,30).
                coordinate.setText("(" + (int)cp.position.x + "," + (int)cp.position.y + ")");

                TextView name = (TextView)uiView.findViewById(R.id.tv_name);
                String type;
                // Type 7 gets the t_maincity label and every other type gets t_subcity.
                if(cp.type == 7)
                    type = getString(R.string.t_maincity);
                else 
                    type = getString(R.string.t_subcity);
                name.setText(type + "(" + cp.name + ")");

                Button goToMapButton = (Button)uiView.findViewById(R.id.btn_goTo);
                goToMapButton.setOnClickListener(new GoToCityListener(this));
                // The tag is the row's index into cities; the wilds and mountain fort tabs use the
                // same listener class with indexes into their own lists.
                goToMapButton.setTag(i);

                listLayout.addView(uiView);
            }
        
    }
    
    protected void showWilds(){
            mode = 2;
            refreshTabs();

            listLayout.removeAllViews();

            for(int i = 0; i < wilds.size(); i ++){
                View uiView = this.getLayoutInflater().inflate(R.layout.myland_item, null);
                Tile cp = (Tile)wilds.get(i);

                TextView coordinate = (TextView)uiView.findViewById(R.id.tv_coordinate);
                coordinate.setText("(" + (int)cp.position.x + "," + (int)cp.position.y + ")");

                // The label is the tile name plus its level; e.g. a type 4 tile at level 3 shows
                // the t_farmland string followed by (Lv3).
                String name = getTileName(cp.type) + "(Lv" + cp.level + ")";
                TextView nameView = (TextView)uiView.findViewById(R.id.tv_name);
                nameView.setText(name);

                Button goToMapButton = (Button)uiView.findViewById(R.id.btn_goTo);
                goToMapButton.setOnClickListener(new GoToCityListener(this));
                goToMapButton.setTag(i);

                listLayout.addView(uiView);
            }
            
    }

    /**
     * Fills the list from mountainForts with the same row layout and labels as showWilds.
     */
    protected void showMountainForts(){
            mode = 3;
            refreshTabs();

            listLayout.removeAllViews();

            for(int i = 0; i < mountainForts.size(); i++){
                View uiView = this.getLayoutInflater().inflate(R.layout.myland_item, null);
                Tile cp = (Tile)mountainForts.get(i);

                TextView coordinate = (TextView)uiView.findViewById(R.id.tv_coordinate);
                coordinate.setText("(" + (int)cp.position.x + "," + (int)cp.position.y + ")");

                String name = getTileName(cp.type) + "(Lv" + cp.level + ")";
                TextView nameView = (TextView)uiView.findViewById(R.id.tv_name);
                nameView.setText(name);

                Button goToMapButton = (Button)uiView.findViewById(R.id.btn_goTo);
                goToMapButton.setOnClickListener(new GoToCityListener(this));
                goToMapButton.setTag(i);

                listLayout.addView(uiView);
            }
    }

    /**
     * Maps tile type numbers to string resources: 4 to t_farmland, 2 to t_forest, 5 to t_ironmine,
     * 3 to t_mineral and 6 to t_mountainfort; any other type returns null.
     */
    protected String getTileName(int type){
            String name = null;
            if(4 == type){
                name = getString(R.string.t_farmland);
            } else if(2 == type){
                name = getString(R.string.t_forest);
            } else if(5 == type){
                name = getString(R.string.t_ironmine);
            } else if(3 == type){
                name = getString(R.string.t_mineral);
            } else if(6 == type){
                name = getString(R.string.t_mountainfort);
            }
            return name;
    }
}
