/*
 * Poster change message carrying an optional command and the newPoster text, which sits behind its
 * own has check.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$ModifyPosterOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasNewPoster();
  
  public abstract String getNewPoster();
}
