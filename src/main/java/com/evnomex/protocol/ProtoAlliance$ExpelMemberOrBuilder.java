/*
 * Expulsion message carrying an optional command and the memberId of the member as a long.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$ExpelMemberOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasMemberId();
  
  public abstract long getMemberId();
}
