/*
 * Item donation that identifies the item by itemId, itemType and cfgNo, with an integer amount and
 * the optional command; every field here is a has/get pair.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$DonateItemOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasItemId();
  
  public abstract long getItemId();
  
  public abstract boolean hasItemType();
  
  public abstract ProtoBasis$eItemType getItemType();
  
  public abstract boolean hasCfgNo();
  
  public abstract int getCfgNo();
  
  public abstract boolean hasAmount();
  
  public abstract int getAmount();
}
