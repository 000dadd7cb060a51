/*
 * Loads skill, tech and alliance-tech definitions from one CSV. Each row is parsed into a
 * CityDefenceTable record and stored both in a list in file order and in a map keyed by the
 * matching ProtoBasis enum number. The row's position picks the category, and getSkill, getTech
 * and getAllianceTech read the maps.
 */
package com.evnomex.data.table;

import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoBasis.eAllianceTech;
import com.evnomex.protocol.ProtoBasis.eSkill;
import com.evnomex.protocol.ProtoBasis.eTech;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SkillTechTable extends CsvTableLoader
{
	public ArrayList skills = new ArrayList();
	public Map skillsById = new HashMap();
	public ArrayList techs = new ArrayList();
	public Map techsById = new HashMap();
	public ArrayList allianceTechs = new ArrayList();
	public Map allianceTechsById = new HashMap();

	public CityDefenceTable getSkill(int skillType)
	{
		return (CityDefenceTable) skillsById.get(skillType);
	}
	
	@Override
	protected void clearRows()
	{
		skillsById.clear();
		skills.clear();
		techsById.clear();
		techs.clear();
		allianceTechsById.clear();
		allianceTechs.clear();
	}

	@Override
	protected void onRow(int row, String[] each)
	{
	}

	@Override
	protected void onRowWithContext(int row, String[] each, RowSink context)
	{
		if (row > 0) { //skip first row
			CityDefenceTable bt = new CityDefenceTable();
			if (each.length > 0) {
				bt.typeName = each[0];
				bt.name = each[1];
				bt.description = each[2];
				bt.maxLevel = Integer.parseInt(each[3]);
				bt.imageName = each[4];
				// Cost and effect are set only when the row has at least seven columns; shorter
				// rows leave them at their defaults.
				if (each.length > 6) {
					bt.cost = Integer.parseInt(each[5]);
					bt.effect = each[6];
				}
			}
			// Rows 1–5 are skills, rows 6–16 techs and rows 22–31 alliance techs; rows 17–21 and
			// any past 31 are parsed but stored nowhere. The type name must match a constant of
			// the enum chosen by position, so row 6, for example, is resolved through eTech.
			if (row >= 1 && row <= 5) { // 1-5 skill
				eSkill skeType = ProtoBasis.eSkill.valueOf(bt.typeName);
				skillsById.put(skeType.getNumber(), bt);
				skills.add(bt);
			}else if (row >= 6 && row <= 16) { // 6-16 tech
				eTech techType = ProtoBasis.eTech.valueOf(bt.typeName);
				techsById.put(techType.getNumber(), bt);
				techs.add(bt);
			}else if (row >= 22 && row <= 31) { // 22-31 alliance tech
				eAllianceTech allianceTechType = ProtoBasis.eAllianceTech.valueOf(bt.typeName);
				allianceTechsById.put(allianceTechType.getNumber(), bt);
				allianceTechs.add(bt);
			}
		}
	}

	public CityDefenceTable getTech(int techType)
	{
		return (CityDefenceTable) techsById.get(techType);
	}

	public CityDefenceTable getAllianceTech(int atechType){
		return (CityDefenceTable) allianceTechsById.get(atechType);
	}
}
