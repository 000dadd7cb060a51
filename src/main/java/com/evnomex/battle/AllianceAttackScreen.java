/*
 * Runs the alliance map screen on the engine canvas and reacts to server answers. init registers
 * the screen with RequestSender and starts the image load. Other callers hand over a tick count,
 * an event and an action id through the synchronized setters, and run takes and clears them: it
 * builds the sprites, requests the land list, toggles the marching label or refreshes the list.
 * socketHandleMsg stores new land lists and lays them out again, and onClick fills the action bar.
 * Back, hide and dispose each unregister the screen from RequestSender.
 */
package com.evnomex.battle;

import android.graphics.Color;
import android.os.Message;
import android.view.KeyEvent;

import engine.ActivityHolder;
import engine.GameScreen;
import engine.geom.Rect;
import engine.graphics.scene.SceneNode;
import engine.graphics.scene.ui.ClickListener;
import engine.scene.ui.SpriteGroup;
import engine.scene.ui.sprite.ImageSprite;
import engine.scene.ui.sprite.TextSprite;
import engine.util.ScaleType;

import com.evnomex.activity.MainActivity;
import com.evnomex.data.DataManager;
import com.evnomex.game.AllianceInfo;
import com.evnomex.game.GameContext;
import com.evnomex.game.TerritoryList;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoAlliance;

/**
 * The alliance map: the alliance lands (territories, answer 2041). A tap on a land makes it the
 * target (destPos, allianceId) and shows what can be done there: scout and attack a land of
 * another or of no alliance, reinforce, withdraw from or give up one's own.
 * Event 209 or 210 says whether alliance marches are under way, action 211 that an attack set
 * out.
 */
public class AllianceAttackScreen implements GameScreen, Runnable, MessageHandler, ClickListener {

	/**
	 * Lands per row in the grid.
	 */
	static final int COLUMNS = 4;

	/**
	 * Set from the tapped land in onClick; the action buttons' listener is given this screen.
	 */
	public int destPos = 0;
	public long allianceId = 0;

	/**
	 * Pending values written by the setters and cleared by run, both under this object's lock.
	 */
	private int tickCount = 0;
	private int event = 0;
	private int actionId = 0;

	SpriteGroup background;
	SpriteGroup territoryGroup;
	SpriteGroup actionGroup;
	SpriteGroup menuGroup;
	SpriteGroup textGroup;

	public void init()
	{
		RequestSender.addObserver(this);
		DataManager.getInstance().setLoadListener(new ScreenLoadFailCallback(this));
		DataManager.getInstance().loadImages(ActivityHolder.display.getWidth(), ActivityHolder.display.getHeight());
	}

	public synchronized void setTickCount(int count)
	{
		tickCount = count;
	}

	public synchronized void setEvent(int e)
	{
		event = e;
	}

	public synchronized void setActionId(int id)
	{
		actionId = id;
	}

	@Override
	public void run()
	{
		int ticks;
		int e;
		int action;
		// Copying and clearing under the lock means each value is handled once; a setter call made
		// after this block waits for the next run.
		synchronized (this) {
			ticks = tickCount;
			e = event;
			action = actionId;
			tickCount = 0;
			event = 0;
			actionId = 0;
		}
		// Only a count of exactly 10 builds the screen; any other count is dropped.
		if (ticks == 10) {
			build();
			RequestSender.sendGetTerritory();
		}
		// Before build, textGroup is null and the event is lost; 209 shows the label and 210 hides
		// it.
		if ((e == 209 || e == 210) && textGroup != null) {
			TextSprite marching = (TextSprite) textGroup.findSprite("marching");
			marching.setVisible(e == 209);
		}
		if (action == 211) {
			RequestSender.sendGetTerritory();
		}
	}

	void build()
	{
		float width = ActivityHolder.display.getWidth();
		float height = ActivityHolder.display.getHeight();
		// The screen is cut into eighths: text bar at the top, lands in the next five, actions in
		// the seventh, menu in the last. On a 480-high screen the bar is 60, lands span y 60 to
		// 360, actions start at 360 and the menu at 420.
		float barHeight = height / 8;

		background = new SpriteGroup("background", new Rect(0, 0, width, height));
		background.addSprite(new ImageSprite(background, ScoutScreen.frame("alliance_bg"), ScaleType.stretch, "alliance_bg",
				new Rect(0, 0, width, height)));

		textGroup = new SpriteGroup("texts", new Rect(0, 0, width, barHeight));
		textGroup.addSprite(new TextSprite(textGroup, "alliance", GameContext.getInstance().getPlayerInfo().allianceName, 1, 16,
				Color.WHITE, new Rect(0, 0, width / 2, barHeight)));
		TextSprite marching = new TextSprite(textGroup, "marching", ScoutScreen.label("marching"), 1, 14, Color.YELLOW,
				new Rect(width / 2, 0, width / 2, barHeight));
		marching.setVisible(false);
		textGroup.addSprite(marching);

		actionGroup = new SpriteGroup("actions", new Rect(0, height - 2 * barHeight, width, barHeight));
		menuGroup = new SpriteGroup("menu", new Rect(0, height - barHeight, width, barHeight));
		ScoutScreen.button(menuGroup, "menu_back", "back", new Rect(0, height - barHeight, width / 4, barHeight),
				new ReturnToMapListener(this));

		layoutTerritories();
	}

