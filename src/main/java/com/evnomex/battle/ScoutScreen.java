/*
 * Builds the home city view as five sprite groups. They hold the background, a 5 by 4 grid of
 * building sites with the gate beside it, a column of side panels, a bottom menu, and a top line
 * with the city name, live resources and a gift label. init installs SecondaryCompleteHandler as
 * the load listener and starts loading images. Later a state is posted with setState, and run
 * opens the world map for state 8 or rebuilds the view for any other non-zero state. Each rebuild
 * recounts the per-type slots that the listeners read, and render rewrites the resource line every
 * frame.
 */
package com.evnomex.battle;

import android.graphics.Color;
import android.view.KeyEvent;

import engine.ActivityHolder;
import engine.GameScreen;
import engine.geom.Rect;
import engine.graphics.Frame;
import engine.graphics.ImageHolder;
import engine.graphics.scene.SceneNode;
import engine.graphics.scene.ui.ClickListener;
import engine.scene.ui.SpriteGroup;
import engine.scene.ui.sprite.ImageSprite;
import engine.scene.ui.sprite.TextSprite;
import engine.util.ScaleType;

import com.evnomex.TaskRunner;
import com.evnomex.activity.MainActivity;
import com.evnomex.data.ConfigManager;
import com.evnomex.data.DataManager;
import com.evnomex.data.table.BuildingConfig;
import com.evnomex.data.table.StringTable;
import com.evnomex.game.BuildingInfo;
import com.evnomex.game.City;
import com.evnomex.game.ClickPayload;
import com.evnomex.game.GameContext;
import com.evnomex.game.ResourceAmount;
import com.evnomex.game.SlotInfo;
import com.evnomex.gameguider.GuideController;
import com.evnomex.resource.ResourceSyncThread;

import common.util.IntMap;

/**
 * The city view, the home screen. The session city's buildings stand on twenty sites in a grid;
 * an empty site offers the building types the city may still take, and site 20 is the gate to
 * the world map. The menu bar, the side panels and the resource line sit around them.
 * State 199 (images loaded) and the refresh codes rebuild the view, which then leads a player whose
 * guide isn't finished into it; state 8 opens the world map.
 * While an attack is on its way to the player or the alliance, a red alert sits in the top bar.
 */
public class ScoutScreen implements GameScreen, Runnable {

	static final int SITE_COUNT = 20;
	/**
	 * GATE equals SITE_COUNT, so its payload code never collides with a site index 0..19.
	 */
	static final int GATE = 20;
	static final int SITE_COLUMNS = 5;
	// building types a base city may build, and those of the other cities
	static final int[] BASE_TYPES = { 1, 2, 3, 4, 5, 6, 7, 9, 13, 15, 16 };
	static final int[] TOWN_TYPES = { 1, 2, 3, 4, 5, 6, 7, 13, 15, 16 };
	/**
	 * Each MENU entry names both its image, "menu_" plus the entry, and its label key.
	 */
	static final String[] MENU = { "worldmap", "treasure", "mail", "action", "mycity", "chat", "ranking", "task",
			"shop", "union", "system", "transcript", "makeequipment" };
	/**
	 * PANELS is matched by index with the listener array in build, so the two must keep the same
	 * order.
	 */
	static final String[] PANELS = { "resinfo", "hero", "queue", "events", "firstcharge", "charge", "webevents",
			"tree", "gift", "firstjob" };
	static final String GIFT_READY = "可领取";

	SpriteGroup background;
	SpriteGroup buildingGroup;
	SpriteGroup panelGroup;
	SpriteGroup menuGroup;
	public SpriteGroup textSprites;
	/**
	 * Maps a building type id to its SlotInfo; countSlots refills it on every build.
	 */
	public IntMap slots = new IntMap();

	private int state = 0;

	public void init()
	{
		DataManager.getInstance().setLoadListener(new SecondaryCompleteHandler(this));
		DataManager.getInstance().loadImages(ActivityHolder.display.getWidth(), ActivityHolder.display.getHeight());
	}

