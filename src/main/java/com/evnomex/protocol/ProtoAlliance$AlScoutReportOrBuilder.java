/*
 * Declares read access to a scout report: an error code, the Instruction cmd, an AllianceInfo and
 * a Territory. Each of these is an optional field paired with a has method that reports whether it
 * was set.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$AlScoutReportOrBuilder extends el
{
  public abstract boolean hasErrCode();

  public abstract ProtoBasis$eErrorCode getErrCode();

  public abstract boolean hasCmd();

  public abstract ProtoBasis$Instruction getCmd();

  public abstract ProtoBasis$InstructionOrBuilder getCmdOrBuilder();

  public abstract boolean hasInfo();

  public abstract ProtoAlliance$AllianceInfo getInfo();

  public abstract ProtoAlliance$AllianceInfoOrBuilder getInfoOrBuilder();

  public abstract boolean hasTerra();

  public abstract ProtoAlliance$Territory getTerra();

  public abstract ProtoAlliance$TerritoryOrBuilder getTerraOrBuilder();
}