	/**
	 * One sprite per alliance land, in the order the server listed them.
	 */
	void layoutTerritories()
	{
		float width = ActivityHolder.display.getWidth();
		float height = ActivityHolder.display.getHeight();
		float barHeight = height / 8;
		TerritoryList lands = GameContext.getInstance().getTerritoryList();
		// Rows are rounded up and kept at least 1, so an empty list does not divide the height by
		// zero. Six lands give 2 rows, none gives 1.
		int rows = Math.max(1, (lands.territoryList.size() + COLUMNS - 1) / COLUMNS);
		float landWidth = width / COLUMNS;
		float landHeight = (height - 3 * barHeight) / rows;
		// A new group replaces the old one on every layout, so stale land sprites are dropped with
		// it.
		territoryGroup = new SpriteGroup("territories", new Rect(0, barHeight, width, height - 3 * barHeight));
		for (int i = 0; i < lands.territoryList.size(); i++) {
			AllianceInfo land = (AllianceInfo) lands.territoryList.get(i);
			// Land i goes to column i % 4 and row i / 4, shrunk by 4 to leave a gap; on an
			// 800-wide screen land 5 starts at x 200 in row 1.
			ImageSprite sprite = new ImageSprite(territoryGroup, ScoutScreen.frame("territory_" + land.level), ScaleType.stretch,
					"territory", new Rect((i % COLUMNS) * landWidth, barHeight + (i / COLUMNS) * landHeight, landWidth - 4, landHeight - 4));
			// The alliance name is appended only for an owned land (nonzero allianceId).
			sprite.setText(land.territory + (land.allianceId != 0L ? " - " + land.allianceName : ""));
			sprite.setTextSize(14);
			sprite.setId(land.territoryId);
			// The tag carries the land back to onClick.
			sprite.setTag(land);
			sprite.setClickListener(this);
			territoryGroup.addSprite(sprite);
		}
	}

	@Override
	public void onClick(SceneNode node)
	{
		AllianceInfo land = (AllianceInfo) node.getTag();
		destPos = land.territoryId;
		allianceId = land.allianceId;

		float width = ActivityHolder.display.getWidth();
		float height = ActivityHolder.display.getHeight();
		float barHeight = height / 8;
		// Old buttons are removed before the new set is added.
		actionGroup.clear();
		String[] actions;
		// Requiring a nonzero id keeps an unowned land from counting as one's own when the
		// player's alliance id is also 0.
		if (land.allianceId != 0L && land.allianceId == GameContext.getInstance().getPlayerInfo().allianceId) {
			actions = new String[] { "reinforce", "withdraw", "abandon" };
		} else {
			actions = new String[] { "detect", "attack" };
		}
		AllianceAttackActionListener listener = new AllianceAttackActionListener(this);
		// Buttons share the width equally: three give width/3 each, two give width/2, each 2 short
		// to leave a gap.
		float actionWidth = width / actions.length;
		for (int i = 0; i < actions.length; i++) {
			ImageSprite action = ScoutScreen.button(actionGroup, "action_" + actions[i], actions[i],
					new Rect(i * actionWidth, height - 2 * barHeight, actionWidth - 2, barHeight), listener);
			// This screen sets id 1 only on the attack button of a land with no alliance.
			if (actions[i].equals("attack") && land.allianceId == 0L) {
				action.setId(1);
			}
		}
	}

	@Override
	public boolean socketHandleMsg(Message msg)
	{
		// A successful 2041 answer is stored even before build; it is laid out here only once
		// textGroup exists, and otherwise build lays it out.
		if (msg.what == 61442 && msg.arg1 == 2041 && msg.arg2 == 0) {
			ProtoAlliance.Territories answer = (ProtoAlliance.Territories) msg.obj;
			GameContext.getInstance().getTerritoryList().loadFrom(answer.getTerrisList());
			if (textGroup != null) {
				layoutTerritories();
			}
		} else if (msg.what == 61442 && msg.arg1 == 2029 && msg.arg2 == 0) {
			RequestSender.sendGetTerritory();
		}
		// Always false, so the message stays available to other handlers.
		return false;
	}

	@Override
	public void render(float delta)
	{
		// Order sets the layering: background at the bottom, text bar on top.
		SpriteGroup[] groups = { background, territoryGroup, actionGroup, menuGroup, textGroup };
		for (int i = 0; i < groups.length; i++) {
			if (groups[i] != null) {
				groups[i].update(delta);
				groups[i].draw(ActivityHolder.display.getCanvas(), ActivityHolder.display.getPaint());
			}
		}
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button)
	{
		// Menu, then actions, then lands; the first group that consumes the touch ends the search,
		// and background and text never receive touches.
		SpriteGroup[] groups = { menuGroup, actionGroup, territoryGroup };
		for (int i = 0; i < groups.length; i++) {
			if (groups[i] != null && groups[i].touchDown(x, y, pointer, button)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button)
	{
		SpriteGroup[] groups = { menuGroup, actionGroup, territoryGroup };
		for (int i = 0; i < groups.length; i++) {
			if (groups[i] != null && groups[i].touchUp(x, y, pointer, button)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer)
	{
		return false;
	}

	@Override
	public boolean keyDown(int keyCode)
	{
		// Back is consumed, the screen unregisters and MainActivity receives command 6.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RequestSender.removeObserver(this);
			((MainActivity) (ActivityHolder.activity)).sendCommand(6, 0, 0, null, null);
			return true;
		}
		return false;
	}

	@Override
	public boolean keyUp(int keyCode)
	{
		return false;
	}

	@Override
	public boolean keyTyped(char character)
	{
		return false;
	}

	@Override
	public void resize(int width, int height)
	{
	}

	@Override
	public void show()
	{
	}

	@Override
	public void hide()
	{
		RequestSender.removeObserver(this);
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void dispose()
	{
		RequestSender.removeObserver(this);
		// Groups are emptied but the fields keep their references.
		SpriteGroup[] groups = { background, territoryGroup, actionGroup, menuGroup, textGroup };
		for (int i = 0; i < groups.length; i++) {
			if (groups[i] != null) {
				groups[i].clear();
			}
		}
	}
}