	public synchronized void setState(int s)
	{
		state = s;
	}

	@Override
	public void run()
	{
		int s;
		// Taking and clearing the state under the lock makes each posted state act once.
		synchronized (this) {
			s = state;
			state = 0;
		}
		// State 8 centres the map on the city's position, truncated to whole tiles.
		if (s == 8) {
			City city = GameContext.getInstance().getCity();
			openField((int) city.position.x, (int) city.position.y);
		} else if (s != 0) {
			build();
			GuideController.getInstance().openFirstGuide();
		}
	}

	/**
	 * Leaves the city for the world map around the given tile.
	 */
	public void openField(int x, int y)
	{
		// init registers the map as an observer and requests its tiles before the screen switch.
		FieldScreen field = new FieldScreen();
		field.init(x, y);
		TaskRunner.getInstance().switchScreen(this, field);
	}

	static Frame frame(String name)
	{
		// The frame covers the whole cached image.
		ImageHolder image = (ImageHolder) DataManager.getInstance().getResourceCache().get(name, ImageHolder.class);
		return new Frame(image, 0, 0, image.getWidth(), image.getHeight());
	}

	static String label(String key)
	{
		StringTable table = ConfigManager.getInstance().getStringTable(false);
		// Without a table or an entry the key itself is shown, so label("wood") gives "wood".
		String text = table != null ? table.getString(key) : null;
		return text != null ? text : key;
	}

	static ImageSprite button(SpriteGroup group, String image, String name, Rect bounds, ClickListener listener)
	{
		// The name serves both as the sprite name that listeners can test and as the label key.
		ImageSprite sprite = new ImageSprite(group, frame(image), ScaleType.stretch, name, bounds);
		sprite.setText(label(name));
		sprite.setTextSize(14);
		sprite.setClickListener(listener);
		group.addSprite(sprite);
		return sprite;
	}

