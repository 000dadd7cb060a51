/*
 * Declares the exchange parameters: a what string, an int amount, a commander string and an int
 * consumedContribValue, each optional with its own has check.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$AllianceEvent$ParamsExchangeOrBuilder extends el
{
  public abstract boolean hasWhat();

  public abstract String getWhat();

  public abstract boolean hasAmount();

  public abstract int getAmount();

  public abstract boolean hasCommander();

  public abstract String getCommander();

  public abstract boolean hasConsumedContribValue();

  public abstract int getConsumedContribValue();
}
