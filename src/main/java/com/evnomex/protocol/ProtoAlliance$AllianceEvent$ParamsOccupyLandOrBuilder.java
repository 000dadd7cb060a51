package com.evnomex.protocol;

import com.a.a.el;

/**
 * Declares the occupy-land parameters: an int where, a loser string, an int terraName and an int
 * terraLevel. They mirror the lose-land parameters, with loser in place of conqueror.
 */
public abstract interface ProtoAlliance$AllianceEvent$ParamsOccupyLandOrBuilder extends el
{
  public abstract boolean hasWhere();

  public abstract int getWhere();

  public abstract boolean hasLoser();

  public abstract String getLoser();

  public abstract boolean hasTerraName();

  public abstract int getTerraName();

  public abstract boolean hasTerraLevel();

  public abstract int getTerraLevel();
}
