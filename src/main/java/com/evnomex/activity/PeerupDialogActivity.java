/*
 * Shows the player's current peerage as a rank name from the banner rank table. If the table has
 * no row for that peerage, it shows the number instead. Both buttons get listeners that hold this
 * activity.
 */
package com.evnomex.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.BannerRank;
import com.evnomex.game.AppState;
import com.evnomex.game.GameContext;
import com.evnomex.uc.R;

/**
 * Popup shown when the peerage has risen: the name of the new rank.
 */
public class PeerupDialogActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Finishes before any layout is set when the app state was not initialized, so nothing
        // below reads the game context.
        if (!AppState.initialized)
        {
            finish();
            return;
        }
        setContentView(R.layout.layout_peerupdialog);

        int peerage = GameContext.getInstance().getPlayerInfo().peerage;
        BannerRank rank = ConfigManager.getInstance().getBannerRankTable(false).getBannerRank(peerage);
        TextView nameView = (TextView) findViewById(R.id.tv_peerageName);
        // The number is the fallback: peerage 5 with no table row shows "5".
        nameView.setText(rank != null ? rank.name : Integer.toString(peerage));

        Button closeButton = (Button) findViewById(R.id.btn_closeDialog);
        closeButton.setOnClickListener(new PeerupDialogCloseListener(this));
        Button confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new PeerupCloseListener(this));
    }
}
