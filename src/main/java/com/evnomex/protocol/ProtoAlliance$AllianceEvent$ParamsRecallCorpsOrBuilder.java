package com.evnomex.protocol;

import com.a.a.el;

/**
 * Declares the recall parameters: an int where, one ForcesBranch readable as a message or as an
 * OrBuilder view, and an int cost, each optional.
 */
public abstract interface ProtoAlliance$AllianceEvent$ParamsRecallCorpsOrBuilder extends el
{
  public abstract boolean hasWhere();

  public abstract int getWhere();

  public abstract boolean hasForce();

  public abstract ProtoPlayer$ForcesBranch getForce();

  public abstract ProtoPlayer$ForcesBranchOrBuilder getForceOrBuilder();

  public abstract boolean hasCost();

  public abstract int getCost();
}
