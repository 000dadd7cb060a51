package com.evnomex.gameguider;

import android.content.Intent;
import android.view.View;

/**
 * Opens the tech upgrade guide for the tech whose type is the clicked button's id.
 */
class CollegeLearnListener implements View.OnClickListener
{
    final CollegeGuider guider;

    CollegeLearnListener(CollegeGuider collegeguider)
    {
        guider = collegeguider;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(guider, TechUpGuider.class);
        intent.putExtra("StartGuideParam", guider.guideParam);
        intent.putExtra("speedupID", view.getId());
        guider.startActivityForResult(intent, 1);
    }
}
