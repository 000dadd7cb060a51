package com.evnomex.protocol;

import com.a.a.el;

import java.util.List;

/**
 * Declares read access to a repeated ResAmount list, with the same accessor set as the gift
 * parameters: the whole list, by index, the count, and OrBuilder views.
 */
public abstract interface ProtoAlliance$AllianceEvent$ParamsDonateResOrBuilder extends el
{
  public abstract List<ProtoBasis$ResAmount> getResAmountList();

  public abstract ProtoBasis$ResAmount getResAmount(int index);

  public abstract int getResAmountCount();

  public abstract List<? extends ProtoBasis$ResAmountOrBuilder> getResAmountOrBuilderList();

  public abstract ProtoBasis$ResAmountOrBuilder getResAmountOrBuilder(int index);
}
