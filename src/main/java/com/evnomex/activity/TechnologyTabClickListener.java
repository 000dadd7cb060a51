/*
 * Switches the alliance technology screen between its two tabs. currentTab 1 is the tech page and
 * 2 is the battle-array page. Each switch stores the outgoing page's scroll offset on the
 * activity, swaps the two tab buttons' text colors and backgrounds, and rebuilds the list for the
 * page being shown.
 */
package com.evnomex.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evnomex.uc.R;

/**
 * tab页面监听器
 *
 */
public class TechnologyTabClickListener implements OnClickListener
{
	final UnionTechnologyActivity activity;
	
	public TechnologyTabClickListener(UnionTechnologyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// A tab switch saves the scroll position of the page being left and flips currentTab.
		// Clicking the tab that is already selected does nothing.
		if (activity.currentTab == 1)		//如果当前激活的是联盟科技页面
		{
			// Any clicked view other than the tech button is taken as the battle-array tab.
			if(v.getId() != R.id.btn_technology)		//如果被点击的不是已被选中的联盟科技tab页钮
			{
				// The scroll offset is read before the list is rebuilt, so the stored value
				// belongs to the page being left.
				activity.technologyScrollY = activity.scrollView.getScrollY();
				activity.currentTab = 2;
				activity.technologyButton.setTextColor(0xffffffff);
				activity.technologyButton.setBackgroundResource(R.drawable.tag_rank_nf);
				activity.embattleButton.setTextColor(0xffffae00);
				activity.embattleButton.setBackgroundResource(R.drawable.tag_rank_f);
				activity.refreshEmbattleList();	
			}
		}
		else if (activity.currentTab == 2)	//如果当前激活的是联盟军阵页面
		{
			if(v.getId() != R.id.btn_embattle)		//如果被点击的不是已被选中的联盟军阵tab页钮
			{
				// The battle-array page's offset is kept in its own field, separate from the tech
				// page's.
				activity.embattleScrollY = activity.scrollView.getScrollY();
				activity.currentTab = 1;
				activity.embattleButton.setTextColor(0xffffffff);
				activity.embattleButton.setBackgroundResource(R.drawable.tag_rank_nf);
				activity.technologyButton.setTextColor(0xffffae00);
				activity.technologyButton.setBackgroundResource(R.drawable.tag_rank_f);
				activity.refreshTechList();
			}
		}
	}
}
