package com.evnomex.protocol;

import com.a.a.el;

/**
 * Declares two optional strings, luckyGuy and commander, each with its own has check.
 */
public abstract interface ProtoAlliance$AllianceEvent$ParamsPromoteOrBuilder extends el
{
  public abstract boolean hasLuckyGuy();

  public abstract String getLuckyGuy();

  public abstract boolean hasCommander();

  public abstract String getCommander();
}
