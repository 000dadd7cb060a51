/*
 * Incoming alliance invitation giving the alliance by allianceId and allianceName, the inviter by
 * inviterId and inviterName, and the optional command. Ids and names are separate fields, so
 * either one may be set without the other.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$SomeoneInviteYouToJoinAllianceOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasAllianceId();
  
  public abstract long getAllianceId();
  
  public abstract boolean hasAllianceName();
  
  public abstract String getAllianceName();
  
  public abstract boolean hasInviterId();
  
  public abstract long getInviterId();
  
  public abstract boolean hasInviterName();
  
  public abstract String getInviterName();
}
