/*
 * Declares one optional int, howMany, read with getHowMany after hasHowMany.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$AllianceEvent$ParamsDonateGoldOrBuilder extends el
{
  public abstract boolean hasHowMany();

  public abstract int getHowMany();
}
