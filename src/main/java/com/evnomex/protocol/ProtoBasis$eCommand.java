/*
 * Defines the command codes as enum constants, each holding two integers: a command number,
 * returned by getNumber and looked up by valueOf(int), and a separate position that selects the
 * constant's entry in the descriptor list found at slot 15 of ProtoBasis's descriptor. The numbers
 * fall in bands (0–78, 81–123, 802, 804–823, 1000–1019, 2000–2050, 2500–2507 and 2609–2615), while
 * the positions run 0 through 229 with 135 skipped. Three lookups connect these values:
 * valueOf(int) goes from number to constant through a switch, valueOf(desc) goes from a descriptor
 * entry to a constant through the VALUES array, and getValueDescriptor goes from a constant to its
 * entry through its position. internalGetValueMap hands out the number lookup as a shared ec
 * object. PUSH_WILDERNESS_LEVEL_CHANGED is the same object as PUSH_LAND_LOST and fills position
 * 135 in VALUES, so both positions 134 and 135 lead back to one constant.
 */
package com.evnomex.protocol;

import com.a.a.cl;
import com.a.a.cm;
import com.a.a.ec;
import com.a.a.em;

/**
 * Each constant's first constructor argument becomes index and its second becomes value, and the
 * two must not be confused. ordinal() matches index only up to PUSH_LAND_LOST, and index matches
 * value only up to SELECT_VIP_SCHEME, so none of the three can stand in for another.
 */
