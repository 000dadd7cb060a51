/*
 * Invitation that names the invitee both by inviteeId and by inviteeName, plus the optional
 * command; each field is a has/get pair.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$InviteToJoinOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasInviteeId();
  
  public abstract long getInviteeId();
  
  public abstract boolean hasInviteeName();
  
  public abstract String getInviteeName();
}
