/*
 * Declares read access to an upgrade request: the Instruction cmd plus three optional selectors,
 * an eUpgradable, an eAllianceTech and an eBattleArray. Each has its own has check, so a reader
 * can tell which ones were set.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$AlUpgradeReqOrBuilder extends el
{
  public abstract boolean hasCmd();

  public abstract ProtoBasis$Instruction getCmd();

  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();

  public abstract boolean hasWhich();

  public abstract ProtoBasis$eUpgradable getWhich();

  public abstract boolean hasWhichTech();

  public abstract ProtoBasis$eAllianceTech getWhichTech();

  public abstract boolean hasBattleArray();

  public abstract ProtoBasis$eBattleArray getBattleArray();
}