public enum ProtoBasis$eCommand implements em {
	/**
	 * NOP is the only constant whose number is zero. The first 79 constants, NOP through
	 * SELECT_VIP_SCHEME, have an index equal to their number.
	 */
	NOP( 0, 0), 
	LOGIN( 1, 1), 
	REGISTER( 2, 2), 
	HEARTBEAT( 3, 3), 
	JOIN( 4, 4), 
	GET_KINGDOM_INFO( 5, 5), 
	GET_BUILDING_INFO( 6, 6), 
	GET_PLAYER_INFO( 7, 7), 
	UPGRADE( 8, 8), 
	GET_UPGRADE_STATUS( 9, 9), 
	BUILDX( 10, 10), 
	SPEEDUP(11, 11), 
	CHAT( 12, 12), 
	GET_TASK_LIST( 13, 13), 
	GET_RANK_INFO( 14, 14), 
	GET_MAILLIST( 15, 15), 
	GET_TREASURE( 16, 16), 
	GET_KNAPSACK( 17, 17), 
	MOVE_CAPITAL( 18, 18), 
	SCOUT( 19, 19), 
	SEND_MESSAGE( 20, 20), 
	ATTACK( 21, 21), 
	HUNT( 22, 22), 
	OCCUPY( 23, 23), 
	COLLECT( 24, 24), 
	FIT_UP( 25, 25), 
	STRENGTHEN( 26, 26), 
	EXPLORE( 27, 27), 
	SEND_ENVOY( 28, 28), 
	PLUNDER( 29, 29), 
	USE_SKILL_OPEN_CHEST( 30, 30), 
	GET_QUEUE( 31, 31), 
	ADD_TO_QUEUE( 32, 32), 
	CANCEL_TASK( 33, 33), 
	CREATE_ACTOR( 34, 34), 
	EXIT( 35, 35), 
	LOGOUT( 36, 36), 
	GET_TILES( 37, 37), 
	GET_SERVER_LIST( 38, 38), 
	GET_ACTORS( 39, 39), 
	GET_LEADERS( 40, 40), 
	CHECK_ID( 41, 41), 
	END_EXPLORE( 42, 42), 
	END_SEND_ENVOY( 43, 43), 
	GET_CITY_INFO( 44, 44), 
	GOODS_REQ( 45, 45), 
	TRAINING_REQ( 46, 46), 
	MARK_AS_READ( 47, 47), 
	GET_EQUIPS_DETAIL( 48, 48), 
	ATTR_POINTS_ASSIGN_REQ( 49, 49), 
	RESET_ATTR_POINTS( 50, 50), 
	MOVE_TROOPS( 51, 51), 
	WITHDRAW_TROOPS( 52, 52), 
	TRANSPORT_RES( 53, 53), 
	MAKE_FRIEND( 54, 54), 
	DISSOLVE_FRIENDSHIP( 55, 55), 
	BLIND_SEEK( 56, 56), 
	GET_FANS( 57, 57),
	REPLY_MAKE_FRIEND( 58, 58),
	CONSIGN( 59, 59),
	SELL_TO_SYS( 60, 60),
	BUY( 61, 61), 
	SHOW_MERCHANDISE( 62, 62), 
	GET_ENABLED_JOBS( 63, 63), 
	GET_ACHIEVED_JOBS( 64, 64), 
	GET_FINISHED_JOBS( 65, 65), 
	FINISH_JOB( 66, 66), 
	GET_FRIENDS( 67, 67), 
	GET_ACTOR_BY_NAME( 68, 68),
	CANCEL_CONSIGN( 69, 69),
	GOODS_HOT_REQ(70, 70),
	GOODS_NEW_REQ(71, 71),
	GET_VAR_DAT_FOR_UPGRADE(72, 72),
	GET_VAR_DAT_FOR_TRAINING(73, 73), 
	GET_VAR_DAT_FOR_MILITARY(74, 74), 
	GET_ADD_YIELD_SCHEMES(75, 75), 
	SELECT_ADD_YIELD_SCHEME(76, 76), 
	GET_VIP_SCHEMES(77, 77), 
	SELECT_VIP_SCHEME(78, 78),
	/**
	 * From here on, the number runs two ahead of the index (index 79 gives number 81) as far as
	 * GET_PASSWORD_BACK (121, 123). Numbers 79 and 80 belong to no constant, so valueOf(79) and
	 * valueOf(80) return null even though 79 is this constant's index.
	 */
	CREATE_NEW_CITY(79, 81),
	SYNC_STH(80, 82),
	BUY_RES_FROM_SYS_SHOP(81, 83),
	GIVE_UP(82, 84),
	GET_AVOID_WAR_SCHEMES(83, 85),
	SELECT_AVOID_WAR_SCHEME(84, 86),
	GET_RED_ALERT_MSGS(85, 87),
	WHERE_ARE_YOU(86, 88),
	SET_NEWCOMER_GUIDE_INFO(87, 89),
	GET_VERSION_INFO(88, 90),
	RESET_SKILL_POINTS(89, 91),
	SEND_FEEDBACK(90, 92),
	AUTHENTICATE(91, 93),
	RECHARGE(92, 94),
	SET_DEFENSIVE_BATTLE_ARRAY(93, 95),
	BUY_LOYALTY(94, 96),
	CANCEL_AVOID_WAR(95, 97),
	SET_NEWCOMER_GUIDE_INFO_V2(96, 98),
	SAFE_JOIN(97, 99),
	FORWARDING_MAIL(98, 100),
	GET_AUTO_BUY_FOOD_SCHEMES(99, 101),
	SELECT_AUTO_BUY_FOOD_SCHEME(100, 102),
	SET_SPEND_GOLD_AUTO_BUY_FOOD(101, 103),
	USE_ITEM(102, 104),
	STRAIGHT_TO(103, 105),
	BUY_SHAKE_MONEY_TREE(104, 106),
	GET_SHAKE_MONEY_TREE_MSG(105, 107), 
	GET_ITEMS(106, 108),
	SET_NEWCOMER_GUIDE_INFO_V3(107, 109),
	GET_COMMODITY_IDS(108, 110), 
	GET_COMMODITY_BY_CFGNO(109, 111),
	GET_SCENARIO_INFO(110, 112),
	CHALLENGE_SCENARIO(111, 113),
	SELECT_RENEW_VIGOR_SCHEME(112, 114),
	CRAFT_EQUIP(113, 115),
	GET_ACTIVITIES(114, 116),
	FINISH_ACTIVITY(115, 117),
	GET_VERIFICATION_CODE_MAIL(116,118),
	GET_VERIFICATION_CODE_PHONE(117,119),
	CONFIRM_ACCOUNT_BINDING(118,120),
	CHANGE_ACCOUNT_BINDING(119,121),
	MODIFY_PASSWORD(120,122),
	GET_PASSWORD_BACK(121,123),
	/**
	 * Names beginning PUSH_ take numbers from 802 upward while their indices continue from 122
	 * without a gap. No constant uses number 803, so PUSH_MESSAGE follows at 804.
	 */
	PUSH_RED_ALERT_MSG( 122, 802), 
	PUSH_MESSAGE( 123, 804),
	PUSH_CHAT_CONTENT( 124, 805),
	PUSH_REPLY_MAKE_FRIEND_REQ( 125, 806),
	PUSH_FANS_COMING( 126, 807), 
	PUSH_ENABLE_JOB( 127, 808),
	PUSH_ACHIEVE_JOB( 128, 809), 
	PUSH_TROOPS_ARRIVED( 129, 810),
	PUSH_LEADER_UPGRADED( 130, 811),
	PUSH_YOU_CAN_GET_HIGHER_PEERAGE( 131, 812),
	PUSH_SOME_PEOPLE_RAN_AWAY( 132, 813),
	PUSH_YOU_HAVE_NEW_MAIL( 133, 814),
	/**
	 * This constant owns number 815 and index 134. The alias PUSH_WILDERNESS_LEVEL_CHANGED refers
	 * to this same object, so getNumber on either name gives 815 and valueOf(815) returns this
	 * constant.
	 */
	PUSH_LAND_LOST( 134, 815),
	/**
	 * Index 135 is skipped because VALUES reserves that slot for the alias. From this constant on,
	 * index is one above ordinal: PUSH_ALL_CLEAR has ordinal 135 and index 136.
	 */
	PUSH_ALL_CLEAR( 136, 816),
	PUSH_BATTLE_REPORT( 137, 817),
	PUSH_NEW_PEERAGE( 138, 818),
	PUSH_TRADE_REPORT( 139, 819),
	PUSH_LOSE_FRIEND( 140, 820),
	PUSH_FORTUNE_FAVOR_FOOLS(141, 821),
	PUSH_BROADCAST(142, 822),
	PUSH_SCENARIO_BATTLE_REPORT(143, 823),
	/**
	 * SYS_ names take the contiguous numbers 1000 through 1019, with indices continuing from 144
	 * through 163.
	 */
	SYS_RELOAD_CFG(144, 1000), 
	SYS_EXIT( 145, 1001), 
	SYS_IDLE( 146, 1002), 
	SYS_POST(147, 1003),
	SYS_QUERY_ONLINERS( 148, 1004), 
	SYS_PRESENT_GIFT( 149, 1005),
	SYS_PRESENT_GIFT_AL( 150, 1006),
	SYS_IF_SERVER_DEAD( 151, 1007),
	SYS_SEND_MAIL( 152, 1008), 
	SYS_GET_RELOADABLES( 153, 1009),
	SYS_KICK_PLAYER( 154, 1010),
	SYS_SHUT_UP( 155, 1011), 
	SYS_GET_SESSION( 156, 1012),
	SYS_GM_TALK( 157, 1013), 
	SYS_REFRESH_SERVER_STATUS( 158, 1014), 
	SYS_QUERY_ALLIES( 159, 1015),
	SYS_UNBLOCK( 160, 1016), 
	SYS_END_BATTLE(161, 1017), 
	SYS_RESET_PASSWORD(162, 1018),
	SYS_MODIFY_PASSWORD(163, 1019),
	/**
	 * AL_ names in this run take the contiguous numbers 2000 through 2050 at indices 164 through
	 * 214.
	 */
	AL_CREATE_ALLIANCE( 164, 2000), 
	AL_DISSOLVE_ALLIANCE( 165, 2001), 
	AL_AUDIT_MEMBER( 166, 2002), 
	AL_QUIT_ALLIANCE( 167, 2003), 
	AL_DEMISE( 168, 2004), 
	AL_PROMOTE_ASSISTANT( 169, 2005), 
	AL_RETIRE_ASSISTANT( 170, 2006), 
	AL_LAUNCH_WAR( 171, 2007), 
	AL_JOIN_BATTLE( 172, 2008), 
	AL_PAY_OFF( 173, 2009), 
	AL_UPGRADE_TECH( 174, 2010), 
	AL_UPGRADE_LEVEL( 175, 2011), 
	AL_TRAIN_TROOPS( 176, 2012),
	AL_EXPEL_MEMBER( 177, 2013), 
	AL_DONATE_RES( 178, 2014), 
	AL_DONATE_ITEM( 179, 2015), 
	AL_DONATE_CORPS( 180, 2016), 
	AL_EXCHANGE_MATERIAL( 181, 2017), 
	AL_GET_SALARY( 182, 2018), 
	AL_RECRUIT_TROOPS( 183, 2019), 
	AL_MUSTER_TROOPS( 184, 2020), 
	AL_GET_ALLIANCE_INFO( 185, 2021), 
	AL_GET_MEMBER_INFO( 186, 2022), 
	AL_APPLY_TO_JOIN( 187, 2023), 
	AL_INVITE_TO_JOIN( 188, 2024), 
	AL_SCOUT( 189, 2025), 
	AL_ATTACK( 190, 2026), 
	AL_REINFORCE( 191, 2027), 
	AL_RECALL( 192, 2028), 
	AL_CEDE_LAND( 193, 2029), 
	AL_SPEEDUP( 194, 2030),
	AL_BUY_RES( 195, 2031),
	AL_DELIVER( 196, 2032),
	AL_MODIFY_POSTER( 197, 2033), 
	AL_MODIFY_INTRO( 198, 2034), 
	AL_GET_APPLICANTS( 199, 2035), 
	AL_GET_ALLIANCE_EVENTS( 200, 2036), 
	AL_GET_ALLIANCE_ITEMS( 201, 2037), 
	AL_GET_ALLIANCE_LIST( 202, 2038), 
	AL_UPGRADE_BATTLE_ARRAY( 203, 2039),
	AL_GET_ALLIANCE_INFO_BY_POS( 204, 2040),
	AL_GET_TERRITORY( 205, 2041),
	AL_GET_QUEUE( 206, 2042),
	AL_GET_VAR_DAT( 207, 2043),
	AL_WITHDRAW( 208, 2044),
	AL_GET_RED_ALERT_MSGS( 209, 2045),
	AL_SET_DEFENSIVE_BATTLE_ARRAY( 210, 2046),
	AL_SELECT_AUTO_BUY_FOOD_SCHEME( 211, 2047), 
	AL_SET_SPEND_GOLD_AUTO_BUY_FOOD(212, 2048),
	AL_FINISH_JOB(213, 2049),
	AL_GET_JOBS(214, 2050),
	/**
	 * AL_PUSH_ names start a new number band at 2500, while their indices continue from 215
	 * without a gap.
	 */
	AL_PUSH_AUDIT_RESULT( 215, 2500), 
	AL_PUSH_APPOINT_DISMISS( 216, 2501), 
	AL_PUSH_PAYCHECK_ARRIVED( 217, 2502), 
	AL_PUSH_ALLIANCE_UPGRADED( 218, 2503), 
	AL_PUSH_YOU_EXPELLED( 219, 2504), 
	AL_PUSH_BE_INVITED( 220, 2505), 
	AL_PUSH_ALLIANCE_DISSOLVED( 221, 2506), 
	AL_PUSH_ALLIANCE_ATTACK( 222, 2507), 
	/**
	 * Numbers jump from 2507 to 2609 here, so valueOf(int) returns null for every number from 2508
	 * through 2608.
	 */
	AL_PUSH_NOTIFY_MANAGERS_TO_SYNC( 223, 2609), 
	AL_PUSH_SOME_PEOPLE_RAN_AWAY( 224, 2610),
	AL_PUSH_RED_ALERT_MSG( 225, 2611),
	AL_PUSH_NOTIFY_TO_SYNC( 226, 2612), 
	AL_PUSH_BATTLE_REPORT( 227, 2613),
	AL_PUSH_ALL_CLEAR(228, 2614),
	/**
	 * This constant has both the highest index, 229, and the highest number, 2615. A new constant
	 * needs a matching _VALUE field, a case in valueOf(int) and a slot in VALUES at its index; if
	 * any of these is missing, the three lookups disagree.
	 */
	AL_PUSH_EASY_UP(229, 2615);
	
