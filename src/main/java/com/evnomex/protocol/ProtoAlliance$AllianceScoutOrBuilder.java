/*
 * Scout message giving an optional command, the target allianceId as a long and a destPos integer,
 * each read through a has/get pair.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$AllianceScoutOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasAllianceId();
  
  public abstract long getAllianceId();
  
  public abstract boolean hasDestPos();
  
  public abstract int getDestPos();
}