	/**
	 * Lays the whole view out again from the session city.
	 */
	void build()
	{
		float width = ActivityHolder.display.getWidth();
		float height = ActivityHolder.display.getHeight();
		// On a 1000 by 800 display, the bars are 100 high and the side panel and gate are each 100
		// wide. Sites are then (1000 - 200) / 5 = 160 by 600 / 4 = 150.
		float barHeight = height / 8;
		float panelWidth = width / 10;
		float gateWidth = width / 10;
		City city = GameContext.getInstance().getCity();

		background = new SpriteGroup("background", new Rect(0, 0, width, height));
		background.addSprite(new ImageSprite(background, frame("city_bg"), ScaleType.stretch, "city_bg", new Rect(0, 0, width, height)));

		countSlots(city);

		buildingGroup = new SpriteGroup("buildings", new Rect(panelWidth, barHeight, width - panelWidth, height - 2 * barHeight));
		BuildingInfo[] sites = new BuildingInfo[SITE_COUNT];
		for (int i = 0; i < city.buildings.size(); i++) {
			BuildingInfo building = (BuildingInfo) city.buildings.get(i);
			// Buildings with posX outside 0..19 get no site, and when two share a site the first
			// in the list keeps it.
			if (building.posX >= 0 && building.posX < SITE_COUNT && sites[building.posX] == null) {
				sites[building.posX] = building;
			}
		}
		int rows = SITE_COUNT / SITE_COLUMNS;
		float siteWidth = (width - panelWidth - gateWidth) / SITE_COLUMNS;
		float siteHeight = (height - 2 * barHeight) / rows;
		BuildingClickListener listener = new BuildingClickListener(this);
		for (int site = 0; site < SITE_COUNT; site++) {
			// Site 7 lands in column 2, row 1, which is x = 100 + 2 * 160 and y = 100 + 150 on the
			// example display.
			Rect bounds = new Rect(panelWidth + (site % SITE_COLUMNS) * siteWidth, barHeight + (site / SITE_COLUMNS) * siteHeight,
					siteWidth - 4, siteHeight - 4);
			ClickPayload payload = new ClickPayload();
			payload.code = site;
			ImageSprite sprite;
			if (sites[site] != null) {
				BuildingInfo building = sites[site];
				payload.buildingId = building.id;
				sprite = new ImageSprite(buildingGroup, frame("building_" + building.type), ScaleType.stretch, "building", bounds);
				BuildingConfig config = ConfigManager.getInstance().getBuildingTable(false).get(building.type);
				sprite.setText((config != null ? config.name : String.valueOf(building.type)) + " " + building.level);
			} else {
				// An empty site carries both type lists, and BuildingClickListener receives them
				// through the tag.
				for (int i = 0; i < BASE_TYPES.length; i++) {
					payload.levelIds.add(BASE_TYPES[i]);
				}
				for (int i = 0; i < TOWN_TYPES.length; i++) {
					payload.otherIds.add(TOWN_TYPES[i]);
				}
				sprite = new ImageSprite(buildingGroup, frame("site"), ScaleType.stretch, "site", bounds);
				sprite.setText(label("build"));
			}
			sprite.setTextSize(14);
			sprite.setTag(payload);
			sprite.setClickListener(listener);
			buildingGroup.addSprite(sprite);
		}
		// The gate spans the full grid height at the right edge and goes through the same listener
		// with code 20.
		ClickPayload gate = new ClickPayload();
		gate.code = GATE;
		ImageSprite gateSprite = new ImageSprite(buildingGroup, frame("city_gate"), ScaleType.stretch, "gate",
				new Rect(width - gateWidth, barHeight, gateWidth, height - 2 * barHeight));
		gateSprite.setText(label("worldmap"));
		gateSprite.setTextSize(14);
		gateSprite.setTag(gate);
		gateSprite.setClickListener(listener);
		buildingGroup.addSprite(gateSprite);

		panelGroup = new SpriteGroup("panels", new Rect(0, barHeight, panelWidth, height - 2 * barHeight));
		float panelHeight = (height - 2 * barHeight) / PANELS.length;
		// Index i of this array serves PANELS[i]: ten listeners for ten names.
		ClickListener[] panelListeners = { new ActionTwoClickListener(this), new HeroPanelClickListener(this),
				new QueuePanelClickListener(this), new EventsPanelClickListener(this), new FirstChargePanelClickListener(this),
				new ChargePanelClickListener(this), new WebEventsPanelClickListener(this), new TreeClickListener(this),
				new GiftClaimListener(this), new FirstClickListener(this) };
		for (int i = 0; i < PANELS.length; i++) {
			button(panelGroup, "panel_" + PANELS[i], PANELS[i], new Rect(0, barHeight + i * panelHeight, panelWidth, panelHeight - 2),
					panelListeners[i]);
		}

		menuGroup = new SpriteGroup("menu", new Rect(0, height - barHeight, width, barHeight));
		float menuWidth = width / MENU.length;
		MenuClickListener menuListener = new MenuClickListener(this);
		for (int i = 0; i < MENU.length; i++) {
			button(menuGroup, "menu_" + MENU[i], MENU[i], new Rect(i * menuWidth, height - barHeight, menuWidth - 2, barHeight), menuListener);
		}

		textSprites = new SpriteGroup("texts", new Rect(0, 0, width, barHeight));
		TextSprite name = new TextSprite(textSprites, "cityname", city.name, 1, 16, Color.WHITE, new Rect(0, 0, width / 5, barHeight));
		textSprites.addSprite(name);
		TextSprite resources = new TextSprite(textSprites, "resources", resourceLine(), 1, 14, Color.YELLOW,
				new Rect(width / 5, 0, width * 3 / 5, barHeight));
		textSprites.addSprite(resources);
		// The gift label starts out with the GIFT_READY text.
		TextSprite gift = new TextSprite(textSprites, "gift_time", GIFT_READY, 1, 14, Color.GREEN,
				new Rect(width * 4 / 5, 0, width / 5, barHeight));
		textSprites.addSprite(gift);

		// alert is final so the listener sees the value from this build; a later change shows only
		// after the next rebuild.
		final int alert = redAlert();
		if (alert >= 0) {
			// The alert button sits in the top bar but joins panelGroup, which takes touches,
			// while textSprites does not.
			button(panelGroup, "redalert", "redalert", new Rect(width * 4 / 5 - barHeight, 0, barHeight, barHeight),
					new ClickListener() {
						@Override
						public void onClick(SceneNode node) {
							((MainActivity) ActivityHolder.activity).showRedAlert(alert);
						}
					});
		}
	}

