/*
 * Pay-off message holding an optional command and an integer money amount.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$PayOffOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasMoney();
  
  public abstract int getMoney();
}
