package com.evnomex.gameguider;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evnomex.activity.BaseActivity;
import com.evnomex.game.GameContext;
import com.evnomex.game.LeaderData;
import com.evnomex.net.RequestSender;
import com.evnomex.uc.R;

/**
 * Guide step on the hero screen: shows the hero's attributes and points the player at the button
 * that adds a point to attack.
 */
public class HeroGuider extends BaseActivity
{
    public static HeroGuider instance = null;

    GuideParam guideParam = null;

    View guideButton = null;

    private HeroHandler handler = new HeroHandler(this);
    private HeroLocationPoller locationPoller = null;

    /**
     * The message is queued to handler and handled later on its thread, not inside the caller.
     */
    public void postMessage(int what, int arg1, int arg2, Object obj)
    {
        Message message = handler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        handler.sendMessage(message);
    }

    private void showAttributes()
    {
        LeaderData hero = GameContext.getInstance().getLeaderData();
        ((TextView) findViewById(R.id.heroAttackbaseValue)).setText(Integer.toString(hero.attack));
        ((TextView) findViewById(R.id.heroSpeedbaseValue)).setText(Integer.toString(hero.speed));
        ((TextView) findViewById(R.id.heroDefensebaseValue)).setText(Integer.toString(hero.defense));
        ((TextView) findViewById(R.id.heroLuckbaseValue)).setText(Integer.toString(hero.lucky));
        ((TextView) findViewById(R.id.AssignAttrValue)).setText(Integer.toString(hero.undistAttrPoints));
    }

    /**
     * Spends a free attribute point on attack, as the hero screen does when it saves, and ends the
     * guide; with no free point it only ends the guide.
     */
    void addAttack()
    {
        LeaderData hero = GameContext.getInstance().getLeaderData();
        if(hero.undistAttrPoints > 0)
        {
            hero.attack++;
            hero.undistAttrPoints--;
            RequestSender.sendAssignAttrPoints(1, 0, 0, 0);
        }
        close();
    }

    /**
     * Ends the guide and this screen; instance is cleared.
     */
    public void close()
    {
        StatisticsManager.getInstance().end("HeroGuider");
        finish();
        HeroGuider.instance = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        guideParam = (GuideParam) getIntent().getSerializableExtra("StartGuideParam");

        setContentView(R.layout.layout_hero);
        HeroGuider.instance = this;
        showAttributes();
        guideButton = findViewById(R.id.btn_addheroAttack);
        guideButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                addAttack();
            }
        });

        // The guide starts once the button has its place on the screen.
        locationPoller = new HeroLocationPoller(this);
        locationPoller.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            setResult(RESULT_CANCELED, null);
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
