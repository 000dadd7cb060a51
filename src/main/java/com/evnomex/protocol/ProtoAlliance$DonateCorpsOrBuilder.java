/*
 * Corps donation holding an optional command, the cityId and a repeated list of force branches.
 * The list can be read whole, counted, or indexed, and each entry is also available as an
 * OrBuilder view.
 */
package com.evnomex.protocol;

import com.a.a.el;

import java.util.List;

public abstract interface ProtoAlliance$DonateCorpsOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasCityId();
  
  public abstract long getCityId();
  
  public abstract List<ProtoPlayer$ForcesBranch> getForceList();
  
  public abstract ProtoPlayer$ForcesBranch getForce(int index);
  
  public abstract int getForceCount();
  
  public abstract List<? extends ProtoPlayer$ForcesBranchOrBuilder> getForceOrBuilderList();
  
  public abstract ProtoPlayer$ForcesBranchOrBuilder getForceOrBuilder(int index);
}
