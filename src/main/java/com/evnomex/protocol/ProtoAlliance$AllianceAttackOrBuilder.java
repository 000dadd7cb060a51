/*
 * Declares read access to an alliance attack order: the Instruction cmd, an eBattleArray, a Corps,
 * an alliance id and name, a land name and an int destPos. Every field has a has method. For the
 * long and int fields the getter alone cannot signal absence, so hasAllianceId and hasDestPos are
 * the way to tell.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$AllianceAttackOrBuilder extends el
{
  public abstract boolean hasCmd();

  public abstract ProtoBasis$Instruction getCmd();

  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();

  public abstract boolean hasBattleArray();

  public abstract ProtoBasis$eBattleArray getBattleArray();

  public abstract boolean hasCorps();

  public abstract ProtoPlayer$Corps getCorps();

  public abstract ProtoPlayer$CorpsOrBuilder getCorpsOrBuilder();

  public abstract boolean hasAllianceId();

  public abstract long getAllianceId();

  public abstract boolean hasAllianceName();

  public abstract String getAllianceName();

  public abstract boolean hasLandName();

  public abstract String getLandName();

  public abstract boolean hasDestPos();

  public abstract int getDestPos();
}
