/*
 * Declares read access to an event-page request: the Instruction cmd, an eAllianceEventStar xstar,
 * an int pageNo and an int maxCount, each optional with its own has check.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$AllianceEventsReqOrBuilder extends el
{
  public abstract boolean hasCmd();

  public abstract ProtoBasis$Instruction getCmd();

  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();

  public abstract boolean hasXstar();

  public abstract ProtoBasis$eAllianceEventStar getXstar();

  public abstract boolean hasPageNo();

  public abstract int getPageNo();

  public abstract boolean hasMaxCount();

  public abstract int getMaxCount();
}
