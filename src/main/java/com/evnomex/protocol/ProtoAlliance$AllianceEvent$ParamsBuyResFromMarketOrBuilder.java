package com.evnomex.protocol;

import com.a.a.el;

import java.util.List;

/**
 * Declares read access to a market purchase record: a long seller, an int cost and a repeated
 * ResAmount list. Unlike seller and cost, the list has no has method; an empty list reports a
 * count of 0.
 */
public abstract interface ProtoAlliance$AllianceEvent$ParamsBuyResFromMarketOrBuilder extends el
{
  public abstract boolean hasSeller();

  public abstract long getSeller();

  public abstract boolean hasCost();

  public abstract int getCost();

  public abstract List<ProtoBasis$ResAmount> getResList();

  public abstract ProtoBasis$ResAmount getRes(int index);

  public abstract int getResCount();

  public abstract List<? extends ProtoBasis$ResAmountOrBuilder> getResOrBuilderList();

  public abstract ProtoBasis$ResAmountOrBuilder getResOrBuilder(int index);
}
