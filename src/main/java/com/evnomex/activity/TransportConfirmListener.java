/*
 * Checks and sends a resource transport from the player's current city to activity.targetId. It
 * refuses if any copied military task has the current city's position as its destination. It
 * collects one ResAmount for each resource with a positive amount and checks the four non-copper
 * resources against maxMoveRes. It then estimates the travel time into transportRes.time, sends
 * the request, and shows a network dialog. Each refusal shows a short toast and returns without
 * sending anything.
 */
package com.evnomex.activity;

import android.view.View;
import android.widget.Toast;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.MaterialConfig;
import com.evnomex.data.table.MaterialTable;
import com.evnomex.game.City;
import com.evnomex.game.CityEntry;
import com.evnomex.game.GameContext;
import com.evnomex.game.Tile;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.uc.R;

import java.util.ArrayList;

class TransportConfirmListener implements View.OnClickListener {
    final TransportResActivity activity;
    
    TransportConfirmListener(TransportResActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View arg0) {
        City srcCity = GameContext.getInstance().getCity();
        
        ArrayList<ProtoBasis.ResAmount> ress = new ArrayList<ProtoBasis.ResAmount>();
        ArrayList<CityEntry> cityEntryList = new ArrayList<CityEntry>();
        
        // The tasks are copied into a local list, so the loop below reads its own snapshot.
        GameContext.getInstance().getMilitaryTaskManager().copyMilitaryTasks(cityEntryList);
        
        for (int i = 0; i < cityEntryList.size(); i++) {
            CityEntry entry = cityEntryList.get(i);
            Tile tile = entry.destination;
            
            // Tile coordinates are cast to int before the comparison, and one match blocks the
            // whole transport; for example, a task heading to tile (12.0, 7.0) while the city is
            // at (12, 7) stops here.
            if ((int)tile.position.x == srcCity.position.x && (int)tile.position.y == srcCity.position.y) {
                String tip = activity.getString(R.string.tsCannotTransport);
                Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
                
                return;
            }
        }
        
        // Only positive amounts become entries, each truncated to int, so a resource left at zero
        // is not sent at all.
        if (activity.transportRes.wood > 0) {
            ProtoBasis.ResAmount.Builder builder2 = ProtoBasis.ResAmount.newBuilder();
            
            builder2.setAmount((int)activity.transportRes.wood);
            builder2.setType(ProtoBasis.eResType.WOOD);
            
            ress.add(builder2.build());
        }
        
        if (activity.transportRes.stone > 0) {
            ProtoBasis.ResAmount.Builder builder3 = ProtoBasis.ResAmount.newBuilder();
            
            builder3.setAmount((int)activity.transportRes.stone);
            builder3.setType(ProtoBasis.eResType.STONE);
            
            ress.add(builder3.build());
        }
        
        if (activity.transportRes.iron > 0) {
            ProtoBasis.ResAmount.Builder builder4 = ProtoBasis.ResAmount.newBuilder();
            
            builder4.setAmount((int)activity.transportRes.iron);
            builder4.setType(ProtoBasis.eResType.IRON);
            
            ress.add(builder4.build());
        }
        
        //粮
        if (activity.transportRes.food > 0) {
            ProtoBasis.ResAmount.Builder builder5 = ProtoBasis.ResAmount.newBuilder();
            
            builder5.setAmount((int)activity.transportRes.food);
            builder5.setType(ProtoBasis.eResType.FOOD);
            
            ress.add(builder5.build());
        }
        
        //铜
        if (activity.transportRes.copper > 0) {
            ProtoBasis.ResAmount.Builder builder6 = ProtoBasis.ResAmount.newBuilder();
            
            builder6.setAmount((int)activity.transportRes.copper);
            builder6.setType(ProtoBasis.eResType.COPPER);
            
            ress.add(builder6.build());
        }
        
        //4个资源的总和，不能超过上限
        int nResTotalSum = (int)activity.transportRes.wood + (int)activity.transportRes.stone
            + (int)activity.transportRes.iron + (int)activity.transportRes.food;
        
        // Copper is not in this sum, so any copper amount passes; for example wood 300, stone 200,
        // iron 0 and food 150 give 650, which is refused when maxMoveRes is 600.
        if (nResTotalSum > activity.maxMoveRes) {
            String tip = activity.getString(R.string.selectOverMaxLimit);
            Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
            
            return;
        }
        
        // When every amount is zero the list is empty, and the code falls through to the prompt
        // toast at the end.
        if (!ress.isEmpty()) {
            //计算运输时间
            nResTotalSum = (int)activity.transportRes.wood + (int)activity.transportRes.stone
                + (int)activity.transportRes.iron + (int)activity.transportRes.food;
            
            // The time is the counted sum divided by the value of config 1, rounded up. A sum
            // of 600 at a rate of 250 gives 2.4, so 3.
            MaterialTable table = ConfigManager.getInstance().getMaterialTable(false);
            MaterialConfig cfg = table.getMaterial(1);
            
            if (table != null) {   
                // Casting to double avoids integer division, so a fractional quotient survives for
                // ceil to round up.
                double sumTemp = ((double) nResTotalSum / cfg.value);
                activity.transportRes.time = (int)Math.ceil(sumTemp);
            }
            
            //铜特殊处理时间，设置铜1秒
            if (activity.transportRes.copper > 0.0f) {
                // Copper adds one time unit on top; a copper-only transport has a sum of 0, so
                // time is ceil(0) + 1 = 1.
                activity.transportRes.time += 1.0f;
            }
            
            //将资源信息
            RequestSender.sendTransportResources(srcCity.cityId, activity.targetId, ress);
            
            String tip = activity.getString(R.string.dataRequesting);
            activity.showNetDialog(tip);
        } else {
            // Reached only when no resource has a positive amount.
            String tip = activity.getString(R.string.plsChooseTransportRes);
            Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
        }
    }
}
