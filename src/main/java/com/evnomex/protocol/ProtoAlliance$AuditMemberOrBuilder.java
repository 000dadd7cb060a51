/*
 * Audit message made of an optional command, two repeated lists of long ids for acceptees and
 * rejectees, and an optional error code. The two lists are independent of each other, and either
 * one may be empty.
 */
package com.evnomex.protocol;

import com.a.a.el;

import java.util.List;

public abstract interface ProtoAlliance$AuditMemberOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract List<Long> getAccepteesList();
  
  public abstract int getAccepteesCount();
  
  public abstract long getAcceptees(int index);
  
  public abstract List<Long> getRejecteesList();
  
  public abstract int getRejecteesCount();
  
  public abstract long getRejectees(int index);
  
  public abstract boolean hasErrCode();
  
  public abstract ProtoBasis$eErrorCode getErrCode();
}
