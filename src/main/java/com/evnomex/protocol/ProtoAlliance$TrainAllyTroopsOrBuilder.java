/*
 * Troop training message holding an optional command and a single force branch, which can be read
 * in full or as an OrBuilder view.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$TrainAllyTroopsOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasForce();
  
  public abstract ProtoPlayer$ForcesBranch getForce();
  
  public abstract ProtoPlayer$ForcesBranchOrBuilder getForceOrBuilder();
}
