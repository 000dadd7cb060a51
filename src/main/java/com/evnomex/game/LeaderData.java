/*
 * Holds one leader's stats, learned battle arrays, skills and equipment, which load fills from a
 * protocol Leader message. Equipment bonuses are summed on demand from the equips list, and type
 * lookups scan a list and return the first match. sumUpgradeValue accumulates per-level values
 * from ConfigManager tables, and absorbSkillsIntoPoints uses it to turn every learned skill back
 * into unspent skill points before emptying the skill list.
 */
package com.evnomex.game;

import com.evnomex.data.ConfigManager;
import com.evnomex.data.table.IntConfigItem;
import com.evnomex.data.table.CityConfigTable;
import com.evnomex.protocol.ProtoPlayer;

import java.io.Serializable;
import java.util.ArrayList;

public class LeaderData implements Serializable {

	// a基本属性
    public long id = 0L;
    public String name = " ";
    public int defense = 0;
    public int attack = 0;
    public int speed = 0;
    public int lucky = 0;
    public int reputation = 0;
    public int level = 0;

    // b潜能信息
    public int undistAttrPoints = 0;
    public int undistSkillPoints = 0;
    /**
     * addBattleArray keeps at most one entry per type, but load appends without that check.
     */
    public ArrayList battleArrays = new ArrayList();
    public ArrayList skills = new ArrayList();
    public ArrayList equips = new ArrayList();

    // b当前应用的阵法
    public BattleArrayData curBattleArray = new BattleArrayData();


	// 拿到此武将的全部装备元素的加成武力
	// @return 总武力加成数
	public int getTotalEquipAttack() {
		// Skipping zero bonuses gives the same total as a plain sum; an empty equips list gives 0.
		int result = 0;
		for (int i = 0; i < this.equips.size(); i++) {
			EquipmentData equip = (EquipmentData) this.equips.get(i);
			if (equip.attackBonus != 0) {
				result += equip.attackBonus;
			}

		}
		return result;
	}


	// 按类型累加表格中 1 到 level 级的数值
	public int sumUpgradeValue(int type, int level) {
		// type selects the table: 0 tech, 1 treasure, 2 general, 3 battle array value, 4 equip.
		// Any other type, or a level of 0 or less, returns 0. Rows 1 through level are added and a
		// missing row counts as 0, e.g. level 3 with rows 10, 20 and no third gives 30.
		int value = 0;
		if (level <= 0) {
			return value;
		}

		ConfigManager cm = ConfigManager.getInstance();
		if (type == 0) {
			CityConfigTable table = cm.getTechTable(false);
			for (int j = 1; j <= level; j++) {
				IntConfigItem entry = table.get(j);
				if (entry != null) {
					value += entry.value;
				}

			}
		} else if (type == 1) {
			CityConfigTable table = cm.getTreasureTable(false);
			for (int j = 1; j <= level; j++) {
				IntConfigItem entry = table.get(j);
				if (entry != null) {
					value += entry.value;
				}

			}
		} else if (type == 2) {
			CityConfigTable table = cm.getGeneralTable(false);
			for (int j = 1; j <= level; j++) {
				IntConfigItem entry = table.get(j);
				if (entry != null) {
					value += entry.value;
				}

			}
		} else if (type == 3) {
			CityConfigTable table = cm.getBattleArrayValueTable(false);
			for (int j = 1; j <= level; j++) {
				IntConfigItem entry = table.get(j);
				if (entry != null) {
					value += entry.value;
				}

			}
		} else if (type == 4) {
			CityConfigTable table = cm.getEquipTable(false);
			for (int j = 1; j <= level; j++) {
				IntConfigItem entry = table.get(j);
				if (entry != null) {
					value += entry.value;
				}

			}
		}

		return value;
	}


	/*
	* 按类型获得已学的阵法
	* @param type 阵法类型
	*/
	public BattleArrayData getBattleArray(int type) {
		// Returns the first learned array of that type, or null.
		for (int i = 0; i < this.battleArrays.size(); i++) {
			BattleArrayData data = (BattleArrayData) this.battleArrays.get(i);
			if (data.type == type) {
				return data;
			}
		}
		return null;
	}


    /**
     * Removes only the first piece with this id; no id map is kept here.
     */
    public void removeEquip(long id) {

        for (int i=0; i < this.equips.size(); i++) {

            if ( ((EquipmentData)this.equips.get(i)).equipId == id) {
                this.equips.remove(i);
                break;
            }

        }
    }

    /**
     * If an array of the same type is already learned, the call is ignored and the existing entry
     * is kept.
     */
    public void addBattleArray(BattleArrayData bast){//阵法属性

        for(int i=0;i < this.battleArrays.size();i++)
        {

               BattleArrayData bat=(BattleArrayData)this.battleArrays.get(i);

               if(bat.type==bast.type)
               {
                  return ;
               }

        }
        this.battleArrays.add(bast);
     }

    public void addEquip(EquipmentData equip) {//武将装备

        // Appends without a duplicate check, so the same piece can be listed twice.
        this.equips.add(equip);
    }

