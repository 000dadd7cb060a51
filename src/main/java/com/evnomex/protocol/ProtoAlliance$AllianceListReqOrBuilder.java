/*
 * Accessors for a request on the alliance list, carrying an optional command plus pageNo and
 * maxCount, each exposed as a has/get pair.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$AllianceListReqOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasPageNo();
  
  public abstract int getPageNo();
  
  public abstract boolean hasMaxCount();
  
  public abstract int getMaxCount();
}
