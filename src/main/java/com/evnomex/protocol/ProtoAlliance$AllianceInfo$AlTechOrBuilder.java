/*
 * Declares one tech entry: an optional eAllianceTech type and an optional int level, each with its
 * has check.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$AllianceInfo$AlTechOrBuilder extends el
{
  public abstract boolean hasAlTechType();

  public abstract ProtoBasis$eAllianceTech getAlTechType();

  public abstract boolean hasAlTechLevel();

  public abstract int getAlTechLevel();
}
