/*
 * Creation request for an alliance carrying the command, the alliance name, a cityId and an intro
 * text, where each of these fields has its own has check.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$CreateAllianceOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasAllyName();
  
  public abstract String getAllyName();
  
  public abstract boolean hasCityId();
  
  public abstract long getCityId();
  
  public abstract boolean hasIntro();
  
  public abstract String getIntro();
}
