/*
 * Declares two optional strings, expellee and expeller, each read after its has check.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$AllianceEvent$ParamsExpelOrBuilder extends el
{
  public abstract boolean hasExpellee();

  public abstract String getExpellee();

  public abstract boolean hasExpeller();

  public abstract String getExpeller();
}
