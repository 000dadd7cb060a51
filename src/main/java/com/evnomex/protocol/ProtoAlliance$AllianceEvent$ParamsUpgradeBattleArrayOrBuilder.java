package com.evnomex.protocol;

import com.a.a.el;

/**
 * Declares an optional eBattleArray and an optional int whichLevel, each with its has check.
 */
public abstract interface ProtoAlliance$AllianceEvent$ParamsUpgradeBattleArrayOrBuilder extends el
{
  public abstract boolean hasBattleArray();

  public abstract ProtoBasis$eBattleArray getBattleArray();

  public abstract boolean hasWhichLevel();

  public abstract int getWhichLevel();
}
