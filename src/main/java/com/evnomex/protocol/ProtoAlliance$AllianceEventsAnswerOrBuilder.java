/*
 * Declares read access to a paged answer of alliance events: an error code, the Instruction cmd, a
 * repeated AllianceEvent list, and int totalPages and curPage. The list has no has method; an
 * answer with no events reports getAllyEventsCount() as 0.
 */
package com.evnomex.protocol;

import com.a.a.el;

import java.util.List;

public abstract interface ProtoAlliance$AllianceEventsAnswerOrBuilder extends el
{
  public abstract boolean hasErrCode();

  public abstract ProtoBasis$eErrorCode getErrCode();

  public abstract boolean hasCmd();

  public abstract ProtoBasis$Instruction getCmd();

  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();

  /**
   * For a count of 3, getAllyEvents and getAllyEventsOrBuilder accept the indexes 0, 1 and 2.
   */
  public abstract List<ProtoAlliance$AllianceEvent> getAllyEventsList();

  public abstract ProtoAlliance$AllianceEvent getAllyEvents(int index);

  public abstract int getAllyEventsCount();

  public abstract List<? extends ProtoAlliance$AllianceEventOrBuilder> getAllyEventsOrBuilderList();

  public abstract ProtoAlliance$AllianceEventOrBuilder getAllyEventsOrBuilder(int index);

  public abstract boolean hasTotalPages();

  public abstract int getTotalPages();

  public abstract boolean hasCurPage();

  public abstract int getCurPage();
}
