/*
 * Pack of alliance data: an optional command, error code and nested alliance info, plus a repeated
 * list of long task ids. The task ids have no has method, so an absent list shows up as a count of
 * zero.
 */
package com.evnomex.protocol;

import com.a.a.el;

import java.util.List;

public abstract interface ProtoAlliance$AllianceVarDatPackOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasErrCode();
  
  public abstract ProtoBasis$eErrorCode getErrCode();
  
  public abstract boolean hasInfo();
  
  public abstract ProtoAlliance$AllianceInfo getInfo();
  
  public abstract ProtoAlliance$AllianceInfoOrBuilder getInfoOrBuilder();
  
  public abstract List<Long> getTaskIdList();
  
  public abstract int getTaskIdCount();
  
  public abstract long getTaskId(int index);
}
