/*
 * Answer to a donation: an optional command and error code together with an integer contribValue,
 * each guarded by its own has method.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$DonateAnswerOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasErrCode();
  
  public abstract ProtoBasis$eErrorCode getErrCode();
  
  public abstract boolean hasContribValue();
  
  public abstract int getContribValue();
}
