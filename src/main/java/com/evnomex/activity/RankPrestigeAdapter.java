/*
 * Feeds a list view with alliance prestige rankings, reading rows live from the activity's
 * rankItems list. Each row shows the rank, alliance name, level, prestige, leader name and a VIP
 * tag. The row for the player's own alliance is drawn in a fully opaque highlight colour and shows
 * the rank the server sent. Every other row is drawn in white and numbered by its list position.
 * Both branches set the colour of every field and the VIP visibility, so a recycled row never
 * keeps the styling of the row it last showed.
 */
package com.evnomex.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

public class RankPrestigeAdapter extends BaseAdapter {
    /**
     * This inflater builds new row views when the list has no view to recycle.
     */
    private LayoutInflater inflater;
    /**
     * The activity owns the rankItems list, and the adapter keeps no copy of it.
     */
    final SubUnionPrestigeActivity activity;
    
    public RankPrestigeAdapter(SubUnionPrestigeActivity activity, LayoutInflater inflater) {
        this.activity = activity;
        this.inflater = inflater;
    }
    
    @Override
    public int getCount() {
        // The count is read from the activity each time it is asked for, so it always matches the
        // list as it is now.
        return activity.rankItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.rankItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an ID names a slot in the list rather than a
        // particular alliance.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProtoPlayer.RankInfoAnswer.AlliancePrestigeInfo item = activity.rankItems.get(position);
        // A new row is inflated with no parent; otherwise the recycled view is reused.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.unionprestige_item, null);
        
        PlayerInfo player = GameContext.getInstance().getPlayerInfo();
        // The allianceId > 0 check means a player with alliance ID 0 never highlights a row, even
        // if an item's ID is also 0.
        if (item.getAllianceId() == player.allianceId && player.allianceId > 0)
        {
            // 自己联盟
            TextView ranking = (TextView) convertView.findViewById(R.id.tv_rankingnum);
            ranking.setTextColor(0xFF60FF00);
            // The own-alliance row uses getOrder(): a row at position 9 whose order is 57 shows
            // 57, not 10.
            ranking.setText(Integer.toString(item.getOrder()));
            
            TextView unionname = (TextView) convertView.findViewById(R.id.tv_unionname); 
            unionname.setTextColor(0xFF60FF00);
            unionname.setText(item.getName());
            
            TextView levelLabel = (TextView) convertView.findViewById(R.id.tv_levelLabel);
            levelLabel.setTextColor(0xFF60FF00);
            
            TextView level = (TextView) convertView.findViewById(R.id.tv_level); 
            level.setTextColor(0xFF60FF00);
            level.setText(Integer.toString(item.getLevel()));
            
            TextView prestige = (TextView) convertView.findViewById(R.id.tv_prestige);
            prestige.setTextColor(0xFF60FF00);
            prestige.setText(Integer.toString(item.getPrestige()));
            
            TextView unionLeader = (TextView) convertView.findViewById(R.id.tv_unionLeader); 
            unionLeader.setTextColor(0xFF60FF00);
            unionLeader.setText(item.getChieftainName());
            
            TextView vipTxt = (TextView) convertView.findViewById(R.id.tv_vip);
            // The label text is set on every bind, and INVISIBLE rather than GONE keeps the row's
            // layout the same whether or not the tag shows.
            vipTxt.setText("VIP");
            if(item.getIsVip()){
                vipTxt.setVisibility(View.VISIBLE);
            }else{
                vipTxt.setVisibility(View.INVISIBLE);
            }
        }
        else
        {
            // 其它联盟
            TextView ranking = (TextView) convertView.findViewById(R.id.tv_rankingnum);
            // White has to be set again explicitly, because a recycled view may still carry the
            // highlight colour from an own-alliance row.
            ranking.setTextColor(android.graphics.Color.WHITE);
            // Other rows are numbered by position, so position 0 shows rank 1.
            ranking.setText(Integer.toString(position + 1));
            
            TextView unionname = (TextView) convertView.findViewById(R.id.tv_unionname); 
            unionname.setTextColor(android.graphics.Color.WHITE);
            unionname.setText(item.getName());
            
            TextView levelLabel = (TextView) convertView.findViewById(R.id.tv_levelLabel);
            levelLabel.setTextColor(android.graphics.Color.WHITE);
            
            TextView level = (TextView) convertView.findViewById(R.id.tv_level); 
            level.setTextColor(android.graphics.Color.WHITE);
            level.setText(Integer.toString(item.getLevel()));
            
            TextView prestige = (TextView) convertView.findViewById(R.id.tv_prestige);
            prestige.setTextColor(android.graphics.Color.WHITE);
            prestige.setText(Integer.toString(item.getPrestige()));
            
            TextView unionLeader = (TextView) convertView.findViewById(R.id.tv_unionLeader); 
            unionLeader.setTextColor(android.graphics.Color.WHITE);
            unionLeader.setText(item.getChieftainName());

            TextView vipTxt = (TextView) convertView.findViewById(R.id.tv_vip);
            vipTxt.setText("VIP");
            if(item.getIsVip()){
                vipTxt.setVisibility(View.VISIBLE);
            }else{
                vipTxt.setVisibility(View.INVISIBLE);
            }
        }
        
        return convertView;
    }
}