	/**
	 * The _VALUE fields repeat each constant's number as a compile-time int, so the number can
	 * serve as a case label in a switch over raw ints, which a getNumber() call cannot. The fields
	 * are sorted by name rather than by number, and each must equal the second constructor
	 * argument of the constant with the same name.
	 */
	public static final int ADD_TO_QUEUE_VALUE = 32;
	public static final int AL_APPLY_TO_JOIN_VALUE = 2023;
	public static final int AL_ATTACK_VALUE = 2026;
	public static final int AL_AUDIT_MEMBER_VALUE = 2002;
	public static final int AL_BUY_RES_VALUE = 2031;
	public static final int AL_CEDE_LAND_VALUE = 2029;
	/**
	 * Alliance numbers sit in the 2000 range, so code that tests a raw int against these fields
	 * never collides with the low-numbered requests.
	 */
	public static final int AL_CREATE_ALLIANCE_VALUE = 2000;
	public static final int AL_DELIVER_VALUE = 2032;
	public static final int AL_DEMISE_VALUE = 2004;
	public static final int AL_DISSOLVE_ALLIANCE_VALUE = 2001;
	public static final int AL_DONATE_CORPS_VALUE = 2016;
	public static final int AL_DONATE_ITEM_VALUE = 2015;
	public static final int AL_DONATE_RES_VALUE = 2014;
	public static final int AL_EXCHANGE_MATERIAL_VALUE = 2017;
	public static final int AL_EXPEL_MEMBER_VALUE = 2013;
	public static final int AL_FINISH_JOB_VALUE = 2049;
	public static final int AL_GET_ALLIANCE_EVENTS_VALUE = 2036;
	public static final int AL_GET_ALLIANCE_INFO_BY_POS_VALUE = 2040;
	public static final int AL_GET_ALLIANCE_INFO_VALUE = 2021;
	public static final int AL_GET_ALLIANCE_ITEMS_VALUE = 2037;
	public static final int AL_GET_ALLIANCE_LIST_VALUE = 2038;
	public static final int AL_GET_APPLICANTS_VALUE = 2035;
	public static final int AL_GET_JOBS_VALUE = 2050;
	public static final int AL_GET_MEMBER_INFO_VALUE = 2022;
	public static final int AL_GET_QUEUE_VALUE = 2042;
	public static final int AL_GET_RED_ALERT_MSGS_VALUE = 2045;
	public static final int AL_GET_SALARY_VALUE = 2018;
	public static final int AL_GET_TERRITORY_VALUE = 2041;
	public static final int AL_GET_VAR_DAT_VALUE = 2043;
	public static final int AL_INVITE_TO_JOIN_VALUE = 2024;
	public static final int AL_JOIN_BATTLE_VALUE = 2008;
	public static final int AL_LAUNCH_WAR_VALUE = 2007;
	public static final int AL_MODIFY_INTRO_VALUE = 2034;
	public static final int AL_MODIFY_POSTER_VALUE = 2033;
	public static final int AL_MUSTER_TROOPS_VALUE = 2020;
	public static final int AL_PAY_OFF_VALUE = 2009;
	public static final int AL_PROMOTE_ASSISTANT_VALUE = 2005;
	public static final int AL_PUSH_ALLIANCE_ATTACK_VALUE = 2507;
	public static final int AL_PUSH_ALLIANCE_DISSOLVED_VALUE = 2506;
	public static final int AL_PUSH_ALLIANCE_UPGRADED_VALUE = 2503;
	public static final int AL_PUSH_ALL_CLEAR_VALUE = 2614;
	public static final int AL_PUSH_APPOINT_DISMISS_VALUE = 2501;
	public static final int AL_PUSH_AUDIT_RESULT_VALUE = 2500;
	public static final int AL_PUSH_BATTLE_REPORT_VALUE = 2613;
	public static final int AL_PUSH_BE_INVITED_VALUE = 2505;
	public static final int AL_PUSH_EASY_UP_VALUE = 2615;
	public static final int AL_PUSH_NOTIFY_MANAGERS_TO_SYNC_VALUE = 2609;
	public static final int AL_PUSH_NOTIFY_TO_SYNC_VALUE = 2612;
	public static final int AL_PUSH_PAYCHECK_ARRIVED_VALUE = 2502;
	public static final int AL_PUSH_RED_ALERT_MSG_VALUE = 2611;
	public static final int AL_PUSH_SOME_PEOPLE_RAN_AWAY_VALUE = 2610;
	public static final int AL_PUSH_YOU_EXPELLED_VALUE = 2504;
	public static final int AL_QUIT_ALLIANCE_VALUE = 2003;
	public static final int AL_RECALL_VALUE = 2028;
	public static final int AL_RECRUIT_TROOPS_VALUE = 2019;
	public static final int AL_REINFORCE_VALUE = 2027;
	public static final int AL_RETIRE_ASSISTANT_VALUE = 2006;
	public static final int AL_SCOUT_VALUE = 2025;
	public static final int AL_SELECT_AUTO_BUY_FOOD_SCHEME_VALUE = 2047;
	public static final int AL_SET_DEFENSIVE_BATTLE_ARRAY_VALUE = 2046;
	public static final int AL_SET_SPEND_GOLD_AUTO_BUY_FOOD_VALUE = 2048;
	public static final int AL_SPEEDUP_VALUE = 2030;
	public static final int AL_TRAIN_TROOPS_VALUE = 2012;
	public static final int AL_UPGRADE_BATTLE_ARRAY_VALUE = 2039;
	public static final int AL_UPGRADE_LEVEL_VALUE = 2011;
	public static final int AL_UPGRADE_TECH_VALUE = 2010;
	public static final int AL_WITHDRAW_VALUE = 2044;
	public static final int ATTACK_VALUE = 21;
	public static final int ATTR_POINTS_ASSIGN_REQ_VALUE = 49;
	public static final int AUTHENTICATE_VALUE = 93;
	public static final int BLIND_SEEK_VALUE = 56;
	public static final int BUILDX_VALUE = 10;
	public static final int BUY_LOYALTY_VALUE = 96;
	public static final int BUY_RES_FROM_SYS_SHOP_VALUE = 83;
	public static final int BUY_SHAKE_MONEY_TREE_VALUE = 106;
	public static final int BUY_VALUE = 61;
	public static final int CANCEL_AVOID_WAR_VALUE = 97;
	public static final int CANCEL_CONSIGN_VALUE = 69;
	public static final int CANCEL_TASK_VALUE = 33;
	public static final int CHALLENGE_SCENARIO_VALUE = 113;
	public static final int CHANGE_ACCOUNT_BINDING_VALUE = 121;
	public static final int CHAT_VALUE = 12;
	public static final int CHECK_ID_VALUE = 41;
	public static final int COLLECT_VALUE = 24;
	public static final int CONFIRM_ACCOUNT_BINDING_VALUE = 120;
	public static final int CONSIGN_VALUE = 59;
	public static final int CRAFT_EQUIP_VALUE = 115;
	public static final int CREATE_ACTOR_VALUE = 34;
	/**
	 * This field holds 81, the number, not 79, the index. The _VALUE fields follow getNumber, not
	 * the descriptor position.
	 */
	public static final int CREATE_NEW_CITY_VALUE = 81;
	public static final int DISSOLVE_FRIENDSHIP_VALUE = 55;
	public static final int END_EXPLORE_VALUE = 42;
	public static final int END_SEND_ENVOY_VALUE = 43;
	public static final int EXIT_VALUE = 35;
	public static final int EXPLORE_VALUE = 27;
	public static final int FINISH_ACTIVITY_VALUE = 117;
	public static final int FINISH_JOB_VALUE = 66;
	public static final int FIT_UP_VALUE = 25;
	public static final int FORWARDING_MAIL_VALUE = 100;
	public static final int GET_ACHIEVED_JOBS_VALUE = 64;
	public static final int GET_ACTIVITIES_VALUE = 116;
	public static final int GET_ACTOR_BY_NAME_VALUE = 68;
	public static final int GET_ACTORS_VALUE = 39;
	public static final int GET_ADD_YIELD_SCHEMES_VALUE = 75;
	public static final int GET_AUTO_BUY_FOOD_SCHEMES_VALUE = 101;
	public static final int GET_AVOID_WAR_SCHEMES_VALUE = 85;
	public static final int GET_BUILDING_INFO_VALUE = 6;
	public static final int GET_CITY_INFO_VALUE = 44;
	public static final int GET_COMMODITY_BY_CFGNO_VALUE = 111;
	public static final int GET_COMMODITY_IDS_VALUE = 110;
	public static final int GET_ENABLED_JOBS_VALUE = 63;
	public static final int GET_EQUIPS_DETAIL_VALUE = 48;
	public static final int GET_FANS_VALUE = 57;
	public static final int GET_FINISHED_JOBS_VALUE = 65;
	public static final int GET_FRIENDS_VALUE = 67;
	public static final int GET_ITEMS_VALUE = 108;
	public static final int GET_KINGDOM_INFO_VALUE = 5;
	public static final int GET_KNAPSACK_VALUE = 17;
	public static final int GET_LEADERS_VALUE = 40;
	public static final int GET_MAILLIST_VALUE = 15;
	public static final int GET_PASSWORD_BACK_VALUE = 123;
	public static final int GET_PLAYER_INFO_VALUE = 7;
	public static final int GET_QUEUE_VALUE = 31;
	public static final int GET_RANK_INFO_VALUE = 14;
	public static final int GET_RED_ALERT_MSGS_VALUE = 87;
	public static final int GET_SCENARIO_INFO_VALUE = 112;
	public static final int GET_SERVER_LIST_VALUE = 38;
	public static final int GET_SHAKE_MONEY_TREE_MSG_VALUE = 107;
	public static final int GET_TASK_LIST_VALUE = 13;
	public static final int GET_TILES_VALUE = 37;
	public static final int GET_TREASURE_VALUE = 16;
	public static final int GET_UPGRADE_STATUS_VALUE = 9;
	public static final int GET_VAR_DAT_FOR_MILITARY_VALUE = 74;
	public static final int GET_VAR_DAT_FOR_TRAINING_VALUE = 73;
	public static final int GET_VAR_DAT_FOR_UPGRADE_VALUE = 72;
	public static final int GET_VERIFICATION_CODE_MAIL_VALUE = 118;
	public static final int GET_VERIFICATION_CODE_PHONE_VALUE = 119;
	public static final int GET_VERSION_INFO_VALUE = 90;
	public static final int GET_VIP_SCHEMES_VALUE = 77;
	public static final int GIVE_UP_VALUE = 84;
	public static final int GOODS_HOT_REQ_VALUE = 70;
	public static final int GOODS_NEW_REQ_VALUE = 71;
	public static final int GOODS_REQ_VALUE = 45;
	public static final int HEARTBEAT_VALUE = 3;
	public static final int HUNT_VALUE = 22;
	public static final int JOIN_VALUE = 4;
	public static final int LOGIN_VALUE = 1;
	public static final int LOGOUT_VALUE = 36;
	public static final int MAKE_FRIEND_VALUE = 54;
	public static final int MARK_AS_READ_VALUE = 47;
	public static final int MODIFY_PASSWORD_VALUE = 122;
	public static final int MOVE_CAPITAL_VALUE = 18;
	public static final int MOVE_TROOPS_VALUE = 51;
	public static final int NOP_VALUE = 0;
	public static final int OCCUPY_VALUE = 23;
	public static final int PLUNDER_VALUE = 29;
	public static final int PUSH_ACHIEVE_JOB_VALUE = 809;
	/**
	 * The field holds 816 while PUSH_ALL_CLEAR's index is 136; a switch on raw numbers must use
	 * this field, not the index.
	 */
	public static final int PUSH_ALL_CLEAR_VALUE = 816;
	public static final int PUSH_BATTLE_REPORT_VALUE = 817;
	public static final int PUSH_BROADCAST_VALUE = 822;
	public static final int PUSH_CHAT_CONTENT_VALUE = 805;
	public static final int PUSH_ENABLE_JOB_VALUE = 808;
	public static final int PUSH_FANS_COMING_VALUE = 807;
	public static final int PUSH_FORTUNE_FAVOR_FOOLS_VALUE = 821;
	public static final int PUSH_LAND_LOST_VALUE = 815;
	public static final int PUSH_LEADER_UPGRADED_VALUE = 811;
	public static final int PUSH_LOSE_FRIEND_VALUE = 820;
	public static final int PUSH_MESSAGE_VALUE = 804;
	public static final int PUSH_NEW_PEERAGE_VALUE = 818;
	/**
	 * 802 is the lowest number among the PUSH_ names; 803 has no field and no constant.
	 */
	public static final int PUSH_RED_ALERT_MSG_VALUE = 802;
	public static final int PUSH_REPLY_MAKE_FRIEND_REQ_VALUE = 806;
	public static final int PUSH_SCENARIO_BATTLE_REPORT_VALUE = 823;
	public static final int PUSH_SOME_PEOPLE_RAN_AWAY_VALUE = 813;
	public static final int PUSH_TRADE_REPORT_VALUE = 819;
	public static final int PUSH_TROOPS_ARRIVED_VALUE = 810;
	/**
	 * No constant carries this name as its own, since 815 is also PUSH_LAND_LOST_VALUE. The two
	 * fields therefore cannot both appear as case labels in one switch, because Java rejects
	 * duplicate labels.
	 */
	public static final int PUSH_WILDERNESS_LEVEL_CHANGED_VALUE = 815;
	public static final int PUSH_YOU_CAN_GET_HIGHER_PEERAGE_VALUE = 812;
	public static final int PUSH_YOU_HAVE_NEW_MAIL_VALUE = 814;
	public static final int RECHARGE_VALUE = 94;
	public static final int REGISTER_VALUE = 2;
	public static final int REPLY_MAKE_FRIEND_VALUE = 58;
	public static final int RESET_ATTR_POINTS_VALUE = 50;
	public static final int RESET_SKILL_POINTS_VALUE = 91;
	public static final int SAFE_JOIN_VALUE = 99;
	public static final int SCOUT_VALUE = 19;
	public static final int SELECT_ADD_YIELD_SCHEME_VALUE = 76;
	public static final int SELECT_AUTO_BUY_FOOD_SCHEME_VALUE = 102;
	public static final int SELECT_AVOID_WAR_SCHEME_VALUE = 86;
	public static final int SELECT_RENEW_VIGOR_SCHEME_VALUE = 114;
	public static final int SELECT_VIP_SCHEME_VALUE = 78;
	public static final int SELL_TO_SYS_VALUE = 60;
	public static final int SEND_ENVOY_VALUE = 28;
	public static final int SEND_FEEDBACK_VALUE = 92;
	public static final int SEND_MESSAGE_VALUE = 20;
	public static final int SET_DEFENSIVE_BATTLE_ARRAY_VALUE = 95;
	public static final int SET_NEWCOMER_GUIDE_INFO_V2_VALUE = 98;
	public static final int SET_NEWCOMER_GUIDE_INFO_V3_VALUE = 109;
	public static final int SET_NEWCOMER_GUIDE_INFO_VALUE = 89;
	public static final int SET_SPEND_GOLD_AUTO_BUY_FOOD_VALUE = 103;
	public static final int SHOW_MERCHANDISE_VALUE = 62;
	public static final int SPEEDUP_VALUE = 11;
	public static final int STRAIGHT_TO_VALUE = 105;
	public static final int STRENGTHEN_VALUE = 26;
	public static final int SYNC_STH_VALUE = 82;
	public static final int SYS_END_BATTLE_VALUE = 1017;
	public static final int SYS_EXIT_VALUE = 1001;
	public static final int SYS_GET_RELOADABLES_VALUE = 1009;
	public static final int SYS_GET_SESSION_VALUE = 1012;
	public static final int SYS_GM_TALK_VALUE = 1013;
	public static final int SYS_IDLE_VALUE = 1002;
	public static final int SYS_IF_SERVER_DEAD_VALUE = 1007;
	public static final int SYS_KICK_PLAYER_VALUE = 1010;
	public static final int SYS_MODIFY_PASSWORD_VALUE = 1019;
	public static final int SYS_POST_VALUE = 1003;
	public static final int SYS_PRESENT_GIFT_AL_VALUE = 1006;
	public static final int SYS_PRESENT_GIFT_VALUE = 1005;
	public static final int SYS_QUERY_ALLIES_VALUE = 1015;
	public static final int SYS_QUERY_ONLINERS_VALUE = 1004;
	public static final int SYS_REFRESH_SERVER_STATUS_VALUE = 1014;
	/**
	 * The SYS_ fields span 1000 to 1019, matching the contiguous band in the constructor calls.
	 */
	public static final int SYS_RELOAD_CFG_VALUE = 1000;
	public static final int SYS_RESET_PASSWORD_VALUE = 1018;
	public static final int SYS_SEND_MAIL_VALUE = 1008;
	public static final int SYS_SHUT_UP_VALUE = 1011;
	public static final int SYS_UNBLOCK_VALUE = 1016;
	public static final int TRAINING_REQ_VALUE = 46;
	public static final int TRANSPORT_RES_VALUE = 53;
	public static final int UPGRADE_VALUE = 8;
	public static final int USE_ITEM_VALUE = 104;
	public static final int USE_SKILL_OPEN_CHEST_VALUE = 30;
	public static final int WHERE_ARE_YOU_VALUE = 88;
	public static final int WITHDRAW_TROOPS_VALUE = 52;

