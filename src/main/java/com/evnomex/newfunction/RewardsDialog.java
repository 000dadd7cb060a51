/*
 * Dialog that lists rewards as rows of icon-and-count cells, filled from one of three sources
 * chosen by the constructor: a job table entry, an item-use answer or a treasure-chest answer.
 * onCreate wires both buttons to close the dialog. It then appends stat labels, resource cells and
 * item cells to one vertical list, according to rewardMode. A chest answer is first turned into a
 * ResourceAmount and a merged RewardItem list, so it is drawn by the same renderers as job
 * rewards.
 */
package com.evnomex.newfunction;

import android.app.Dialog;
import android.content.Context;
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
import com.evnomex.data.table.ItemConfig;
import com.evnomex.data.table.JobInfo;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.RewardItem;
import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;
import com.evnomex.uc.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 奖励展示对话框
 */
public class RewardsDialog extends Dialog {

	private Context context;
	private int rewardId;
	private JobInfo jobInfo;
	private int rewardMode = 0;// 1:job表 2:使用物品 3:宝箱
	private ProtoPlayer.UseItemAns useItemResult;
	private ProtoPlayer.OpenTreasureChestAnswer openChestResult;

	/**
	 * Both constructors taking a rewardId select mode 1; this one fixes the comdialog style.
	 */
	public RewardsDialog(Context context, int rewardId) {
		super(context, R.style.comdialog);

		this.context = context;
		this.rewardId = rewardId;
		this.rewardMode = 1;

	}

	public RewardsDialog(Context context, int theme, int rewardId) {
		super(context, theme);

		this.context = context;
		this.rewardId = rewardId;
		this.rewardMode = 1;

	}

	public RewardsDialog(Context context, int theme,
			ProtoPlayer.OpenTreasureChestAnswer result) {
		super(context, theme);

		this.context = context;
		this.openChestResult = ProtoPlayer.OpenTreasureChestAnswer.newBuilder(
				result).build();
		this.rewardMode = 3;

	}

	public RewardsDialog(Context context, int theme,
			ProtoPlayer.UseItemAns result) {
		super(context, theme);

		this.context = context;
		this.useItemResult = ProtoPlayer.UseItemAns.newBuilder(result).build();
		this.rewardMode = 2;

	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.receive_succeed );
		Button closeBtn = (Button)findViewById( R.id.btn_closeDialog );
		closeBtn.setOnClickListener( new CloseClickListener( RewardsDialog.this ) );
		Button confirmBtn = (Button)findViewById( R.id.rewardsConfirm );
		confirmBtn.setOnClickListener( new CloseClickListener( RewardsDialog.this ) );

