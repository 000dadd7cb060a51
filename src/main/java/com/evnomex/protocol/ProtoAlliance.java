/*
 * Holds package-wide static state for a set of alliance-related message names and runs a single
 * setup step when the class is first initialized. Each name gets a pair of fields, and one more
 * field holds a file-wide cq value that getDescriptor hands out. The static initializer passes
 * three things to cq.a: a string array, the cq values that ProtoBasis and ProtoPlayer expose, and
 * a new ProtoAlliance$1. registerAllExtensions takes a cy registry and does nothing with it.
 * Everything is static, so callers reach the class only through getDescriptor,
 * registerAllExtensions and the package-visible fields.
 */
package com.evnomex.protocol;

import com.a.a.cg;
import com.a.a.cq;
import com.a.a.cy;
import com.a.a.dp;

/**
 * Being final with a private constructor, the class can be neither subclassed nor instantiated
 * from outside, so all use goes through its static members.
 */
public final class ProtoAlliance {
   /**
    * The 63 field pairs run from here to the cq field below, one pair per message name: the cg
    * field ends in _descriptor and the dp field in _fieldAccessorTable. Nested names join outer
    * and inner with an underscore, as in AllianceEvent_ParamLoseLand. Every field has package
    * access and is not final, so any class in com.evnomex.protocol may read or replace it. Keep
    * both halves of a pair when adding or renaming a message, because the names are written to
    * match each other.
    */
   static cg internal_static_com_evnomex_protocol_AlScoutReport_descriptor;
   static dp internal_static_com_evnomex_protocol_AlScoutReport_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AlUpgradeReq_descriptor;
   static dp internal_static_com_evnomex_protocol_AlUpgradeReq_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceAnswer_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceAnswer_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceAttack_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceAttack_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEvent_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEvent_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEvent_ParamLoseLand_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEvent_ParamLoseLand_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEvent_ParamsAllianceGift_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEvent_ParamsAllianceGift_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEvent_ParamsBuyResFromMarket_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEvent_ParamsBuyResFromMarket_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEvent_ParamsBuyResFromSysShop_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEvent_ParamsBuyResFromSysShop_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEvent_ParamsCedeLand_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEvent_ParamsCedeLand_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEvent_ParamsCopper_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEvent_ParamsCopper_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEvent_ParamsDonateCorps_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEvent_ParamsDonateCorps_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEvent_ParamsDonateGold_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEvent_ParamsDonateGold_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEvent_ParamsDonateRes_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEvent_ParamsDonateRes_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEvent_ParamsExchange_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEvent_ParamsExchange_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEvent_ParamsExpel_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEvent_ParamsExpel_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEvent_ParamsOccupyLand_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEvent_ParamsOccupyLand_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEvent_ParamsPromote_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEvent_ParamsPromote_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEvent_ParamsQuit_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEvent_ParamsQuit_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEvent_ParamsRecallCorps_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEvent_ParamsRecallCorps_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEvent_ParamsRetire_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEvent_ParamsRetire_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEvent_ParamsSpeedupTrainning_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEvent_ParamsSpeedupTrainning_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEvent_ParamsUpgradeBattleArray_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEvent_ParamsUpgradeBattleArray_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEvent_ParamsUpgradeTech_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEvent_ParamsUpgradeTech_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEvent_ParamsUpgrade_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEvent_ParamsUpgrade_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEvent_ParamsWelcomeNewMember_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEvent_ParamsWelcomeNewMember_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEventsAnswer_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEventsAnswer_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceEventsReq_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceEventsReq_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceInfo_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceInfo_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceInfo_AlTech_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceInfo_AlTech_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceItems_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceItems_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceListAnswer_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceListAnswer_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceListReq_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceListReq_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceQueue_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceQueue_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceQueue_Descriptor_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceQueue_Descriptor_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceRecallCorps_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceRecallCorps_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceScout_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceScout_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AllianceVarDatPack_descriptor;
   static dp internal_static_com_evnomex_protocol_AllianceVarDatPack_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_ApplyToJoin_descriptor;
   static dp internal_static_com_evnomex_protocol_ApplyToJoin_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_AuditMember_descriptor;
   static dp internal_static_com_evnomex_protocol_AuditMember_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_CedeLand_descriptor;
   static dp internal_static_com_evnomex_protocol_CedeLand_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_CreateAlliance_descriptor;
   static dp internal_static_com_evnomex_protocol_CreateAlliance_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_DemiseAlliance_descriptor;
   static dp internal_static_com_evnomex_protocol_DemiseAlliance_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_DonateAnswer_descriptor;
   static dp internal_static_com_evnomex_protocol_DonateAnswer_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_DonateCorps_descriptor;
   static dp internal_static_com_evnomex_protocol_DonateCorps_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_DonateItem_descriptor;
   static dp internal_static_com_evnomex_protocol_DonateItem_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_DonateRes_descriptor;
   static dp internal_static_com_evnomex_protocol_DonateRes_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_ExpelMember_descriptor;
   static dp internal_static_com_evnomex_protocol_ExpelMember_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_GetAllianceInfo_descriptor;
   static dp internal_static_com_evnomex_protocol_GetAllianceInfo_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_GetAllianceInfoByPos_descriptor;
   static dp internal_static_com_evnomex_protocol_GetAllianceInfoByPos_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_GetMemberInfo_descriptor;
   static dp internal_static_com_evnomex_protocol_GetMemberInfo_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_InviteToJoin_descriptor;
   static dp internal_static_com_evnomex_protocol_InviteToJoin_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_ModifyPoster_descriptor;
   static dp internal_static_com_evnomex_protocol_ModifyPoster_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_ParamForAllClear_descriptor;
   static dp internal_static_com_evnomex_protocol_ParamForAllClear_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_PayOff_descriptor;
   static dp internal_static_com_evnomex_protocol_PayOff_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_PromoteAssistant_descriptor;
   static dp internal_static_com_evnomex_protocol_PromoteAssistant_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_PushAuditResult_descriptor;
   static dp internal_static_com_evnomex_protocol_PushAuditResult_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_PushPersonnelChange_descriptor;
   static dp internal_static_com_evnomex_protocol_PushPersonnelChange_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_RetireAssistant_descriptor;
   static dp internal_static_com_evnomex_protocol_RetireAssistant_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_SomeoneInviteYouToJoinAlliance_descriptor;
   static dp internal_static_com_evnomex_protocol_SomeoneInviteYouToJoinAlliance_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_Territories_descriptor;
   static dp internal_static_com_evnomex_protocol_Territories_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_Territory_descriptor;
   static dp internal_static_com_evnomex_protocol_Territory_fieldAccessorTable;
   static cg internal_static_com_evnomex_protocol_TrainAllyTroops_descriptor;
   static dp internal_static_com_evnomex_protocol_TrainAllyTroops_fieldAccessorTable;
   /**
    * This file-wide cq value is kept apart from the per-message cg fields and is the only field
    * exposed outside the package, through getDescriptor. Nothing in this class assigns it
    * directly, and the static initializer does not store into it by name.
    */
   static cq descriptor;

