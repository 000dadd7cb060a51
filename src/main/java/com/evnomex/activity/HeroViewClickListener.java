/*
 * Adds one point to the attribute whose view was tapped, passing that view's id to
 * onAddPointClick.
 */
package com.evnomex.activity;

import android.view.View;

public class HeroViewClickListener implements View.OnClickListener  {
	final HeroActivity activity;

	public HeroViewClickListener(HeroActivity pActivity) {
		this.activity = pActivity;
	}

	@Override
	public void onClick(final View view) {
		activity.onAddPointClick(view.getId());
	}
}