		// Looked up in every mode, though only mode 1 reads it; in modes 2 and 3 rewardId keeps
		// its default 0.
		jobInfo = ConfigManager.getInstance().getJobTable( false ).get( rewardId );
		LinearLayout rewardsLayout = (LinearLayout)findViewById( R.id.gainRewardsListView );
		// The list order is stat labels, then resources, then items; when the mode's source is
		// null the list stays empty.
		switch( rewardMode )
		{
		case 1:
			if( jobInfo != null )
			{
				addJobRewards( rewardsLayout );
				addResourceRewards( jobInfo.resourceReward, rewardsLayout );//资源
				addRewardEntries( jobInfo.rewards, rewardsLayout );//物品
			}
			break;
		case 2:
			if( useItemResult != null )
			{
				addItemRewards( rewardsLayout );
			}
			break;
		case 3:
			if( openChestResult != null )
			{
				ResourceAmount rewardResourceAmount = parseResources( openChestResult );
				addResourceRewards( rewardResourceAmount, rewardsLayout );

				ArrayList<RewardItem> items = collectRewards( openChestResult );
				addRewardEntries( items, rewardsLayout );
			}
			break;
		}
	}

	//解析宝箱返回的资源
	public ResourceAmount parseResources( ProtoPlayer.OpenTreasureChestAnswer data )
	{
		ResourceAmount amount = new ResourceAmount();

		List<ProtoBasis.ResAmount> list = data.getResAmountList();
		for( int i = 0; i < list.size(); ++i )
		{
			ProtoBasis.ResAmount resAmount = list.get( i );
			// Maps resource enum numbers 1 to 7 onto fields; unknown numbers are skipped, and a
			// repeated type overwrites the earlier amount instead of adding to it.
			switch( resAmount.getType().getNumber() )
			{
			case 1:
				amount.copper = resAmount.getAmount();
				break;
			case 2:
				amount.wood = resAmount.getAmount();
				break;
			case 3:
				amount.stone = resAmount.getAmount();
				break;
			case 4:
				amount.food = resAmount.getAmount();
				break;
			case 5:
				amount.iron = resAmount.getAmount();
				break;
			case 6:
				amount.gold = resAmount.getAmount();
				break;
			case 7:
				amount.population = resAmount.getAmount();
				break;
			}
		}
		return amount;
	}
	
	/**
	 * Builds one horizontal row with a label for each positive value among reputation, attribute
	 * points and skill points. The row is added only if at least one label was made. jobInfo must
	 * be non-null, which onCreate checks.
	 */
	public void addJobRewards( LinearLayout parent )
	{
		if( parent != null )
		{

			LinearLayout linearLayout = null;
			if( jobInfo.reputation > 0 )
			{
				if( linearLayout == null )
				{
					linearLayout = new LinearLayout( context );
				}
				TextView label = new TextView( context );
				label.setText( context.getString( R.string.jobReputation ) + "  " + jobInfo.reputation );
				label.setTextSize( 16.0f );
				label.setTextColor( context.getResources().getColor( R.color.White ) );
				linearLayout.addView( label );
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
				p.setMargins( 10, 0, 0, 0 );
				label.setLayoutParams( p );
			}
			// The 30 px left margin applies even when this is the first label in the row.
			if( jobInfo.attrSpots > 0 )
			{
				if( linearLayout == null )
				{
					linearLayout = new LinearLayout( context );
				}
				TextView label = new TextView( context );
				label.setText( context.getString( R.string.jobAttrSpots ) + "  " + jobInfo.attrSpots );
				label.setTextSize( 16.0f );
				label.setTextColor( context.getResources().getColor( R.color.White ) );
				linearLayout.addView( label );
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
				p.setMargins( 30, 0, 0, 0 );
				label.setLayoutParams( p );
			}

			if( jobInfo.skillSpots > 0 )
			{
				if( linearLayout == null )
				{
					linearLayout = new LinearLayout( context );
				}
				TextView label = new TextView( context );
				label.setText( context.getString( R.string.jobSkillSpots ) + "  " + jobInfo.skillSpots );
				label.setTextSize( 16.0f );
				label.setTextColor( context.getResources().getColor( R.color.White ) );
				linearLayout.addView( label );
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
				p.setMargins( 30, 0, 0, 0 );
				label.setLayoutParams( p );
			}
			if( linearLayout != null )
			{
				parent.addView( linearLayout );
			}

		}
	}
	
	//物品奖励列表，每行三个
	public void addRewardEntries( ArrayList<RewardItem> items, LinearLayout parent )
	{
		if( ( items != null ) && ( parent != null ) )
		{
			// Row count is the ceiling of n / 3: 7 items give 3 rows, the last with one cell; the
			// inner bound stops at the end of the list.
			int count = items.size() / 3;
			if( ( items.size() % 3 ) != 0 )
			{
				count++;
			}

			for( int i = 0; i < count; ++i )
			{
				LinearLayout rowLayout = new LinearLayout( context );
				rowLayout.setOrientation( LinearLayout.HORIZONTAL );
				rowLayout.setGravity( Gravity.BOTTOM );

				for( int j = 0; ( j < 3 ) && ( ( ( i * 3 ) + j ) < items.size() ); ++j )
				{
					LayoutInflater inflater = getLayoutInflater();
					View row = inflater.inflate( R.layout.rewards_item, null );
					ImageView iconView = (ImageView)row.findViewById( R.id.rewardsImg );
					TextView countView = (TextView)row.findViewById( R.id.rewardsCount );

					RewardItem item = items.get( ( i * 3 ) + j );
					// A missing or unresolvable icon only prints the stack trace; the cell keeps
					// the layout's default image and still shows its count.
					try
					{
						iconView.setImageResource( ResourceHelper.lookupResourceId( item.iconName ) );
					}catch( Exception ex )
					{
						ex.printStackTrace();
					}
					countView.setText( "X" + Integer.toString( item.count ) );
					rowLayout.addView( row );
				}
				parent.addView( rowLayout );
			}
		}
	}

	/**
	 * Counts fields that are not zero, so negative amounts count too; the result runs from 0 to 7.
	 */
	public int countResourceTypes( ResourceAmount amount )
	{

		int total = 0;
		if( amount.wood != 0.0f )
		{
			total++;
		}

		if( amount.stone != 0.0f )
		{
			total++;
		}

		if( amount.iron != 0.0f )
		{
			total++;
		}

		if( amount.food != 0.0f )
		{
			total++;
		}

		if( amount.copper != 0.0f )
		{
			total++;
		}

		if( amount.gold != 0.0f )
		{
			total++;
		}

		if( amount.population != 0.0f )
		{
			total++;
		}
		return total;
	}
	//资源展示，普通方式
	public void addResourceRewards( ResourceAmount amount, LinearLayout parent )
	{
		if( ( amount != null ) && ( parent != null ) )
		{
			// Fields are zeroed below as they are placed, so this works on the copyOf result
			// rather than on amount itself.
			ResourceAmount resourceAmount = ResourceAmount.copyOf( amount );

			int count = countResourceTypes( resourceAmount );
			// Same ceiling as the item lists: 4 resource types give 2 rows, the second holding one
			// cell.
			int rows = count / 3;
			if( ( count % 3 ) != 0 )
			{
				rows++;
			}

			for( int i = 0; i < rows; ++i )
			{
				LinearLayout rowLayout = new LinearLayout( context );
				rowLayout.setOrientation( LinearLayout.HORIZONTAL );
				rowLayout.setGravity( Gravity.BOTTOM );

				for( int j = 0; j < 3; ++j )
				{
					// Once every field is zeroed, the remaining slots are skipped, so the last row
					// may hold fewer than three cells.
					if( countResourceTypes( resourceAmount ) == 0 )
					{
						continue;
					}

					LayoutInflater inflater = getLayoutInflater();
					View itemView = inflater.inflate( R.layout.rewards_item, null );
					ImageView iconView = (ImageView)itemView.findViewById( R.id.rewardsImg );
					TextView countView = (TextView)itemView.findViewById( R.id.rewardsCount );

					// Each cell takes the first non-zero field in the order wood, stone, iron,
					// food, copper, gold, population, then zeroes it. Example: wood 100, food 20
					// and gold 5 yield one row of wood, food, gold. The float is truncated, so
					// 12.7 shows as 12.
					float value = 0;
					if( resourceAmount.wood != 0.0f )
					{
						iconView.setImageResource( R.drawable.res_wood1 );
						value = resourceAmount.wood;
						countView.setText( Integer.toString( (int)value ) );
						resourceAmount.wood = 0;
					}else if( resourceAmount.stone != 0.0f )
					{
						iconView.setImageResource( R.drawable.res_stone1 );
						value = resourceAmount.stone;
						countView.setText( Integer.toString( (int)value ) );
						resourceAmount.stone = 0;
					}else if( resourceAmount.iron != 0.0f )
					{
						iconView.setImageResource( R.drawable.res_iron1 );
						value = resourceAmount.iron;
						countView.setText( Integer.toString( (int)value ) );
						resourceAmount.iron = 0;
					}else if( resourceAmount.food != 0.0f )
					{
						iconView.setImageResource( R.drawable.res_grain1 );
						value = resourceAmount.food;
						countView.setText( Integer.toString( (int)value ) );
						resourceAmount.food = 0;
					}else if( resourceAmount.copper != 0.0f )
					{
						iconView.setImageResource( R.drawable.res_coppercash1 );
						value = resourceAmount.copper;
						countView.setText( Integer.toString( (int)value ) );
						resourceAmount.copper = 0;
					}else if( resourceAmount.gold != 0.0f )
					{
						iconView.setImageResource( R.drawable.res_gold1 );
						value = resourceAmount.gold;
						countView.setText( Integer.toString( (int)value ) );
						resourceAmount.gold = 0;
					}else if( resourceAmount.population != 0.0f )
					{
						iconView.setImageResource( R.drawable.res_person1 );
						value = resourceAmount.population;
						countView.setText( Integer.toString( (int)value ) );
						resourceAmount.population = 0;
					}
					rowLayout.addView( itemView );
				}

				parent.addView( rowLayout );
			}
		}
	}

	/**
	 * Same three-per-row layout as addRewardEntries, but it reads useItemResult directly and
	 * resolves icons through the item table. An item with no config still gets a cell with its
	 * count, but no icon is set.
	 */
	public void addItemRewards( LinearLayout parent )
	{
		if( parent != null )
		{
			List<ProtoPlayer.GeneralItem> items = useItemResult.getItemsList();
			int count = items.size() / 3;
			if( ( items.size() % 3 ) != 0 )
			{
				count++;
			}

			for( int i = 0; i < count; ++i )
			{
				LinearLayout rowLayout = new LinearLayout( context );
				rowLayout.setOrientation( LinearLayout.HORIZONTAL );
				rowLayout.setGravity( Gravity.BOTTOM );

				for( int j = 0; ( j < 3 ) && ( ( ( i * 3 ) + j ) < items.size() ); ++j )
				{
					LayoutInflater inflater = getLayoutInflater();
					View itemView = inflater.inflate( R.layout.rewards_item, null );
					ImageView iconView = (ImageView)itemView.findViewById( R.id.rewardsImg );
					TextView countView = (TextView)itemView.findViewById( R.id.rewardsCount );

					ProtoPlayer.GeneralItem item = items.get( ( i * 3 ) + j );
					ItemConfig itemConfig = ConfigManager.getInstance().getItemTable( false ).getItem( item.getCfgNo() );
					if( itemConfig != null )
					{
						try
						{
							iconView.setImageResource( ResourceHelper.lookupResourceId( itemConfig.iconName ) );
						}catch( Exception ex )
						{
							ex.printStackTrace();
						}
					}
					countView.setText( "x" + Integer.toString( item.getAmount() ) );
					rowLayout.addView( itemView );
				}
				parent.addView( rowLayout );
			}
		}
	}
	
	/**
	 * Finds the title view in the receive_succeed layout that onCreate sets as content.
	 */
	public void setTitle( String title )
	{
		TextView titleView = (TextView)findViewById( R.id.tv_title );
		titleView.setText( title );
	}

	//通过宝箱获取物品
	public ArrayList<RewardItem> collectRewards( ProtoPlayer.OpenTreasureChestAnswer data )
	{
		// Merges entries by cfgNo in order of first appearance: each equipment adds 1 and each
		// treasure adds its amount, so equipment and treasure with the same cfgNo share one entry.
		// Example: equipment 101, 101 and treasures (101, 3), (205, 2) give 101 × 5, then 205 × 2.
		ArrayList<RewardItem> items = new ArrayList<RewardItem>();

		boolean added = false;
		List<ProtoPlayer.Equipment> equips = data.getEquipsList();
		for( int i = 0; i < equips.size(); ++i )
		{
			ProtoPlayer.Equipment item = equips.get( i );
			added = false;
			for( int j = 0; j < items.size(); ++j )
			{
				RewardItem rewardItem = items.get( j );
				if( item.getCfgNo() == rewardItem.cfgNo )
				{
					rewardItem.count += 1;
					added = true;
					break;
				}
			}

			if( !added )
			{
				RewardItem rewardItem = new RewardItem();
				rewardItem.cfgNo = item.getCfgNo();
				ItemConfig itemConfig = ConfigManager.getInstance().getItemTable( false ).getItem( rewardItem.cfgNo );
				// Without an item config the entry holds only cfgNo and count.
				if( itemConfig != null )
				{
					rewardItem.iconName = ConfigUtil.resolveIconName( itemConfig.iconName );
					rewardItem.name = itemConfig.name;
					rewardItem.description = itemConfig.description;
				}
				rewardItem.count = 1;
				items.add( rewardItem );
			}
		}

		List<ProtoPlayer.Treasure> treasure = data.getTreasureList();
		for( int i = 0; i < treasure.size(); ++i )
		{
			ProtoPlayer.Treasure item = treasure.get( i );
			added = false;
			for( int j = 0; j < items.size(); ++j )
			{
				RewardItem rewardItem = items.get( j );
				if( item.getCfgNo() == rewardItem.cfgNo )
				{
					rewardItem.count += item.getAmount();
					added = true;
					break;
				}
			}

			if( !added )
			{
				RewardItem rewardItem = new RewardItem();
				rewardItem.cfgNo = item.getCfgNo();
				ItemConfig itemConfig = ConfigManager.getInstance().getItemTable( false ).getItem( rewardItem.cfgNo );
				if( itemConfig != null )
				{
					rewardItem.iconName = ConfigUtil.resolveIconName( itemConfig.iconName );
					rewardItem.name = itemConfig.name;
					rewardItem.description = itemConfig.description;
				}
				rewardItem.count = item.getAmount();
				items.add( rewardItem );
			}
		}

		return items;
	}
}
