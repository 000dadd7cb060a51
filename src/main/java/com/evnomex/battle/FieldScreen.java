/*
 * Shows a window of COLUMNS by ROWS world tiles around a centre. Every tile it learns of is cached
 * under an "x,y" key, and each change rebuilds the tile, mark, command and menu sprite groups from
 * that cache. init seeds the cache with the player's own city, registers as a server observer and
 * calls moveTo. moveTo clamps the centre, requests the visible tiles and draws at once from
 * whatever is cached. Tile answers replace cached tiles and the map bounds, then redraw. Some
 * other answer codes call run, which requests again the positions queued in coordinates and
 * cityPositions.
 */
package com.evnomex.battle;

import android.graphics.Color;
import android.os.Message;
import android.view.KeyEvent;

import engine.ActivityHolder;
import engine.GameAppListener;
import engine.GameScreen;
import engine.geom.Coordinate;
import engine.geom.Rect;
import engine.graphics.scene.SceneNode;
import engine.graphics.scene.ui.ClickListener;
import engine.scene.ui.SpriteGroup;
import engine.scene.ui.sprite.ImageSprite;
import engine.scene.ui.sprite.TextSprite;
import engine.util.ScaleType;

import com.evnomex.activity.MainActivity;
import com.evnomex.game.City;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.game.Tile;
import com.evnomex.net.MessageHandler;
import com.evnomex.net.RequestSender;
import com.evnomex.protocol.ProtoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The world map: the tiles around a centre, as the server describes them (GET_TILES, answer 37).
 * A tap on a tile selects it and shows the commands that fit it (FieldCommandListener). The
 * coordinate lists collect what other screens change on the map: tiles to ask for again
 * (coordinates, cityPositions) and the marks of attacks and battles.
 */
public class FieldScreen implements GameScreen, Runnable, MessageHandler, ClickListener {

	static final int COLUMNS = 7;
	static final int ROWS = 5;

	public Tile selectedTile;
	public Coordinate currentPos = new Coordinate();
	public boolean waitingResponse = false;
	/**
	 * Positions queued by other screens. run requests them again and empties the list, and its
	 * elements are read back as Coordinate.
	 */
	public ArrayList coordinates = new ArrayList();
	/**
	 * attackTargets and battleMarks are only read here. A tile whose whole-number position matches
	 * an entry gets a battle mark in build.
	 */
	public ArrayList attackTargets = new ArrayList();
	public ArrayList cityPositions = new ArrayList();
	public ArrayList battleMarks = new ArrayList();

	private Coordinate center = new Coordinate();
	private Coordinate minPoint = new Coordinate(0, 0);
	/**
	 * The bounds stay open-ended until an answer carries min and max, so before that moveTo only
	 * clamps below at zero.
	 */
	private Coordinate maxPoint = new Coordinate(Integer.MAX_VALUE, Integer.MAX_VALUE);
	/**
	 * Tiles by key(x, y). Entries are replaced as answers arrive and are never removed.
	 */
	private HashMap tiles = new HashMap();

	SpriteGroup tileGroup;
	SpriteGroup markGroup;
	SpriteGroup commandGroup;
	SpriteGroup menuGroup;

	/**
	 * The home tile is cached before moveTo, so the first build, which runs before any answer,
	 * already shows the player's city by name. The observer added here is removed again in hide,
	 * dispose and on the back key.
	 */
	public void init(int x, int y)
	{
		City city = GameContext.getInstance().getCity();
		currentPos.set(city.position);
		Tile home = new Tile();
		home.position.set(city.position);
		home.type = city.type;
		home.cityId = city.cityId;
		home.cityName = city.name;
		home.ownerId = GameContext.getInstance().getPlayerInfo().id;
		home.ownerName = GameContext.getInstance().getPlayerInfo().name;
		tiles.put(key((int) home.position.x, (int) home.position.y), home);
		RequestSender.addObserver(this);
		moveTo(x, y);
	}

	public Coordinate getMinPoint()
	{
		return minPoint;
	}

	public Coordinate getMaxPoint()
	{
		return maxPoint;
	}

	/**
	 * Keys use whole numbers, so callers cast float coordinates first: (3, -2) gives "3,-2".
	 */
	static String key(int x, int y)
	{
		return x + "," + y;
	}

	/**
	 * Centres the map on a tile, clamped to the map bounds, and asks for the tiles around it.
	 */
	public void moveTo(int x, int y)
	{
		// With min (0, 0), a requested x of -3 becomes 0. The selection is dropped because its
		// commands belonged to the old window.
		center.set(Math.max(minPoint.x, Math.min(maxPoint.x, x)), Math.max(minPoint.y, Math.min(maxPoint.y, y)));
		selectedTile = null;
		ArrayList positions = new ArrayList();
		// With centre (10, 10), cells span x 7..13 and y 8..12, since COLUMNS / 2 = 3 and ROWS / 2
		// = 2. With centre (0, 0) only x 0..3 and y 0..2 are inside, so 12 positions are requested
		// instead of 35.
		for (int row = 0; row < ROWS; row++) {
			for (int column = 0; column < COLUMNS; column++) {
				int tx = (int) center.x + column - COLUMNS / 2;
				int ty = (int) center.y + row - ROWS / 2;
				if (inside(tx, ty)) {
					positions.add(ProtoPlayer.Position.newBuilder().setX(tx).setY(ty).setIsRelative(false).build());
				}
			}
		}
		// build runs right after the request and draws cached or bare tiles; the answer redraws
		// later with the server's data.
		RequestSender.sendGetTiles(positions);
		build();
	}

