/*
 * Declares one optional int, howMany, guarded by hasHowMany.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$AllianceEvent$ParamsCopperOrBuilder extends el
{
  public abstract boolean hasHowMany();

  public abstract int getHowMany();
}
