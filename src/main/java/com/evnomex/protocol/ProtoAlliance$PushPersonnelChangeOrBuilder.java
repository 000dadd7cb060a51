/*
 * Pushed personnel change pairing a playerId with a personnel change enum, plus the optional
 * command; each of the three fields has its own has check.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$PushPersonnelChangeOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasPlayerId();
  
  public abstract long getPlayerId();
  
  public abstract boolean hasChange();
  
  public abstract ProtoBasis$ePersonnelChange getChange();
}
