/*
 * Fills the static descriptor and fieldAccessorTable fields of ProtoAlliance from the cq object
 * handed to assignDescriptors. The method first stores that object in ProtoAlliance.descriptor. It
 * then reads forty top-level entries through ProtoAlliance.getDescriptor().d() at indexes 0 to 39,
 * and for AllianceInfo, AllianceEvent and AllianceQueue it also reads nested entries through g()
 * on the parent field it has just set. For each entry it builds a dp from the entry, a literal
 * array of names, the matching nested class of ProtoAlliance and that class's Builder, and stores
 * the pair. Order matters: every nested read uses a parent field assigned on an earlier line.
 */
package com.evnomex.protocol;

import com.a.a.cg;
import com.a.a.cq;
import com.a.a.cr;
import com.a.a.cy;
import com.a.a.dp;

/**
 * Has no fields of its own; its one method writes only static members of ProtoAlliance, so every
 * instance has the same effect, and each call replaces the stored objects with newly constructed
 * ones.
 */
final class ProtoAlliance$1
        implements cr
{
    /**
     * Apart from storing fileDescriptor, it never reads the parameter again and makes all lookups
     * through ProtoAlliance.getDescriptor(). Sixty-three entry and table pairs are assigned in
     * total: forty top-level, one under AllianceInfo, twenty-one under AllianceEvent and one under
     * AllianceQueue. If a cast or lookup throws partway through, the fields already written keep
     * their new values and the later ones are left untouched by this call.
     */
    @Override
    public cy assignDescriptors(cq fileDescriptor)
    {
        // Stored before anything else, because no later line uses the parameter directly; every
        // top-level lookup after this goes through ProtoAlliance.getDescriptor().
        ProtoAlliance.descriptor = fileDescriptor;
        // The top-level indexes in this method are fixed literals that run from 0 to 39 with no
        // gaps or repeats. Each one therefore has to agree with the position of its entry in the
        // list returned by d(), and the class named on the same pair of lines has to match that
        // position too.
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceInfo_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(0);
        // AllianceInfo takes twenty-three names, from Id to IsEnabledSpendGoldAutoBuy, and, unlike
        // most top-level entries, its list does not start with Cmd. Because the array is a
        // literal, the count and order that dp receives are fixed right here.
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceInfo_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceInfo_descriptor, new String[] { "Id", "Name", "Level", "PeopleNum", "PeopleCapacity", "TerritoryId", "Territory", "Ranking", "ChieftainId", "ChieftainName", "Intro", "Poster", "Reputation", "AlTechs", "AlBattleArray", "CurCorps", "CorpsOnTraining", "ResAmount", "MaxMembers", "ConsumeRate", "DefensiveBattleArray", "AutoBuyFoodRemainTime", "IsEnabledSpendGoldAutoBuy" }, ProtoAlliance.AllianceInfo.class, ProtoAlliance.AllianceInfo.Builder.class);
        // The AlTech entry comes from g() on the AllianceInfo field assigned just above, not from
        // getDescriptor(). If this line ran before that assignment, it would read the field before
        // this call had set it.
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceInfo_AlTech_descriptor = (cg)ProtoAlliance.internal_static_com_evnomex_protocol_AllianceInfo_descriptor.g().get(0);
        // AlTech has two names, AlTechType and AlTechLevel, and is paired with the inner class
        // ProtoAlliance.AllianceInfo.AlTech and its Builder.
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceInfo_AlTech_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceInfo_AlTech_descriptor, new String[] { "AlTechType", "AlTechLevel" }, ProtoAlliance.AllianceInfo.AlTech.class, ProtoAlliance.AllianceInfo.AlTech.Builder.class);
        // Territory at index 1 is the second top-level entry whose names do not begin with Cmd;
        // its ten names run from TerritoryId to State.
        ProtoAlliance.internal_static_com_evnomex_protocol_Territory_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(1);
        ProtoAlliance.internal_static_com_evnomex_protocol_Territory_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_Territory_descriptor, new String[] { "TerritoryId", "Territory", "Corps", "Level", "ReputationYeild", "TreasureId", "TreasureYeild", "AllianceId", "AllianceName", "State" }, ProtoAlliance.Territory.class, ProtoAlliance.Territory.Builder.class);
        // From here on, every pair of lines repeats one shape: read index n with d().get(n), cast
        // the result to cg and store it, then build a dp from that stored field. The second line
        // of each pair reads the field the first line wrote, so the two lines must stay in this
        // order.
        ProtoAlliance.internal_static_com_evnomex_protocol_CreateAlliance_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(2);
        ProtoAlliance.internal_static_com_evnomex_protocol_CreateAlliance_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_CreateAlliance_descriptor, new String[] { "Cmd", "AllyName", "Intro", "CityId" }, ProtoAlliance.CreateAlliance.class, ProtoAlliance.CreateAlliance.Builder.class);
        // Of the forty top-level lists, thirty-six begin with Cmd; the exceptions are indexes 0,
        // 1, 31 and 39. Ten of them, at indexes 3, 4, 15, 24, 30, 32, 35, 36, 37 and 38, put
        // ErrCode second, starting with AllianceAnswer here.
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceAnswer_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(3);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceAnswer_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceAnswer_descriptor, new String[] { "Cmd", "ErrCode", "Info" }, ProtoAlliance.AllianceAnswer.class, ProtoAlliance.AllianceAnswer.Builder.class);
        // AuditMember at index 4 follows Cmd and ErrCode with two more names, Acceptees and
        // Rejectees, for a total of four.
        ProtoAlliance.internal_static_com_evnomex_protocol_AuditMember_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(4);
        ProtoAlliance.internal_static_com_evnomex_protocol_AuditMember_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AuditMember_descriptor, new String[] { "Cmd", "ErrCode", "Acceptees", "Rejectees" }, ProtoAlliance.AuditMember.class, ProtoAlliance.AuditMember.Builder.class);
        // PushAuditResult at index 5 begins with Cmd but has no ErrCode; its other names are
        // AllyId, AllyName and AuditResult.
        ProtoAlliance.internal_static_com_evnomex_protocol_PushAuditResult_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(5);
        ProtoAlliance.internal_static_com_evnomex_protocol_PushAuditResult_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_PushAuditResult_descriptor, new String[] { "Cmd", "AllyId", "AllyName", "AuditResult" }, ProtoAlliance.PushAuditResult.class, ProtoAlliance.PushAuditResult.Builder.class);
        // DemiseAlliance, PromoteAssistant and RetireAssistant, at indexes 6 to 8, each take Cmd
        // plus one id name (SuccessorId, PlayerId and AssistantId), and their lists share nothing
        // else.
        ProtoAlliance.internal_static_com_evnomex_protocol_DemiseAlliance_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(6);
        ProtoAlliance.internal_static_com_evnomex_protocol_DemiseAlliance_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_DemiseAlliance_descriptor, new String[] { "Cmd", "SuccessorId" }, ProtoAlliance.DemiseAlliance.class, ProtoAlliance.DemiseAlliance.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_PromoteAssistant_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(7);
        ProtoAlliance.internal_static_com_evnomex_protocol_PromoteAssistant_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_PromoteAssistant_descriptor, new String[] { "Cmd", "PlayerId" }, ProtoAlliance.PromoteAssistant.class, ProtoAlliance.PromoteAssistant.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_RetireAssistant_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(8);
        ProtoAlliance.internal_static_com_evnomex_protocol_RetireAssistant_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_RetireAssistant_descriptor, new String[] { "Cmd", "AssistantId" }, ProtoAlliance.RetireAssistant.class, ProtoAlliance.RetireAssistant.Builder.class);
        // PushPersonnelChange at index 9, like PushAuditResult at index 5, begins with Cmd, has no
        // ErrCode, and has three names in all: Cmd, PlayerId and Change.
        ProtoAlliance.internal_static_com_evnomex_protocol_PushPersonnelChange_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(9);
        ProtoAlliance.internal_static_com_evnomex_protocol_PushPersonnelChange_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_PushPersonnelChange_descriptor, new String[] { "Cmd", "PlayerId", "Change" }, ProtoAlliance.PushPersonnelChange.class, ProtoAlliance.PushPersonnelChange.Builder.class);
        // PayOff at index 10 and TrainAllyTroops at index 12 each have only two names, Money or
        // Force after Cmd. AlUpgradeReq, between them at index 11, has four: Cmd, Which, WhichTech
        // and BattleArray.
        ProtoAlliance.internal_static_com_evnomex_protocol_PayOff_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(10);
        ProtoAlliance.internal_static_com_evnomex_protocol_PayOff_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_PayOff_descriptor, new String[] { "Cmd", "Money" }, ProtoAlliance.PayOff.class, ProtoAlliance.PayOff.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_AlUpgradeReq_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(11);
        ProtoAlliance.internal_static_com_evnomex_protocol_AlUpgradeReq_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AlUpgradeReq_descriptor, new String[] { "Cmd", "Which", "WhichTech", "BattleArray" }, ProtoAlliance.AlUpgradeReq.class, ProtoAlliance.AlUpgradeReq.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_TrainAllyTroops_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(12);
        ProtoAlliance.internal_static_com_evnomex_protocol_TrainAllyTroops_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_TrainAllyTroops_descriptor, new String[] { "Cmd", "Force" }, ProtoAlliance.TrainAllyTroops.class, ProtoAlliance.TrainAllyTroops.Builder.class);
        // ExpelMember at index 13 takes Cmd and MemberId; the name array passed to dp holds
        // exactly those two strings in that order.
        ProtoAlliance.internal_static_com_evnomex_protocol_ExpelMember_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(13);
        ProtoAlliance.internal_static_com_evnomex_protocol_ExpelMember_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_ExpelMember_descriptor, new String[] { "Cmd", "MemberId" }, ProtoAlliance.ExpelMember.class, ProtoAlliance.ExpelMember.Builder.class);
        // Indexes 14 to 17 form a donate group. DonateRes and DonateCorps both include CityId,
        // DonateAnswer puts ContribValue after ErrCode, and DonateItem lists ItemId, ItemType,
        // CfgNo and Amount after Cmd.
        ProtoAlliance.internal_static_com_evnomex_protocol_DonateRes_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(14);
        ProtoAlliance.internal_static_com_evnomex_protocol_DonateRes_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_DonateRes_descriptor, new String[] { "Cmd", "ResAmount", "CityId" }, ProtoAlliance.DonateRes.class, ProtoAlliance.DonateRes.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_DonateAnswer_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(15);
        ProtoAlliance.internal_static_com_evnomex_protocol_DonateAnswer_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_DonateAnswer_descriptor, new String[] { "Cmd", "ErrCode", "ContribValue" }, ProtoAlliance.DonateAnswer.class, ProtoAlliance.DonateAnswer.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_DonateItem_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(16);
        ProtoAlliance.internal_static_com_evnomex_protocol_DonateItem_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_DonateItem_descriptor, new String[] { "Cmd", "ItemId", "ItemType", "CfgNo", "Amount" }, ProtoAlliance.DonateItem.class, ProtoAlliance.DonateItem.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_DonateCorps_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(17);
        ProtoAlliance.internal_static_com_evnomex_protocol_DonateCorps_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_DonateCorps_descriptor, new String[] { "Cmd", "CityId", "Force" }, ProtoAlliance.DonateCorps.class, ProtoAlliance.DonateCorps.Builder.class);
        // GetAllianceInfo at index 18 and GetAllianceInfoByPos at index 19 are separate entries
        // with separate dp objects. The first names AllyId and AllyName, and the second names only
        // Pos after Cmd.
        ProtoAlliance.internal_static_com_evnomex_protocol_GetAllianceInfo_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(18);
        ProtoAlliance.internal_static_com_evnomex_protocol_GetAllianceInfo_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_GetAllianceInfo_descriptor, new String[] { "Cmd", "AllyId", "AllyName" }, ProtoAlliance.GetAllianceInfo.class, ProtoAlliance.GetAllianceInfo.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_GetAllianceInfoByPos_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(19);
        ProtoAlliance.internal_static_com_evnomex_protocol_GetAllianceInfoByPos_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_GetAllianceInfoByPos_descriptor, new String[] { "Cmd", "Pos" }, ProtoAlliance.GetAllianceInfoByPos.class, ProtoAlliance.GetAllianceInfoByPos.Builder.class);
        // GetMemberInfo at index 20 has two names, Cmd and Members; its table is built the same
        // way as the others, from the field set on the line just above.
        ProtoAlliance.internal_static_com_evnomex_protocol_GetMemberInfo_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(20);
        ProtoAlliance.internal_static_com_evnomex_protocol_GetMemberInfo_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_GetMemberInfo_descriptor, new String[] { "Cmd", "Members" }, ProtoAlliance.GetMemberInfo.class, ProtoAlliance.GetMemberInfo.Builder.class);
        // ApplyToJoin at index 21 and InviteToJoin at index 22 each take an id and a name after
        // Cmd: AllianceId and AllianceName for the first, InviteeId and InviteeName for the
        // second.
        ProtoAlliance.internal_static_com_evnomex_protocol_ApplyToJoin_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(21);
        ProtoAlliance.internal_static_com_evnomex_protocol_ApplyToJoin_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_ApplyToJoin_descriptor, new String[] { "Cmd", "AllianceId", "AllianceName" }, ProtoAlliance.ApplyToJoin.class, ProtoAlliance.ApplyToJoin.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_InviteToJoin_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(22);
        ProtoAlliance.internal_static_com_evnomex_protocol_InviteToJoin_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_InviteToJoin_descriptor, new String[] { "Cmd", "InviteeId", "InviteeName" }, ProtoAlliance.InviteToJoin.class, ProtoAlliance.InviteToJoin.Builder.class);
        // Indexes 23 to 26 each include a position name. AllianceScout and AllianceAttack use
        // DestPos together with AllianceId, and AllianceRecallCorps uses Pos with Corps and
        // TaskId. AlScoutReport at index 24 follows ErrCode with Terra and Info.
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceScout_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(23);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceScout_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceScout_descriptor, new String[] { "Cmd", "DestPos", "AllianceId" }, ProtoAlliance.AllianceScout.class, ProtoAlliance.AllianceScout.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_AlScoutReport_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(24);
        ProtoAlliance.internal_static_com_evnomex_protocol_AlScoutReport_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AlScoutReport_descriptor, new String[] { "Cmd", "ErrCode", "Terra", "Info" }, ProtoAlliance.AlScoutReport.class, ProtoAlliance.AlScoutReport.Builder.class);
        // AllianceAttack has seven names, Cmd, DestPos, AllianceId, Corps, BattleArray,
        // AllianceName and LandName, so its dp receives the longest array among indexes 23 to 26.
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceAttack_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(25);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceAttack_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceAttack_descriptor, new String[] { "Cmd", "DestPos", "AllianceId", "Corps", "BattleArray", "AllianceName", "LandName" }, ProtoAlliance.AllianceAttack.class, ProtoAlliance.AllianceAttack.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceRecallCorps_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(26);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceRecallCorps_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceRecallCorps_descriptor, new String[] { "Cmd", "Pos", "Corps", "TaskId" }, ProtoAlliance.AllianceRecallCorps.class, ProtoAlliance.AllianceRecallCorps.Builder.class);
        // CedeLand at index 27, like GetAllianceInfoByPos, takes only Cmd and Pos. It still gets
        // its own dp, because each table is built from its own cg entry and class pair.
        ProtoAlliance.internal_static_com_evnomex_protocol_CedeLand_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(27);
        ProtoAlliance.internal_static_com_evnomex_protocol_CedeLand_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_CedeLand_descriptor, new String[] { "Cmd", "Pos" }, ProtoAlliance.CedeLand.class, ProtoAlliance.CedeLand.Builder.class);
        // ModifyPoster at index 28 carries NewPoster after Cmd; that name is distinct from Poster,
        // which appears only in the AllianceInfo list.
        ProtoAlliance.internal_static_com_evnomex_protocol_ModifyPoster_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(28);
        ProtoAlliance.internal_static_com_evnomex_protocol_ModifyPoster_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_ModifyPoster_descriptor, new String[] { "Cmd", "NewPoster" }, ProtoAlliance.ModifyPoster.class, ProtoAlliance.ModifyPoster.Builder.class);
        // AllianceEventsReq at index 29 and AllianceEventsAnswer at index 30 sit next to each
        // other. The request carries Xstar, PageNo and MaxCount, and the answer carries
        // AllyEvents, CurPage and TotalPages; AllianceListReq and AllianceListAnswer at indexes 34
        // and 35 reuse the same page-related names.
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEventsReq_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(29);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEventsReq_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEventsReq_descriptor, new String[] { "Cmd", "Xstar", "PageNo", "MaxCount" }, ProtoAlliance.AllianceEventsReq.class, ProtoAlliance.AllianceEventsReq.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEventsAnswer_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(30);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEventsAnswer_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEventsAnswer_descriptor, new String[] { "Cmd", "ErrCode", "AllyEvents", "CurPage", "TotalPages" }, ProtoAlliance.AllianceEventsAnswer.class, ProtoAlliance.AllianceEventsAnswer.Builder.class);
        // AllianceEvent at index 31 is the last top-level read before a run of nested lookups.
        // None of the nested lines calls getDescriptor(), so the top-level sequence only resumes
        // at index 32 with AllianceItems.
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(31);
        // Its twenty-seven names are six plain ones (Id, CfgNo, Xstar, Time, Who and AllyAuth) and
        // twenty-one that start with Params. The nested lookups below also number twenty-one, at
        // g() indexes 0 to 20, and their class names follow the same sequence, from a donate entry
        // to ParamsExchange.
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_descriptor, new String[] { "Id", "CfgNo", "Xstar", "Time", "Who", "AllyAuth", "ParamsDonate", "ParamsUpgrade", "ParamsOccupyLand", "ParamsLoseLand", "ParamsCedeLand", "ParamsDonateRes", "ParamsDonateCorps", "ParamsCopper", "ParamsAllianceGift", "ParamsBuyResFromSysShop", "ParamsBuyResFromMarket", "ParamsSpeedupTrainning", "ParamsRecallCorps", "ParamsUpgradeTech", "ParamsUpgradeBattleArray", "ParamsWelcomeNewMember", "ParamsExpel", "ParamsQuit", "ParamsPromote", "ParamsRetire", "ParamsExchange" }, ProtoAlliance.AllianceEvent.class, ProtoAlliance.AllianceEvent.Builder.class);
        // Every nested AllianceEvent lookup reads the field set above for AllianceEvent and calls
        // g().get(k), with k going from 0 to 20 in order. If any one of them fails, the earlier
        // nested fields stay assigned, while the rest, along with every top-level entry from index
        // 32 on, stay unassigned by this call.
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsDonateGold_descriptor = (cg)ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_descriptor.g().get(0);
        // ParamsDonateGold takes the single name HowMany. ParamsCopper, at nested index 7, uses
        // the same single name but is paired with its own class and Builder.
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsDonateGold_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsDonateGold_descriptor, new String[] { "HowMany" }, ProtoAlliance.AllianceEvent.ParamsDonateGold.class, ProtoAlliance.AllianceEvent.ParamsDonateGold.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsUpgrade_descriptor = (cg)ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_descriptor.g().get(1);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsUpgrade_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsUpgrade_descriptor, new String[] { "WhichLevel" }, ProtoAlliance.AllianceEvent.ParamsUpgrade.class, ProtoAlliance.AllianceEvent.ParamsUpgrade.Builder.class);
        // The entries at nested indexes 2 and 3 share Where, TerraLevel and TerraName and differ
        // only in their first name, Loser or Conqueror. ParamsCedeLand at nested index 4 keeps the
        // three shared names without a leading one.
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsOccupyLand_descriptor = (cg)ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_descriptor.g().get(2);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsOccupyLand_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsOccupyLand_descriptor, new String[] { "Loser", "Where", "TerraLevel", "TerraName" }, ProtoAlliance.AllianceEvent.ParamsOccupyLand.class, ProtoAlliance.AllianceEvent.ParamsOccupyLand.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamLoseLand_descriptor = (cg)ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_descriptor.g().get(3);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamLoseLand_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamLoseLand_descriptor, new String[] { "Conqueror", "Where", "TerraLevel", "TerraName" }, ProtoAlliance.AllianceEvent.ParamLoseLand.class, ProtoAlliance.AllianceEvent.ParamLoseLand.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsCedeLand_descriptor = (cg)ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_descriptor.g().get(4);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsCedeLand_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsCedeLand_descriptor, new String[] { "Where", "TerraLevel", "TerraName" }, ProtoAlliance.AllianceEvent.ParamsCedeLand.class, ProtoAlliance.AllianceEvent.ParamsCedeLand.Builder.class);
        // ParamsDonateRes at nested index 5 and ParamsAllianceGift at nested index 8 both take
        // only ResAmount. ParamsDonateCorps at index 6 takes only Force.
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsDonateRes_descriptor = (cg)ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_descriptor.g().get(5);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsDonateRes_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsDonateRes_descriptor, new String[] { "ResAmount" }, ProtoAlliance.AllianceEvent.ParamsDonateRes.class, ProtoAlliance.AllianceEvent.ParamsDonateRes.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsDonateCorps_descriptor = (cg)ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_descriptor.g().get(6);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsDonateCorps_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsDonateCorps_descriptor, new String[] { "Force" }, ProtoAlliance.AllianceEvent.ParamsDonateCorps.class, ProtoAlliance.AllianceEvent.ParamsDonateCorps.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsCopper_descriptor = (cg)ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_descriptor.g().get(7);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsCopper_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsCopper_descriptor, new String[] { "HowMany" }, ProtoAlliance.AllianceEvent.ParamsCopper.class, ProtoAlliance.AllianceEvent.ParamsCopper.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsAllianceGift_descriptor = (cg)ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_descriptor.g().get(8);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsAllianceGift_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsAllianceGift_descriptor, new String[] { "ResAmount" }, ProtoAlliance.AllianceEvent.ParamsAllianceGift.class, ProtoAlliance.AllianceEvent.ParamsAllianceGift.Builder.class);
        // Nested indexes 9 to 12 all begin with Cost. The system-shop entry adds Res, the market
        // entry adds Res and Seller, the training entry adds Force and SaveTime, and the recall
        // entry adds Where and Force.
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsBuyResFromSysShop_descriptor = (cg)ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_descriptor.g().get(9);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsBuyResFromSysShop_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsBuyResFromSysShop_descriptor, new String[] { "Cost", "Res" }, ProtoAlliance.AllianceEvent.ParamsBuyResFromSysShop.class, ProtoAlliance.AllianceEvent.ParamsBuyResFromSysShop.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsBuyResFromMarket_descriptor = (cg)ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_descriptor.g().get(10);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsBuyResFromMarket_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsBuyResFromMarket_descriptor, new String[] { "Cost", "Res", "Seller" }, ProtoAlliance.AllianceEvent.ParamsBuyResFromMarket.class, ProtoAlliance.AllianceEvent.ParamsBuyResFromMarket.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsSpeedupTrainning_descriptor = (cg)ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_descriptor.g().get(11);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsSpeedupTrainning_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsSpeedupTrainning_descriptor, new String[] { "Cost", "Force", "SaveTime" }, ProtoAlliance.AllianceEvent.ParamsSpeedupTrainning.class, ProtoAlliance.AllianceEvent.ParamsSpeedupTrainning.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsRecallCorps_descriptor = (cg)ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_descriptor.g().get(12);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsRecallCorps_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsRecallCorps_descriptor, new String[] { "Cost", "Where", "Force" }, ProtoAlliance.AllianceEvent.ParamsRecallCorps.class, ProtoAlliance.AllianceEvent.ParamsRecallCorps.Builder.class);
        // ParamsUpgradeTech at nested index 13 and ParamsUpgradeBattleArray at index 14 both end
        // with WhichLevel, which is also the only name of ParamsUpgrade at nested index 1.
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsUpgradeTech_descriptor = (cg)ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_descriptor.g().get(13);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsUpgradeTech_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsUpgradeTech_descriptor, new String[] { "Tech", "WhichLevel" }, ProtoAlliance.AllianceEvent.ParamsUpgradeTech.class, ProtoAlliance.AllianceEvent.ParamsUpgradeTech.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsUpgradeBattleArray_descriptor = (cg)ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_descriptor.g().get(14);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsUpgradeBattleArray_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsUpgradeBattleArray_descriptor, new String[] { "BattleArray", "WhichLevel" }, ProtoAlliance.AllianceEvent.ParamsUpgradeBattleArray.class, ProtoAlliance.AllianceEvent.ParamsUpgradeBattleArray.Builder.class);
        // Nested indexes 15 to 19 each hold one or two role names: NewGuy; Expeller and Expellee;
        // Who; then Commander paired with LuckyGuy or with Retiree.
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsWelcomeNewMember_descriptor = (cg)ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_descriptor.g().get(15);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsWelcomeNewMember_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsWelcomeNewMember_descriptor, new String[] { "NewGuy" }, ProtoAlliance.AllianceEvent.ParamsWelcomeNewMember.class, ProtoAlliance.AllianceEvent.ParamsWelcomeNewMember.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsExpel_descriptor = (cg)ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_descriptor.g().get(16);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsExpel_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsExpel_descriptor, new String[] { "Expeller", "Expellee" }, ProtoAlliance.AllianceEvent.ParamsExpel.class, ProtoAlliance.AllianceEvent.ParamsExpel.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsQuit_descriptor = (cg)ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_descriptor.g().get(17);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsQuit_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsQuit_descriptor, new String[] { "Who" }, ProtoAlliance.AllianceEvent.ParamsQuit.class, ProtoAlliance.AllianceEvent.ParamsQuit.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsPromote_descriptor = (cg)ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_descriptor.g().get(18);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsPromote_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsPromote_descriptor, new String[] { "Commander", "LuckyGuy" }, ProtoAlliance.AllianceEvent.ParamsPromote.class, ProtoAlliance.AllianceEvent.ParamsPromote.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsRetire_descriptor = (cg)ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_descriptor.g().get(19);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsRetire_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsRetire_descriptor, new String[] { "Commander", "Retiree" }, ProtoAlliance.AllianceEvent.ParamsRetire.class, ProtoAlliance.AllianceEvent.ParamsRetire.Builder.class);
        // ParamsExchange at nested index 20 is the last child read from AllianceEvent. It also
        // begins with Commander and adds What, Amount and ConsumedContribValue, four names in all.
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsExchange_descriptor = (cg)ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_descriptor.g().get(20);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsExchange_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceEvent_ParamsExchange_descriptor, new String[] { "Commander", "What", "Amount", "ConsumedContribValue" }, ProtoAlliance.AllianceEvent.ParamsExchange.class, ProtoAlliance.AllianceEvent.ParamsExchange.Builder.class);
        // The top-level sequence picks up again here at index 32 through getDescriptor(), directly
        // after AllianceEvent's final nested entry. AllianceItems follows ErrCode with Knapsack,
        // CurPage and HaveNext.
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceItems_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(32);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceItems_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceItems_descriptor, new String[] { "Cmd", "ErrCode", "Knapsack", "CurPage", "HaveNext" }, ProtoAlliance.AllianceItems.class, ProtoAlliance.AllianceItems.Builder.class);
        // SomeoneInviteYouToJoinAlliance at index 33 names both the inviter and the alliance after
        // Cmd (InviterId, InviterName, AllianceId and AllianceName) and has no ErrCode.
        ProtoAlliance.internal_static_com_evnomex_protocol_SomeoneInviteYouToJoinAlliance_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(33);
        ProtoAlliance.internal_static_com_evnomex_protocol_SomeoneInviteYouToJoinAlliance_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_SomeoneInviteYouToJoinAlliance_descriptor, new String[] { "Cmd", "InviterId", "InviterName", "AllianceId", "AllianceName" }, ProtoAlliance.SomeoneInviteYouToJoinAlliance.class, ProtoAlliance.SomeoneInviteYouToJoinAlliance.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceListReq_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(34);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceListReq_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceListReq_descriptor, new String[] { "Cmd", "PageNo", "MaxCount" }, ProtoAlliance.AllianceListReq.class, ProtoAlliance.AllianceListReq.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceListAnswer_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(35);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceListAnswer_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceListAnswer_descriptor, new String[] { "Cmd", "ErrCode", "AllyList", "CurPage", "TotalPages" }, ProtoAlliance.AllianceListAnswer.class, ProtoAlliance.AllianceListAnswer.Builder.class);
        // Territories at index 36 gets its own table, with three names ending in Terris, separate
        // from the Territory table built for index 1.
        ProtoAlliance.internal_static_com_evnomex_protocol_Territories_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(36);
        ProtoAlliance.internal_static_com_evnomex_protocol_Territories_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_Territories_descriptor, new String[] { "Cmd", "ErrCode", "Terris" }, ProtoAlliance.Territories.class, ProtoAlliance.Territories.Builder.class);
        // AllianceQueue at index 37 is the third parent with a nested lookup. Its table lists Cmd,
        // ErrCode, Type and Tasks.
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceQueue_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(37);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceQueue_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceQueue_descriptor, new String[] { "Cmd", "ErrCode", "Type", "Tasks" }, ProtoAlliance.AllianceQueue.class, ProtoAlliance.AllianceQueue.Builder.class);
        // The one nested entry is read with g().get(0) from the AllianceQueue field set just
        // above. It is paired with ProtoAlliance.AllianceQueue.Descriptor, an inner class whose
        // own name is Descriptor, and takes six names from TaskId to TrainDat.
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceQueue_Descriptor_descriptor = (cg)ProtoAlliance.internal_static_com_evnomex_protocol_AllianceQueue_descriptor.g().get(0);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceQueue_Descriptor_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceQueue_Descriptor_descriptor, new String[] { "TaskId", "RemainTime", "Phase", "AtkDat", "UpgDat", "TrainDat" }, ProtoAlliance.AllianceQueue.Descriptor.class, ProtoAlliance.AllianceQueue.Descriptor.Builder.class);
        // AllianceVarDatPack at index 38 and ParamForAllClear at index 39 both list TaskId. Index
        // 39 is the last top-level read, and like indexes 0, 1 and 31 its names do not begin with
        // Cmd.
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceVarDatPack_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(38);
        ProtoAlliance.internal_static_com_evnomex_protocol_AllianceVarDatPack_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_AllianceVarDatPack_descriptor, new String[] { "Cmd", "ErrCode", "Info", "TaskId" }, ProtoAlliance.AllianceVarDatPack.class, ProtoAlliance.AllianceVarDatPack.Builder.class);
        ProtoAlliance.internal_static_com_evnomex_protocol_ParamForAllClear_descriptor = (cg)ProtoAlliance.getDescriptor().d().get(39);
        ProtoAlliance.internal_static_com_evnomex_protocol_ParamForAllClear_fieldAccessorTable = new dp(ProtoAlliance.internal_static_com_evnomex_protocol_ParamForAllClear_descriptor, new String[] { "Concernment", "TaskId" }, ProtoAlliance.ParamForAllClear.class, ProtoAlliance.ParamForAllClear.Builder.class);
        // Returns null only after all sixty-three pairs are stored, so the method's whole effect
        // is the static fields it has written on ProtoAlliance.
        return null;
    }
}
