/*
 * Lets the player pick a quantity and unit price for one item being sold, and applies the sale
 * locally once the server confirms it. onCreate reads the trade type, goods id and resource type
 * from the launching Intent, finds the views and then calls initViews. initViews looks up the item
 * by trade type (1 resource, 2 treasure record, 3 equipment, 4 chest) and sets the seek bar limit
 * and the allowed price bounds. A reply with protocol 59 reaches handleSaleAnswer, which removes
 * or reduces the sold item and returns the sold count to the caller as the salenum extra.
 * Registration with RequestSender follows the activity lifecycle.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.DataManager;
import com.evnomex.data.table.AreaTable;
import com.evnomex.data.table.PriceEntry;
import com.evnomex.data.table.PriceRange;
import com.evnomex.data.table.PriceTable;
import com.evnomex.game.AppState;
import com.evnomex.game.BuildingRecord;
import com.evnomex.game.ChestItem;
import com.evnomex.game.EquipmentData;
import com.evnomex.game.GameContext;
import com.evnomex.game.Inventory;
import com.evnomex.game.ResourceAmount;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.newfunction.ResourceHelper;
import com.evnomex.protocol.ProtoBasis.CommonAnswer;
import com.evnomex.protocol.ProtoBasis.eResType;
import com.evnomex.resource.ResourceSyncThread;
import com.evnomex.uc.R;

import engine.asset.ResourceCache;
import engine.graphics.ImageHolder;

import java.lang.reflect.Field;

public class SaleMyGoodsActivity extends BaseActivity implements MessageHandler
{
	/**
	 * Set from the tradetype extra; it is -1 when the extra is absent, and then initViews matches
	 * no branch.
	 */
	int tradeType = -1;
	/**
	 * Resource kind for trade type 1; initViews converts it with eResType.valueOf, while
	 * handleSaleAnswer compares the raw numbers 2 to 5.
	 */
	int resType = 0;
	private long goodsId = 0;
	EditText numberEdit;
	private EditText unitPriceEdit;
	private ImageView goodsImage;
	private TextView totalPriceText;
	/**
	 * Quantity to sell; handleSaleAnswer deducts this amount and returns it as salenum.
	 */
	int sellNum = 0;
	int totalPrice = 0;
	private int goodsCount = 0;
	
	EquipmentData troopGoods;
	ChestItem marketGoods;
	BuildingRecord ownedGoods;
	
	boolean hasPriceRange = false;
	boolean hasBasePrice = false;
	/**
	 * Price bounds stay -1 until initViews fills them from the price table or computes them; they
	 * feed the price hint and the limit tip.
	 */
	float minPrice = -1;
	float maxPrice = -1;
	/**
	 * updateTotalPrice multiplies this by sellNum; it starts at 0, so the first total shown is 0.
	 */
	double unitRate = 0;
	private LinearLayout levelLayout = null;
	private TextView levelText = null;
    
	
	/**
	 * Requires onCreate to have found goodsImage, numberEdit, unitPriceEdit and levelLayout first.
	 * It sets goodsCount, which onCreate then passes to the quantity listener.
	 */
	protected void initViews()
	{
		totalPriceText = (TextView)findViewById(R.id.tv_totalPrice);
		updateTotalPrice();
		SaleNumberSeekBarListener seekbarListener = new SaleNumberSeekBarListener(this);		
		SeekBar sb = (SeekBar)findViewById(R.id.sb_goodsnum);
		sb.setOnSeekBarChangeListener(seekbarListener);
		ResourceCache resourceCache = DataManager.getInstance().getResourceCache();
		ImageHolder holder = null;
		Inventory bs = GameContext.getInstance().getInventory();
		PriceTable pt = ConfigManager.getInstance().getPriceTable(false);
		// The value of goods-table entry 51 is the per-level factor in the equipment value below.
		int rubyValue = ConfigManager.getInstance().getGoodsTable(false).get(51).value;
		PriceRange priceRangeEntry = ConfigManager.getInstance().getPriceRangeTable(false).getRange();
		
		float baseRubyRate = priceRangeEntry.basePrice;
		float rubyQualityRate = priceRangeEntry.rate;
		
		if(1 == tradeType)	//资源
		{
			// Current resource amounts are read from the scheduled generateres thread into a fresh
			// ResourceAmount.
			ResourceSyncThread syncThread = (ResourceSyncThread)(GameContext.getInstance().getScheduler().get("generateres"));
			ResourceAmount current = new ResourceAmount(); 
			syncThread.readCurrent(current);
			
			if(eResType.valueOf(this.resType) == eResType.FOOD)//食物
			{
				// Each resource branch has the same shape: bounds from its own price entry if one
				// exists, an icon from the resource cache with market_default used when the lookup
				// throws, and a seek bar limit equal to the current amount cast to int.
				PriceEntry pe = pt.getEntry(10003);
				if(pe != null)
				{
					this.minPrice = pe.minPrice;
					this.maxPrice = pe.maxPrice;
					hasBasePrice = true;
				}
				
				try
				{
					holder = (ImageHolder) resourceCache.get("resgrain", ImageHolder.class);
				}
				catch(Exception e)
				{
					holder = (ImageHolder)resourceCache.get("market_default", ImageHolder.class);
				}
				
				this.goodsCount = (int)(current.food);
				sb.setMax(this.goodsCount);
				goodsImage.setImageBitmap(holder.getBitmap());
			}
			else if(eResType.valueOf(this.resType) == eResType.IRON)//铁
			{				
				PriceEntry pe = pt.getEntry(10004);
				if(pe != null)
				{
					this.minPrice = pe.minPrice;
					this.maxPrice = pe.maxPrice;
					hasBasePrice = true;
				}
				
				try
				{
					holder = (ImageHolder) resourceCache.get("resiron", ImageHolder.class);
				}
				catch(Exception e)
				{
					holder = (ImageHolder)resourceCache.get("market_default", ImageHolder.class);
				}
				
				this.goodsCount = (int)(current.iron);
				sb.setMax(this.goodsCount);
				goodsImage.setImageBitmap(holder.getBitmap());
			}
			else if(eResType.valueOf(this.resType) == eResType.STONE)//石料
			{
				PriceEntry pe = pt.getEntry(10002);
				if(pe != null)
				{
					this.minPrice = pe.minPrice;
					this.maxPrice = pe.maxPrice;
					hasBasePrice = true;
				}
				
				try
				{
					holder = (ImageHolder) resourceCache.get("resstone", ImageHolder.class);
				}
				catch(Exception e)
				{
					holder = (ImageHolder)resourceCache.get("market_default", ImageHolder.class);
				}
				
				this.goodsCount = (int)(current.stone);
				sb.setMax(this.goodsCount);
				goodsImage.setImageBitmap(holder.getBitmap());
			}
			else if(eResType.valueOf(this.resType) == eResType.WOOD)
			{
				PriceEntry pe = pt.getEntry(10001);
				if(pe != null)
				{
					this.minPrice = pe.minPrice;
					this.maxPrice = pe.maxPrice;
					hasBasePrice = true;
				}
				
				try
				{
					holder = (ImageHolder) resourceCache.get("reswood", ImageHolder.class);
				}
				catch(Exception e)
				{
					holder = (ImageHolder)resourceCache.get("market_default", ImageHolder.class);
				}
				
				this.goodsCount = (int)(current.wood);
				sb.setMax(this.goodsCount);
				goodsImage.setImageBitmap(holder.getBitmap());
			}
			
			// The level row stays visible only for trade type 3.
			this.levelLayout.setVisibility(View.GONE);
		}
		else if(3 == tradeType)//军队
		{				
			// Equipment sells as a single unit, so the bar and the quantity field are fixed at 1.
			this.troopGoods = bs.getEquipById(this.goodsId);
			
			this.goodsCount = 1;
			sb.setMax(1);
			sb.setProgress(1);
			numberEdit.setText("1");			
			
			String icon = this.troopGoods.description;
			int iconId;
			
			// getIconResId already falls back to R.drawable.icon for unknown names; market_default
			// is used only if something else in this block throws.
			try
			{
				iconId = getIconResId(icon);
				goodsImage.setBackgroundResource(iconId);
			}
			catch(Exception e)
			{
				goodsImage.setBackgroundResource(R.drawable.market_default);
			}
			
			AreaTable at = ConfigManager.getInstance().getAreaTable(false);
			int level = this.troopGoods.level;
			int totalValue = 0;
			
			// Adds one value per level from 1 to level. For example, level 2 with ratio 50 at both
			// levels and rubyValue 10 gives 100 / 50 * 10 = 20 per level, so totalValue is 40.
			if(level > 0)
			{
				for(int i = 1; i <= level; ++i)//计算装备价值
				{
					int iValue = 100 / at.getEntry(i, this.troopGoods.sellPrice).ratio * rubyValue;
					totalValue += iValue;
				}
			}
			
			this.minPrice = 20.0F;
			// For example, icon 3, basePrice 2, totalValue 40 and rate 0.5 give an upper bound of
			// 6 + 20 = 26; the lower bound is fixed at 20.
			this.maxPrice = this.troopGoods.icon * baseRubyRate + totalValue * rubyQualityRate;
			hasBasePrice = true;
			this.levelText.setText(Integer.toString(this.troopGoods.level));
			
		}
		else if(2 == tradeType)//国宝
		{
			// A treasure record can be sold in any quantity up to its amount; the bar starts at 1.
			this.ownedGoods = bs.getTreasureById(this.goodsId);
			this.goodsCount = this.ownedGoods.amount;
			sb.setMax(this.ownedGoods.amount);
			sb.setProgress(1);
			numberEdit.setText("1");
			
			String icon = ownedGoods.icon;
			int iconId;
			
			try
			{
				iconId = getIconResId(icon);
				goodsImage.setBackgroundResource(iconId);
			}
			catch(Exception e)
			{
				goodsImage.setBackgroundResource(R.drawable.market_default);
			}
			
			// Without a price entry for the record's cfgNo, the bounds are 20 and sellPrice times
			// the base rate, for example 15 * 2 = 30.
			PriceEntry pe = pt.getEntry(ownedGoods.cfgNo);
			if(pe != null)
			{
				this.minPrice = pe.minPrice;
				this.maxPrice = pe.maxPrice;
				
				hasBasePrice = true;
			}
			else
			{
				minPrice = 20.0F;
				maxPrice = this.ownedGoods.sellPrice * baseRubyRate;
				hasBasePrice = true;
			}
			
			this.levelLayout.setVisibility(View.GONE);
		}
		else if(4 == tradeType)//宝箱
		{
			// Like equipment, a chest sells one at a time, with bounds of 20 and sellPrice times
			// the base rate.
			this.marketGoods = bs.getChestById(this.goodsId);
			this.goodsCount = 1;
			sb.setMax(1);
			sb.setProgress(1);
			numberEdit.setText("1");	
			
			String icon = this.marketGoods.icon;
			int iconId;
			
			try
			{
				iconId = getIconResId(icon);
				goodsImage.setBackgroundResource(iconId);
			}
			catch(Exception e)
			{
				goodsImage.setBackgroundResource(R.drawable.market_default);
			}
			
			this.minPrice = 20.0F;
			this.maxPrice = this.marketGoods.sellPrice * baseRubyRate;
			hasBasePrice = true;
			this.levelLayout.setVisibility(View.GONE);
		}
		
		
		TextView tv = (TextView)findViewById(R.id.tv_curGoodsNum);
		tv.setText(Integer.toString(this.goodsCount));
		
		// The hint shows the float bounds, such as "20.0 ~ 26.0", while the tip below casts them
		// to 20 and 26. With no matched branch or no resource price entry, no hint is set and the
		// tip shows -1 and -1.
		if(hasBasePrice)
		{
			String strPriceHint = minPrice + " ~ " + maxPrice;			
			unitPriceEdit.setHint(strPriceHint);
		}

		TextView tv2 = (TextView)findViewById(R.id.tv_limitPriceTip);
		tv2.setText(String.format(getString(R.string.plsInputPrice), (int)minPrice, (int)maxPrice));
		
		// Only equipment gets the quality overlay, chosen from its sellPrice and sized 80 by 80.
		if(3 == this.tradeType)//军队加icon
		{
			ImageView iv = (ImageView)findViewById(R.id.iv_qualityLevelEffect);
			iv.setLayoutParams(new RelativeLayout.LayoutParams(80, 80));
			iv.setBackgroundResource(ResourceHelper.qualityIcon(troopGoods.sellPrice));
		}
	}
	
	/**
	 * Closes the net dialog in both cases. On success it updates local state to match the sale,
	 * stops listening, and finishes with RESULT_OK and sellNum as salenum, which
	 * SaleSubActivity.onActivityResult reads.
	 */
	protected boolean handleSaleAnswer(CommonAnswer answer, int error)
    {
		this.cancelNetDialog();
        boolean result = false;

        if(answer == null || error != 0)
        {
        	this.showErrorDialog(error);
        }
        else
        {
        	Inventory bs = GameContext.getInstance().getInventory();
        	
        	if(1 == tradeType)	//资源
			{
        		ResourceSyncThread syncThread = (ResourceSyncThread)(GameContext.getInstance().getScheduler().get("generateres"));
				// Only the sold resource's field is set, so consume takes away that one resource;
				// a resType outside 2 to 5 sets no field before consume.
				ResourceAmount current = new ResourceAmount(); 
				
				if(this.resType == 4)//食物
				{
					current.food = this.sellNum;
				}
				else if(this.resType == 5)//铁
				{
					current.iron = this.sellNum;
				}
				
				else if(this.resType == 3)//石料
				{
					current.stone = this.sellNum;
				}
				
				else if(this.resType == 2)//木材
				{
					current.wood = this.sellNum;
				}
				
				syncThread.consume(current);
			}
        	else if(3 == tradeType)//军队
			{
				bs.removeEquip(this.goodsId);
			}
        	else if(4 == tradeType)//宝箱
    		{
    			bs.removeChest(this.goodsId);
    		}
        	else if(2 == tradeType)//国宝
        	{
				BuildingRecord ownedGoods = bs.getTreasureById(this.goodsId);
				// Selling the whole stack or more goes through consumeTreasure; a partial sale
				// lowers amount on the inventory's own record, so amount 5 with sellNum 2 leaves
				// 3.
				if(this.sellNum >= ownedGoods.amount)//卖出数大于所拥有数
				{
					bs.consumeTreasure(this.goodsId, this.sellNum);
				}
				else 
				{
					ownedGoods.amount -= this.sellNum;
				}
        	}
        	
            RequestSender.removeObserver(this);
            result = true;
            
            Intent intent = new Intent();
	        intent.putExtra("salenum", this.sellNum);

            setResult(RESULT_OK, intent);
            this.finish();
        }

        return result;
    }
	
	
	/**
	 * Looks up an icon id by field name on R.drawable using reflection. A blank or unknown name, or
	 * any reflection failure, gives R.drawable.icon.
	 */
	public int getIconResId(String resName)
	{
		int iconId = R.drawable.icon ;
		
		if(resName == null || resName.trim().equals(""))
		{
			
		}
		else
		{
			try
			{
				Field field = R.drawable.class.getDeclaredField(resName); 
				// R.drawable fields are static, so getInt ignores its object argument and returns
				// the id.
				iconId = field.getInt(resName) ;
			}
			catch(SecurityException e)
			{				
				iconId = R.drawable.icon ;
			}
			catch(NoSuchFieldException e)
			{				
				iconId = R.drawable.icon ;
			}
			catch(IllegalArgumentException e)
			{				
				iconId = R.drawable.icon ;
			}
			
			catch(IllegalAccessException e)
			{				
				iconId = R.drawable.icon ;
			}						
		}		
		
		return iconId;
	}
	
	/**
	 * Finishes straight away when AppState is not initialized, skipping all setup and
	 * registration.
	 */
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
    		this.setContentView(R.layout.layout_salemygoods);
    		
    		((Button)findViewById(R.id.btn_help)).setOnClickListener(new OpenSaleHelpClickListener(this));
    		
    		((Button)findViewById(R.id.btn_close)).setOnClickListener(new CancelSaleClickListener(this));
    		
    		// Missing extras give tradeType -1, goodsId 0 and resType -1.
    		this.tradeType = this.getIntent().getIntExtra("tradetype", -1);
    		this.goodsId = this.getIntent().getLongExtra("goodsid", 0);
    		this.resType = this.getIntent().getIntExtra("restype", -1);
    		
    		this.numberEdit = (EditText)findViewById(R.id.et_selectnum);
    		this.unitPriceEdit = (EditText)findViewById(R.id.et_unitprice);
    		this.goodsImage = (ImageView)findViewById(R.id.iv_goodsimg);
    		this.levelLayout = (LinearLayout)findViewById(R.id.ll_level);
    		this.levelText = (TextView)findViewById(R.id.tv_goodslevel);
    		
    		// Items other than resources show their image at 80 by 80.
    		if(1 != tradeType)//非资源
    		{
    			this.goodsImage.getLayoutParams().width = 80;
    			this.goodsImage.getLayoutParams().height = 80;
    		}
    		
    		
    		((Button)this.findViewById(R.id.btn_selectok)).setOnClickListener(new SubmitSaleClickListener(this));
    		TextView nameText = (TextView)findViewById(R.id.tv_goodsname);
    		nameText.setText(this.getIntent().getStringExtra("name"));
    		
       		// Must run before the quantity listener is built, because it sets goodsCount, the
       		// limit that listener receives.
       		initViews();    		
    		numberEdit.addTextChangedListener(new SaleNumberInputListener(this, numberEdit, this.goodsCount));
    		unitPriceEdit.addTextChangedListener(new SalePriceTextWatcher(this));
    		
    		RequestSender.addObserver(this);
    	}
    }
	
	/**
	 * onPause removes the registration, so each resume adds it back; the removal just before
	 * covers the first resume, when onCreate has already added it.
	 */
	@Override
	protected void onResume()
    {
        super.onResume();
        RequestSender.removeObserver(this);
        RequestSender.addObserver(this);
    }

	@Override
	protected void onPause()
    {
        super.onPause();
        RequestSender.removeObserver(this);
    }

	@Override
	protected void onStop()
    {
        super.onStop();
        RequestSender.removeObserver(this);
    }

	@Override
    protected void onDestroy()
    {
        super.onDestroy();
        RequestSender.removeObserver(this);
    }

	/**
	 * Rounds down: unitRate 2.5 and sellNum 3 give floor(7.5) = 7.
	 */
	protected void updateTotalPrice()
	{
		totalPrice = (int)Math.floor(unitRate * sellNum);
		totalPriceText.setText(Integer.toString(totalPrice));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(resultCode)
		{
		case RESULT_OK:
			break;
		}
	}
	
	/**
	 * Only protocol 59 is handled. Send failures need a non-zero arg2 and timeouts do not, and a
	 * reply goes to handleSaleAnswer with arg2 as the error.
	 */
	@Override
	public boolean socketHandleMsg(Message msg)
	{
		boolean result = false;
		
		switch (msg.what)
        {
            case 61441:
                if (msg.arg2 != 0)
                {
                    if (59 == msg.arg1)                     
                    {                   	
                        result = this.netSendFail();
                    }
                }

                break;

            case 61446:
                if (59 == msg.arg1)                 
                {
                    result = this.netTimeout();
                }

                break;

            case 61442:
            {
            	if(59 == msg.arg1)//出售物品
                {
                    result = this.handleSaleAnswer((CommonAnswer)msg.obj, msg.arg2);
                }

                break;
            }

			default:
				break;          
        }
		
		return result;
	}


	/**
	 * Back reports RESULT_CANCELED and unregisters, then the default key handling still runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		 if ((keyCode == KeyEvent.KEYCODE_BACK)) 
		 {
			 setResult(RESULT_CANCELED, null);
			 RequestSender.removeObserver(this);
		 }
		
		return super.onKeyDown(keyCode, event);
	}	
}
