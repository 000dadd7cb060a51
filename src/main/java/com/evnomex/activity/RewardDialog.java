/*
 * Shows a reward dialog for a job picked through the peerup config. showRewardDialog resolves the
 * job id and shows the dialog. The first show runs onCreate, which creates an image cache under
 * the given key and preloads the job's item icons. onCreate then builds rows of job attributes,
 * resource rewards and item rewards into one list view. dismiss releases that cache. The last
 * dialog created this way is kept in the static current field.
 */
package com.evnomex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.ConfigUtil;
import com.evnomex.data.ImageCache;
import com.evnomex.data.table.JobInfo;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.RewardItem;
import com.evnomex.uc.R;

import java.util.ArrayList;

/**
 * Represents dialogs used by PeerUp process
 * 
 * 
 */
public class RewardDialog extends Dialog
{
    /** The name of this dialog */
    public static String TAG = "peerupRewardDlg";

    /**
     * The most recently shown dialog.
     */
    public static RewardDialog current = null;

    /** Context passed to us when constructed */
    Context context = null;

    /** The key passed when the dialog was shown */
    public String rewardKey = "";

    /** The instance of resource manager */
    private ConfigUtil resourceManager = ConfigUtil.getInstance();

    /** The bitmap cache used by current dialog */
    private ImageCache bitmapCache = null;

    /** The key of the resource file group used by current dialog */
    private String loadKey = "";

    /** The root view */
    private View rootView = null;

    /** items contained in layout */
    private LinearLayout rewardsListView = null;

    /** count of resource rewards in each line */
    private int slotsPerRow = 4;

    /** count of reward items in each line */
    private int itemsPerRow = 3;

    /** to accept the what id of the job */
    private int pendingId = 0;

    /** the real id of the corresponding job */
    private int jobId = 0;

    
    /**
     * The context must be an Activity; it is kept for building views and reading resources.
     */
    public RewardDialog(Activity context, int styleNo)
    {
        super(context, styleNo);
        this.context = context;
    }

    /**
     * Show corresponding dialog
     * 
     * @param activity
     *            the Activity that creates dialog
     * @param key
     *            the key of the resource group used by the dialog
     * @param param
     *            the pending id (an Integer) used to look up the job
     */
    public static RewardDialog showRewardDialog(Activity activity, String key, Object param)
    {
        // Uses the comdialog style for every reward dialog.
        RewardDialog rewardDialog = new RewardDialog(activity, R.style.comdialog);
        
        rewardDialog.rewardKey = key;

        // Both keys hold the same value; loadKey names the image cache that onCreate creates and
        // dismiss releases.
        rewardDialog.loadKey = key;
        
        // The cast needs an Integer, so a null param throws NullPointerException when it is
        // unboxed and any other type throws ClassCastException.
        rewardDialog.pendingId = (Integer) param;
        // The pending id selects a peerup config entry, and that entry's value is the job id used
        // for every job table lookup later.
        rewardDialog.jobId = ConfigManager.getInstance().getPeerupConfig(false).get(rewardDialog.pendingId).value;

        // loadKey and jobId must be set before this call, because the first show runs onCreate,
        // which reads both.
        rewardDialog.show();
        // current points to the new dialog only after show returns.
        current = rewardDialog;
        return rewardDialog;
    }

    /**
     * Bind specific action to corresponding button
     */
    private void bindButtons()
    {
        ((Button) rootView.findViewById(R.id.btn_closeDialog)).setOnClickListener(new RewardDialogCloseListener(this));
        
        ((Button) rootView.findViewById(R.id.rewardsConfirm)).setOnClickListener(new RewardDialogConfirmListener(this));
    }
    
    /**
     * Counts the nonzero fields among seven resource kinds, giving 0 to 7. Negative amounts count
     * too. Example: wood 100, gold 5 and the rest zero give 2.
     */
    public int countRewardKinds(ResourceAmount ra){
    	int count = 0;
        if(ra.wood != 0)
        {
        	count ++;
        }
        if(ra.stone != 0)
        {
        	count ++;
        }
        if(ra.iron != 0)
        {
        	count ++;
        }
        if(ra.food != 0)
        {
        	count ++;
        }
        if(ra.copper != 0)
        {
        	count ++;
        }
        if(ra.gold != 0)
        {
        	count ++;
        }
        if(ra.population != 0)
        {
        	count ++;
        }
       return count;
    }
    
