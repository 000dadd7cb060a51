/*
 * Alliance info lookup that may name the alliance by allyId, by allyName or by both, each with its
 * own has check.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$GetAllianceInfoOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasAllyId();
  
  public abstract long getAllyId();
  
  public abstract boolean hasAllyName();
  
  public abstract String getAllyName();
}
