/*
 * Land cession message holding an optional command and a single integer pos.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$CedeLandOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasPos();
  
  public abstract int getPos();
}
