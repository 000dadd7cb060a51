package com.evnomex.protocol;

import com.a.a.el;

/**
 * Declares one optional int, whichLevel, with its has check.
 */
public abstract interface ProtoAlliance$AllianceEvent$ParamsUpgradeOrBuilder extends el
{
  public abstract boolean hasWhichLevel();

  public abstract int getWhichLevel();
}
