/*
 * Answer for an alliance queue: an optional command, error code and queue type, followed by a
 * repeated list of task descriptors. Tasks can be read as a list, counted, or fetched by index,
 * each either as a full descriptor or as an OrBuilder view.
 */
package com.evnomex.protocol;

import com.a.a.el;

import java.util.List;

public abstract interface ProtoAlliance$AllianceQueueOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasErrCode();
  
  public abstract ProtoBasis$eErrorCode getErrCode();
  
  public abstract boolean hasType();
  
  public abstract ProtoBasis$eQueueType getType();
  
  public abstract List<ProtoAlliance$AllianceQueue$Descriptor> getTasksList();
  
  public abstract ProtoAlliance$AllianceQueue$Descriptor getTasks(int index);
  
  public abstract int getTasksCount();
  
  public abstract List<? extends ProtoAlliance$AllianceQueue$DescriptorOrBuilder> getTasksOrBuilderList();
  
  public abstract ProtoAlliance$AllianceQueue$DescriptorOrBuilder getTasksOrBuilder(int index);
}
