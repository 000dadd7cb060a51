/*
 * Builds the list of goods offered for sale and refreshes it when a result reports items sold.
 * onCreate fills goodsList with one record per configured resource followed by qualifying
 * inventory treasures, and only then creates SaleAdapter. A RESULT_OK result with request code 9
 * passes its salenum extra to onGoodsSold, which redraws the list when the number is positive.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ResourceConfigList;
import com.evnomex.game.AppState;
import com.evnomex.game.BuildingRecord;
import com.evnomex.game.GameContext;
import com.evnomex.game.Inventory;
import com.evnomex.uc.R;

import java.util.ArrayList;

/**
 * Lists the four resources and the player's treasures for sale, leaving out record types 12 and 10.
 */
public class SaleSubActivity extends BaseActivity
{
	int selectedType = -1;
	long selectedGoodsId = 0;
	
	private SaleAdapter adapter;
	private ListView listView;
	SaleItemClickHandler itemClickHandler = new SaleItemClickHandler(this);
	
	/**
	 * A mixed list: resource entries built here carry only type and name, while treasures are the
	 * inventory's own records.
	 */
	public ArrayList goodsList = new ArrayList();
	
	public void refreshList()
	{
		// The adapter is null when onCreate returned early because AppState was not initialized.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	protected void onGoodsSold(int num)
    {
        // Zero sold, including a missing salenum extra, leaves the list unchanged.
        if (num > 0)
        {
            adapter.notifyDataSetChanged();
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(resultCode)
		{
		case RESULT_OK:
			if(requestCode == 9)
			{
				int num = data.getIntExtra("salenum", 0);
				onGoodsSold(num);
			}
			
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    	if(!AppState.initialized)
    	{
    		//需要登录
    		this.finish();
    	}
    	else
    	{  
    		this.setContentView(R.layout.layout_subsale);
    		this.listView = (ListView)findViewById(R.id.lv_marketcontent);  
    		ResourceConfigList resources = ConfigManager.getInstance().getResConfigs(false);
    		for(int i = 0; i < resources.size(); ++i)
    		{
    			BuildingRecord record = new BuildingRecord();
    			record.type = resources.get(i).type;
    			record.name = resources.get(i).name;
    			goodsList.add(record);
    		}
    		Inventory inventory = GameContext.getInstance().getInventory();
			ArrayList list = inventory.treasures;
    		for(int i = 0; i < list.size(); ++i)
			{
				BuildingRecord record = (BuildingRecord)list.get(i);
				
				if(record.type != 12
						&& record.type != 10)
				{
					goodsList.add(record);
				}
			}
    		
    	  	// Created only after goodsList is complete.
    	  	this.adapter = new SaleAdapter(this, this.getLayoutInflater());
    		
    		listView.setAdapter(adapter);
    	}	
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		 if ((keyCode == KeyEvent.KEYCODE_BACK)) 
		 {
			 setResult(RESULT_CANCELED, null);
		 }
		
		return super.onKeyDown(keyCode, event);
	}	
}
