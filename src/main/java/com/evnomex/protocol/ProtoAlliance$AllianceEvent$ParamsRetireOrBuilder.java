package com.evnomex.protocol;

import com.a.a.el;

/**
 * Declares two optional strings, retiree and commander, each with its own has check.
 */
public abstract interface ProtoAlliance$AllianceEvent$ParamsRetireOrBuilder extends el
{
  public abstract boolean hasRetiree();

  public abstract String getRetiree();

  public abstract boolean hasCommander();

  public abstract String getCommander();
}
