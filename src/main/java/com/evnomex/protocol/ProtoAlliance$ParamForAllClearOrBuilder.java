/*
 * Pairs a long taskId with a flag concernment enum; unlike its sibling messages, it carries no
 * command field.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$ParamForAllClearOrBuilder
  extends el
{
  public abstract boolean hasTaskId();
  
  public abstract long getTaskId();
  
  public abstract boolean hasConcernment();
  
  public abstract ProtoBasis$eFlagConcernment getConcernment();
}
