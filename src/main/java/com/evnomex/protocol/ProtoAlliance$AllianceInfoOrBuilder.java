/*
 * Declares read access to the full state of one alliance. Scalar fields such as id, name, level,
 * member limits, ranking, reputation and chieftain details each pair a has method with a getter.
 * Four repeated fields, AlTech entries, ResAmount stock, Productivity consume rates and
 * BattleArray entries, each expose a whole-list getter, an index getter, a count and OrBuilder
 * forms. Two Corps fields and a defensive eBattleArray complete the record.
 */
package com.evnomex.protocol;

import com.a.a.el;

import java.util.List;

public abstract interface ProtoAlliance$AllianceInfoOrBuilder extends el
{
  public abstract boolean hasId();

  public abstract long getId();

  public abstract boolean hasName();

  public abstract String getName();

  public abstract boolean hasLevel();

  public abstract int getLevel();

  /**
   * maxMembers, peopleNum and peopleCapacity are three separate optional ints, each read on its
   * own; none is computed from the others here.
   */
  public abstract boolean hasMaxMembers();

  public abstract int getMaxMembers();

  public abstract boolean hasPeopleNum();

  public abstract int getPeopleNum();

  /**
   * alTechs holds AllianceInfo$AlTech entries, each a tech type with a level. An index must lie
   * from 0 to getAlTechsCount() minus 1.
   */
  public abstract List<ProtoAlliance$AllianceInfo$AlTech> getAlTechsList();

  public abstract ProtoAlliance$AllianceInfo$AlTech getAlTechs(int index);

  public abstract int getAlTechsCount();

  public abstract List<? extends ProtoAlliance$AllianceInfo$AlTechOrBuilder> getAlTechsOrBuilderList();

  public abstract ProtoAlliance$AllianceInfo$AlTechOrBuilder getAlTechsOrBuilder(int index);

  /**
   * territoryId is an int and territory is a string; each is read independently with its own has
   * check.
   */
  public abstract boolean hasTerritoryId();

  public abstract int getTerritoryId();

  public abstract boolean hasTerritory();

  public abstract String getTerritory();

  public abstract boolean hasPeopleCapacity();

  public abstract int getPeopleCapacity();

  public abstract List<ProtoBasis$ResAmount> getResAmountList();

  public abstract ProtoBasis$ResAmount getResAmount(int index);

  public abstract int getResAmountCount();

  public abstract List<? extends ProtoBasis$ResAmountOrBuilder> getResAmountOrBuilderList();

  public abstract ProtoBasis$ResAmountOrBuilder getResAmountOrBuilder(int index);

  /**
   * The consumeRate entries are ProtoPlayer$Productivity values, listed separately from the
   * ResAmount stock above.
   */
  public abstract List<ProtoPlayer$Productivity> getConsumeRateList();

  public abstract ProtoPlayer$Productivity getConsumeRate(int index);

  public abstract int getConsumeRateCount();

  public abstract List<? extends ProtoPlayer$ProductivityOrBuilder> getConsumeRateOrBuilderList();

  public abstract ProtoPlayer$ProductivityOrBuilder getConsumeRateOrBuilder(int index);

  /**
   * autoBuyFoodRemainTime is a long and isEnabledSpendGoldAutoBuy is a boolean. A false from the
   * boolean getter does not show whether that field was set, so hasIsEnabledSpendGoldAutoBuy tells
   * the two cases apart.
   */
  public abstract boolean hasAutoBuyFoodRemainTime();

  public abstract long getAutoBuyFoodRemainTime();

  public abstract boolean hasIsEnabledSpendGoldAutoBuy();

  public abstract boolean getIsEnabledSpendGoldAutoBuy();

  public abstract boolean hasRanking();

  public abstract int getRanking();

  public abstract boolean hasChieftainName();

  public abstract String getChieftainName();

  /**
   * chieftainId is a long and chieftainName is a string, carried as two fields with separate has
   * checks.
   */
  public abstract boolean hasChieftainId();

  public abstract long getChieftainId();

  public abstract boolean hasReputation();

  public abstract int getReputation();

  public abstract boolean hasIntro();

  public abstract String getIntro();

  public abstract boolean hasPoster();

  public abstract String getPoster();

  /**
   * corpsOnTraining and curCorps are two distinct Corps fields, each readable as ProtoPlayer$Corps
   * or as its OrBuilder interface.
   */
  public abstract boolean hasCorpsOnTraining();

  public abstract ProtoPlayer$Corps getCorpsOnTraining();

  public abstract ProtoPlayer$CorpsOrBuilder getCorpsOnTrainingOrBuilder();

  public abstract boolean hasCurCorps();

  public abstract ProtoPlayer$Corps getCurCorps();

  public abstract ProtoPlayer$CorpsOrBuilder getCurCorpsOrBuilder();

  /**
   * defensiveBattleArray is a single eBattleArray value, whereas alBattleArray below is a list of
   * ProtoPlayer$BattleArray entries.
   */
  public abstract boolean hasDefensiveBattleArray();

  public abstract ProtoBasis$eBattleArray getDefensiveBattleArray();

  public abstract List<ProtoPlayer$BattleArray> getAlBattleArrayList();

  public abstract ProtoPlayer$BattleArray getAlBattleArray(int index);

  public abstract int getAlBattleArrayCount();

  public abstract List<? extends ProtoPlayer$BattleArrayOrBuilder> getAlBattleArrayOrBuilderList();

  public abstract ProtoPlayer$BattleArrayOrBuilder getAlBattleArrayOrBuilder(int index);
}
