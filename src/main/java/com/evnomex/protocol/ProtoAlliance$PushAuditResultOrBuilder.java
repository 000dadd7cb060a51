/*
 * Pushed audit outcome: an optional command, the audit result enum, and the alliance named by
 * allyId and allyName, with each field behind its own has method.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$PushAuditResultOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasAuditResult();
  
  public abstract ProtoBasis$eAuditResult getAuditResult();
  
  public abstract boolean hasAllyId();
  
  public abstract long getAllyId();
  
  public abstract boolean hasAllyName();
  
  public abstract String getAllyName();
}