	boolean inside(float x, float y)
	{
		return x >= minPoint.x && x <= maxPoint.x && y >= minPoint.y && y <= maxPoint.y;
	}

	/**
	 * The known tile at a position, or a bare one that only knows where it is.
	 */
	Tile tileAt(int x, int y)
	{
		// A bare tile is cached too, so later lookups and identity checks against selectedTile see
		// the same object until an answer replaces it.
		Tile tile = (Tile) tiles.get(key(x, y));
		if (tile == null) {
			tile = new Tile();
			tile.position.set(x, y);
			tiles.put(key(x, y), tile);
		}
		return tile;
	}

	boolean listed(List list, Tile tile)
	{
		for (int i = 0; i < list.size(); i++) {
			Coordinate c = (Coordinate) list.get(i);
			// Both sides are truncated to int, so a mark at (4.7, 2) matches the tile at (4, 2).
			if ((int) c.x == (int) tile.position.x && (int) c.y == (int) tile.position.y) {
				return true;
			}
		}
		return false;
	}

	void build()
	{
		// On a 700 by 800 display, barHeight is 100, the tile area is 600 high, and tiles are 100
		// by 120. The command bar sits at y 600 and the menu at y 700.
		float width = ActivityHolder.display.getWidth();
		float height = ActivityHolder.display.getHeight();
		float barHeight = height / 8;
		float tileWidth = width / COLUMNS;
		float tileHeight = (height - 2 * barHeight) / ROWS;

		tileGroup = new SpriteGroup("tiles", new Rect(0, 0, width, height - 2 * barHeight));
		markGroup = new SpriteGroup("marks", new Rect(0, 0, width, height - 2 * barHeight));
		for (int row = 0; row < ROWS; row++) {
			for (int column = 0; column < COLUMNS; column++) {
				int tx = (int) center.x + column - COLUMNS / 2;
				int ty = (int) center.y + row - ROWS / 2;
				if (!inside(tx, ty)) {
					continue;
				}
				Tile tile = tileAt(tx, ty);
				// Width and height shrink by 2 to leave a gap between neighbouring tiles.
				Rect bounds = new Rect(column * tileWidth, row * tileHeight, tileWidth - 2, tileHeight - 2);
				ImageSprite sprite = new ImageSprite(tileGroup, ScoutScreen.frame("tile_" + tile.type), ScaleType.stretch, "tile", bounds);
				// Tiles without a city show their coordinates, such as "(12,9)".
				sprite.setText(tile.cityId != 0L ? tile.cityName : "(" + tx + "," + ty + ")");
				sprite.setTextSize(12);
				sprite.setTag(tile);
				sprite.setClickListener(this);
				tileGroup.addSprite(sprite);
				if (listed(attackTargets, tile) || listed(battleMarks, tile)) {
					markGroup.addSprite(new ImageSprite(markGroup, ScoutScreen.frame("mark_battle"), ScaleType.stretch, "mark",
							new Rect(bounds.x, bounds.y, tileWidth / 4, tileHeight / 4)));
				}
				// This is an identity comparison. It keeps matching after an answer because
				// socketHandleMsg re-points selectedTile to the replacement tile.
				if (tile == selectedTile) {
					markGroup.addSprite(new TextSprite(markGroup, "selected", "[ ]", 1, 18, Color.YELLOW, bounds));
				}
			}
		}

		commandGroup = new SpriteGroup("commands", new Rect(0, height - 2 * barHeight, width, barHeight));
		if (selectedTile != null) {
			int[] ids = commandsFor(selectedTile);
			// names is indexed by id - 100, so ids must stay within 100..114: id 102 gives
			// names[2], "enter".
			String[] names = { "envoy", "giveup", "enter", "savelocation", "detect", "attack", "withdraw", "migrate",
					"explore", "detect", "attack", "dispatch", "buildcity", "recall", "movecity" };
			// Buttons share the bar evenly: four commands on a 700-wide display get 175 each.
			float commandWidth = width / ids.length;
			FieldCommandListener listener = new FieldCommandListener(this);
			for (int i = 0; i < ids.length; i++) {
				ImageSprite command = ScoutScreen.button(commandGroup, "command_" + ids[i], names[ids[i] - 100],
						new Rect(i * commandWidth, height - 2 * barHeight, commandWidth - 2, barHeight), listener);
				command.setId(ids[i]);
			}
		}

		menuGroup = new SpriteGroup("menu", new Rect(0, height - barHeight, width, barHeight));
		String[] menu = { "search", "favorite", "myland" };
		// One extra share is reserved so the home button fits after the three menu buttons, at
		// index 3.
		float menuWidth = width / (menu.length + 1);
		MapSearchMenuListener menuListener = new MapSearchMenuListener(this);
		for (int i = 0; i < menu.length; i++) {
			ScoutScreen.button(menuGroup, "menu_" + menu[i], menu[i], new Rect(i * menuWidth, height - barHeight, menuWidth - 2, barHeight),
					menuListener);
		}
		ScoutScreen.button(menuGroup, "menu_home", "home", new Rect(menu.length * menuWidth, height - barHeight, menuWidth - 2, barHeight),
				new ReturnHomeListener(this));
	}

