/*
 * Shows a screen of building choices for one slot, taken from the BuildingInfo passed in the
 * Intent, and completes the build when the network answer arrives. onCreate reads the Intent
 * extras, inflates one row per buildable type with its level-1 cost, registers with RequestSender
 * and starts a GuideThread on the last row's build button. Network packets reach socketHandleMsg,
 * and a successful build answer is turned into a BuildingInfo that updates CityBuildingIds,
 * resources and the city. The screen then returns the new building id as its result and finishes
 * through the static instance.
 */
package com.evnomex.gameguider;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import engine.util.EventQueue;
import com.evnomex.activity.BaseActivity;
import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.BuildingConfig;
import com.evnomex.data.table.BuildingTable;
import com.evnomex.data.table.DefenseStats;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.CityBuildingIds;
import com.evnomex.game.GameContext;
import com.evnomex.game.LeaderData;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.ResourceRate;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

public class BuildGuider extends BaseActivity implements MessageHandler
{
	/**
	 * Set to this activity in onCreate and cleared by finishGuide, which also finishes the
	 * activity through it, so finishGuide only works after onCreate has run and before a previous
	 * finishGuide.
	 */
	public static BuildGuider instance = null;
	
	private int count = 0;
	/**
	 * The slot being built on, read from the "buildindinfo" extra; its buildableTypes drives the
	 * list and its posX is copied onto the building created from the answer.
	 */
	BuildingInfo buildingInfo;
	
	GuideParam 				guideParam = null;
	/**
	 * Reassigned for every row in initBuildingList, so it ends up as the last row's button, or
	 * stays null when no rows are built; getBounds and GuideThread both read it.
	 */
	Button					buildButton = null;
	/**
	 * Receives every message sent by postMessage and is handed to GuideThread, so posting goes
	 * through one queue.
	 */
	private GuideHandler 	handler 	= new GuideHandler(this, "BuildGuider");
    private GuideThread 	guideThread = null;
    
	/**
	 * Copies the what, arg1, arg2 and obj values into a pooled Message and queues it on handler
	 * rather than handling it directly.
	 */
	final void postMessage(int i, int j, int k, Object obj)
	{
		Message message = handler.obtainMessage();
		message.what = i;
		message.arg1 = j;
		message.arg2 = k;
		message.obj = obj;
		handler.sendMessage(message);
	}
	
	/**
	 * Picks a cost table by building type and indexes it by level; for example getCost(13, 1)
	 * returns the level-1 barracks entry. Types 8 and 12, and any type not listed, return null.
	 */
	protected ResourceAmount getCost(int buildingType, int level) {
		ResourceAmount result = null;
		if (13 == buildingType) {
			result = ConfigManager.getInstance().getBarracksCostTable(false).get(level);
		} else if (4 == buildingType) {
			result = ConfigManager.getInstance().getGrangeCostTable(false).get(level);
		} else if (5 == buildingType) {
			result = ConfigManager.getInstance().getResidenceCostTable(false).get(level);
		} else if (6 == buildingType) {
			result = ConfigManager.getInstance().getStoreUpgradeCosts(false).get(level);
		} else if (7 == buildingType) {
			result = ConfigManager.getInstance().getCellarUpgradeCosts(false).get(level);
		} else if (8 == buildingType) {
			// 市场没有建造消耗
		} else if (9 == buildingType) {
			result = ConfigManager.getInstance().getAcademyCostTable(false).get(level);
		} else if (12 == buildingType) {
			// 暗门没有建造消耗
		} else if (1 == buildingType) {
			result = ConfigManager.getInstance().getLumbermillCostTable(false).get(level);
		} else if (2 == buildingType) {
			result = ConfigManager.getInstance().getQuarryCostTable(false).get(level);
		} else if (3 == buildingType) {
			result = ConfigManager.getInstance().getSmeltryCostTable(false).get(level);
		} else if (16 == buildingType) {
			result = ConfigManager.getInstance().getTrapCost(false).get(level);
		} else if (15 == buildingType) {
			result = ConfigManager.getInstance().getArrowTowerCost(false).get(level);
		}
		return result;

	}
	
