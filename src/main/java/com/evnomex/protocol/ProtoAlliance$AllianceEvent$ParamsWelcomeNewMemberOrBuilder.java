package com.evnomex.protocol;

import com.a.a.el;

/**
 * Declares one optional string, newGuy, with its has check.
 */
public abstract interface ProtoAlliance$AllianceEvent$ParamsWelcomeNewMemberOrBuilder extends el
{
  public abstract boolean hasNewGuy();

  public abstract String getNewGuy();
}
