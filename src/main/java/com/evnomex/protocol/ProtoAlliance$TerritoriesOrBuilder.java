/*
 * Answer listing territories: an optional command and error code followed by a repeated list of
 * territory entries. The entries can be read as a list, counted, or fetched by index, either in
 * full or as OrBuilder views.
 */
package com.evnomex.protocol;

import com.a.a.el;

import java.util.List;

public abstract interface ProtoAlliance$TerritoriesOrBuilder
  extends el
{
  public abstract boolean hasCmd();
  
  public abstract ProtoBasis$Instruction getCmd();
  
  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();
  
  public abstract boolean hasErrCode();
  
  public abstract ProtoBasis$eErrorCode getErrCode();
  
  public abstract List<ProtoAlliance$Territory> getTerrisList();
  
  public abstract ProtoAlliance$Territory getTerris(int index);
  
  public abstract int getTerrisCount();
  
  public abstract List<? extends ProtoAlliance$TerritoryOrBuilder> getTerrisOrBuilderList();
  
  public abstract ProtoAlliance$TerritoryOrBuilder getTerrisOrBuilder(int index);
}
