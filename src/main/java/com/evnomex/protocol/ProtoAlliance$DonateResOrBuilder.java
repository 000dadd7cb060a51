/*
 * Resource donation holding an optional command, the cityId and a repeated list of resource
 * amounts. Entries come back either as full ResAmount messages or as OrBuilder views, by list or
 * by index.
 */
package com.evnomex.protocol;

import com.a.a.el;

import java.util.List;

public abstract interface ProtoAlliance$DonateResOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasCityId();
  
  public abstract long getCityId();
  
  public abstract List<ProtoBasis$ResAmount> getResAmountList();
  
  public abstract ProtoBasis$ResAmount getResAmount(int index);
  
  public abstract int getResAmountCount();
  
  public abstract List<? extends ProtoBasis$ResAmountOrBuilder> getResAmountOrBuilderList();
  
  public abstract ProtoBasis$ResAmountOrBuilder getResAmountOrBuilder(int index);
}