	// Alias: shares the number 815 with PUSH_LAND_LOST.
    public static final ProtoBasis$eCommand PUSH_WILDERNESS_LEVEL_CHANGED = PUSH_LAND_LOST;

	 /**
	  * Wraps valueOf(int) in an ec, so code that holds only that interface can turn a number into
	  * a constant. Unknown numbers come back as null rather than as an exception. The field is
	  * created once during class initialization, after every constant exists.
	  */
	 private static ec internalValueMap = new ec() { 
		// The return type narrows to this enum; the body only delegates to the switch and keeps no
		// state, so concurrent calls need no locking.
		public ProtoBasis$eCommand findValueByNumber(int number) {
			return ProtoBasis$eCommand.valueOf(number); }
	 };
	
	/**
	 * This constant's position among the descriptor's entries and in VALUES. It differs from
	 * ordinal() after PUSH_LAND_LOST and from value after SELECT_VIP_SCHEME.
	 */
	private final int index;
	
	/**
	 * The command number returned by getNumber and matched by valueOf(int). No two constants share
	 * one, so 815 reaches two names only because the alias is the same object.
	 */
	private final int value;
	
	 /**
	  * Enum constructors run once per constant during class initialization, before the static
	  * fields declared later, so neither argument may depend on VALUES or internalValueMap, which
	  * are still null at that point.
	  */
	 ProtoBasis$eCommand( int index, int value) {
		this.index = index;
		this.value = value;
	}
	
