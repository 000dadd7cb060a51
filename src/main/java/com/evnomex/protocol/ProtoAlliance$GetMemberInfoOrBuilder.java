/*
 * Member info lookup carrying an optional command and a repeated list of long member ids,
 * available as a list, as a count, or by index.
 */
package com.evnomex.protocol;

import com.a.a.el;

import java.util.List;

public abstract interface ProtoAlliance$GetMemberInfoOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract List<Long> getMembersList();
  
  public abstract int getMembersCount();
  
  public abstract long getMembers(int index);
}
