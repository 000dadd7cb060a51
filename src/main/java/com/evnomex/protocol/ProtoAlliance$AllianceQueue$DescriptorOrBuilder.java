/*
 * Describes one queued alliance task: its taskId, phase and remaining time, plus three optional
 * nested payloads for an upgrade, a troop training and an attack. Each nested payload has its own
 * has check and is offered both as a full message and as an OrBuilder view.
 */
package com.evnomex.protocol;

import com.a.a.el;

public abstract interface ProtoAlliance$AllianceQueue$DescriptorOrBuilder
  extends el
{
  public abstract boolean hasTaskId();
  
  public abstract long getTaskId();
  
  public abstract boolean hasPhase();
  
  public abstract int getPhase();
  
  public abstract boolean hasRemainTime();
  
  public abstract long getRemainTime();
  
  public abstract boolean hasUpgDat();
  
  public abstract ProtoAlliance$AlUpgradeReq getUpgDat();
  
  public abstract ProtoAlliance$AlUpgradeReqOrBuilder getUpgDatOrBuilder();
  
  public abstract boolean hasTrainDat();
  
  public abstract ProtoAlliance$TrainAllyTroops getTrainDat();
  
  public abstract ProtoAlliance$TrainAllyTroopsOrBuilder getTrainDatOrBuilder();
  
  public abstract boolean hasAtkDat();
  
  public abstract ProtoAlliance$AllianceAttack getAtkDat();
  
  public abstract ProtoAlliance$AllianceAttackOrBuilder getAtkDatOrBuilder();
}