	/**
	 * The red alert's type: 0 while an attack on the player's cities is coming, 1 while one on
	 * the alliance's lands is, -1 when none is.
	 */
	static int redAlert()
	{
		// Attacks on the player's cities take precedence, so when both kinds are coming the type
		// is 0.
		if (GameContext.getInstance().getMilitaryTaskManager().getTaskCount() > 0) {
			return 0;
		}
		return GameContext.getInstance().getSyncManager().groupCount() > 0 ? 1 : -1;
	}

	/**
	 * For each building type: how many the city may hold and how many it has.
	 */
	void countSlots(City city)
	{
		// Cleared first so counts from an earlier build don't add up.
		slots.clear();
		for (int i = 0; i < BASE_TYPES.length; i++) {
			SlotInfo info = new SlotInfo();
			// Types 15 and 16 may be built four times, and every other type once.
			info.capacity = (BASE_TYPES[i] == 15 || BASE_TYPES[i] == 16) ? 4 : 1;
			slots.put(BASE_TYPES[i], info);
		}
		for (int i = 0; i < city.buildings.size(); i++) {
			BuildingInfo building = (BuildingInfo) city.buildings.get(i);
			SlotInfo info = (SlotInfo) slots.get(building.type);
			// Types outside BASE_TYPES have no entry and are not counted.
			if (info != null) {
				info.used++;
			}
		}
	}

	String resourceLine()
	{
		ResourceAmount amount = new ResourceAmount();
		// The resource thread supplies current values, and without it the city's stored amounts
		// are shown. Values are truncated, so 120.9 copper shows as 120.
		ResourceSyncThread resources = (ResourceSyncThread) GameContext.getInstance().getScheduler().get("generateres");
		if (resources != null) {
			resources.readCurrent(amount);
		} else {
			amount = GameContext.getInstance().getCity().resources;
		}
		return label("copper") + " " + (int) amount.copper + "  " + label("wood") + " " + (int) amount.wood + "  "
				+ label("stone") + " " + (int) amount.stone + "  " + label("food") + " " + (int) amount.food + "  "
				+ label("iron") + " " + (int) amount.iron + "  " + label("gold") + " " + (int) amount.gold;
	}

	@Override
	public void render(float delta)
	{
		// The resource text is rewritten every frame before drawing, so it follows changing
		// amounts.
		if (textSprites != null) {
			((TextSprite) textSprites.findSprite("resources")).setText(resourceLine());
		}
		SpriteGroup[] groups = { background, buildingGroup, panelGroup, menuGroup, textSprites };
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
		// The menu is tried first, then the panels, then the buildings, and the first group to
		// consume the touch wins.
		SpriteGroup[] groups = { menuGroup, panelGroup, buildingGroup };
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
		SpriteGroup[] groups = { menuGroup, panelGroup, buildingGroup };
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
		// Back is consumed without any action, so this method never leaves the home screen on it.
		return keyCode == KeyEvent.KEYCODE_BACK;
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
		SpriteGroup[] groups = { background, buildingGroup, panelGroup, menuGroup, textSprites };
		for (int i = 0; i < groups.length; i++) {
			if (groups[i] != null) {
				groups[i].clear();
			}
		}
	}
}