	/**
	 * This is the instance form of getDescriptor. Every constant returns the same result, because
	 * the lookup does not depend on which constant it is called on.
	 */
	public final cl getDescriptorForType() {
		return getDescriptor();
	}
	
	public static final cl getDescriptor() {
		// Reads position 15 of the list returned by ProtoBasis.getDescriptor().e() on every call,
		// with no caching in this class. Because 15 is fixed, whatever sits at that position
		// decides both getValueDescriptor's result and the identity check in valueOf(desc).
		return ProtoBasis.getDescriptor().e().get( 15 );
	}
	
	/**
	 * Returns the single shared map object built when the class was initialized; every caller gets
	 * the same instance.
	 */
	public static ec internalGetValueMap() {
		return internalValueMap;
	}
	
	@Override
	public final int getNumber() {
		// Returns the command number, not the ordinal or the index: CREATE_NEW_CITY gives 81 and
		// PUSH_ALL_CLEAR gives 816.
		return value;
	}
	
	public final cm getValueDescriptor() {
		// Looks up the entry at this constant's index in the same list that valueOf(desc) checks
		// against, so PUSH_ALL_CLEAR reads position 136. The alias never reaches position 135 this
		// way, because it is PUSH_LAND_LOST and reads 134.
		return getDescriptor().e().get(index);
	}
	