   /**
    * Declaring this constructor private stops the compiler from adding a public default one, so
    * other classes cannot instantiate ProtoAlliance.
    */
   private ProtoAlliance() {
   }

   /**
    * The body is empty, so a call has no effect whatever registry is passed, null included.
    * Callers may invoke it in a uniform registration loop alongside other classes without any
    * ordering concern.
    */
   public static void registerAllExtensions(cy registry) {
   }

   /**
    * Any call to this static method first triggers class initialization, so the static block has
    * finished before the return, unless the call comes recursively from inside that block on the
    * same thread. In that recursive case the JVM skips re-initialization, and the method returns
    * whatever the field holds at that moment, which may still be null.
    */
   public static cq getDescriptor() {
      return descriptor;
   }

   static {
      // This array is handed unchanged as the first argument to cq.a. Its element order is kept
      // exactly as written, so any edit must preserve order as well as content.
      String[] descriptorData = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
      // One ProtoAlliance$1 is created per initialization of this class, which happens once per
      // class loader. It goes in as the third argument so cq.a can act on it after the first two
      // arguments have been processed.
      ProtoAlliance$1 assigner = new ProtoAlliance$1();
      // In the dependency array ProtoBasis comes first and ProtoPlayer second. Calling their
      // getDescriptor methods while the array is built forces both classes to initialize before
      // cq.a runs, so their static state is ready first. If anything in this line throws, class
      // initialization fails with ExceptionInInitializerError. Every later use of ProtoAlliance in
      // the same class loader then fails with NoClassDefFoundError instead of retrying, so errors
      // here surface on first touch of the class.
      cq.a(descriptorData, new cq[]{ProtoBasis.getDescriptor(), ProtoPlayer.getDescriptor()}, assigner);
   }
}
