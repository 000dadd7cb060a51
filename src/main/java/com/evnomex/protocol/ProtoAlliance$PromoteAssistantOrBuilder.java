/*
 * Promotion message carrying an optional command and the target playerId as a long.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$PromoteAssistantOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasPlayerId();
  
  public abstract long getPlayerId();
}
