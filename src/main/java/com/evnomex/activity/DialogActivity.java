/*
 * Shows the rewards a player gains from an upgrade. onCreate reads an UpgradeLevelInfo from the
 * intent, turns its item records into RewardItem entries with names and icons from the item config
 * table, and folds its resource entries into one ResourceAmount. It then creates a named image
 * cache, loads each item icon into it, and adds three groups of views to the rewards layout in
 * order: unassigned attribute and skill points, resource cells, then item cells. The cache is
 * released under the same tag in onDestroy.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.ConfigUtil;
import com.evnomex.data.ImageCache;
import com.evnomex.data.table.ItemConfig;
import com.evnomex.game.AppState;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.RewardEntry;
import com.evnomex.game.RewardItem;
import com.evnomex.game.RewardRecord;
import com.evnomex.game.UpgradeLevelInfo;
import com.evnomex.uc.R;

import java.util.ArrayList;

public class DialogActivity extends BaseActivity
{
    /**
     * Fetched from dataManager under tag in onCreate; addItemViews reads bitmaps from it by the
     * icon names showItemTips loaded.
     */
    private ImageCache imageCache;
    private ConfigUtil dataManager = ConfigUtil.getInstance();
    /**
     * Key for creating, fetching and releasing this activity's image cache; the same string must
     * be used in all three calls.
     */
    private String tag = "DialogActivity";

    private LinearLayout rewardsLayout = null;

    private UpgradeLevelInfo upgradeReward = null; // 升级拿到的东西

    /**
     * RewardItem entries from buildItemList; showItemTips reads this field, while addItemViews
     * receives the same list as a parameter.
     */
    private ArrayList itemList = null;

    private ResourceAmount resourceReward = null;

    /**
     * Read by addResourceViews: with 7 nonzero resources this gives 2 rows, of 5 and 2 cells.
     */
    private int columnCount = 5; // 奖励面板中，每行显示的奖励数目

    /**
     * Read by addItemViews: 7 items give 3 rows, of 3, 3 and 1 cells.
     */
    private int itemsPerRow = 3;// 奖励面板中，每行显示的物品数目

    /**
     * Counts the resource fields that are nonzero, from 0 to 7; negative amounts count too.
     * addResourceViews calls it both to size the grid and, as it zeroes fields, to know when to
     * stop.
     */
    private int countRewardTypes(ResourceAmount reward)
    {
        int resultCount = 0;

        if (0.0f != reward.wood)
        {
            resultCount++;
        }

        if (0.0f != reward.stone)
        {
            resultCount++;
        }

        if (0.0f != reward.iron)
        {
            resultCount++;
        }

        if (0.0f != reward.food)
        {
            resultCount++;
        }

        if (0.0f != reward.copper)
        {
            resultCount++;
        }

        if (0.0f != reward.gold)
        {
            resultCount++;
        }

        if (0.0f != reward.population)
        {
            resultCount++;
        }

        return resultCount;
    }

    /**
     * Copies each RewardEntry amount into the field its type selects, 1 for copper through 7 for
     * population as in the switch. Unknown types are skipped, a repeated type keeps the last
     * amount, and fields with no entry keep the ResourceAmount default.
     */
    private ResourceAmount toResourceReward(UpgradeLevelInfo input)
    {
        ResourceAmount resourceReward = new ResourceAmount();

        ArrayList inputList = input.getResources();
        int count = inputList.size();

        for (int i = 0; i < count; i++)
        {
            RewardEntry temp = (RewardEntry) inputList.get(i);

            switch (temp.type)
            {
            case 1:
                resourceReward.copper = temp.amount;
                break;

            case 2:
                resourceReward.wood = temp.amount;
                break;

            case 3:
                resourceReward.stone = temp.amount;
                break;

            case 4:
                resourceReward.food = temp.amount;
                break;

            case 5:
                resourceReward.iron = temp.amount;
                break;

            case 6:
                resourceReward.gold = temp.amount;
                break;

            case 7:
                resourceReward.population = temp.amount;
                break;
            }
        }

        return resourceReward;
    }

    private String formatCount(int i)
    {
        return Integer.toString(i);
    }

    /**
     * Asks the image cache to load every item icon by its resolved name, so that addItemViews can
     * later look each one up with get under the same name; onCreate calls this before
     * addItemViews.
     */
    private void showItemTips()
    {
        for (int i = 0; i < itemList.size(); i++)
        {
            String itemName = ((RewardItem) itemList.get(i)).iconName;
            imageCache.load(this, itemName, 0, 0, 0);
        }
    }

    /**
     * Builds one row holding an attribute-point label, a skill-point label, or both, each only
     * when its count is above 0. The row is created on first need and added to parent only if it
     * received a child, so with no points nothing is added.
     */
    private void addJobSpotViews(UpgradeLevelInfo reward, LinearLayout parent)
    {
        LinearLayout myLinearLayout = null;

        if (reward.undistAttrPoints > 0)
        {
            if (null == myLinearLayout)
            {
                myLinearLayout = new LinearLayout(this);
            }

            TextView temp = new TextView(this);
            temp.setText(getString(R.string.jobAttrSpots) + "  " + reward.undistAttrPoints);
            temp.setTextSize(16.0f);
            temp.setTextColor(getResources().getColor(R.color.White));

            myLinearLayout.addView(temp);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 0, 0, 0);
            temp.setLayoutParams(params);
        }

        if (reward.undistSkillPoints > 0)
        {
            if (null == myLinearLayout)
            {
                myLinearLayout = new LinearLayout(this);
            }

            TextView temp = new TextView(this);
            temp.setText(getString(R.string.jobSkillSpots) + "  " + reward.undistSkillPoints);
            temp.setTextSize(16.0f);
            temp.setTextColor(getResources().getColor(R.color.White));

            myLinearLayout.addView(temp);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(30, 0, 0, 0);
            temp.setLayoutParams(params);
        }

        if (null != myLinearLayout)
        {
            parent.addView(myLinearLayout);
        }
    }

    /**
     * Lays resource cells out in rows of columnCount, using a ceiling division: 7 nonzero fields
     * with 5 columns give 7 / 5 = 1 plus 1 for the remainder, so 2 rows. Each cell takes the first
     * still-nonzero field in the fixed order wood, stone, iron, food, copper, gold, population,
     * shows it cast to int, then sets it to 0 so the next cell moves on; the passed ResourceAmount
     * ends with every field at 0.
     */
    private void addResourceViews(ResourceAmount reward, LinearLayout parent)
    {
        int totalRewardTypes = countRewardTypes(reward);

        int rows = totalRewardTypes / columnCount + ((totalRewardTypes % columnCount != 0) ? 1 : 0);

        for (int i = 0; i < rows; i++)
        {
            LinearLayout myLinearLayout = new LinearLayout(this);
            myLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

            for (int j = 0; j < columnCount; j++)
            {
                // Ends the row once every field has been used, so the last row of the example gets
                // 2 cells.
                if (0 != countRewardTypes(reward))
                {
                    View view = this.getLayoutInflater().inflate(R.layout.rewards_item, null);
                    ImageView iv = (ImageView) view.findViewById(R.id.rewardsImg);
                    TextView tv = (TextView) view.findViewById(R.id.rewardsCount);

                    if (reward.wood != 0.0f)
                    {
                        iv.setImageResource(R.drawable.res_wood1);
                        tv.setText(formatCount((int) reward.wood));
                        reward.wood = 0.0f;
                    } else if (reward.stone != 0.0f)
                    {
                        iv.setImageResource(R.drawable.res_stone1);
                        tv.setText(formatCount((int) reward.stone));
                        reward.stone = 0.0f;
                    } else if (reward.iron != 0.0f)
                    {
                        iv.setImageResource(R.drawable.res_iron1);
                        tv.setText(formatCount((int) reward.iron));
                        reward.iron = 0.0f;
                    } else if (reward.food != 0.0f)
                    {
                        iv.setImageResource(R.drawable.res_grain1);
                        tv.setText(formatCount((int) reward.food));
                        reward.food = 0.0f;
                    } else if (reward.copper != 0.0f)
                    {
                        iv.setImageResource(R.drawable.res_coppercash1);
                        tv.setText(formatCount((int) reward.copper));
                        reward.copper = 0.0f;
                    } else if (reward.gold != 0.0f)
                    {
                        iv.setImageResource(R.drawable.res_gold1);
                        tv.setText(formatCount((int) reward.gold));
                        reward.gold = 0.0f;
                    } else if (reward.population != 0.0f)
                    {
                        iv.setImageResource(R.drawable.res_person1);
                        tv.setText(formatCount((int) reward.population));
                        reward.population = 0.0f;
                    }

                    myLinearLayout.addView(view);
                }
                else
                {
                    break;
                }
            }

            parent.addView(myLinearLayout);
        }
    }

    /**
     * Same ceiling division for items with itemsPerRow cells per row; the cell index is i *
     * itemsPerRow + j and the row stops at the end of the list. Each cell shows the cached icon
     * bitmap and the count prefixed with "X".
     */
    private void addItemViews(ArrayList itemList, LinearLayout parent)
    {
        int rows = itemList.size() / itemsPerRow + ((itemList.size() % itemsPerRow != 0) ? 1 : 0);

        for (int i = 0; i < rows; i++)
        {
            LinearLayout myLinearLayout = new LinearLayout(this);
            myLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

            for (int j = 0; j < itemsPerRow; j++)
            {
                int itemIndex = i * itemsPerRow + j;

                if (itemIndex < itemList.size())
                {
                    View view = this.getLayoutInflater().inflate(R.layout.rewards_item, null);
                    ImageView iv = (ImageView) view.findViewById(R.id.rewardsImg);
                    TextView tv = (TextView) view.findViewById(R.id.rewardsCount);

                    RewardItem tempItem = (RewardItem) itemList.get(i * 3 + j);
                    
                    String tempStr = tempItem.iconName;
                    // The bitmap is looked up under the resolved icon name that showItemTips used
                    // to load it.
                    Bitmap bitmap = imageCache.get(tempStr).bitmap;
                    iv.setImageBitmap(bitmap);
                    tv.setText("X" + formatCount(tempItem.count));

                    myLinearLayout.addView(view);
                }
                else
                {
                    break;
                }
            }

            parent.addView(myLinearLayout);
        }
    }

    /**
     * Converts each RewardRecord into a RewardItem: the record gives the config number and amount,
     * and the item table entry for that number gives icon, name and description. The icon name
     * passes through ConfigUtil.resolveIconName, and that resolved name is the key showItemTips
     * and addItemViews use.
     */
    private ArrayList buildItemList(UpgradeLevelInfo upgrade)
    {
        ArrayList items = new ArrayList();

        ArrayList itemList = upgrade.getItems();

        for (int i = 0; i < itemList.size(); i++)
        {
            RewardRecord tempRecord = (RewardRecord) itemList.get(i);

            int itemConfigID = tempRecord.cfgNo;
            
            RewardItem tempItem = new RewardItem();

            tempItem.cfgNo = itemConfigID;

            ItemConfig temp = ConfigManager.getInstance().getItemTable(false).getItem(itemConfigID);

            tempItem.iconName = ConfigUtil.resolveIconName(temp.iconName);
            tempItem.name = temp.name;
            tempItem.description = temp.description;

            tempItem.count = tempRecord.amount;

            items.add(tempItem);
        }

        return items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without initialized app state the activity closes before any layout, reward list or
        // cache is made.
        if (!AppState.initialized)
        {
            finish();
            return;
        }

        setContentView(R.layout.layout_playerupgradedialog);

        Button returnButton = (Button) findViewById(R.id.btn_closeDialog);
        returnButton.setOnClickListener(new DialogCloseClickListener(this));

        Button okButton = (Button) findViewById(R.id.upgradeOK);
        okButton.setOnClickListener(new DialogDismissClickListener(this));

        Intent intent = getIntent();

        // The reward arrives serialized under "ParamForUpgrade"; buildItemList, toResourceReward
        // and addJobSpotViews all read it.
        UpgradeLevelInfo reward = (UpgradeLevelInfo) intent.getSerializableExtra("ParamForUpgrade");
        upgradeReward = reward;

        // 构建物品的奖励记录
        ArrayList itemList = buildItemList(reward);
        this.itemList = itemList;

        // 构建资源和人口的记录
        ResourceAmount temp = toResourceReward(reward);
        resourceReward = temp;

        // The cache must exist before showItemTips loads icons into it.
        dataManager.createImageCache(tag);
        imageCache = dataManager.getImageCache(tag);

        // Icons are requested before any item view is built because addItemViews reads bitmaps
        // from the cache; the three groups then go into gainRewardsListView in the order points,
        // resources, items.
        showItemTips();

        // 开始加入获奖的图片
        rewardsLayout = (LinearLayout) findViewById(R.id.gainRewardsListView);

        // 添加空缺的职位点数
        addJobSpotViews(reward, rewardsLayout);
        // 添加资源和人口
        addResourceViews(resourceReward, rewardsLayout);
        // 添加物品
        addItemViews(itemList, rewardsLayout);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Releases the cache created in onCreate, under the same tag.
        dataManager.releaseImageCache(tag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back sets RESULT_CANCELED; the key still goes on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            setResult(RESULT_CANCELED, null);
        }

        return super.onKeyDown(keyCode, event);
    }
}
