/*
 * Getters for a paged answer listing alliances: an optional command and error code, the current
 * page, the total page count, and a repeated list of alliance entries. Each scalar field comes as
 * a has/get pair, while the list can be read whole, counted, or fetched by index, either in full
 * or as an OrBuilder view.
 */
package com.evnomex.protocol;

import com.a.a.el;

import java.util.List;

public abstract interface ProtoAlliance$AllianceListAnswerOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasErrCode();
  
  public abstract ProtoBasis$eErrorCode getErrCode();
  
  public abstract boolean hasCurPage();
  
  public abstract int getCurPage();
  
  public abstract boolean hasTotalPages();
  
  public abstract int getTotalPages();
  
  public abstract List<ProtoAlliance$AllianceInfo> getAllyListList();
  
  public abstract ProtoAlliance$AllianceInfo getAllyList(int index);
  
  public abstract int getAllyListCount();
  
  public abstract List<? extends ProtoAlliance$AllianceInfoOrBuilder> getAllyListOrBuilderList();
  
  public abstract ProtoAlliance$AllianceInfoOrBuilder getAllyListOrBuilder(int index);
}