	/**
	 * Maps a number to its constant. The switch has a case for each number used in the constructor
	 * calls, so any other int returns null, including the gaps 79, 80, 803 and 2508 through 2608,
	 * and every negative value. This overload takes an int and is separate from the enum's
	 * built-in valueOf(String).
	 */
	public static ProtoBasis$eCommand valueOf( int value) {
		// The cases are in ascending number order. Number 815 has a single case, yielding
		// PUSH_LAND_LOST, because Java forbids a second label with the same value.
		switch (value) {
		case 0: return NOP;
		case 1: return LOGIN;
		case 2: return REGISTER;
		case 3: return HEARTBEAT;
		case 4: return JOIN;
		case 5: return GET_KINGDOM_INFO;
		case 6: return GET_BUILDING_INFO;
		case 7: return GET_PLAYER_INFO;
		case 8: return UPGRADE;
		case 9: return GET_UPGRADE_STATUS;
		case 10: return BUILDX;
		case 11: return SPEEDUP;
		case 12: return CHAT;
		case 13: return GET_TASK_LIST;
		case 14: return GET_RANK_INFO;
		case 15: return GET_MAILLIST;
		case 16: return GET_TREASURE;
		case 17: return GET_KNAPSACK;
		case 18: return MOVE_CAPITAL;
		case 19: return SCOUT;
		case 20: return SEND_MESSAGE;
		case 21: return ATTACK;
		case 22: return HUNT;
		case 23: return OCCUPY;
		case 24: return COLLECT;
		case 25: return FIT_UP;
		case 26: return STRENGTHEN;
		case 27: return EXPLORE;
		case 28: return SEND_ENVOY;
		case 29: return PLUNDER;
		case 30: return USE_SKILL_OPEN_CHEST;
		case 31: return GET_QUEUE;
		case 32: return ADD_TO_QUEUE;
		case 33: return CANCEL_TASK;
		case 34: return CREATE_ACTOR;
		case 35: return EXIT;
		case 36: return LOGOUT;
		case 37: return GET_TILES;
		case 38: return GET_SERVER_LIST;
		case 39: return GET_ACTORS;
		case 40: return GET_LEADERS;
		case 41: return CHECK_ID;
		case 42: return END_EXPLORE;
		case 43: return END_SEND_ENVOY;
		case 44: return GET_CITY_INFO;
		case 45: return GOODS_REQ;
		case 46: return TRAINING_REQ;
		case 47: return MARK_AS_READ;
		case 48: return GET_EQUIPS_DETAIL;
		case 49: return ATTR_POINTS_ASSIGN_REQ;
		case 50: return RESET_ATTR_POINTS;
		case 51: return MOVE_TROOPS;
		case 52: return WITHDRAW_TROOPS;
		case 53: return TRANSPORT_RES;
		case 54: return MAKE_FRIEND;
		case 55: return DISSOLVE_FRIENDSHIP;
		case 56: return BLIND_SEEK;
		case 57: return GET_FANS;
		case 58: return REPLY_MAKE_FRIEND;
		case 59: return CONSIGN;
		case 60: return SELL_TO_SYS;
		case 61: return BUY;
		case 62: return SHOW_MERCHANDISE;
		case 63: return GET_ENABLED_JOBS;
		case 64: return GET_ACHIEVED_JOBS;
		case 65: return GET_FINISHED_JOBS;
		case 66: return FINISH_JOB;
		case 67: return GET_FRIENDS;
		case 68: return GET_ACTOR_BY_NAME;
		case 69: return CANCEL_CONSIGN;
		case 70: return GOODS_HOT_REQ;
		case 71: return GOODS_NEW_REQ;
		case 72: return GET_VAR_DAT_FOR_UPGRADE;
		case 73: return GET_VAR_DAT_FOR_TRAINING;
		case 74: return GET_VAR_DAT_FOR_MILITARY;
		case 75: return GET_ADD_YIELD_SCHEMES;
		case 76: return SELECT_ADD_YIELD_SCHEME;
		case 77: return GET_VIP_SCHEMES;
		case 78: return SELECT_VIP_SCHEME;
		// After 78 the next case is 81, so 79 and 80 fall through to the default.
		case 81: return CREATE_NEW_CITY;
		case 82: return SYNC_STH;
		case 83: return BUY_RES_FROM_SYS_SHOP;
		case 84: return GIVE_UP;
		case 85: return GET_AVOID_WAR_SCHEMES;
		case 86: return SELECT_AVOID_WAR_SCHEME;
		case 87: return GET_RED_ALERT_MSGS;
		case 88: return WHERE_ARE_YOU;
		case 89: return SET_NEWCOMER_GUIDE_INFO;
		case 90: return GET_VERSION_INFO;
		case 91: return RESET_SKILL_POINTS;
		case 92: return SEND_FEEDBACK;
		case 93: return AUTHENTICATE;
		case 94: return RECHARGE;
		case 95: return SET_DEFENSIVE_BATTLE_ARRAY;
		case 96: return BUY_LOYALTY;
		case 97: return CANCEL_AVOID_WAR;
		case 98: return SET_NEWCOMER_GUIDE_INFO_V2;
		case 99: return SAFE_JOIN;
		case 100: return FORWARDING_MAIL;
		case 101: return GET_AUTO_BUY_FOOD_SCHEMES;
		case 102: return SELECT_AUTO_BUY_FOOD_SCHEME;
		case 103: return SET_SPEND_GOLD_AUTO_BUY_FOOD;
		case 104: return USE_ITEM;
		case 105: return STRAIGHT_TO;
		case 106: return BUY_SHAKE_MONEY_TREE;
		case 107: return GET_SHAKE_MONEY_TREE_MSG;
		case 108: return GET_ITEMS;
		case 109: return SET_NEWCOMER_GUIDE_INFO_V3;
		case 110: return GET_COMMODITY_IDS;
		case 111: return GET_COMMODITY_BY_CFGNO;
		case 112: return GET_SCENARIO_INFO;
		case 113: return CHALLENGE_SCENARIO;
		case 114: return SELECT_RENEW_VIGOR_SCHEME;
		case 115: return CRAFT_EQUIP;
		case 116: return GET_ACTIVITIES;
		case 117: return FINISH_ACTIVITY;
		case 118: return GET_VERIFICATION_CODE_MAIL;
		case 119: return GET_VERIFICATION_CODE_PHONE;
		case 120: return CONFIRM_ACCOUNT_BINDING;
		case 121: return CHANGE_ACCOUNT_BINDING;
		case 122: return MODIFY_PASSWORD;
		case 123: return GET_PASSWORD_BACK;
		case 802: return PUSH_RED_ALERT_MSG;
		// 803 has no case between 802 and 804, so it falls through to the default.
		case 804: return PUSH_MESSAGE;
		case 805: return PUSH_CHAT_CONTENT;
		case 806: return PUSH_REPLY_MAKE_FRIEND_REQ;
		case 807: return PUSH_FANS_COMING;
		case 808: return PUSH_ENABLE_JOB;
		case 809: return PUSH_ACHIEVE_JOB;
		case 810: return PUSH_TROOPS_ARRIVED;
		case 811: return PUSH_LEADER_UPGRADED;
		case 812: return PUSH_YOU_CAN_GET_HIGHER_PEERAGE;
		case 813: return PUSH_SOME_PEOPLE_RAN_AWAY;
		case 814: return PUSH_YOU_HAVE_NEW_MAIL;
		// A request carrying either PUSH_LAND_LOST_VALUE or PUSH_WILDERNESS_LEVEL_CHANGED_VALUE
		// arrives here as 815 and gets this one object back.
		case 815: return PUSH_LAND_LOST;
		case 816: return PUSH_ALL_CLEAR;
		case 817: return PUSH_BATTLE_REPORT;
		case 818: return PUSH_NEW_PEERAGE;
		case 819: return PUSH_TRADE_REPORT;
		case 820: return PUSH_LOSE_FRIEND;
		case 821: return PUSH_FORTUNE_FAVOR_FOOLS;
		case 822: return PUSH_BROADCAST;
		case 823: return PUSH_SCENARIO_BATTLE_REPORT;
		// Numbers 824 through 999 have no cases and return null.
		case 1000: return SYS_RELOAD_CFG;
		case 1001: return SYS_EXIT;
		case 1002: return SYS_IDLE;
		case 1003: return SYS_POST;
		case 1004: return SYS_QUERY_ONLINERS;
		case 1005: return SYS_PRESENT_GIFT;
		case 1006: return SYS_PRESENT_GIFT_AL;
		case 1007: return SYS_IF_SERVER_DEAD;
		case 1008: return SYS_SEND_MAIL;
		case 1009: return SYS_GET_RELOADABLES;
		case 1010: return SYS_KICK_PLAYER;
		case 1011: return SYS_SHUT_UP;
		case 1012: return SYS_GET_SESSION;
		case 1013: return SYS_GM_TALK;
		case 1014: return SYS_REFRESH_SERVER_STATUS;
		case 1015: return SYS_QUERY_ALLIES;
		case 1016: return SYS_UNBLOCK;
		case 1017: return SYS_END_BATTLE;
		case 1018: return SYS_RESET_PASSWORD;
		case 1019: return SYS_MODIFY_PASSWORD;
		// Numbers 1020 through 1999 have no cases and return null.
		case 2000: return AL_CREATE_ALLIANCE;
		case 2001: return AL_DISSOLVE_ALLIANCE;
		case 2002: return AL_AUDIT_MEMBER;
		case 2003: return AL_QUIT_ALLIANCE;
		case 2004: return AL_DEMISE;
		case 2005: return AL_PROMOTE_ASSISTANT;
		case 2006: return AL_RETIRE_ASSISTANT;
		case 2007: return AL_LAUNCH_WAR;
		case 2008: return AL_JOIN_BATTLE;
		case 2009: return AL_PAY_OFF;
		case 2010: return AL_UPGRADE_TECH;
		case 2011: return AL_UPGRADE_LEVEL;
		case 2012: return AL_TRAIN_TROOPS;
		case 2013: return AL_EXPEL_MEMBER;
		case 2014: return AL_DONATE_RES;
		case 2015: return AL_DONATE_ITEM;
		case 2016: return AL_DONATE_CORPS;
		case 2017: return AL_EXCHANGE_MATERIAL;
		case 2018: return AL_GET_SALARY;
		case 2019: return AL_RECRUIT_TROOPS;
		case 2020: return AL_MUSTER_TROOPS;
		case 2021: return AL_GET_ALLIANCE_INFO;
		case 2022: return AL_GET_MEMBER_INFO;
		case 2023: return AL_APPLY_TO_JOIN;
		case 2024: return AL_INVITE_TO_JOIN;
		case 2025: return AL_SCOUT;
		case 2026: return AL_ATTACK;
		case 2027: return AL_REINFORCE;
		case 2028: return AL_RECALL;
		case 2029: return AL_CEDE_LAND;
		case 2030: return AL_SPEEDUP;
		case 2031: return AL_BUY_RES;
		case 2032: return AL_DELIVER;
		case 2033: return AL_MODIFY_POSTER;
		case 2034: return AL_MODIFY_INTRO;
		case 2035: return AL_GET_APPLICANTS;
		case 2036: return AL_GET_ALLIANCE_EVENTS;
		case 2037: return AL_GET_ALLIANCE_ITEMS;
		case 2038: return AL_GET_ALLIANCE_LIST;
		case 2039: return AL_UPGRADE_BATTLE_ARRAY;
		case 2040: return AL_GET_ALLIANCE_INFO_BY_POS;
		case 2041: return AL_GET_TERRITORY;
		case 2042: return AL_GET_QUEUE;
		case 2043: return AL_GET_VAR_DAT;
		case 2044: return AL_WITHDRAW;
		case 2045: return AL_GET_RED_ALERT_MSGS;
		case 2046: return AL_SET_DEFENSIVE_BATTLE_ARRAY;
		case 2047: return AL_SELECT_AUTO_BUY_FOOD_SCHEME;
		case 2048: return AL_SET_SPEND_GOLD_AUTO_BUY_FOOD;
		case 2049: return AL_FINISH_JOB;
		case 2050: return AL_GET_JOBS;
		case 2500: return AL_PUSH_AUDIT_RESULT;
		case 2501: return AL_PUSH_APPOINT_DISMISS;
		case 2502: return AL_PUSH_PAYCHECK_ARRIVED;
		case 2503: return AL_PUSH_ALLIANCE_UPGRADED;
		case 2504: return AL_PUSH_YOU_EXPELLED;
		case 2505: return AL_PUSH_BE_INVITED;
		case 2506: return AL_PUSH_ALLIANCE_DISSOLVED;
		case 2507: return AL_PUSH_ALLIANCE_ATTACK;
		// The cases jump from 2507 to 2609; every number in between returns null.
		case 2609: return AL_PUSH_NOTIFY_MANAGERS_TO_SYNC;
		case 2610: return AL_PUSH_SOME_PEOPLE_RAN_AWAY;
		case 2611: return AL_PUSH_RED_ALERT_MSG;
		case 2612: return AL_PUSH_NOTIFY_TO_SYNC;
		case 2613: return AL_PUSH_BATTLE_REPORT;
		case 2614: return AL_PUSH_ALL_CLEAR;
		case 2615: return AL_PUSH_EASY_UP;
		// Null, not an exception, marks an unknown number. internalValueMap passes that null
		// straight on, so any caller of either must test for null before using the result.
		default: return null;
		}
	}
	
