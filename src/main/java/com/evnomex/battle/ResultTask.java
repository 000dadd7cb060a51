/*
 * Draws one chapter's gates from the gate table and marks those the scenario state shows as
 * passed. Taps become navigation commands carrying the section number and the screen's arguments.
 * setArguments has to come before init, since build reads the chapter it sets. Other threads post
 * a task type with setTaskType; run consumes it and redraws only for 215.
 */
package com.evnomex.battle;

import android.graphics.Color;
import android.os.Bundle;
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
import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.ChapterConfig;
import com.evnomex.data.table.GateTable;
import com.evnomex.game.GameContext;
import com.evnomex.game.ScenarioInfo;

/**
 * A campaign chapter: its gates in order, each to scout (1/88) or to fight (1/89), the ones won
 * marked. Task 215 (a gate battle began) draws the gates again from the scenario state.
 */
public class ResultTask implements GameScreen, Runnable, ClickListener {

	private Bundle arguments = new Bundle();
	/**
	 * Chapter 1 is used when no arguments are given or they lack curChapter.
	 */
	private int chapter = 1;
	private int taskType = 0;

	SpriteGroup background;
	SpriteGroup gateGroup;
	SpriteGroup menuGroup;

	public void setArguments(Bundle args)
	{
		arguments = args;
		chapter = args.getInt("curChapter", 1);
	}

	public void init()
	{
		build();
	}

	public synchronized void setTaskType(int type)
	{
		taskType = type;
	}

	@Override
	public void run()
	{
		int type;
		// Reading and resetting under the same lock means a posted type is acted on once, even if
		// run is called again before the next post.
		synchronized (this) {
			type = taskType;
			taskType = 0;
		}
		if (type == 215) {
			build();
		}
	}

	void build()
	{
		float width = ActivityHolder.display.getWidth();
		float height = ActivityHolder.display.getHeight();
		float barHeight = height / 8;
		GateTable gates = ConfigManager.getInstance().getGateTable(false);
		ScenarioInfo scenario = GameContext.getInstance().getScenarioInfo();

		background = new SpriteGroup("background", new Rect(0, 0, width, height));
		background.addSprite(new ImageSprite(background, ScoutScreen.frame("transcript_bg"), ScaleType.stretch, "transcript_bg",
				new Rect(0, 0, width, height)));
		ChapterConfig first = gates.getChapterGate(chapter);
		background.addSprite(new TextSprite(background, "chapter", first != null ? first.desc : String.valueOf(chapter), 1, 18,
				Color.WHITE, new Rect(0, 0, width, barHeight)));

		int count = 0;
		// Sections are probed from 1 up to the first missing one, so gates must be numbered
		// without gaps; any gate after a gap is not shown.
		while (gates.getGate(chapter, count + 1) != null) {
			count++;
		}
		gateGroup = new SpriteGroup("gates", new Rect(0, barHeight, width, height - 2 * barHeight));
		// Math.max keeps the division finite when the chapter has no gates; in that case no gate
		// is drawn.
		float gateWidth = width / Math.max(1, count);
		float gateHeight = height - 2 * barHeight;
		for (int section = 1; section <= count; section++) {
			ChapterConfig gate = gates.getGate(chapter, section);
			// At chapter 2, section 3, gates 1 and 2 of chapter 2 count as won, and so does every
			// gate of chapter 1.
			boolean won = scenario.curChapter > chapter || (scenario.curChapter == chapter && scenario.curSection > section);
			float x = (section - 1) * gateWidth;
			ImageSprite sprite = new ImageSprite(gateGroup, ScoutScreen.frame(won ? "gate_won" : "gate"), ScaleType.stretch, "gate",
					new Rect(x, barHeight, gateWidth - 4, gateHeight * 3 / 4));
			sprite.setText(gate.name);
			sprite.setTextSize(14);
			sprite.setTextColor(won ? Color.GREEN : Color.WHITE);
			// The gate sprite and its detect button both carry the section as id, which onClick
			// passes on as the command argument.
			sprite.setId(section);
			sprite.setClickListener(this);
			gateGroup.addSprite(sprite);
			ImageSprite detect = ScoutScreen.button(gateGroup, "gate_detect", "detect",
					new Rect(x, barHeight + gateHeight * 3 / 4, gateWidth - 4, gateHeight / 4), this);
			detect.setId(section);
		}

		menuGroup = new SpriteGroup("menu", new Rect(0, height - barHeight, width, barHeight));
		ScoutScreen.button(menuGroup, "menu_back", "back", new Rect(0, height - barHeight, width / 4, barHeight), this);
	}

	@Override
	public void onClick(SceneNode node)
	{
		MainActivity activity = (MainActivity) ActivityHolder.activity;
		// Dispatch is by the sprite names set in build: "gate" for the picture and "detect" for
		// the button below it.
		if ("back".equals(node.getName())) {
			activity.sendCommand(6, 0, 0, null, null);
		} else if ("detect".equals(node.getName())) {
			activity.sendCommand(1, 88, node.getId(), null, arguments);
		} else if ("gate".equals(node.getName())) {
			activity.sendCommand(1, 89, node.getId(), null, arguments);
		}
	}

	@Override
	public void render(float delta)
	{
		SpriteGroup[] groups = { background, gateGroup, menuGroup };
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
		// The menu is tried first; the background takes no touches.
		return (menuGroup != null && menuGroup.touchDown(x, y, pointer, button))
				|| (gateGroup != null && gateGroup.touchDown(x, y, pointer, button));
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button)
	{
		return (menuGroup != null && menuGroup.touchUp(x, y, pointer, button))
				|| (gateGroup != null && gateGroup.touchUp(x, y, pointer, button));
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer)
	{
		return false;
	}

	@Override
	public boolean keyDown(int keyCode)
	{
		// The back key sends the same command as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((MainActivity) ActivityHolder.activity).sendCommand(6, 0, 0, null, null);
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
		SpriteGroup[] groups = { background, gateGroup, menuGroup };
		for (int i = 0; i < groups.length; i++) {
			if (groups[i] != null) {
				groups[i].clear();
			}
		}
	}
}
