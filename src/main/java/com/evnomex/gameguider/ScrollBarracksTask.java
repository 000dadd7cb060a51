/*
 * Scrolls the barracks guider's scroll view to its stored scrollY, at horizontal offset 0, when
 * run.
 */
package com.evnomex.gameguider;

class ScrollBarracksTask implements Runnable
{
    final BarracksGuider guider;
	ScrollBarracksTask(BarracksGuider wordmap)
	{
		guider = wordmap;	
	}
	@Override
	public void run() 
	{
		guider.scrollView.scrollTo(0, guider.scrollY);
	}
}
