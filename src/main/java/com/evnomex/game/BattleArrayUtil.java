/*
 * Each name getter either asks ConfigManager for a config table and returns the entry's name, or
 * passes an index into one of four resource-id arrays to the shared resource helper. That helper
 * reads AppContext.context. Until that field is set, every resource-based name comes back as an
 * empty string.
 */
package com.evnomex.game;

import android.content.Context;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.BattleArrayConfig;
import com.evnomex.data.table.BuildingConfig;
import com.evnomex.device.AppContext;
import com.evnomex.uc.R;

/**
 * Display names by number: battle arrays and buildings from the config tables, the rest from the
 * string resources. An unknown number gives "".
 */
public class BattleArrayUtil {
	/**
	 * Indexed directly by tile number, so positions 0 and 1 hold 0, meaning no name. For example,
	 * tile type 4 maps to R.string.t_farmland.
	 */
	private static final int[] TILE_NAMES = {0, 0, R.string.t_forest, R.string.t_mineral, R.string.t_farmland,
			R.string.t_ironmine, R.string.t_mountainfort, R.string.t_maincity, R.string.t_subcity, R.string.t_lakes};
	private static final int[] TAC_LEVEL_NAMES = {0, R.string.beginnerLevel, R.string.skilledLevel, R.string.masterLevel};
	private static final int[] TECH_NAMES = {R.string.techlumber, R.string.techsmelt, R.string.techdig,
			R.string.techplant, R.string.techdetect, R.string.techmarch, R.string.techattack, R.string.techguard,
			R.string.techdefence, R.string.techmintage, R.string.techmarksmanship};
	private static final int[] TROOP_NAMES = {R.string.infantry, R.string.cavalry, R.string.bower, R.string.chariot};

	public static String getBattleArrayName(int type) {
		BattleArrayConfig config = ConfigManager.getInstance().getBattleArrayTable(false).get(type);
		return config != null ? config.name : "";
	}

	public static String getBuildingName(int type) {
		BuildingConfig config = ConfigManager.getInstance().getBuildingTable(false).get(type);
		return config != null ? config.name : "";
	}

	/**
	 * The tactical deploy level: 1 beginner, 2 skilled, 3 master.
	 */
	public static String getTacLvName(int level) {
		return resource(TAC_LEVEL_NAMES, level);
	}

	/**
	 * By eTileType number.
	 */
	public static String getDestName(int tileType) {
		return resource(TILE_NAMES, tileType);
	}

	/**
	 * By eTech number.
	 */
	public static String getTechName(int tech) {
		return resource(TECH_NAMES, tech);
	}

	/**
	 * By soldier type: 0 footman, 1 cavalry, 2 archer, 3 chariot.
	 */
	public static String getTroopName(int type) {
		return resource(TROOP_NAMES, type);
	}

	private static String resource(int[] ids, int index) {
		Context context = AppContext.context;
		// The bounds checks run before ids[index] is read, so an index such as 10 or -1 for
		// TILE_NAMES returns "" instead of throwing. An entry of 0 also gives "".
		if (context == null || index < 0 || index >= ids.length || ids[index] == 0) {
			return "";
		}
		return context.getString(ids[index]);
	}
}