    /**
     * Preloads one image per reward item, keyed by the icon name. bitmapCache must already be set
     * by onCreate.
     */
    public void preloadItems(){
    	// The icon name serves both as the load key here and as the lookup key in addItemRewards.
    	ArrayList<RewardItem> rewardItems = ConfigManager.getInstance().getJobTable(false).get(jobId).rewards;
        for(int i=0;i<rewardItems.size();i++)
        {
        	RewardItem rewardItem = rewardItems.get(i);
        	String imageKey = rewardItem.iconName;
        	bitmapCache.load(context, imageKey, 0, 0, 0);
        }
    }
    
    /**
     * Adds one row listing reputation, attribute spots and skill spots, each only when it is above
     * zero. A new LinearLayout lays its children out horizontally, so the entries sit side by
     * side.
     */
    public void addJobAttributeViews(LinearLayout ll){
    	TextView tv = null;
    	
    	LinearLayout layout = null;
        JobInfo jobInfo = ConfigManager.getInstance().getJobTable(false).get(jobId);
       
        if (jobInfo.reputation > 0)
        {
        	// The row is created only when an entry needs it, so a job with none of the three adds
        	// nothing.
        	if(layout == null) layout = new LinearLayout(context);

        	tv = new TextView(context);
        	tv.setText(context.getString(R.string.jobReputation) + "  " + jobInfo.reputation);
        	tv.setTextSize(16);
        	tv.setTextColor(context.getResources().getColor(
                    R.color.White));
        	layout.addView(tv);
        	      	
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        	// The first entry gets a 10 pixel left margin and the later ones get 30, whichever
        	// entry comes first.
        	params.setMargins(10, 0, 0, 0);
        	tv.setLayoutParams(params);
        }
        
        if (jobInfo.attrSpots > 0)
        {
        	if(layout == null) layout = new LinearLayout(context);

        	tv = new TextView(context);
        	tv.setText(context.getString(R.string.jobAttrSpots) + "  " + jobInfo.attrSpots);
        	tv.setTextSize(16);
        	tv.setTextColor(context.getResources().getColor(
                    R.color.White));
        	layout.addView(tv);
        	      	
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        	params.setMargins(30, 0, 0, 0);
        	tv.setLayoutParams(params);
        }
        
        if (jobInfo.skillSpots > 0)
        {
        	if(layout == null) layout = new LinearLayout(context);

        	tv = new TextView(context);
        	tv.setText(context.getString(R.string.jobSkillSpots) + "  " + jobInfo.skillSpots);
        	tv.setTextSize(16);
        	tv.setTextColor(context.getResources().getColor(
                    R.color.White));
        	layout.addView(tv);
        	      	
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        	params.setMargins(30, 0, 0, 0);
        	tv.setLayoutParams(params);
        }
        
        // Only a row that received at least one entry is attached.
        if (layout != null)
        {
        	ll.addView(layout);
        }   
    }
    
