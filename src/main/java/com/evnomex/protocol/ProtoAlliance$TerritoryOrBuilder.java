/*
 * Describes one territory: an integer id and a name, a city status enum, an alliance given by id
 * and name, an optional corps, a level and two yield values. Every single-valued field is a
 * has/get pair.
 */
package com.evnomex.protocol;

import com.a.a.el;

import java.util.List;

public abstract interface ProtoAlliance$TerritoryOrBuilder
  extends el
{
  public abstract boolean hasTerritoryId();
  
  public abstract int getTerritoryId();
  
  public abstract boolean hasTerritory();
  
  public abstract String getTerritory();
  
  public abstract boolean hasState();
  
  public abstract ProtoBasis$eCityStatus getState();
  
  public abstract boolean hasAllianceId();
  
  public abstract long getAllianceId();
  
  public abstract boolean hasAllianceName();
  
  public abstract String getAllianceName();
  
  public abstract boolean hasCorps();
  
  public abstract ProtoPlayer$Corps getCorps();
  
  public abstract ProtoPlayer$CorpsOrBuilder getCorpsOrBuilder();
  
  public abstract boolean hasLevel();
  
  public abstract int getLevel();
  
  /**
   * treasureId is repeated, so unlike the fields around it there is no has method; an empty list
   * reports a count of zero.
   */
  public abstract List<Long> getTreasureIdList();
  
  public abstract int getTreasureIdCount();
  
  public abstract long getTreasureId(int index);
  
  public abstract boolean hasTreasureYeild();
  
  public abstract int getTreasureYeild();
  
  public abstract boolean hasReputationYeild();
  
  public abstract int getReputationYeild();
}
