/*
 * Hand-over message for the alliance carrying an optional command and the successorId as a long.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$DemiseAllianceOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasSuccessorId();
  
  public abstract long getSuccessorId();
}
