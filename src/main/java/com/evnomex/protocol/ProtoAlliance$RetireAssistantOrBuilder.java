/*
 * Retirement message carrying an optional command and the assistantId as a long.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$RetireAssistantOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasAssistantId();
  
  public abstract long getAssistantId();
}