	//获取建造按钮在屏幕上的边界
	public ViewRect getBounds(int target) {
		ViewRect rect = null;
		int[] pos = new int[2];
		switch (target) {
		case 4:
		    rect = new ViewRect();
			buildButton.getLocationOnScreen(pos);
			rect.width = buildButton.getWidth();
			rect.height = buildButton.getHeight();
			rect.x = pos[0];
			rect.y = pos[1];
			break;
		default:
			break;
		}
		return rect;
	}
	
	protected void initBuildingList()
    {
        // When the slot has no buildable types, no rows are added and buildButton stays null.
        EventQueue eventqueue = buildingInfo.buildableTypes;
        if(eventqueue != null)
        {
        	BuildClickListener clickListener = new BuildClickListener(this);
            LinearLayout linearlayout = (LinearLayout)findViewById(R.id.ll_building);
            BuildingTable buildingtable = ConfigManager.getInstance().getBuildingTable(false);
            
            // One row is inflated and appended to ll_building per queue entry, in queue order.
            for(int i = 0; i < eventqueue.size; i++)
            {
                int buildingType = eventqueue.get(i);
                LayoutInflater layoutinflater = getLayoutInflater();
                View buildingView = null;
                // Trap (16) and arrow tower (15) rows use a layout that also shows the level-1
                // defence stats; if no level-1 stats exist, those fields keep their layout text.
                if(16 == buildingType || 15 == buildingType)
                {
                    buildingView = layoutinflater.inflate(R.layout.builddefence_item, null);
                    DefenseStats stats = (15 == buildingType
                            ? ConfigManager.getInstance().getArrowTowerLevels(false)
                            : ConfigManager.getInstance().getTrapLevels(false)).getStats(1);
                    if(stats != null)
                    {
                        ((TextView)buildingView.findViewById(R.id.tv_attack)).setText(Integer.toString(stats.attack));
                        ((TextView)buildingView.findViewById(R.id.tv_life)).setText(Integer.toString(stats.life));
                        ((TextView)buildingView.findViewById(R.id.tv_defense)).setText(Integer.toString(stats.defense));
                        ((TextView)buildingView.findViewById(R.id.tv_attackdis)).setText(Integer.toString(stats.attackRange));
                    }
                } else
                {
                    buildingView = layoutinflater.inflate(R.layout.build_item, null);
                }
                ImageView imageview = (ImageView)buildingView.findViewById(R.id.iv_buildingimg);
                TextView textview = (TextView)buildingView.findViewById(R.id.tv_buildingname);
                TextView textview1 = (TextView)buildingView.findViewById(R.id.tv_buildingdesc);
                TextView textview2 = (TextView)buildingView.findViewById(R.id.tv_wood);
                TextView textview3 = (TextView)buildingView.findViewById(R.id.tv_grain);
                TextView textview4 = (TextView)buildingView.findViewById(R.id.tv_stone);
                TextView textview5 = (TextView)buildingView.findViewById(R.id.tv_iron);
                TextView textview6 = (TextView)buildingView.findViewById(R.id.tv_coppercash);
                TextView textview7 = (TextView)buildingView.findViewById(R.id.tv_person);
                Button bBuilding = 
                        (Button)buildingView.findViewById(R.id.btn_build);
                // Each iteration overwrites the field, so after the loop it refers to the last
                // row's button.
                buildButton = bBuilding;
                // The cast assumes the scheduler entry stored under "generateres" is a
                // ResourceSyncThread.
                ResourceSyncThread restSyncThread = 
                		(ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
                // 读取当前资源
                final ResourceAmount currentRes = new ResourceAmount();
                // Current resources are read again for each row, so every row compares against a
                // fresh snapshot.
                restSyncThread.readCurrent(currentRes);
                // 当前资源是否满足建造
                ResourceAmount costAmount = getCost(buildingType, 1);
                // A button whose cost is not covered is hidden and gets no listener, and it keeps
                // its layout id.
                if (!currentRes.isEnough(costAmount))
                {
                	bBuilding.setVisibility(View.GONE);
                }
                else
                {
                    bBuilding.setOnClickListener(clickListener);
                    // The click listener can recover the chosen type from the view id. Because the
                    // layout id is replaced, R.id.btn_build no longer finds this button.
                    bBuilding.setId(buildingType);// 以建筑类型作为按钮id
                    bBuilding.setVisibility(View.VISIBLE);
                }
                // Name and description come from the building table row for this type.
                BuildingConfig buildingcsv = buildingtable.get(buildingType);
                textview1.setText(buildingcsv.description);
                textview.setText(buildingcsv.name);
                // This second cost lookup matches costAmount; types 8 and 12 set only an image and
                // leave amount null, so their cost fields keep the layout's text and colour.
                ResourceAmount amount = null;
                if(13 == buildingType)
                {
                    imageview.setImageResource(R.drawable.s_barracks);
                    amount = getCost(13, 1);
                } else
                if(4 == buildingType)
                {
                    imageview.setImageResource(R.drawable.s_farmland);
                    amount = getCost(4, 1);
                } else
                if(5 == buildingType)
                {
                    imageview.setImageResource(R.drawable.s_dwellings);
                    amount = getCost(5, 1);
                } else if(6 == buildingType)
                {
                    imageview.setImageResource(R.drawable.s_storage);
                    amount = getCost(6, 1);
                } else if(7 == buildingType)
                {
                    imageview.setImageResource(R.drawable.s_cellarage);
                    amount = getCost(7, 1);
                } else if(8 == buildingType)
                    imageview.setImageResource(R.drawable.s_market);
                else
                if(9 == buildingType)
                {
                    imageview.setImageResource(R.drawable.s_aocl);
                    amount = getCost(9, 1);
                } else if(12 == buildingType)
                    imageview.setImageResource(R.drawable.s_hiddendoor);
                else if(1 == buildingType)
                {
                    imageview.setImageResource(R.drawable.s_timbermill);
                    amount = getCost(1, 1);
                } else if(2 == buildingType)
                {
                    imageview.setImageResource(R.drawable.s_quarry);
                    amount = getCost(2, 1);
                } else if(3 == buildingType)
                {
                    imageview.setImageResource(R.drawable.s_smeltery);
                    amount = getCost(3, 1);
                } else if(16 == buildingType)
                {
                    imageview.setImageResource(R.drawable.s_trap);
                    amount = getCost(16, 1);
                } else if(15 == buildingType)
                {
                    imageview.setImageResource(R.drawable.s_arrowtower);
                    amount = getCost(15, 1);
                }
                // Each cost is shown truncated to int and coloured ColorLack when the current
                // amount is below it; for example, 50 wood held against 80 needed shows "80" in
                // the lack colour.
                if(amount != null)
                {
                    textview2.setText(Integer.toString((int)amount.wood));
                    if(currentRes.wood < amount.wood)
                        textview2.setTextColor(getResources().getColor(R.color.ColorLack));
                    textview3.setText(Integer.toString((int)amount.food));
                    if(currentRes.food < amount.food)
                        textview3.setTextColor(getResources().getColor(R.color.ColorLack));
                    textview4.setText(Integer.toString((int)amount.stone));
                    if(currentRes.stone < amount.stone)
                        textview4.setTextColor(getResources().getColor(R.color.ColorLack));
                    textview5.setText(Integer.toString((int)amount.iron));
                    if(currentRes.iron < amount.iron)
                        textview5.setTextColor(getResources().getColor(R.color.ColorLack));
                    textview6.setText(Integer.toString((int)amount.copper));
                    if(currentRes.copper < amount.copper)
                        textview6.setTextColor(getResources().getColor(R.color.ColorLack));
                    textview7.setText(Integer.toString((int)amount.population));
                    if(currentRes.population < amount.population)
                        textview7.setTextColor(getResources().getColor(R.color.ColorLack));
                }
                linearlayout.addView(buildingView);
            }
        }
    }

	/**
	 * Applies a build answer to the local state: reputation on the leader, resource totals through
	 * refund, and production rates through addIncoming.
	 */
	protected void updateResources(ProtoPlayer.BuildAnswer answer)
	{
		LeaderData leaderdata = GameContext.getInstance().getLeaderData();
		ResourceSyncThread restSyncThread = 
          		(ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
		ResourceAmount resourceAmount = new ResourceAmount();
        ResourceRate rr = new ResourceRate();
        if (null != leaderdata)
        	leaderdata.reputation = answer.getReputation();
        
        // Each yield is scaled by 1000; a food yield of 0.5 becomes a rate of 500. Types without a
        // branch, such as gold, add no rate.
        for (int i = 0; i < answer.getResProductCount(); ++i)
        {
        	ProtoPlayer.Productivity product = answer.getResProduct(i);
        	if (product.getType() == ProtoBasis.eResType.FOOD)
                rr.food = product.getYield() * 1000.0F;
            else if (product.getType() == ProtoBasis.eResType.IRON)
                rr.iron = product.getYield() * 1000.0F;
            else if(product.getType() == ProtoBasis.eResType.POPULATION)
                rr.population = product.getYield() * 1000.0F;
            else if(product.getType() == ProtoBasis.eResType.STONE)
                rr.stone = product.getYield() * 1000.0F;
            else if(product.getType() == ProtoBasis.eResType.WOOD)
                rr.wood = product.getYield() * 1000.0F;
        	
        	// Copper is scaled in double and then narrowed to float, and it is checked in a
        	// separate if rather than in the chain above.
        	if (product.getType() == ProtoBasis.eResType.COPPER)
               rr.copper = (float)(product.getYield() * 1000.0D);
        }
        
        // Totals are copied per type; any type the answer omits keeps the value of a new
        // ResourceAmount.
        for (int i = 0; i < answer.getResAmountCount(); ++i)
        {
        	ProtoBasis.ResAmount amount = answer.getResAmount(i);
        	if (ProtoBasis.eResType.COPPER == amount.getType())
        		resourceAmount.copper = amount.getAmount();
        	else if(ProtoBasis.eResType.FOOD == amount.getType())
        		resourceAmount.food = amount.getAmount();
        	else if(ProtoBasis.eResType.GOLD == amount.getType())
        		resourceAmount.gold = amount.getAmount();
        	else if(ProtoBasis.eResType.IRON == amount.getType())
        		resourceAmount.iron = amount.getAmount();
        	else if(ProtoBasis.eResType.POPULATION == amount.getType())
        		resourceAmount.population = amount.getAmount();
        	else if(ProtoBasis.eResType.STONE == amount.getType())
        		resourceAmount.stone = amount.getAmount();
        	else if(ProtoBasis.eResType.WOOD == amount.getType())
        		resourceAmount.wood = amount.getAmount();
        }
        // Totals are applied before the rates, both on the shared "generateres" thread.
        restSyncThread.refund(resourceAmount);
        restSyncThread.addIncoming(rr);
	}
	
	/**
	 * Returns true on every path, so the packet counts as handled even on error or with a null
	 * answer.
	 */
	protected boolean handleBuildAnswer(ProtoPlayer.BuildAnswer ans, int errCode)
    {
		Statistic statistic = StatisticsManager.getInstance().getStatistic("BuildGuider");
		
		statistic.begin();
        if(null != ans && 0 == errCode){
            BuildingInfo newBuilding = new BuildingInfo();
            ProtoPlayer.Building building = ans.getBuilding();
            newBuilding.id = building.getId();
            newBuilding.type = building.getType().getNumber();
            // The position comes from the slot this screen was opened for, not from the answer.
            newBuilding.posX = buildingInfo.posX;
            newBuilding.level = building.getLevel();
            // Types 1, 5, 2, 4 and 3 carry sub-building ids; each child copies the parent's level,
            // type and position and links back to it as parent.
            if(1 == newBuilding.type
            		|| 5 == newBuilding.type 
            		|| 2 == newBuilding.type
            		|| 4 == newBuilding.type
            		|| 3 == newBuilding.type)
            {
                    for(int i = 0; i < building.getSubBuildingIdCount(); i++)
                    {
                    long subBuildingId = building.getSubBuildingId(i);
                    BuildingInfo buildingInfo2 = new BuildingInfo();
                    buildingInfo2.parent = newBuilding;
                    buildingInfo2.id = subBuildingId;
                    buildingInfo2.level = newBuilding.level;
                    buildingInfo2.type = newBuilding.type;
                    buildingInfo2.posX = newBuilding.posX;
                    newBuilding.addSubBuilding(buildingInfo2);
                }

            }
            // Types 9, 12, 13 and 6 record a single id, and a later build of the same type
            // overwrites it, while traps and arrow towers are appended to lists.
            if(9 == newBuilding.type)
            	CityBuildingIds.academyBuildingId = newBuilding.id;
            if(12 == newBuilding.type)
            	CityBuildingIds.hiddenDoorId = newBuilding.id;
            if(13 == newBuilding.type)
            	CityBuildingIds.barracksId = newBuilding.id;
            if(6 == newBuilding.type)
            	CityBuildingIds.depotBuildingId = newBuilding.id;
            if(16 == newBuilding.type)
            	CityBuildingIds.trapIds.add(newBuilding.id);
            if(15 == newBuilding.type)
            	CityBuildingIds.arrowTowerIds.add(newBuilding.id);
            
            //更新资源
            updateResources(ans);
            
            // The building is added to the city after resources are updated and before the result
            // is set.
            GameContext.getInstance().getCity().addBuilding(newBuilding);
            
            // The caller reads the new id from the "buildingid" extra of a RESULT_OK result.
            Intent intent = new Intent();
            intent.putExtra("buildingid", newBuilding.id);
            setResult(Activity.RESULT_OK, intent);
	    	
	    	// This closes the screen and ends the "BuildGuider" statistics session before the
	    	// success count is raised below.
	    	finishGuide();
	    	
	    	statistic.setCount(statistic.getCount() + 1);
        }
        else if (null != ans) {
        	// With a null answer, no error is recorded and nothing else happens.
        	statistic.recordError(ans.getErrCode().getNumber());
        }
        
        return true;
    }
    
	/**
	 * Stops packet delivery, ends the statistics session, finishes the activity and clears the
	 * static reference, in that order.
	 */
	public void finishGuide() {
		RequestSender.removeObserver(this);
		StatisticsManager.getInstance().end("BuildGuider");
		instance.finish();
		instance = null;
	}
	
    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
    	guideParam = (GuideParam) getIntent().getSerializableExtra("StartGuideParam");
        buildingInfo = (BuildingInfo) getIntent().getSerializableExtra("buildindinfo");

        setContentView(R.layout.layout_build);
        instance = this;
        initBuildingList();
    	
    	RequestSender.addObserver(this);
        guideThread = new GuideThread(buildButton, handler);
        guideThread.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// Back sets a cancelled result with no data; finishGuide is not called on this path, so
    	// instance and the statistics session are left as they are.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		setResult(Activity.RESULT_CANCELED, null);
    		// The observer is removed only for Back, so later build answers no longer
    		// reach this screen.
    		RequestSender.removeObserver(this);
    	}
    	
        // The default handling still runs for every key, including Back.
        return super.onKeyDown(keyCode, event);
    }

    //处理网络过来的数据包
    @Override
    public boolean socketHandleMsg(Message message) {
		// Packet 61442 is treated as a build answer only when arg1 is 10, with arg2 as the error
		// code; 61446 goes to netTimeout; any other packet is reported as unhandled.
		boolean handled = false;
		switch(message.what) {
		case 61442:
			if (10 == message.arg1) {
				handled = handleBuildAnswer((ProtoPlayer.BuildAnswer)message.obj, message.arg2);
			}
			break;
		case 61446:
			handled = netTimeout();
			break;
		default:
			break;
		}
		return handled;
    }
}
