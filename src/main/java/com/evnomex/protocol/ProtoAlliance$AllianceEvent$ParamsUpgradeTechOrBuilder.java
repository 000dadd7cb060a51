package com.evnomex.protocol;

import com.a.a.el;

/**
 * Declares an optional eAllianceTech and an optional int whichLevel, each with its has check.
 */
public abstract interface ProtoAlliance$AllianceEvent$ParamsUpgradeTechOrBuilder extends el
{
  public abstract boolean hasTech();

  public abstract ProtoBasis$eAllianceTech getTech();

  public abstract boolean hasWhichLevel();

  public abstract int getWhichLevel();
}
