/*
 * Recall message for an alliance corps: a command, a long taskId, an integer pos and a nested
 * corps payload. Each field sits behind its own has check, and the corps can also be read as an
 * OrBuilder view.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$AllianceRecallCorpsOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasTaskId();
  
  public abstract long getTaskId();
  
  public abstract boolean hasPos();
  
  public abstract int getPos();
  
  public abstract boolean hasCorps();
  
  public abstract ProtoPlayer$Corps getCorps();
  
  public abstract ProtoPlayer$CorpsOrBuilder getCorpsOrBuilder();
}
