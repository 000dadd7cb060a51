/*
 * Dispatches clicks in the field screen's tile menu by node id, sending MainActivity commands
 * about the owner's selectedTile. Several actions first count how many actions of that kind are
 * running and compare the count with a limit from UpgradeConfig. The VIP limit is used when the
 * player is VIP. When the count has reached the limit, a group 10 command is sent instead and the
 * handler stops. Ids not listed do nothing.
 */
package com.evnomex.battle;

import engine.ActivityHolder;
import engine.GameAppListener;
import engine.graphics.scene.SceneNode;
import engine.graphics.scene.ui.ClickListener;

import com.evnomex.activity.MainActivity;
import com.evnomex.data.table.UpgradeConfig;
import com.evnomex.data.ConfigManager;
import com.evnomex.game.ActionType;
import com.evnomex.game.GameConfig;
import com.evnomex.game.GameContext;
import com.evnomex.game.PlayerInfo;
import com.evnomex.net.RequestSender;

public class FieldCommandListener implements ClickListener {

	final FieldScreen owner;

	public FieldCommandListener(FieldScreen screen)
	{
		this.owner = screen;
	}

	@Override
	public void onClick(SceneNode action) {

		// Ids are handled in pairs here, so 104 and 109 send the same command, as do 105 and 110.
		if(action.getId() == 104 || action.getId() == 109)
		{
			((MainActivity)(ActivityHolder.activity)).sendCommand(1, 20, 0, owner.selectedTile, null);
		}
		else if(action.getId() == 105 || action.getId() == 110)
		{
			MainActivity mainActivity = ((MainActivity)(ActivityHolder.activity));
			PlayerInfo info = GameContext.getInstance().getPlayerInfo();

			// The count is taken before the avoid-war checks but is used only once they pass.
			int count = GameContext.getInstance().getMilitaryTaskManager().countAttackActions();


			boolean vip = GameContext.getInstance().getPlayerInfo().isVip;

			UpgradeConfig config = ConfigManager.getInstance().getUpgradeConfig(false);

			// If the tile is under avoid-war, or the player is and the tile has an owner (ownerId
			// not 0), the handler sends 10/2/2 with the tile and skips the count check.
			if(owner.selectedTile.duringAvoidWar)
			{
				mainActivity.sendCommand(10, 2, 2, owner.selectedTile, null);
			}
			else
			{
				if(info.isAvoidWar && owner.selectedTile.ownerId != 0L)
				{
					mainActivity.sendCommand(10, 2, 2, owner.selectedTile, null);

					return;
				}

				// VIP players have their own limits
				if(vip)
				{
					// The limit counts as reached at equality: with vipDemolishLimit 3 and three
					// actions counted, the click sends 10/2/1 and stops.
					if(count >= config.vipDemolishLimit)
					{
						mainActivity.sendCommand(10, 2, 1, null, null);

						return;
					}
				}
				else
				{
					if(count >= config.demolishLimit)
					{
						mainActivity.sendCommand(10, 2, 1, null, null);

						return;
					}
				}

				mainActivity.sendCommand(1, 22, 0, owner.selectedTile, null);

			}


		}
		else if(action.getId() == 108)
		{
			//探险
			MainActivity mainActivity = ((MainActivity)(ActivityHolder.activity));

			// Explore actions are counted for the current city's cityId only.
			int count = GameContext.getInstance().getMilitaryTaskManager().countActionsOfType(GameContext.getInstance().getCity().cityId, ActionType.MILIACTION_EXPLORE);

			boolean vip = GameContext.getInstance().getPlayerInfo().isVip;

			UpgradeConfig config = ConfigManager.getInstance().getUpgradeConfig(false);
			if(vip)
			{
				if(count >= config.vipExploreLimit)
				{
					mainActivity.sendCommand(10, 1, 0, null, null);

					return;
				}
			}
			else
			{
				if(count >= config.exploreLimit)
				{
					mainActivity.sendCommand(10, 1, 0, null, null);

					return;
				}
			}

			mainActivity.sendCommand(1, 21, 0, owner.selectedTile, null);

		}
		else if(action.getId() == 100)
		{
			((MainActivity)(ActivityHolder.activity)).sendCommand(1, 51, 0, owner.selectedTile, null);
		}
		else if(action.getId() == 101)
		{
			((MainActivity)(ActivityHolder.activity)).sendCommand(9, 4097, 0, owner.selectedTile, null);
		}
		else if(action.getId() == 102)
		{
			// already at the tile's home position: leave the map directly
			if(((int)owner.currentPos.x) == ((int)owner.selectedTile.position.x) && ((int)owner.currentPos.y) == ((int)owner.selectedTile.position.y))
			{
				// Positions are compared after truncating to int, so 12.7 and 12.2 count as the
				// same cell. On a match, the screen is removed as a RequestSender observer before
				// going home.
				RequestSender.removeObserver(owner);

				ActivityHolder.activity.getAppListener().goHome();
			}
			else
			{
				// Otherwise the current city's idCounter is set to the tile's cityId, a queue
				// request goes out, and the "netgetting" string is passed with command 2.
				// waitingResponse then marks that the screen awaits the reply.
				GameContext.getInstance().getCity().idCounter.set(owner.selectedTile.cityId);

				GameConfig.enableFeature(2737);
				RequestSender.sendQueue(0L, 31, 3);

				((MainActivity)(ActivityHolder.activity)).sendCommand(2, 0, 0, ConfigManager.getInstance().getStringTable(false).getString("netgetting"), null);
				owner.waitingResponse = true;
			}
		}
		else if(action.getId() == 107)
		{
			((MainActivity)(ActivityHolder.activity)).sendCommand(9, 4098, 0, owner.selectedTile, null);
		}
		else if(action.getId() == 106)
		{
			((MainActivity)(ActivityHolder.activity)).sendCommand(1, 65, 0, owner.selectedTile, null);
		}
		else if(action.getId() == 111)
		{
			//分遣
			MainActivity mainActivity = ((MainActivity)(ActivityHolder.activity));

			// Dispatch follows the explore pattern: a per-city count checked against dispatchLimit
			// or vipDispatchLimit, and 10/1/0 when the limit is reached.
			int count = GameContext.getInstance().getMilitaryTaskManager().countActionsOfType(GameContext.getInstance().getCity().cityId, ActionType.MILIACTION_DISPATCH);

			boolean vip = GameContext.getInstance().getPlayerInfo().isVip;

			UpgradeConfig config = ConfigManager.getInstance().getUpgradeConfig(false);
			if(vip)
			{
				if(count >= config.vipDispatchLimit)
				{
					mainActivity.sendCommand(10, 1, 0, null, null);

					return;
				}
			}
			else
			{
				if(count >= config.dispatchLimit)
				{
					mainActivity.sendCommand(10, 1, 0, null, null);

					return;
				}
			}

			mainActivity.sendCommand(1, 66, 0, owner.selectedTile, null);
		}
		else if(action.getId() == 114)
		{
			((MainActivity)(ActivityHolder.activity)).sendCommand(1, 67, 0, owner.selectedTile, null);
		}
		else if(action.getId() == 113)
		{
			((MainActivity)(ActivityHolder.activity)).sendCommand(9, 4099, 0, owner.selectedTile, null);
		}
		else if(action.getId() == 112)
		{
			MainActivity mainActivity = ((MainActivity)(ActivityHolder.activity));
			PlayerInfo info = GameContext.getInstance().getPlayerInfo();

			// Build actions are counted with countMissionActions and checked against buildLimit or
			// vipBuildLimit; reaching the limit sends 10/3/1.
			int count = GameContext.getInstance().getMilitaryTaskManager().countMissionActions();


			boolean vip = info.isVip;

			UpgradeConfig config = ConfigManager.getInstance().getUpgradeConfig(false);

			if(vip)
			{
				if(count >= config.vipBuildLimit)
				{
					mainActivity.sendCommand(10, 3, 1, null, null);

					return;
				}
			}
			else
			{
				if(count >= config.buildLimit)
				{
					mainActivity.sendCommand(10, 3, 1, null, null);

					return;
				}
			}

			mainActivity.sendCommand(1, 68, 0, owner.selectedTile, null);

		}
		else if(action.getId() == 103)
		{
			((MainActivity)(ActivityHolder.activity)).sendCommand(9, 4100, 0, owner.selectedTile, null);
		}
	}

}
