/*
 * Shows the player's holdings in three tabs (cities, wild resource places and mountain forts), all
 * built from one kingdom-info answer from the server. onCreate registers the activity as a network
 * observer and requests the kingdom info. socketHandleMsg then routes each answer by request
 * number to a handler that parses it into the three lists and rebuilds the rows of the active tab.
 * The fields currentTab, selectedIndex, selectedPlace and selectedCoord are shared state, read by
 * the abandon, withdraw and sub-screen result handlers to know which list and row to change.
 * Results from the transport and dispatch screens come back through onActivityResult and update
 * the in-memory model and the visible row without a new request.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnomex.data.table.StringTable;
import com.evnomex.data.ConfigManager;
import com.evnomex.game.AppState;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.City;
import com.evnomex.game.Corps;
import com.evnomex.game.Force;
import com.evnomex.game.GameContext;
import com.evnomex.game.LeaderData;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.Tile;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoBasis.CommonAnswer;
import com.evnomex.protocol.ProtoBasis.ResAmount;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.protocol.ProtoPlayer.CityInfo;
import com.evnomex.protocol.ProtoPlayer.CityInfoAnswer;
import com.evnomex.protocol.ProtoPlayer.KingdomInfoAnswer;
import com.evnomex.protocol.ProtoPlayer.Productivity;
import com.evnomex.uc.R;

import engine.geom.Coordinate;

import java.util.ArrayList;

//我的据点

public class MyCitiesActivity extends BaseActivity implements MessageHandler
{

    /**
     * City objects built by loadKingdomInfo, one per cityInfo entry in answer order. While the
     * first tab is active, row i of the list layout shows cities.get(i).
     */
    ArrayList cities = new ArrayList();					//所有自己的城市

    /**
     * Influence-zone tiles whose type is not MOUNTAIN_FORT. The list is cleared and refilled on
     * each kingdom-info answer, and pruned locally after a confirmed abandon.
     */
    ArrayList wildPlaces = new ArrayList();				//所有自己占有的野外据点

    /**
     * Influence-zone tiles of type MOUNTAIN_FORT, kept apart from wildPlaces so the third tab and
     * its count/limit text use only these.
     */
    ArrayList mountainForts = new ArrayList();			//所有自己占领的山寨

    /**
     * 1 = cities, 2 = wild places, 3 = mountain forts. Each show*List method sets it, and the
     * abandon, withdraw and result handlers switch on it to decide which list to update.
     */
    int currentTab = 1;									//当前的Tab页

    /**
     * Index into the list of the active tab and also into the child views of ll_mycitieslist,
     * because rows are added in list order. The update methods read both the model and the row
     * through this one index.
     */
    int selectedIndex = 0;								//当前选中的站点Index

    /**
     * Tile whose force counts handleWithdrawResult zeroes once the server confirms the withdrawal.
     */
    Tile selectedPlace = null;							//当前选中的野外据点

    /**
     * Created lazily by showAbandonDialog and reused for as long as the field is non-null.
     */
    protected Dialog abandonDialog = null;			//放弃据点对话框

    /**
     * Receives the abandoned tile's coordinates, cast to int, at the same moment selectedCoord is
     * set.
     */
    protected ProtoPlayer.Position.Builder positionBuilder = ProtoPlayer.Position.newBuilder();	//位置

    /**
     * Coordinate of the tile offered for abandonment. handleAbandonResult compares stored tile
     * positions against it to drop that tile from the local list.
     */
    protected Coordinate selectedCoord = new Coordinate();	//当前选中点

    /**
     * Looked up once in onCreate. Each list builder overwrites it with the count/limit text, so
     * onCreate must run before any show*List call.
     */
    private TextView ownDescView = null;					//“当前可拥有XX/YY”

    /**
     * 取得据点name
     */
    protected String getTerrainName(int type)
    {
        // Maps a tile type number to its localized terrain name. Any type outside 2–6 leaves name
        // null, and the caller concatenates that result directly.
        String name = null;
        //农田
        if (4 == type) {
            name = getString(R.string.t_farmland);
        }
        //森林
        else if (2 == type) {
            name = getString(R.string.t_forest);
        }
        //铁矿
        else if (5 == type) {
            name = getString(R.string.t_ironmine);
        }
        //矿山
        else if (3 == type) {
            name = getString(R.string.t_mineral);
        }
        //山寨
        else if (6 == type) {
            name = getString(R.string.t_mountainfort);
        }

        return name;
    }

    /**
     * 刷新Tab按钮
     */
    protected void refreshTabButtons()
    {
        // Each of the three tab buttons gets its focused background when its number equals
        // currentTab and its unfocused one otherwise. So for values 1 to 3 exactly one tab looks
        // selected, and for any other value none does.
        Button btn = (Button)findViewById(R.id.btn_mycities);
        if (1 == currentTab) {
            btn.setBackgroundResource(R.drawable.city_city_f);
        }
        else {
            btn.setBackgroundResource(R.drawable.city_city_nf);
        }

        btn = (Button)findViewById(R.id.btn_mywilds);
        if (2 == currentTab) {
            btn.setBackgroundResource(R.drawable.city_wild_f);
        }
        else {
            btn.setBackgroundResource(R.drawable.city_wild_nf);
        }

        btn = (Button)findViewById(R.id.btn_mymountainfort);
        if (3 == currentTab) {
            btn.setBackgroundResource(R.drawable.city_mountain_f);
        }
        else {
            btn.setBackgroundResource(R.drawable.city_mountain_nf);
        }
    }

    /**
     * 删除野外据点
     */
    protected void removeWildPlace(Coordinate coord)
    {
        // Compares the exact x and y values of each stored tile position with the given
        // coordinate, and removes the entry at the matching index.
        for (int i = 0; i < wildPlaces.size(); i++) {
            Tile wildPlace = (Tile)wildPlaces.get(i);
            if (wildPlace.position.x == coord.x && wildPlace.position.y == coord.y) {
                wildPlaces.remove(i);
            }
        }
    }

    /**
     * 更新野外部队
     */
    protected void updateWildTroops(Corps departtroops, int resCode)
    {
        // Moves returned troops between the selected wild place and the session city's barracks.
        // With resCode 5, the forces are copied into the place and subtracted from the barracks;
        // with any other value, they are subtracted from the place and copied into the barracks.
        // onActivityResult passes its request code 4 here, which takes the second branch.
        Tile wildPlace = (Tile)wildPlaces.get(selectedIndex);

        // The session city's id picks which entry of cities owns the barracks that the troops
        // leave or return to.
        City sessionCity = GameContext.getInstance().getCity();

        City selectedCity = null;

        if (5 == resCode) {
            for (int i = 0; i < departtroops.getForceCount(); i++) {
                Force fc = departtroops.getForce(i);
                Force newfc = new Force();
                newfc.copyFrom(fc);
                wildPlace.corps.addForce(newfc);
            }
        }
        else {
            for (int i = 0; i < departtroops.getForceCount(); i++) {
                Force fc = departtroops.getForce(i);
                wildPlace.corps.subtractForce(fc);
            }
        }

        //取城市
        for (int i = 0; i < cities.size(); i++) {
            // Scans every city without breaking, so if ids repeated the last match would be used.
            // The match is the local City built from the kingdom info, whose barracks the city tab
            // displays.
            City tcity = (City)cities.get(i);
            if (tcity.cityId == sessionCity.cityId) {
                selectedCity = tcity;
            }
        }

        //取兵营
        BuildingInfo barrackBuilding = selectedCity.getBuilding(0);

        // Mirrors the first step on the barracks: it loses what the place gained, or gains what
        // the place lost. New Force copies are added, so neither corps holds Force objects from
        // departtroops.
        if (5 == resCode) {
            for (int i = 0; i < departtroops.getForceCount(); i++) {
                Force fc = departtroops.getForce(i);
                barrackBuilding.corps.subtractForce(fc);
            }
        }
        else {
            for (int i = 0; i < departtroops.getForceCount(); i++) {
                Force fc = departtroops.getForce(i);
                Force newfc = new Force();
                newfc.copyFrom(fc);
                barrackBuilding.corps.addForce(newfc);
            }
        }

        // Rows in ll_mycitieslist follow the order of wildPlaces, so selectedIndex picks the row
        // of the tile that was just updated.
        LinearLayout parent = (LinearLayout)findViewById(R.id.ll_mycitieslist);
        View view = parent.getChildAt(selectedIndex);

        // Becomes true once any force of the place has a positive count. When all counts are zero,
        // or the corps is empty, the recall button is hidden below.
        boolean hasForce = false;

        //显示列表量
        for (int i = 0; i < wildPlace.corps.getForceCount(); i++) {
            // Force type numbers map to columns: 0 footman, 1 cavalry, 2 archer, 3 tank. Other
            // types update no column, and a column whose type is absent from the corps keeps its
            // earlier text.
            Force fc = wildPlace.corps.getForce(i);
            if (fc.number > 0) {
                hasForce = true;
            }

            //弓箭手
            if (2 == fc.type) {
                TextView tv = (TextView)view.findViewById(R.id.tv_arrowman);
                tv.setText(Integer.toString(fc.number));
            }
            //步兵
            else if (0 == fc.type) {
                TextView tv = (TextView)view.findViewById(R.id.tv_footman);
                tv.setText(Integer.toString(fc.number));
            }
            //骑兵
            else if (1 == fc.type) {
                TextView tv = (TextView)view.findViewById(R.id.tv_cavalryman);
                tv.setText(Integer.toString(fc.number));
            }
            //战车
            else if (3 == fc.type) {
                TextView tv = (TextView)view.findViewById(R.id.tv_tank);
                tv.setText(Integer.toString(fc.number));
            }
        }

        // INVISIBLE hides the recall button but keeps its space, unlike the GONE used when rows
        // are built. The dispatch button's visibility is not touched here.
        if (!hasForce) {
            Button btn = (Button)view.findViewById(R.id.btn_recall);
            btn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示放弃据点对话框
     */
    public void showAbandonDialog(Tile tl)
    {
        // A new dialog is built only when none exists, and its text and the recorded coordinates
        // come from the tile passed at that time. If a dialog already exists, it is shown again
        // unchanged and the tl argument is not read.
        if (null == abandonDialog) {
            abandonDialog = new Dialog(this, R.style.comdialog);
            LayoutInflater factory = getLayoutInflater();
            View layout = factory.inflate(R.layout.playerabandon, null);

            StringTable sourceTable = ConfigManager.getInstance().getStringTable(false);
            // Builds the label from terrain name, coordinates and level. For example, type 2 at
            // (12, 34) level 3 gives the forest name, then "(12,34) ", then the table's "level"
            // text and 3. Coordinates are cast to int, dropping any fraction.
            String name = getTerrainName(tl.type) + "(" + (int)tl.position.x + "," + (int)tl.position.y + ") " + sourceTable.getString("level") + tl.level;

            String msgformat = sourceTable.getString("playerAbandonTip");
            // The tip template's %1$b placeholder is replaced literally with the label rather than
            // through String.format. The result is parsed as HTML, so markup in the template is
            // rendered.
            msgformat = msgformat.replace("%1$b", name);

            TextView tip = (TextView)layout.findViewById(R.id.wildplaceAbandonTip);
            tip.setText(Html.fromHtml(msgformat));

            Button btn = (Button)layout.findViewById(R.id.btn_closeDialog);
            btn.setOnClickListener(new MyCitiesDismissClickListener(this));

            //记录选定坐标
            selectedCoord.x = tl.position.x;
            selectedCoord.y = tl.position.y;
            // The protocol position gets integer copies of the same coordinates, while
            // selectedCoord keeps the uncast values for the exact comparison in
            // handleAbandonResult.
            positionBuilder.setX((int)tl.position.x);
            positionBuilder.setY((int)tl.position.y);

            btn = (Button)layout.findViewById(R.id.btn_abandonOK);
            // The confirm button's listener receives this activity, while the close and cancel
            // buttons get dismiss listeners. The dismiss listener set below runs whenever the
            // dialog closes, by any of these paths.
            btn.setOnClickListener(new AbandonCityClickListener(this));

            btn = (Button)layout.findViewById(R.id.btn_abandonCancel);
            btn.setOnClickListener(new MyCitiesDismissOnceClickListener(this));

            abandonDialog.setOnDismissListener(new MyCitiesDialogClearListener(this));
            abandonDialog.setContentView(layout);
            abandonDialog.show();
        }
        else {
            // Re-shows the dialog only when it is hidden, so show is never called on a dialog that
            // is already visible.
            if (!abandonDialog.isShowing()) {
                abandonDialog.show();
            }
        }
    }

    /**
     * 更新城市资源
     */
    protected void updateCityResources(ResourceAmount transportres)
    {
        // Applies a finished transport locally: the amount is added to the city at selectedIndex
        // and subtracted from the session city's entry in cities. Both rows are then redrawn. The
        // session city's row hides its transport button, so a transport is started from some other
        // row.
        City sessionCity = GameContext.getInstance().getCity();

        City curcity = (City)cities.get(selectedIndex);
        City sessioncity = null;
        // Stays 0 if no entry in cities matches the session city id.
        int sessionIndex = 0;

        // gain and subtract change the City objects held in cities, so the next showCityList draws
        // the new amounts without another request.
        curcity.resources.gain(transportres);

        for (int i = 0; i < cities.size(); i++) {
            City city = (City)cities.get(i);
            if (city.cityId == sessionCity.cityId) {
                city.resources.subtract(transportres);
                sessioncity = city;
                sessionIndex = i;
            }
        }

        LinearLayout parent = (LinearLayout)findViewById(R.id.ll_mycitieslist);
        // Amounts are cast to int for display, so fractions are truncated; for example, 120.9 wood
        // shows as 120.
        View view = parent.getChildAt(selectedIndex);

        //木头
        TextView wood = (TextView)view.findViewById(R.id.tv_wood);
        wood.setText(Integer.toString((int)curcity.resources.wood));

        //铁
        TextView iron = (TextView)view.findViewById(R.id.tv_iron);
        iron.setText(Integer.toString((int)curcity.resources.iron));

        //民
        TextView population = (TextView)view.findViewById(R.id.tv_population);
        population.setText(Integer.toString((int)curcity.resources.population));

        //石
        TextView stone = (TextView)view.findViewById(R.id.tv_stone);
        stone.setText(Integer.toString((int)curcity.resources.stone));

        //粮
        TextView grain = (TextView)view.findViewById(R.id.tv_grain);
        grain.setText(Integer.toString((int)curcity.resources.food));

        //铜
        TextView copper = (TextView)view.findViewById(R.id.tv_copper);
        copper.setText(Integer.toString((int)curcity.resources.copper));

        //更新主城
        view = parent.getChildAt(sessionIndex);

        //木头
        wood = (TextView)view.findViewById(R.id.tv_wood);
        // Same six fields, now for the source city's row, found at sessionIndex because rows
        // follow the order of cities.
        wood.setText(Integer.toString((int)sessioncity.resources.wood));

        //铁
        iron = (TextView)view.findViewById(R.id.tv_iron);
        iron.setText(Integer.toString((int)sessioncity.resources.iron));

        //民
        population = (TextView)view.findViewById(R.id.tv_population);
        population.setText(Integer.toString((int)sessioncity.resources.population));

        //石
        stone = (TextView)view.findViewById(R.id.tv_stone);
        stone.setText(Integer.toString((int)sessioncity.resources.stone));

        //粮
        grain = (TextView)view.findViewById(R.id.tv_grain);
        grain.setText(Integer.toString((int)sessioncity.resources.food));

        //铜
        copper = (TextView)view.findViewById(R.id.tv_copper);
        copper.setText(Integer.toString((int)sessioncity.resources.copper));
    }

    /*
     * 放弃据点结果
     */
    public boolean handleAbandonResult(CommonAnswer ca, int resultCode)
    {
        // The progress dialog is closed first, whatever the outcome. On an OK answer, the
        // abandoned tile is removed from the active tab's list by matching selectedCoord, and that
        // tab is rebuilt; on tab 1 nothing is removed. A null or non-OK answer shows the error for
        // resultCode and returns false.
        cancelNetDialog();

        boolean handled = false;

        if (null != ca && ProtoBasis.eErrorCode.OK == ca.getErrCode())
        {
            switch (currentTab) {
                //野外
                case 2:
                    removeWildPlace(selectedCoord);
                    showWildPlaceList();
                    break;
                //山寨
                case 3:
                    // Exact x and y comparison against selectedCoord, the same test
                    // removeWildPlace uses for wild places.
                    for (int i = 0; i < mountainForts.size(); i++) {
                        Tile fort = (Tile)mountainForts.get(i);
                        if (fort.position.x == selectedCoord.x && fort.position.y == selectedCoord.y) {
                            mountainForts.remove(i);
                        }
                    }
                    showMountainFortList();
                    break;
                default:
                    break;
            }

            handled = true;
            // Asks the game context to refresh player data once the server has accepted the
            // abandon.
            GameContext.getInstance().syncPlayerData();
        }
        else
        {
            showErrorDialog(resultCode);
        }

        return handled;
    }

    //查询城池信息应答
    protected boolean handleCityInfoAnswer(CityInfoAnswer answer, int resultCode)
    {
        // A successful city-info answer closes this screen. The observer is removed before finish,
        // so the finishing activity stops receiving socket messages. Result code 0
        // (Activity.RESULT_CANCELED) is returned to the caller with no data.
        boolean handled = false;

        cancelNetDialog();

        if (null != answer && ProtoBasis.eErrorCode.OK == answer.getErrCode())
        {
            RequestSender.removeObserver(this);
            setResult(0, null);
            finish();

            handled = true;
        }
        else
        {
            showErrorDialog(resultCode);
        }

        return handled;
    }

    //更新城市列表
    protected boolean loadKingdomInfo(KingdomInfoAnswer answer, int resultCode)
    {
        // Success here is judged by resultCode being 0, not by an error code inside the answer. On
        // success all three lists are rebuilt from scratch, and the city tab is then shown
        // whichever tab was active before. On failure nothing changes and false is returned, with
        // no error dialog.
        boolean handled = false;

        cancelNetDialog();

        if (null != answer && resultCode == 0)
        {
            // Clearing first means a repeated answer replaces the cities instead of appending
            // duplicates.
            cities.clear();

            //城市信息
            for (int i = 0; i < answer.getCityInfoCount(); i++)
            {
                City city = new City();

                CityInfo siCity = answer.getCityInfo(i);

                ProtoPlayer.Position pos = siCity.getPos();

                city.position.set(pos.getX(), pos.getY());
                city.loyalty = siCity.getLoyalty();
                city.leaderId = siCity.getLeaderId();
                city.state = siCity.getState().getNumber();
                city.cityId = siCity.getId();
                city.name = siCity.getName();
                city.type = siCity.getType().getNumber();

                //资源量
                for(int j = 0, resCount = siCity.getResAmountCount(); j < resCount; j++)
                {
                    // Each ResAmount sets one field according to its type. A type listed twice
                    // keeps the last amount, and types not listed leave the City's default value.
                    ResAmount ra = siCity.getResAmount(j);
                    if(ProtoBasis.eResType.COPPER == ra.getType()){
                        city.resources.copper = ra.getAmount();
                    }
                    else if(ProtoBasis.eResType.FOOD == ra.getType()){
                        city.resources.food = ra.getAmount();
                    }
                    else if(ProtoBasis.eResType.GOLD == ra.getType()){
                        city.resources.gold= ra.getAmount();
                    }
                    else if(ProtoBasis.eResType.IRON == ra.getType()){
                        city.resources.iron = ra.getAmount();
                    }
                    else if(ProtoBasis.eResType.POPULATION == ra.getType()){
                        city.resources.population = ra.getAmount();
                    }
                    else if(ProtoBasis.eResType.STONE == ra.getType()){
                        city.resources.stone = ra.getAmount();
                    }
                    else if(ProtoBasis.eResType.WOOD == ra.getType()){
                        city.resources.wood = ra.getAmount();
                    }
                }

                //产出率
                for(int j = 0, productCount = siCity.getResProductCount(); j < productCount; j++)
                {
                    // Yields are multiplied by 1000 and stored as float; for example, a yield of
                    // 0.25 becomes 250.0. GOLD has no branch in this loop, so a gold yield is
                    // ignored.
                    Productivity resProduct = siCity.getResProduct(j);
                    if(ProtoBasis.eResType.COPPER == resProduct.getType()){
                        city.production.copper = (float)(resProduct.getYield() * 1000.0);
                    }
                    else if(ProtoBasis.eResType.FOOD == resProduct.getType()){
                        city.production.food = (float)(resProduct.getYield() * 1000.0);
                    }
                    else if(ProtoBasis.eResType.IRON == resProduct.getType()){
                        city.production.iron = (float)(resProduct.getYield() * 1000.0);
                    }
                    else if(ProtoBasis.eResType.POPULATION == resProduct.getType()){
                        city.production.population = (float)(resProduct.getYield() * 1000.0);
                    }
                    else if(ProtoBasis.eResType.STONE == resProduct.getType()){
                        city.production.stone = (float)(resProduct.getYield() * 1000.0);
                    }
                    else if(ProtoBasis.eResType.WOOD == resProduct.getType()){
                        city.production.wood = (float)(resProduct.getYield() * 1000.0);
                    }
                }

                //资源量容量
                for (int j = 0, resCacCount = siCity.getResCapacityCount(); j < resCacCount; ++j)
                {
                    // Capacities use the same type-to-field mapping as the amount loop, including
                    // GOLD.
                    ResAmount resAmount = siCity.getResCapacity(j);
                    if (ProtoBasis.eResType.COPPER == resAmount.getType())
                    {
                        city.resourceCapacity.copper = resAmount.getAmount();
                    }
                    else if (ProtoBasis.eResType.FOOD == resAmount.getType())
                    {
                        city.resourceCapacity.food = resAmount.getAmount();
                    }
                    else if (ProtoBasis.eResType.GOLD == resAmount.getType())
                    {
                        city.resourceCapacity.gold= resAmount.getAmount();
                    }
                    else if (ProtoBasis.eResType.IRON == resAmount.getType())
                    {
                        city.resourceCapacity.iron = resAmount.getAmount();
                    }
                    else if (ProtoBasis.eResType.POPULATION == resAmount.getType())
                    {
                        city.resourceCapacity.population = resAmount.getAmount();
                    }
                    else if (ProtoBasis.eResType.STONE == resAmount.getType())
                    {
                        city.resourceCapacity.stone = resAmount.getAmount();
                    }
                    else if (ProtoBasis.eResType.WOOD == resAmount.getType())
                    {
                        city.resourceCapacity.wood = resAmount.getAmount();
                    }
                }

                //取兵营建筑
                for (int j = 0, buildingCount = siCity.getBuildingsCount(); j < buildingCount; ++j)
                {
                    // Only barracks whose position parent id is 0 are turned into BuildingInfo.
                    // Every other building is skipped, so each city's building list built here
                    // holds such barracks only.
                    ProtoPlayer.Building pb = siCity.getBuildings(j);

                    //建筑位置必须为0
                    if (0 == pb.getPos().getParentId() && ProtoBasis.eBuildingType.BARRACK == pb.getType())
                    {
                        BuildingInfo building = new BuildingInfo();
                        building.id = pb.getId();
                        building.type = pb.getType().getNumber();
                        //X坐标，作为位置坐标
                        building.posX = pb.getPos().getX();
                        //状态
                        building.state = pb.getState().getNumber();
                        //等级
                        building.level = pb.getLevel();

                        //兵
                        ProtoPlayer.Corps prctps = pb.getCorps();

                        // Forces are replaced only when the answer's corps has at least one force;
                        // otherwise the new BuildingInfo keeps its default corps. The corps type
                        // is set to the fixed number 242.
                        if (null != prctps && prctps.getForceCount() > 0)
                        {
                            building.corps.clearForces();

                            building.corps.corpsId = prctps.getId();
                            building.corps.type = 242;

                            for (int k = 0; k < prctps.getForceCount(); k++)
                            {
                                ProtoPlayer.ForcesBranch fcb = prctps.getForce(k);
                                Force f = new Force();
                                // The force type is the protocol enum's number, which the list
                                // builders map to the four troop columns 0 to 3.
                                f.type = fcb.getType().getNumber();
                                f.number = fcb.getNumber();

                                building.corps.addForce(f);
                            }
                        }

                        city.addBuilding(building);
                    }
                }

                cities.add(city);
            }

            // Influence-zone tiles are split by type alone: MOUNTAIN_FORT goes to mountainForts,
            // and every other type goes to wildPlaces.
            mountainForts.clear();
            wildPlaces.clear();

            //影响区域
            for(int i=0, zoneCount = answer.getInfluenceZoneCount(); i < zoneCount; i++)
            {
                ProtoPlayer.Tile tile = answer.getInfluenceZone(i);

                if(tile.getType() == ProtoBasis.eTileType.MOUNTAIN_FORT){
                    Tile fort = new Tile();
                    fort.loadFromTile(tile);
                    mountainForts.add(fort);
                }
                else{
                    Tile place = new Tile();
                    place.loadFromTile(tile);
                    wildPlaces.add(place);
                }
            }

            handled = true;
            // Drawing happens only after all three lists are filled, so the other tabs are ready
            // when the player switches to them.
            showCityList();
        }

        return handled;
    }

    //显示城市列表
    protected void showCityList()
    {
        // Sets the tab first, so later handlers treat rows as cities. It then discards any
        // existing rows and inflates one city_item per entry in cities, in order.
        currentTab = 1;
        refreshTabButtons();

        LinearLayout parent = (LinearLayout)findViewById(R.id.ll_mycitieslist);
        LeaderData ld = GameContext.getInstance().getLeaderData();
        // Compared with each city's id to hide the enter, transport and dispatch buttons on the
        // row of the session's own city.
        long sessionCityId = GameContext.getInstance().getCity().cityId;

        //清空列表
        if (parent.getChildCount() > 0) {
            parent.removeAllViews();
        }

        LayoutInflater inflate = this.getLayoutInflater();
        // One listener instance is shared by every button of every row, and it is constructed with
        // the activity, not with a row.
        CityItemClickListener mycityListener = new CityItemClickListener(this);

        for (int i = 0; i < cities.size(); i++) {
            City city = (City)cities.get(i);
            View view = inflate.inflate(R.layout.city_item, null);

            //城市图片
            ImageView iv = (ImageView)view.findViewById(R.id.iv_cityimg);
            //主城
            if (7 == city.type) {
                // City type 7 gets a main-city image chosen from the player's peerage through
                // PlayerInfo.getCityStyle. A style outside 1–8 leaves the layout's default image.
                int cId = GameContext.getInstance().getPlayerInfo().peerage;
                int ncId = PlayerInfo.getCityStyle(cId);

                switch (ncId)
                {
                    case 1:
                        iv.setImageResource(R.drawable.w_maincity1);
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.w_maincity2);
                        break;
                    case 3:
                        iv.setImageResource(R.drawable.w_maincity3);
                        break;
                    case 4:
                        iv.setImageResource(R.drawable.w_maincity4);
                        break;
                    case 5:
                        iv.setImageResource(R.drawable.w_maincity5);
                        break;
                    case 6:
                        iv.setImageResource(R.drawable.w_maincity6);
                        break;
                    case 7:
                        iv.setImageResource(R.drawable.w_maincity7);
                        break;
                    case 8:
                        iv.setImageResource(R.drawable.w_maincity8);
                        break;
                }
            }
            //分城
            else {
                iv.setImageResource(R.drawable.w_subcity);
            }

            //城市名
            TextView tv = (TextView)view.findViewById(R.id.tv_citypos);
            String name = city.name + "(" + (int)city.position.x + "," + (int)city.position.y + ")";
            tv.setText(name);

            //等级
            tv = (TextView)view.findViewById(R.id.tv_level);
            // The level column shows the leader's level from LeaderData on every row, not a value
            // taken from the city.
            tv.setText(Integer.toString(ld.level));

            //民心
            tv = (TextView)view.findViewById(R.id.tv_popularsupport);
            tv.setText(Integer.toString(city.loyalty));

            //木头
            tv = (TextView)view.findViewById(R.id.tv_wood);
            tv.setText(Integer.toString((int)city.resources.wood));

            //铁
            tv = (TextView)view.findViewById(R.id.tv_iron);
            tv.setText(Integer.toString((int)city.resources.iron));

            //民
            tv = (TextView)view.findViewById(R.id.tv_population);
            tv.setText(Integer.toString((int)city.resources.population));

            //石
            tv = (TextView)view.findViewById(R.id.tv_stone);
            tv.setText(Integer.toString((int)city.resources.stone));

            //粮
            tv = (TextView)view.findViewById(R.id.tv_grain);
            tv.setText(Integer.toString((int)city.resources.food));

            //铜
            tv = (TextView)view.findViewById(R.id.tv_copper);
            tv.setText(Integer.toString((int)city.resources.copper));

            //取第一个兵营
            BuildingInfo barrackBuilding = city.getBuilding(0);
            // A city with no kept barracks leaves the troop columns at their layout defaults.
            if (null != barrackBuilding) {
                for (int j = 0; j < barrackBuilding.corps.getForceCount(); j++) {
                    Force fc = barrackBuilding.corps.getForce(j);
                    //弓箭手
                    if (2 == fc.type) {
                        tv = (TextView)view.findViewById(R.id.tv_arrowman);
                        tv.setText(Integer.toString(fc.number));
                    }
                    //步兵
                    else if (0 == fc.type) {
                        tv = (TextView)view.findViewById(R.id.tv_footman);
                        tv.setText(Integer.toString(fc.number));
                    }
                    //骑兵
                    else if (1 == fc.type) {
                        tv = (TextView)view.findViewById(R.id.tv_cavalryman);
                        tv.setText(Integer.toString(fc.number));
                    }
                    //战车
                    else if (3 == fc.type) {
                        tv = (TextView)view.findViewById(R.id.tv_tank);
                        tv.setText(Integer.toString(fc.number));
                    }
                }
            }

            Button btn = (Button)view.findViewById(R.id.btn_enter);
            btn.setOnClickListener(mycityListener);

            btn = (Button)view.findViewById(R.id.btn_transport);
            btn.setOnClickListener(mycityListener);

            btn = (Button)view.findViewById(R.id.btn_dispatch);
            btn.setOnClickListener(mycityListener);

            //当前主城
            if (sessionCityId == city.cityId) {
                // GONE also removes the space of these three buttons. Their listeners were
                // attached above but cannot be clicked while hidden.
                Button entercity = (Button)view.findViewById(R.id.btn_enter);
                entercity.setVisibility(View.GONE);

                Button transportres = (Button)view.findViewById(R.id.btn_transport);
                transportres.setVisibility(View.GONE);

                Button dispatch = (Button)view.findViewById(R.id.btn_dispatch);
                dispatch.setVisibility(View.GONE);
            }

            View rl = view.findViewById(R.id.rl_rightbtn);
            // Replaces the button container's layout id with the row's index, which is also the
            // city's index in cities.
            rl.setId(i);

            parent.addView(view);
        }

        int cId = GameContext.getInstance().getPlayerInfo().peerage;
        int maxCityCount = ConfigManager.getInstance().getOwnLimitTable(false).getLimit(cId).subCityLimit;
        // The limit table counts sub-cities only, so one slot is added for the main city. For
        // example, a subCityLimit of 2 with 3 cities shows "3/3" after the canOwn prefix.
        maxCityCount += 1;

        //显示可拥有城市数
        String msgformat = getString(R.string.canOwn);

        String cityDesc = msgformat + cities.size() + "/" + maxCityCount;

        ownDescView.setText(cityDesc);
    }

    //重置兵力
    protected void resetTroopCounts(Tile tl)
    {
        // Sets every force's number to 0 instead of removing the forces. The rebuilt row therefore
        // still fills each column with 0, and its hasForce check comes out false.
        ArrayList forces = tl.corps.forces;

        for (int i = 0; i < forces.size(); i++) {
            Force force = (Force)forces.get(i);
            force.number = 0;
        }
    }

    //撤兵结果
    protected boolean handleWithdrawResult(CommonAnswer answer, int resultCode)
    {
        // On an OK answer, the troops of selectedPlace are zeroed and the active tab's list is
        // rebuilt, so that row now shows dispatch instead of recall. A toast confirms and player
        // data is synced; on tab 1 only the toast and the sync happen. A null or failed answer
        // shows the error for resultCode.
        cancelNetDialog();

        boolean handled = false;

        if (null != answer && ProtoBasis.eErrorCode.OK == answer.getErrCode())
        {
            switch (currentTab) {
                //野外
                case 2:
                    resetTroopCounts(selectedPlace);
                    showWildPlaceList();
                    break;
                //山寨
                case 3:
                    resetTroopCounts(selectedPlace);
                    showMountainFortList();
                    break;
                default:
                    break;
            }

            // 提示撤退成功
            Toast.makeText(this, getString(R.string.WithdrawTroopsSuccessTip), Toast.LENGTH_SHORT).show();
            GameContext.getInstance().syncPlayerData();

            handled = true;
        }
        else
        {
            showErrorDialog(resultCode);
        }

        return handled;
    }

    //显示野外列表
    protected void showWildPlaceList()
    {
        // Rebuilds the second tab from wildPlaces in order, one wildplace_item per tile, with the
        // row index matching the tile's index in the list.
        currentTab = 2;
        refreshTabButtons();

        LinearLayout parent = (LinearLayout)findViewById(R.id.ll_mycitieslist);
        long sessionCityId = GameContext.getInstance().getCity().cityId;

        //清空列表
        if (parent.getChildCount() > 0) {
            parent.removeAllViews();
        }

        LayoutInflater inflate = this.getLayoutInflater();
        OtherCityClickListener wildplaceListener = new OtherCityClickListener(this);

        for (int i = 0; i < wildPlaces.size(); i++) {
            Tile place = (Tile)wildPlaces.get(i);

            View view = inflate.inflate(R.layout.wildplace_item, null);

            ImageView iv = (ImageView)view.findViewById(R.id.iv_cityimg);

            String terrainName = null;
            // Defaults for a type outside 2–5: wood icon, a rate of 0, and a null terrain name.
            int resImage = R.drawable.res_wood1;
            int productivityValue = 0;

            //农田
            if (4 == place.type) {
                terrainName = getString(R.string.t_farmland);
                iv.setImageResource(R.drawable.w_farmland);
                resImage = R.drawable.res_grain1;
                // Multiplying by 3600 gives the per-hour figure shown with the prehour suffix,
                // truncated to int; for example, 0.5 gives 1800.
                productivityValue = (int)(place.production.food * 3600);
            }
            //森林
            else if (2 == place.type) {
                terrainName = getString(R.string.t_forest);
                iv.setImageResource(R.drawable.w_forest);
                resImage = R.drawable.res_wood1;
                productivityValue = (int)(place.production.wood * 3600);
            }
            //铁矿
            else if (5 == place.type) {
                terrainName = getString(R.string.t_ironmine);
                iv.setImageResource(R.drawable.w_ironmine);
                resImage = R.drawable.res_iron1;
                productivityValue = (int)(place.production.iron * 3600);
            }
            //矿
            else if (3 == place.type) {
                terrainName = getString(R.string.t_mineral);
                iv.setImageResource(R.drawable.w_mineral);
                resImage = R.drawable.res_stone1;
                productivityValue = (int)(place.production.stone * 3600);
            }

            //名
            TextView tv = (TextView)view.findViewById(R.id.tv_citypos);
            String name = terrainName + "(" + (int)place.position.x + "," + (int)place.position.y + ")";
            tv.setText(name);

            //等级
            tv = (TextView)view.findViewById(R.id.tv_level);
            tv.setText(Integer.toString(place.level));

            //资源
            ImageView resImg = (ImageView)view.findViewById(R.id.iv_roductivity);
            resImg.setBackgroundResource(resImage);

            //速率值
            tv = (TextView)view.findViewById(R.id.tv_roductivityvalue);
            name = productivityValue + getString(R.string.prehour);
            tv.setText(name);

            //归属城市
            tv = (TextView)view.findViewById(R.id.tv_belongCityName);
            tv.setText(place.ownerCityName);

            boolean hasForce = false;

            //显示列表量
            for (int j = 0; j < place.corps.getForceCount(); j++) {
                Force fc = place.corps.getForce(j);
                if (fc.number > 0) {
                    hasForce = true;
                }

                //弓箭手
                if (2 == fc.type) {
                    tv = (TextView)view.findViewById(R.id.tv_arrowman);
                    tv.setText(Integer.toString(fc.number));
                }
                //步兵
                else if (0 == fc.type) {
                    tv = (TextView)view.findViewById(R.id.tv_footman);
                    tv.setText(Integer.toString(fc.number));
                }
                //骑兵
                else if (1 == fc.type) {
                    tv = (TextView)view.findViewById(R.id.tv_cavalryman);
                    tv.setText(Integer.toString(fc.number));
                }
                //战车
                else if (3 == fc.type) {
                    tv = (TextView)view.findViewById(R.id.tv_tank);
                    tv.setText(Integer.toString(fc.number));
                }
            }

            Button recall = (Button)view.findViewById(R.id.btn_recall);
            // All three buttons of every row share one listener, constructed with the activity.
            recall.setOnClickListener(wildplaceListener);

            Button dispatch = (Button)view.findViewById(R.id.btn_dispatch);
            dispatch.setOnClickListener(wildplaceListener);

            Button abandon = (Button)view.findViewById(R.id.btn_abandon);
            abandon.setOnClickListener(wildplaceListener);

            // A row with any troops shows recall and hides dispatch, and a row with none does the
            // reverse. So exactly one of the two is visible, while abandon always stays.
            if (!hasForce) {
                recall.setVisibility(View.GONE);
            }
            else {
                dispatch.setVisibility(View.GONE);
            }

            View rl = view.findViewById(R.id.rl_rightbtn);
            rl.setId(i);

            parent.addView(view);
        }

        int cId = GameContext.getInstance().getPlayerInfo().peerage;
        // The wild-place limit is used as it is, with no extra slot added as for cities.
        int maxWildCount = ConfigManager.getInstance().getOwnLimitTable(false).getLimit(cId).wildPlaceLimit;

        //显示野外
        String msgformat = getString(R.string.canOwn);

        String cityDesc = msgformat + wildPlaces.size() + "/" + maxWildCount;

        ownDescView.setText(cityDesc);
    }

    //显示山寨列表
    protected void showMountainFortList()
    {
        // Uses the same row structure as the wild tab, but every row shows the mountain fort image
        // and name, and lists population and copper rates instead of a single resource.
        currentTab = 3;
        refreshTabButtons();

        LinearLayout parent = (LinearLayout)findViewById(R.id.ll_mycitieslist);
        long sessionCityId = GameContext.getInstance().getCity().cityId;

        //清空列表
        if (parent.getChildCount() > 0) {
            parent.removeAllViews();
        }

        LayoutInflater inflate = this.getLayoutInflater();
        ManagedCityClickListener listener = new ManagedCityClickListener(this);

        for (int i = 0; i < mountainForts.size(); i++) {
            Tile place = (Tile)mountainForts.get(i);

            View view = inflate.inflate(R.layout.mountainfort_item, null);

            ImageView iv = (ImageView)view.findViewById(R.id.iv_cityimg);
            iv.setImageResource(R.drawable.w_mountainfort);

            //名
            TextView tv = (TextView)view.findViewById(R.id.tv_citypos);
            String name = getString(R.string.t_mountainfort) + "(" + (int)place.position.x + "," + (int)place.position.y + ")";
            tv.setText(name);

            //等级
            tv = (TextView)view.findViewById(R.id.tv_level);
            tv.setText(Integer.toString(place.level));

            //民心
            tv = (TextView)view.findViewById(R.id.tv_popularsupport);
            tv.setText(Integer.toString(place.loyalty));

            //增长速度（人口）
            tv = (TextView)view.findViewById(R.id.tv_rdtpopulation);
            // Both growth rates use the same per-hour conversion; for example, a population rate
            // of 0.02 gives (int)72.0 = 72.
            name = (int)(place.production.population * 3600) + getString(R.string.prehour);
            tv.setText(name);

            //增长速度(铜)
            tv = (TextView)view.findViewById(R.id.tv_rdtcopper);
            name = (int)(place.production.copper * 3600) + getString(R.string.prehour);
            tv.setText(name);

            //归属地
            tv = (TextView)view.findViewById(R.id.tv_belongCityName);
            tv.setText(place.ownerCityName);

            boolean hasForce = false;

            //显示列表量
            for (int j = 0; j < place.corps.getForceCount(); j++) {
                Force fc = place.corps.getForce(j);
                if (fc.number > 0) {
                    hasForce = true;
                }

                //弓箭手
                if (2 == fc.type) {
                    tv = (TextView)view.findViewById(R.id.tv_arrowman);
                    tv.setText(Integer.toString(fc.number));
                }
                //步兵
                else if (0 == fc.type) {
                    tv = (TextView)view.findViewById(R.id.tv_footman);
                    tv.setText(Integer.toString(fc.number));
                }
                //骑兵
                else if (1 == fc.type) {
                    tv = (TextView)view.findViewById(R.id.tv_cavalryman);
                    tv.setText(Integer.toString(fc.number));
                }
                //战车
                else if (3 == fc.type) {
                    tv = (TextView)view.findViewById(R.id.tv_tank);
                    tv.setText(Integer.toString(fc.number));
                }
            }

            Button recall = (Button)view.findViewById(R.id.btn_recall);
            recall.setOnClickListener(listener);

            Button dispatch = (Button)view.findViewById(R.id.btn_dispatch);
            dispatch.setOnClickListener(listener);

            Button abandon = (Button)view.findViewById(R.id.btn_abandon);
            abandon.setOnClickListener(listener);

            if (!hasForce) {
                recall.setVisibility(View.GONE);
            }
            else {
                dispatch.setVisibility(View.GONE);
            }

            View rl = view.findViewById(R.id.rl_rightbtn);
            rl.setId(i);

            parent.addView(view);
        }

        int cId = GameContext.getInstance().getPlayerInfo().peerage;
        // The fort limit comes from the same peerage-keyed table entry as the other two tabs, with
        // nothing added.
        int maxMountainCount = ConfigManager.getInstance().getOwnLimitTable(false).getLimit(cId).mountainFortLimit;

        //显示山寨
        String msgformat = getString(R.string.canOwn);

        String cityDesc = msgformat + mountainForts.size() + "/" + maxMountainCount;

        ownDescView.setText(cityDesc);
    }

    //更新山寨部队
    protected void updateMountainTroops(Corps departtroops, int resCode)
    {
        // Counterpart of updateWildTroops for the fort at selectedIndex in mountainForts. It uses
        // the same resCode rule and the same barracks bookkeeping; only the source list differs.
        Tile mountainFort = (Tile)mountainForts.get(selectedIndex);

        City sessionCity = GameContext.getInstance().getCity();

        City selectedCity = null;

        if (5 == resCode) {
            for (int i = 0; i < departtroops.getForceCount(); i++) {
                Force fc = departtroops.getForce(i);
                Force newfc = new Force();
                newfc.copyFrom(fc);
                mountainFort.corps.addForce(newfc);
            }
        }
        else {
            for (int i = 0; i < departtroops.getForceCount(); i++) {
                Force fc = departtroops.getForce(i);
                mountainFort.corps.subtractForce(fc);
            }
        }

        //取城市
        for (int i = 0; i < cities.size(); i++) {
            City tcity = (City)cities.get(i);
            if (tcity.cityId == sessionCity.cityId) {
                selectedCity = tcity;
            }
        }

        //取兵营
        BuildingInfo barrackBuilding = selectedCity.getBuilding(0);

        if (5 == resCode) {
            for (int i = 0; i < departtroops.getForceCount(); i++) {
                Force fc = departtroops.getForce(i);
                barrackBuilding.corps.subtractForce(fc);
            }
        }
        else {
            for (int i = 0; i < departtroops.getForceCount(); i++) {
                Force fc = departtroops.getForce(i);
                Force newfc = new Force();
                newfc.copyFrom(fc);
                barrackBuilding.corps.addForce(newfc);
            }
        }

        LinearLayout parent = (LinearLayout)findViewById(R.id.ll_mycitieslist);
        // Assumes the rows in ll_mycitieslist are still the fort rows, which holds because
        // onActivityResult calls this only while currentTab is 3.
        View view = parent.getChildAt(selectedIndex);

        boolean hasForce = false;

        //显示列表量
        for (int i = 0; i < mountainFort.corps.getForceCount(); i++) {
            Force fc = mountainFort.corps.getForce(i);
            if (fc.number > 0) {
                hasForce = true;
            }

            //弓箭手
            if (2 == fc.type) {
                TextView tv = (TextView)view.findViewById(R.id.tv_arrowman);
                tv.setText(Integer.toString(fc.number));
            }
            //步兵
            else if (0 == fc.type) {
                TextView tv = (TextView)view.findViewById(R.id.tv_footman);
                tv.setText(Integer.toString(fc.number));
            }
            //骑兵
            else if (1 == fc.type) {
                TextView tv = (TextView)view.findViewById(R.id.tv_cavalryman);
                tv.setText(Integer.toString(fc.number));
            }
            //战车
            else if (3 == fc.type) {
                TextView tv = (TextView)view.findViewById(R.id.tv_tank);
                tv.setText(Integer.toString(fc.number));
            }
        }

        if (!hasForce) {
            Button btn = (Button)view.findViewById(R.id.btn_recall);
            btn.setVisibility(View.INVISIBLE);
        }
    }

    //从资源运输或派兵返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK is handled, so a cancelled sub-screen changes nothing. Request code 3
        // carries a ResourceAmount under "transportres" and request code 4 a Corps under
        // "withdrawtroops"; both are read as Serializable extras.
        switch (resultCode) {
            case Activity.RESULT_OK:
                //资源运输
                if (3 == requestCode) {
                    //数据返回
                    ResourceAmount transportres = (ResourceAmount)data.getSerializableExtra("transportres");
                    updateCityResources(transportres);
                }
                //从派兵返回
                else if (4 == requestCode) {
                    //数据返回
                    Corps departtroops = (Corps)data.getSerializableExtra("withdrawtroops");

                    // The troop update goes to the list of the tab active when the result returns.
                    // On the city tab, the returned corps is ignored.
                    switch (currentTab) {
                        case 2:
                            updateWildTroops(departtroops, requestCode);
                            break;
                        case 3:
                            updateMountainTroops(departtroops, requestCode);
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without initialized app state, the screen closes at once, before any view, listener or
        // observer is set up.
        if (!AppState.initialized) {
            finish();
            return;
        }

        setContentView(R.layout.layout_mycities);

        Button btn = (Button)findViewById(R.id.btn_help);
        btn.setOnClickListener(new MyCitiesHelpClickListener(this));

        btn = (Button)findViewById(R.id.btn_close);
        btn.setOnClickListener(new MyCitiesCloseClickListener(this));

        btn = (Button)findViewById(R.id.btn_mycities);
        btn.setOnClickListener(new ShowTab1ClickListener(this));

        btn = (Button)findViewById(R.id.btn_mywilds);
        btn.setOnClickListener(new ShowTab2ClickListener(this));

        btn = (Button)findViewById(R.id.btn_mymountainfort);
        btn.setOnClickListener(new ShowTab3ClickListener(this));

        ownDescView = (TextView)findViewById(R.id.tv_ownDesc);

        // Draws the tab buttons with currentTab's initial value 1 before any data has arrived.
        refreshTabButtons();

        // The observer must be registered before the request is sent, so the kingdom-info answer
        // reaches socketHandleMsg. It is removed again on back, or after a successful city-info
        // answer.
        RequestSender.addObserver(this);
        RequestSender.sendGetKingdomInfo(GameContext.getInstance().getPlayerInfo().id);
        showNetDialog(getString(R.string.gettingnetdata));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back returns result 0 and unregisters the observer; the default handling from
        // super.onKeyDown then runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            setResult(0, null);
            RequestSender.removeObserver(this);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean socketHandleMsg(Message msg)
    {
        // 消息编号：5 王国信息，84 放弃据点，44 城池信息，52 撤回驻防部队
        switch (msg.what) {
            //返回错误
            case 61441:
                // Errors are handled here only when arg2 is non-zero and arg1 is one of the four
                // requests this screen sends. Anything else breaks out and returns false.
                if (0 != msg.arg2 && (5 == msg.arg1 || 84 == msg.arg1
                                      || 44 == msg.arg1 || 52 == msg.arg1))
                {
                    return netSendFail();
                }

                break;
            //返回结果
            case 61442:

                //查询城市列表
                if (5 == msg.arg1) {
                    // arg1 identifies the request, obj carries the parsed answer, and arg2 is the
                    // result code passed to each handler.
                    return loadKingdomInfo((KingdomInfoAnswer)msg.obj, msg.arg2);
                }
                //放弃据点
                else if (84 == msg.arg1) {
                    return handleAbandonResult((CommonAnswer)msg.obj, msg.arg2);
                }
                //查询城池信息
                else if (44 == msg.arg1) {
                    return handleCityInfoAnswer((CityInfoAnswer)msg.obj, msg.arg2);
                }
                //撤回驻防部队
                else if (52 == msg.arg1) {
                    return handleWithdrawResult((CommonAnswer)msg.obj, msg.arg2);
                }

                break;
            //返回超时
            case 61446:
                // Timeouts are handled for the same four requests, regardless of arg2.
                if (5 == msg.arg1 || 84 == msg.arg1 
                        || 44 == msg.arg1 || 52 == msg.arg1)
                {
                    return netTimeout();
                }

                break;
            default:
                break;
        }

        return false;
    }
}
