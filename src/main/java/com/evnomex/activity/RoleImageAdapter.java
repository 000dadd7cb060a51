/*
 * Supplies the role gallery with exactly four items. Each item's value and id come from the
 * activity's roleIds, and each item's image is fixed by its position.
 */
package com.evnomex.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnomex.uc.R;

public class RoleImageAdapter extends BaseAdapter 
{
	private Context context;
	final RolesSelectActivity activity;
	
	public RoleImageAdapter(RolesSelectActivity arg0, Context arg1)
	{
		activity = arg0;
		context = arg1;
	}
	
	public int getCount()
	{
		return 4;
	}
	
	public Object getItem(int position) 
	{
		// roleIds must hold at least four entries, because getCount promises four positions.
		return activity.roleIds.get(position);
	}
	
	public long getItemId(int position) 
	{
		return activity.roleIds.get(position);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		int nResId = activity.roleIds.get(position);
    	// A new ImageView is built on every call; convertView is not reused.
    	ImageView imgView = new ImageView(context);
    	// The position picks the drawable, in the order powerful, yyah, wisdom, purity; any other
    	// position returns a view with no image.
    	if (0 == position) 
    	{
    		imgView.setImageResource(R.drawable.man_powerful);
    		imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
    	else if (1 == position) 
    	{
    		imgView.setImageResource(R.drawable.man_yyah);
    		imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
    	else if (2 == position) 
    	{
    		imgView.setImageResource(R.drawable.man_wisdom);
    		imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
    	else if (3 == position) 
    	{
    		imgView.setImageResource(R.drawable.woman_purity);
    		imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
    	return imgView;
	}
}
