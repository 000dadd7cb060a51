/*
 * Lookup of alliance info by pos, made of an optional command and a repeated list of integer pos
 * values that can be read whole, counted, or indexed.
 */
package com.evnomex.protocol;

import com.a.a.el;

import java.util.List;

public abstract interface ProtoAlliance$GetAllianceInfoByPosOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract List<Integer> getPosList();
  
  public abstract int getPosCount();
  
  public abstract int getPos(int index);
}
