/*
 * Join application that names the alliance both by allianceId and by allianceName, alongside the
 * optional command; each field has its own has check.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$ApplyToJoinOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasAllianceId();
  
  public abstract long getAllianceId();
  
  public abstract boolean hasAllianceName();
  
  public abstract String getAllianceName();
}