	/**
	 * The command ids a tile offers: own cities can be entered, own land given up, other
	 * players' land scouted and attacked, free land explored and built on.
	 */
	int[] commandsFor(Tile tile)
	{
		PlayerInfo me = GameContext.getInstance().getPlayerInfo();
		// An ownerId of 0 counts as unowned and reaches the last list. Every list offers 103.
		if (tile.ownerId != 0L && tile.ownerId == me.id) {
			if (tile.cityId != 0L) {
				return new int[] { 102, 111, 113, 103 };
			}
			return new int[] { 101, 106, 111, 113, 103 };
		}
		if (tile.ownerId != 0L) {
			return new int[] { 104, 105, 100, 103 };
		}
		return new int[] { 109, 110, 108, 112, 107, 114, 103 };
	}

	@Override
	public void onClick(SceneNode node)
	{
		// Only tile sprites use this listener, so the tag is the Tile that build set.
		selectedTile = (Tile) node.getTag();
		build();
	}

	/**
	 * Asks again for the tiles other screens changed, then redraws.
	 */
	@Override
	public void run()
	{
		ArrayList positions = new ArrayList();
		// Both lists are emptied after reading, so each queued position is requested once. The
		// redraw happens even when nothing was queued, which refreshes the battle marks.
		ArrayList[] changed = { coordinates, cityPositions };
		for (int i = 0; i < changed.length; i++) {
			for (int j = 0; j < changed[i].size(); j++) {
				Coordinate c = (Coordinate) changed[i].get(j);
				positions.add(ProtoPlayer.Position.newBuilder().setX((int) c.x).setY((int) c.y).setIsRelative(false).build());
			}
			changed[i].clear();
		}
		if (positions.size() > 0) {
			RequestSender.sendGetTiles(positions);
		}
		build();
	}

	@Override
	public boolean socketHandleMsg(Message msg)
	{
		if (msg.what == 61442 && msg.arg1 == 37 && msg.arg2 == 0) {
			ProtoPlayer.TilesAnswer answer = (ProtoPlayer.TilesAnswer) msg.obj;
			// Bounds change only when present, so an answer without them keeps the previous clamp
			// range.
			if (answer.hasMin()) {
				minPoint.set(answer.getMin().getX(), answer.getMin().getY());
			}
			if (answer.hasMax()) {
				maxPoint.set(answer.getMax().getX(), answer.getMax().getY());
			}
			for (int i = 0; i < answer.getTilesCount(); i++) {
				Tile tile = new Tile();
				tile.loadFromTile(answer.getTiles(i));
				tiles.put(key((int) tile.position.x, (int) tile.position.y), tile);
				// Re-pointing the selection keeps build's identity check and the command bar on
				// the fresh tile data.
				if (selectedTile != null && (int) selectedTile.position.x == (int) tile.position.x
						&& (int) selectedTile.position.y == (int) tile.position.y) {
					selectedTile = tile;
				}
			}
			build();
		} else if (msg.what == 61442 && msg.arg2 == 0 && (msg.arg1 == 84 || msg.arg1 == 18 || msg.arg1 == 52)) {
			run();
		} else if (msg.what == 61442 && msg.arg2 == 0 && msg.arg1 == 81) {
			// the create-city screen adds the new city's position once it has this answer too
			((MainActivity) ActivityHolder.activity).sendCommand(53251, 0, 0, null, null);
		} else if (msg.what == 8 && msg.arg1 == 171 && waitingResponse) {
			// The flag makes only an awaited answer leave the screen. Removing the observer first
			// stops later answers from reaching this screen.
			waitingResponse = false;
			RequestSender.removeObserver(this);
			ActivityHolder.activity.getAppListener().goHome();
		}
		// False is returned in every branch.
		return false;
	}

	@Override
	public void render(float delta)
	{
		// Marks draw after tiles so they sit on top, and the bars draw last.
		SpriteGroup[] groups = { tileGroup, markGroup, commandGroup, menuGroup };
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
		// The first group that consumes the touch wins. markGroup is left out, so marks never
		// block a tap on their tile.
		SpriteGroup[] groups = { commandGroup, menuGroup, tileGroup };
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
		SpriteGroup[] groups = { commandGroup, menuGroup, tileGroup };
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RequestSender.removeObserver(this);
			ActivityHolder.activity.getAppListener().goHome();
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
		// The observer is removed before the sprite groups are cleared.
		RequestSender.removeObserver(this);
		SpriteGroup[] groups = { tileGroup, markGroup, commandGroup, menuGroup };
		for (int i = 0; i < groups.length; i++) {
			if (groups[i] != null) {
				groups[i].clear();
			}
		}
	}
}