    public void addSkill(SkillData value) {//武将技能

        // A skill of an existing type is copied into the stored object with copyFrom, keeping its
        // list position and object identity; only new types are appended.
        for (int i=0; i < this.skills.size(); i++) {

            SkillData LeaderSkill = (SkillData)this.skills.get(i);
            if(LeaderSkill.type==value.type){
            	LeaderSkill.copyFrom(value);
            	return;
            }
        }
        this.skills.add(value);
    }

	// 从协议对象加载武将数据
	public void load(ProtoPlayer.Leader leader) {
		// Scalar fields are overwritten, then the three lists are cleared and rebuilt in message
		// order; the rebuild appends directly, without the per-type checks of addBattleArray and
		// addSkill.
		this.id = leader.getId();
		this.name = leader.getName(); // 角色名
		this.defense = leader.getDefense(); // 防御
		this.attack = leader.getAttack(); // 攻击
		this.speed = leader.getSpeed(); // 敏捷
		this.lucky = leader.getLucky(); // 幸运
		this.reputation = leader.getReputation(); // 声望
		this.level = leader.getLevel(); // 等级

		this.undistAttrPoints = leader.getUndistAttrPoints(); // 未分配属性点
		this.undistSkillPoints = leader.getUndistSkillPoints(); // 未分配技能点

		ProtoPlayer.BattleArray front = leader.getCurBattleArray();
		// fromProto writes into the existing curBattleArray object.
		this.curBattleArray.fromProto(front);

		this.battleArrays.clear();
		this.skills.clear();
		this.equips.clear();

		// b阵法
		for (int i = 0; i < leader.getLearnedBattleArrayCount(); i++) {
			BattleArrayData data = new BattleArrayData();
			data.fromProto(leader.getLearnedBattleArray(i));
			this.battleArrays.add(data);
		}

		// c技能
		for (int i = 0; i < leader.getLearnedSkillCount(); i++) {
			SkillData data = new SkillData();
			data.loadFrom(leader.getLearnedSkill(i));
			this.skills.add(data);
		}

		// d装备
		for (int i = 0; i < leader.getEquipsCount(); i++) {
			EquipmentData data = new EquipmentData();
			data.fromProto(leader.getEquips(i));
			this.equips.add(data);
		}
	}

	// 得到此武将全部装备的加成防御
	// @return 总防御加成数
	public int getTotalEquipDefense() {
		int result = 0;
		for (int i = 0; i < this.equips.size(); i++) {
			EquipmentData equip = (EquipmentData) this.equips.get(i);
			if (equip.defenseBonus != 0) {
				result += equip.defenseBonus;
			}

		}
		return result;
	}

	// 按类型拿到技能
	public SkillData getSkill(int skillType) {
		for (int i = 0; i < this.skills.size(); i++) {

			SkillData sd = (SkillData) this.skills.get(i);
			if (sd.type == skillType) {
				return sd;
			}

		}
		return null;
	}


	// 此武将全部装备的生命加成之和
	// @return 总生命加成数
	public int getTotalEquipSpeed() {
		int result = 0;
		for (int i = 0; i < this.equips.size(); i++) {
			EquipmentData equip = (EquipmentData) this.equips.get(i);
			if (equip.hpBonus != 0) {
				result += equip.hpBonus;
			}

		}
		return result;
	}

	/**
	* 得到相应部位的装备
	* @param slot 装备的部位定义
	*/
	public EquipmentData getEquipByType(int slot) {
		// Returns the first piece whose tier equals slot, or null.
		for (int i = 0; i < this.equips.size(); i++) {
			EquipmentData ted = (EquipmentData) this.equips.get(i);

			if (ted.tier == slot) {
				return ted;
			}

		}
		return null;
	}

	// 此武将全部装备的敏捷加成之和
	// @return 总敏捷加成数
	public int getTotalEquipLucky() {
		int result = 0;
		for (int i = 0; i < this.equips.size(); i++) {
			EquipmentData equip = (EquipmentData) this.equips.get(i);
			if (equip.speedBonus != 0) {
				result += equip.speedBonus;
			}

		}
		return result;
	}

	/*
	* 按类型拿到技能
	* @param skillType 技能类型
	* @return 技能
	*/
	public SkillData findSkill(int skillType) {
		// Behaves the same as getSkill: the first skill of that type, or null.
		for (int i = 0; i < this.skills.size(); i++) {

			SkillData sd = (SkillData) this.skills.get(i);
			if (sd.type == skillType) {
				return sd;
			}

		}
		return null;
	}

	// 把已学技能按等级折算回未分配技能点
	public void absorbSkillsIntoPoints() {
		// Each skill's type is passed to sumUpgradeValue as the table selector, so only types 0 to
		// 4 yield points, e.g. a type-2 skill at level 3 adds the first three general-table
		// values. Skills at level 0 add nothing, and every sum is taken before the list is
		// cleared.
		for (int i = 0; i < this.skills.size(); i++) {
			SkillData skill = (SkillData) this.skills.get(i);

			this.undistSkillPoints += this.sumUpgradeValue(skill.type,
					skill.level);
		}

		this.skills.clear(); // 点数已折算，清除技能
	}
}
