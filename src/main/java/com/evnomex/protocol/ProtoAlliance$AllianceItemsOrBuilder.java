/*
 * Declares read access to a page of alliance items: an error code, the Instruction cmd, an int
 * curPage, a boolean haveNext and a Knapsack. A false from getHaveNext does not by itself show
 * that the field was set; hasHaveNext tells the two cases apart.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$AllianceItemsOrBuilder extends el
{
  public abstract boolean hasErrCode();

  public abstract ProtoBasis$eErrorCode getErrCode();

  public abstract boolean hasCmd();

  public abstract ProtoBasis$Instruction getCmd();

  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();

  public abstract boolean hasCurPage();

  public abstract int getCurPage();

  public abstract boolean hasHaveNext();

  public abstract boolean getHaveNext();

  public abstract boolean hasKnapsack();

  public abstract ProtoPlayer$Knapsack getKnapsack();

  public abstract ProtoPlayer$KnapsackOrBuilder getKnapsackOrBuilder();
}
