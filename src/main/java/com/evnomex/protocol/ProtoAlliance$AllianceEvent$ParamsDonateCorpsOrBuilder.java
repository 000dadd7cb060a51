package com.evnomex.protocol;

import com.a.a.el;

import java.util.List;

/**
 * Declares read access to a repeated ForcesBranch list, readable whole, by index from 0 to
 * getForceCount() minus 1, or as ForcesBranchOrBuilder views.
 */
public abstract interface ProtoAlliance$AllianceEvent$ParamsDonateCorpsOrBuilder extends el
{
  public abstract List<ProtoPlayer$ForcesBranch> getForceList();

  public abstract ProtoPlayer$ForcesBranch getForce(int index);

  public abstract int getForceCount();

  public abstract List<? extends ProtoPlayer$ForcesBranchOrBuilder> getForceOrBuilderList();

  public abstract ProtoPlayer$ForcesBranchOrBuilder getForceOrBuilder(int index);
}