    public void addResourceRewards(LinearLayout rs){   	
    	// Slots zero the fields on this ResourceAmount as they show them, which is how the loop
    	// tracks progress.
    	ResourceAmount ra = ResourceAmount.copyOf(ConfigManager.getInstance().getJobTable(false).get(jobId).resourceReward);
    	
    	int totalRequiringSlots = countRewardKinds(ra);
    	// Ceiling division: 5 kinds at 4 per row give 5/4 = 1 with remainder 1, so 2 rows are
    	// built.
    	int totalRequiringRows = totalRequiringSlots/slotsPerRow;
    	if((totalRequiringSlots % slotsPerRow) != 0)
    	{
    		totalRequiringRows += 1;
     	}
    	
    	for(int i=0; i<totalRequiringRows; i++)
    	{
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.BOTTOM);

    		for(int j=0; j<slotsPerRow; j++)
    		{
    	        //add resources information first
        		if(countRewardKinds(ra) == 0)
        		{
        			// Every nonzero field has been shown, so the rest of this row stays empty.
        			break;
        		}
        		
                LayoutInflater inflater = getLayoutInflater();
                View rewardsLayout = inflater.inflate(R.layout.rewards_item, null);
                
                ImageView rewardImg = (ImageView) rewardsLayout.findViewById(R.id.rewardsImg);
                TextView rewardCount = (TextView) rewardsLayout.findViewById(R.id.rewardsCount);
        	    
        		// Each slot shows the first nonzero field in the order wood, stone, iron, food,
        		// copper, gold, population and then zeroes it, so the next slot moves on to the
        		// next kind.
        		if(ra.wood != 0)
        		{
                    rewardImg.setImageResource(R.drawable.res_wood1);
                    rewardCount.setText(Integer.toString((int)ra.wood));  
                    ra.wood = 0;
        		}
        		else if(ra.stone != 0)
        		{
                    rewardImg.setImageResource(R.drawable.res_stone1);
                    rewardCount.setText(Integer.toString((int)ra.stone)); 
                    ra.stone = 0;
        		}
        		else if(ra.iron != 0)
        		{
                    rewardImg.setImageResource(R.drawable.res_iron1);
                    rewardCount.setText(Integer.toString((int)ra.iron)); 
                    ra.iron = 0;
        		}
        		else if(ra.food != 0)
        		{
                    rewardImg.setImageResource(R.drawable.res_grain1);
                    rewardCount.setText(Integer.toString((int)ra.food)); 
                    ra.food = 0;
        		}
        		else if(ra.copper != 0)
        		{
                    rewardImg.setImageResource(R.drawable.res_coppercash1);
                    rewardCount.setText(Integer.toString((int)ra.copper)); 
                    ra.copper = 0;
        		}
        		else if(ra.gold != 0)
        		{
                    rewardImg.setImageResource(R.drawable.res_gold1);
                    rewardCount.setText(Integer.toString((int)ra.gold)); 
                    ra.gold = 0;
        		}
        		else if(ra.population != 0)
        		{
                    rewardImg.setImageResource(R.drawable.res_person1);
                    rewardCount.setText(Integer.toString((int)ra.population)); 
                    ra.population = 0;
        		}
                
                layout.addView(rewardsLayout);  		    		
        	} 

    		rs.addView(layout);
    	}
    }
    
    public void addItemRewards(LinearLayout rs){
        ArrayList<RewardItem> rewardItems = ConfigManager.getInstance().getJobTable(false).get(jobId).rewards;
    	// Ceiling division at 3 per row: 7 items give 2 full rows plus 1 for the remainder.
    	int totalRequiringSlots = rewardItems.size();
    	int totalRequiringRows = totalRequiringSlots/itemsPerRow;
    	if((totalRequiringSlots % itemsPerRow) != 0)
    	{
    		totalRequiringRows += 1;
     	}
    	
    	for(int i=0; i<totalRequiringRows; i++)
    	{
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.BOTTOM);

    		for(int j=0; j<itemsPerRow; j++)
    		{
        		// The flat index is j + i*3; in the 7-item case the last row stops after index 6.
        		if((j+i*itemsPerRow) >= rewardItems.size())
        		{
        			break;
        		}
        		
                LayoutInflater inflater = getLayoutInflater();
                View rewardsLayout = inflater.inflate(R.layout.rewards_item, null);
                
                ImageView rewardImg = (ImageView) rewardsLayout.findViewById(R.id.rewardsImg);
                TextView rewardCount = (TextView) rewardsLayout.findViewById(R.id.rewardsCount);
        	    
        		RewardItem item = rewardItems.get(j+i*itemsPerRow);
        		String imageKey = item.iconName;				
				// Expects preloadItems to have loaded this icon into the same cache; a missing
				// entry would fail here.
				Bitmap itemIcon = bitmapCache.get(imageKey).bitmap;
				rewardImg.setImageBitmap(itemIcon);
				// The count is shown with an "X" prefix, e.g. 2 becomes "X2".
				rewardCount.setText("X" + Integer.toString(item.count));				
                layout.addView(rewardsLayout);
    		}

    		rs.addView(layout);
    	}
    }

    @Override
    public void dismiss()
    {
        super.dismiss();

        // The cache is released after the dialog closes, matching the createImageCache call in
        // onCreate.
        resourceManager.releaseImageCache(loadKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The cache must exist before preloadItems, and preloadItems must run before
        // addItemRewards reads the icons.
        resourceManager.createImageCache(loadKey);
        bitmapCache = resourceManager.getImageCache(loadKey);
        
        // rewardsListView is looked up in this view before any rows are added to it.
        rootView = getLayoutInflater().inflate(R.layout.receive_succeed, null);
        rewardsListView = (LinearLayout) rootView.findViewById(R.id.gainRewardsListView);
    
        //preload all images that will be used later 
        preloadItems();
         
        //bind actions to corresponding buttons 
        bindButtons();
        
        //add job attributes
        addJobAttributeViews(rewardsListView);
        
        //add resources rewards
        addResourceRewards(rewardsListView);
        
        //add item rewards
        addItemRewards(rewardsListView);
       
        // The content view is set only after every row is in place.
        setContentView(rootView);
    }
}
