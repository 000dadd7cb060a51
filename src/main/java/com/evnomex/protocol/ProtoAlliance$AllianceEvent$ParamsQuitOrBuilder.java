package com.evnomex.protocol;

import com.a.a.el;

/**
 * Declares one optional string, who, with its has check.
 */
public abstract interface ProtoAlliance$AllianceEvent$ParamsQuitOrBuilder extends el
{
  public abstract boolean hasWho();

  public abstract String getWho();
}