	 /**
	  * Maps a descriptor entry back to its constant through VALUES, the reverse of
	  * getValueDescriptor.
	  */
	 public static ProtoBasis$eCommand valueOf(cm desc) {
		// The check compares by reference with !=, so only the very object that getDescriptor()
		// returns passes; a descriptor that merely looks equal but is a different object still
		// causes the exception.
		if (desc.f() != getDescriptor()) {
			throw new IllegalArgumentException("EnumValueDescriptor is not for this type."); 
		}
		
		// desc.a() is used as a position in VALUES with no range check here, so a result outside
		// the array throws ArrayIndexOutOfBoundsException. VALUES is in index order with the alias
		// at slot 135, so 134 and 135 both yield PUSH_LAND_LOST and 136 yields PUSH_ALL_CLEAR.
		return VALUES[desc.a()];
	}
	
	 // Indexed by descriptor index; the alias occupies its own slot.
	 private static final ProtoBasis$eCommand[] VALUES = { NOP, LOGIN, REGISTER, HEARTBEAT, JOIN, 
		GET_KINGDOM_INFO, GET_BUILDING_INFO, GET_PLAYER_INFO, UPGRADE, GET_UPGRADE_STATUS, 
		BUILDX, SPEEDUP, CHAT, GET_TASK_LIST, GET_RANK_INFO, GET_MAILLIST, GET_TREASURE, 
		GET_KNAPSACK, MOVE_CAPITAL, SCOUT, SEND_MESSAGE, ATTACK, HUNT, OCCUPY, COLLECT, 
		FIT_UP, STRENGTHEN, EXPLORE, SEND_ENVOY, PLUNDER, USE_SKILL_OPEN_CHEST, GET_QUEUE, 
		ADD_TO_QUEUE, CANCEL_TASK, CREATE_ACTOR, EXIT, LOGOUT, GET_TILES, GET_SERVER_LIST, 
		GET_ACTORS, GET_LEADERS, CHECK_ID, END_EXPLORE, END_SEND_ENVOY, GET_CITY_INFO, 
		GOODS_REQ, TRAINING_REQ, MARK_AS_READ, GET_EQUIPS_DETAIL, ATTR_POINTS_ASSIGN_REQ, 
		RESET_ATTR_POINTS, MOVE_TROOPS, WITHDRAW_TROOPS, TRANSPORT_RES, MAKE_FRIEND, 
		DISSOLVE_FRIENDSHIP, BLIND_SEEK, GET_FANS, REPLY_MAKE_FRIEND, CONSIGN, SELL_TO_SYS, 
		BUY, SHOW_MERCHANDISE, GET_ENABLED_JOBS, GET_ACHIEVED_JOBS, GET_FINISHED_JOBS, 
		FINISH_JOB, GET_FRIENDS, GET_ACTOR_BY_NAME, CANCEL_CONSIGN, GOODS_HOT_REQ, 
		GOODS_NEW_REQ, GET_VAR_DAT_FOR_UPGRADE, GET_VAR_DAT_FOR_TRAINING, GET_VAR_DAT_FOR_MILITARY, 
		GET_ADD_YIELD_SCHEMES, SELECT_ADD_YIELD_SCHEME, GET_VIP_SCHEMES, SELECT_VIP_SCHEME, 
		CREATE_NEW_CITY, SYNC_STH, BUY_RES_FROM_SYS_SHOP, GIVE_UP, GET_AVOID_WAR_SCHEMES, 
		SELECT_AVOID_WAR_SCHEME, GET_RED_ALERT_MSGS, WHERE_ARE_YOU, SET_NEWCOMER_GUIDE_INFO, 
		GET_VERSION_INFO, RESET_SKILL_POINTS, SEND_FEEDBACK, AUTHENTICATE, RECHARGE, 
		SET_DEFENSIVE_BATTLE_ARRAY, BUY_LOYALTY, CANCEL_AVOID_WAR, SET_NEWCOMER_GUIDE_INFO_V2, 
		SAFE_JOIN, FORWARDING_MAIL, GET_AUTO_BUY_FOOD_SCHEMES, SELECT_AUTO_BUY_FOOD_SCHEME, 
		SET_SPEND_GOLD_AUTO_BUY_FOOD, USE_ITEM, STRAIGHT_TO, BUY_SHAKE_MONEY_TREE, 
		GET_SHAKE_MONEY_TREE_MSG, GET_ITEMS, SET_NEWCOMER_GUIDE_INFO_V3, GET_COMMODITY_IDS,
		GET_COMMODITY_BY_CFGNO, GET_SCENARIO_INFO, CHALLENGE_SCENARIO, SELECT_RENEW_VIGOR_SCHEME, 
		CRAFT_EQUIP, GET_ACTIVITIES, FINISH_ACTIVITY, GET_VERIFICATION_CODE_MAIL, GET_VERIFICATION_CODE_PHONE,
		CONFIRM_ACCOUNT_BINDING, CHANGE_ACCOUNT_BINDING, MODIFY_PASSWORD, GET_PASSWORD_BACK,
		PUSH_RED_ALERT_MSG, PUSH_MESSAGE, PUSH_CHAT_CONTENT, PUSH_REPLY_MAKE_FRIEND_REQ, 
		PUSH_FANS_COMING, PUSH_ENABLE_JOB, PUSH_ACHIEVE_JOB, PUSH_TROOPS_ARRIVED,
		PUSH_LEADER_UPGRADED, PUSH_YOU_CAN_GET_HIGHER_PEERAGE, PUSH_SOME_PEOPLE_RAN_AWAY, 
		PUSH_YOU_HAVE_NEW_MAIL, PUSH_LAND_LOST, PUSH_WILDERNESS_LEVEL_CHANGED, PUSH_ALL_CLEAR, 
		PUSH_BATTLE_REPORT, PUSH_NEW_PEERAGE, PUSH_TRADE_REPORT, PUSH_LOSE_FRIEND,
		PUSH_FORTUNE_FAVOR_FOOLS, PUSH_BROADCAST, PUSH_SCENARIO_BATTLE_REPORT,
		SYS_RELOAD_CFG, SYS_EXIT, SYS_IDLE, SYS_POST, SYS_QUERY_ONLINERS, SYS_PRESENT_GIFT, 
		SYS_PRESENT_GIFT_AL, SYS_IF_SERVER_DEAD, SYS_SEND_MAIL, SYS_GET_RELOADABLES, 
		SYS_KICK_PLAYER, SYS_SHUT_UP, SYS_GET_SESSION, SYS_GM_TALK, SYS_REFRESH_SERVER_STATUS, 
		SYS_QUERY_ALLIES, SYS_UNBLOCK, SYS_END_BATTLE, SYS_RESET_PASSWORD, SYS_MODIFY_PASSWORD,
		AL_CREATE_ALLIANCE, AL_DISSOLVE_ALLIANCE, AL_AUDIT_MEMBER, 
		AL_QUIT_ALLIANCE, AL_DEMISE, AL_PROMOTE_ASSISTANT, AL_RETIRE_ASSISTANT, 
		AL_LAUNCH_WAR, AL_JOIN_BATTLE, AL_PAY_OFF, AL_UPGRADE_TECH, AL_UPGRADE_LEVEL, 
		AL_TRAIN_TROOPS, AL_EXPEL_MEMBER, AL_DONATE_RES, AL_DONATE_ITEM, AL_DONATE_CORPS, 
		AL_EXCHANGE_MATERIAL, AL_GET_SALARY, AL_RECRUIT_TROOPS, AL_MUSTER_TROOPS, 
		AL_GET_ALLIANCE_INFO, AL_GET_MEMBER_INFO, AL_APPLY_TO_JOIN, AL_INVITE_TO_JOIN, 
		AL_SCOUT, AL_ATTACK, AL_REINFORCE, AL_RECALL, AL_CEDE_LAND, AL_SPEEDUP, AL_BUY_RES, 
		AL_DELIVER, AL_MODIFY_POSTER, AL_MODIFY_INTRO, AL_GET_APPLICANTS, 
		AL_GET_ALLIANCE_EVENTS, AL_GET_ALLIANCE_ITEMS, AL_GET_ALLIANCE_LIST, 
		AL_UPGRADE_BATTLE_ARRAY, AL_GET_ALLIANCE_INFO_BY_POS, 
		AL_GET_TERRITORY, AL_GET_QUEUE, AL_GET_VAR_DAT, AL_WITHDRAW, 
		AL_GET_RED_ALERT_MSGS, AL_SET_DEFENSIVE_BATTLE_ARRAY, AL_SELECT_AUTO_BUY_FOOD_SCHEME, 
		AL_SET_SPEND_GOLD_AUTO_BUY_FOOD, AL_FINISH_JOB, AL_GET_JOBS, AL_PUSH_AUDIT_RESULT, 
		AL_PUSH_APPOINT_DISMISS, AL_PUSH_PAYCHECK_ARRIVED, AL_PUSH_ALLIANCE_UPGRADED, 
		AL_PUSH_YOU_EXPELLED, AL_PUSH_BE_INVITED, AL_PUSH_ALLIANCE_DISSOLVED, 
		AL_PUSH_ALLIANCE_ATTACK, AL_PUSH_NOTIFY_MANAGERS_TO_SYNC, AL_PUSH_SOME_PEOPLE_RAN_AWAY,
		AL_PUSH_RED_ALERT_MSG, AL_PUSH_NOTIFY_TO_SYNC, AL_PUSH_BATTLE_REPORT,
	    AL_PUSH_ALL_CLEAR, AL_PUSH_EASY_UP};
	
}
