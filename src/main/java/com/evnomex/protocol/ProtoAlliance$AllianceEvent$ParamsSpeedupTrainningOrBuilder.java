package com.evnomex.protocol;

import com.a.a.el;

/**
 * Declares one ForcesBranch readable as a message or an OrBuilder view, plus a long saveTime and
 * an int cost. Each is optional and tested with its own has method.
 */
public abstract interface ProtoAlliance$AllianceEvent$ParamsSpeedupTrainningOrBuilder extends el
{
  public abstract boolean hasForce();

  public abstract ProtoPlayer$ForcesBranch getForce();

  public abstract ProtoPlayer$ForcesBranchOrBuilder getForceOrBuilder();

  public abstract boolean hasSaveTime();

  public abstract long getSaveTime();

  public abstract boolean hasCost();

  public abstract int getCost();
}
