/*
 * Defines the fixed set of result codes a protocol message can carry. It converts between their
 * integer wire numbers, the enum constants and their descriptor objects. Each constant holds two
 * numbers: its position in the declaration, and the value sent on the wire. Incoming numbers go
 * through valueOf(int), which switches on the wire value and yields null when no constant has that
 * number; outgoing numbers come from getNumber. Descriptor access works by position instead:
 * getDescriptor takes entry 16 of the ProtoBasis descriptor's list, getValueDescriptor takes this
 * constant's index from that, and valueOf(cm) maps back through VALUES, so declaration order,
 * VALUES order and those lists must stay aligned.
 */
package com.evnomex.protocol;

import com.a.a.cl;
import com.a.a.cm;
import com.a.a.ec;
import com.a.a.em;

/**
 * Implements em, and getNumber overrides a method from it. The wire number and the position are
 * kept as separate fields because they stop matching from NO_THIS_TREASURE_CHEST onward.
 */
public enum ProtoBasis$eErrorCode implements em {
    /**
     * Each constant is written as (index, value): index is its 0-based declaration position and
     * value its wire number. Through CANNOT_MOVE_YOUR_TROOPS_TO_OTHERS_LAND the two are equal, so
     * OK is (0, 0) and FAILED is (1, 1).
     */
    OK(0, 0),
    FAILED(1, 1),
    NO_ENOUGH_RES(2, 2),
    CANNOT_BUILT_HERE(3, 3),
    CANNOT_ATTACK(4, 4),
    SERVER_FULL(5, 5),
    SESSION_KEY_ERR(6, 6),
    IN_BLACKLIST(7, 7),
    CANNOT_MOVE_CAPITAL_HERE(8, 8),
    QUEUEQ_FULL(9, 9),
    ERR_NAME_OR_PASSWORD(10, 10),
    NAME_DUPLICATED(11, 11),
    NO_THIS_PLAYER(12, 12),
    REQUESTED_POSITION_NO_EXIST(13, 13),
    NO_THIS_CITY(14, 14),
    NO_THIS_BUILDING(15, 15),
    THE_BUILDINGS_WAS_CREATED(16, 16),
    IT_WAS_BUILT_ANOTHER_OBJECT_AT_THIS_POSITION(17, 17),
    NO_IMPLEMENTED(18, 18),
    WHO_ARE_YOU(19, 19),
    NOT_ENOUGH_CORPS(20, 20),
    DEST_HAS_CHANGED(21, 21),
    LAUNCH_WAR_PRECONDITION_NOT_SATISFIED(22, 22),
    YOU_CANNOT_EXPLORE_HERE(23, 23),
    NO_THIS_TASK(24, 24),
    INTERNAL_ERROR(25, 25),
    YOU_CANNOT_SEND_ENVOY_TO_THERE(26, 26),
    YOU_HAVE_MISSION_TOO_MUCH_TODAY(27, 27),
    YOU_CANNOT_OCCUPY_THERE(28, 28),
    MISSION_FAILED_CAUSE_BY_RECALL_ENVOY(29, 29),
    BROKEN_TIMER(30, 30),
    NOT_ENOUGH_IDLE_PEOPLE(31, 31),
    THERE_IS_ANOTHER_CORPS_ON_TRAINING(32, 32),
    OBSOLETED_COMMAND(33, 33),
    TOO_MANY_WORDS(34, 34),
    CANNOT_MOVE_YOUR_TROOPS_TO_OTHERS_LAND(35, 35),
    /**
     * Wire number 36 has no constant, so from here the value runs one ahead of the index. This
     * constant sits at position 36 but is sent as 37, and valueOf(36) returns null.
     */
    NO_THIS_TREASURE_CHEST(36, 37),
    YOU_HAVE_NO_EXPERIENCE_ABOUT_THE_SKILL(37, 38),
    NEED_HIGHER_LEVEL(38, 39),
    NO_INFO_ABOUT_THIS_ITEM(39, 40),
    YOU_CAN_NOT_OPEN_THE_TREASURE_CHEST(40, 41),
    NOT_ENOUGH_SKILL_POINTS(41, 42),
    YOU_MASTER_TACTICIAN(42, 43),
    YOU_CANNOT_ORDER_ME(43, 44),
    CANT_SCOUT_NON_CITY(44, 45),
    NO_THIS_JOB(45, 46),
    ALLIANCE_NOT_FOUND(46, 47),
    YOU_DONT_HAVE_PERMISSION(47, 48),
    YOU_DONT_HAVE_SATISFY_ME(48, 49),
    NO_THIS_CORPS(49, 50),
    CANT_SCOUT_THERE(50, 51),
    CANNOT_CREATE_TOWN_ANY_MORE(51, 52),
    YOU_ARE_NOT_OWNER_OF_THE_LAND(52, 53),
    UNKNOWN_SCHEME(53, 54),
    DURING_AVOID_WAR_PERIOD(54, 55),
    ANOTHER_TROOPS_HAS_BEEN_STATIONED(55, 56),
    TROOPS_ON_THE_WAY(56, 57),
    CONFIGURE_FILE_CORRUPTED(57, 58),
    TOO_MANY_TRADES(58, 59),
    UNDER_WAR(59, 60),
    CANNOT_RECALL_TROOPS_IT_WAS_DECLARED_WAR(60, 61),
    NO_THIS_ITEM(61, 62),
    YOU_BEAT_OTHERS_RECENTLY(62, 63),
    ANOTHER_SAME_TASK_IS_RUNNING(63, 64),
    IT_WAS_TOP_LEVEL_ALREADY(64, 65),
    NEED_MORE_INTENSIFY_STONE(65, 66),
    NO_THIS_GOODS(66, 67),
    CANNOT_BUILD_MILITARY_BUILDING_BEFORE_STUDY_CITY_DEFENSE(67, 68),
    CANNOT_UPDATE_MILITARY_BUILDING_BEFORE_UPDATE_CITY_DEFENSE(68, 69),
    ALLIANCE_WAS_CREATED(69, 70),
    NO_THIS_BATTLE_ARRAY(70, 71),
    YOU_DONT_HAVE_TO_SPEEDUP(71, 72),
    /**
     * A second gap starts here: 73, 74 and 75 are unused, so the offset grows to four and
     * PLAYER_OFFLINE is (72, 76). The offset of four holds through HAVE_NOT_YET_CREATED_ACTOR (94,
     * 98), and 99 is also unused.
     */
    PLAYER_OFFLINE(72, 76),
    CANNOT_CANCEL_AVOID_WAR(73, 77),
    DURING_NEWCOMER_PROTECTION_PERIOD(74, 78),
    CANNOT_FIGHT_AGAINST_PLAYER_ON_YOUR_OWN_SIDE(75, 79),
    TOO_MANY_ASSISTANT(76, 80),
    THIS_TYPE_WAS_BUILT_ALREADY(77, 81),
    TOO_MANY_GHOST_PROFILE(78, 82),
    TOO_MANY_FRIENDS(79, 83),
    SHUT_UP(80, 84),
    FUCK_OFF(81, 85),
    NO_SCHEME_OR_EXPIRED(82, 86),
    NOT_ENOUGH_VIGOR(83, 87),
    NOT_ENOUGH_FOOD(84, 88),
    NOT_ENOUGH_MATERIAL(85, 89),
    CANNOT_CHALLENGE_THIS_SECTION(86, 90),
    ILLEGAL_FORCE_DEPLOY_PLAN(87, 91),
    NOT_ENOUGH_COPPER(88, 92),
    NOT_ENOUGH_PEERAGE(89, 93),
    NO_THIS_ACTIVITY(90, 94),
    ACTIVITY_FINISHED(91, 95),
    ACTIVITY_EXPIRED(92, 96),
    CANNOT_GET_ACTIVITY_AWARD(93, 97),
    HAVE_NOT_YET_CREATED_ACTOR(94, 98),
    /**
     * These five jump to wire numbers 200 to 204 but take the next positions, 95 to 99.
     * Declaration order is therefore not numeric order: they come before the reserved codes even
     * though their numbers are higher.
     */
    INVALID_EMAIL_FORMAT(95, 200),
    INVALID_PHONE_FORMAT(96, 201),
    VERIFICATION_CODE_EXPIRED(97, 202),
    VERIFICATION_CODE_FAILED(98, 203),
    ACCOUNT_BINDING_FAILED(99, 204),
    /**
     * The reserved block returns to index equal to value, 100 to 149, because the five codes above
     * fill positions 95 to 99 exactly. Numbers 150 to 199 and anything above 204 map to no
     * constant.
     */
    EC_RESERVED1(100, 100),
    EC_RESERVED2(101, 101),
    EC_RESERVED3(102, 102),
    EC_RESERVED4(103, 103),
    EC_RESERVED5(104, 104),
    EC_RESERVED6(105, 105),
    EC_RESERVED7(106, 106),
    EC_RESERVED8(107, 107),
    EC_RESERVED9(108, 108),
    EC_RESERVED10(109, 109),
    EC_RESERVED11(110, 110),
    EC_RESERVED12(111, 111),
    EC_RESERVED13(112, 112),
    EC_RESERVED14(113, 113),
    EC_RESERVED15(114, 114),
    EC_RESERVED16(115, 115),
    EC_RESERVED17(116, 116),
    EC_RESERVED18(117, 117),
    EC_RESERVED19(118, 118),
    EC_RESERVED20(119, 119),
    EC_RESERVED21(120, 120),
    EC_RESERVED22(121, 121),
    EC_RESERVED23(122, 122),
    EC_RESERVED24(123, 123),
    EC_RESERVED25(124, 124),
    EC_RESERVED26(125, 125),
    EC_RESERVED27(126, 126),
    EC_RESERVED28(127, 127),
    EC_RESERVED29(128, 128),
    EC_RESERVED30(129, 129),
    EC_RESERVED31(130, 130),
    EC_RESERVED32(131, 131),
    EC_RESERVED33(132, 132),
    EC_RESERVED34(133, 133),
    EC_RESERVED35(134, 134),
    EC_RESERVED36(135, 135),
    EC_RESERVED37(136, 136),
    EC_RESERVED38(137, 137),
    EC_RESERVED39(138, 138),
    EC_RESERVED40(139, 139),
    EC_RESERVED41(140, 140),
    EC_RESERVED42(141, 141),
    EC_RESERVED43(142, 142),
    EC_RESERVED44(143, 143),
    EC_RESERVED45(144, 144),
    EC_RESERVED46(145, 145),
    EC_RESERVED47(146, 146),
    EC_RESERVED48(147, 147),
    EC_RESERVED49(148, 148),
    EC_RESERVED50(149, 149);
    /**
     * Plain int copies of each constant's wire number, listed alphabetically rather than by value.
     * As compile-time constants they can serve as case labels when switching on a raw number read
     * from a message. Nothing links them to the constructor arguments, so a changed value above
     * must be changed here too; PLAYER_OFFLINE_VALUE must stay 76 to equal
     * PLAYER_OFFLINE.getNumber().
     */
    public static final int ACCOUNT_BINDING_FAILED_VALUE = 204;
    public static final int ACTIVITY_EXPIRED_VALUE = 96;
    public static final int ACTIVITY_FINISHED_VALUE = 95;
    public static final int ALLIANCE_NOT_FOUND_VALUE = 47;
    public static final int ALLIANCE_WAS_CREATED_VALUE = 70;
    public static final int ANOTHER_SAME_TASK_IS_RUNNING_VALUE = 64;
    public static final int ANOTHER_TROOPS_HAS_BEEN_STATIONED_VALUE = 56;
    public static final int BROKEN_TIMER_VALUE = 30;
    public static final int CANNOT_ATTACK_VALUE = 4;
    public static final int CANNOT_BUILD_MILITARY_BUILDING_BEFORE_STUDY_CITY_DEFENSE_VALUE = 68;
    public static final int CANNOT_BUILT_HERE_VALUE = 3;
    public static final int CANNOT_CANCEL_AVOID_WAR_VALUE = 77;
    public static final int CANNOT_CHALLENGE_THIS_SECTION_VALUE = 90;
    public static final int CANNOT_CREATE_TOWN_ANY_MORE_VALUE = 52;
    public static final int CANNOT_FIGHT_AGAINST_PLAYER_ON_YOUR_OWN_SIDE_VALUE = 79;
    public static final int CANNOT_GET_ACTIVITY_AWARD_VALUE = 97;
    public static final int CANNOT_MOVE_CAPITAL_HERE_VALUE = 8;
    public static final int CANNOT_MOVE_YOUR_TROOPS_TO_OTHERS_LAND_VALUE = 35;
    public static final int CANNOT_RECALL_TROOPS_IT_WAS_DECLARED_WAR_VALUE = 61;
    public static final int CANNOT_UPDATE_MILITARY_BUILDING_BEFORE_UPDATE_CITY_DEFENSE_VALUE = 69;
    public static final int CANT_SCOUT_NON_CITY_VALUE = 45;
    public static final int CANT_SCOUT_THERE_VALUE = 51;
    public static final int CONFIGURE_FILE_CORRUPTED_VALUE = 58;
    public static final int DEST_HAS_CHANGED_VALUE = 21;
    public static final int DURING_AVOID_WAR_PERIOD_VALUE = 55;
    public static final int DURING_NEWCOMER_PROTECTION_PERIOD_VALUE = 78;
    public static final int EC_RESERVED10_VALUE = 109;
    public static final int EC_RESERVED11_VALUE = 110;
    public static final int EC_RESERVED12_VALUE = 111;
    public static final int EC_RESERVED13_VALUE = 112;
    public static final int EC_RESERVED14_VALUE = 113;
    public static final int EC_RESERVED15_VALUE = 114;
    public static final int EC_RESERVED16_VALUE = 115;
    public static final int EC_RESERVED17_VALUE = 116;
    public static final int EC_RESERVED18_VALUE = 117;
    public static final int EC_RESERVED19_VALUE = 118;
    /**
     * Alphabetical order compares names character by character. That puts EC_RESERVED1 after
     * EC_RESERVED19 and before EC_RESERVED20; the values still run 100 to 149 in numeric order.
     */
    public static final int EC_RESERVED1_VALUE = 100;
    public static final int EC_RESERVED20_VALUE = 119;
    public static final int EC_RESERVED21_VALUE = 120;
    public static final int EC_RESERVED22_VALUE = 121;
    public static final int EC_RESERVED23_VALUE = 122;
    public static final int EC_RESERVED24_VALUE = 123;
    public static final int EC_RESERVED25_VALUE = 124;
    public static final int EC_RESERVED26_VALUE = 125;
    public static final int EC_RESERVED27_VALUE = 126;
    public static final int EC_RESERVED28_VALUE = 127;
    public static final int EC_RESERVED29_VALUE = 128;
    public static final int EC_RESERVED2_VALUE = 101;
    public static final int EC_RESERVED30_VALUE = 129;
    public static final int EC_RESERVED31_VALUE = 130;
    public static final int EC_RESERVED32_VALUE = 131;
    public static final int EC_RESERVED33_VALUE = 132;
    public static final int EC_RESERVED34_VALUE = 133;
    public static final int EC_RESERVED35_VALUE = 134;
    public static final int EC_RESERVED36_VALUE = 135;
    public static final int EC_RESERVED37_VALUE = 136;
    public static final int EC_RESERVED38_VALUE = 137;
    public static final int EC_RESERVED39_VALUE = 138;
    public static final int EC_RESERVED3_VALUE = 102;
    public static final int EC_RESERVED40_VALUE = 139;
    public static final int EC_RESERVED41_VALUE = 140;
    public static final int EC_RESERVED42_VALUE = 141;
    public static final int EC_RESERVED43_VALUE = 142;
    public static final int EC_RESERVED44_VALUE = 143;
    public static final int EC_RESERVED45_VALUE = 144;
    public static final int EC_RESERVED46_VALUE = 145;
    public static final int EC_RESERVED47_VALUE = 146;
    public static final int EC_RESERVED48_VALUE = 147;
    public static final int EC_RESERVED49_VALUE = 148;
    public static final int EC_RESERVED4_VALUE = 103;
    public static final int EC_RESERVED50_VALUE = 149;
    public static final int EC_RESERVED5_VALUE = 104;
    public static final int EC_RESERVED6_VALUE = 105;
    public static final int EC_RESERVED7_VALUE = 106;
    public static final int EC_RESERVED8_VALUE = 107;
    public static final int EC_RESERVED9_VALUE = 108;
    public static final int ERR_NAME_OR_PASSWORD_VALUE = 10;
    public static final int FAILED_VALUE = 1;
    public static final int FUCK_OFF_VALUE = 85;
    public static final int HAVE_NOT_YET_CREATED_ACTOR_VALUE = 98;
    public static final int ILLEGAL_FORCE_DEPLOY_PLAN_VALUE = 91;
    public static final int INTERNAL_ERROR_VALUE = 25;
    /**
     * Together with the four constants that follow it in number, these are the only values above
     * 149. None of them fall in the reserved range 100 to 149.
     */
    public static final int INVALID_EMAIL_FORMAT_VALUE = 200;
    public static final int INVALID_PHONE_FORMAT_VALUE = 201;
    public static final int IN_BLACKLIST_VALUE = 7;
    public static final int IT_WAS_BUILT_ANOTHER_OBJECT_AT_THIS_POSITION_VALUE = 17;
    public static final int IT_WAS_TOP_LEVEL_ALREADY_VALUE = 65;
    public static final int LAUNCH_WAR_PRECONDITION_NOT_SATISFIED_VALUE = 22;
    public static final int MISSION_FAILED_CAUSE_BY_RECALL_ENVOY_VALUE = 29;
    public static final int NAME_DUPLICATED_VALUE = 11;
    public static final int NEED_HIGHER_LEVEL_VALUE = 39;
    public static final int NEED_MORE_INTENSIFY_STONE_VALUE = 66;
    public static final int NOT_ENOUGH_COPPER_VALUE = 92;
    public static final int NOT_ENOUGH_CORPS_VALUE = 20;
    public static final int NOT_ENOUGH_FOOD_VALUE = 88;
    public static final int NOT_ENOUGH_IDLE_PEOPLE_VALUE = 31;
    public static final int NOT_ENOUGH_MATERIAL_VALUE = 89;
    public static final int NOT_ENOUGH_PEERAGE_VALUE = 93;
    public static final int NOT_ENOUGH_SKILL_POINTS_VALUE = 42;
    public static final int NOT_ENOUGH_VIGOR_VALUE = 87;
    public static final int NO_ENOUGH_RES_VALUE = 2;
    public static final int NO_IMPLEMENTED_VALUE = 18;
    public static final int NO_INFO_ABOUT_THIS_ITEM_VALUE = 40;
    public static final int NO_SCHEME_OR_EXPIRED_VALUE = 86;
    public static final int NO_THIS_ACTIVITY_VALUE = 94;
    public static final int NO_THIS_BATTLE_ARRAY_VALUE = 71;
    public static final int NO_THIS_BUILDING_VALUE = 15;
    public static final int NO_THIS_CITY_VALUE = 14;
    public static final int NO_THIS_CORPS_VALUE = 50;
    public static final int NO_THIS_GOODS_VALUE = 67;
    public static final int NO_THIS_ITEM_VALUE = 62;
    public static final int NO_THIS_JOB_VALUE = 46;
    public static final int NO_THIS_PLAYER_VALUE = 12;
    public static final int NO_THIS_TASK_VALUE = 24;
    public static final int NO_THIS_TREASURE_CHEST_VALUE = 37;
    public static final int OBSOLETED_COMMAND_VALUE = 33;
    public static final int OK_VALUE = 0;
    public static final int PLAYER_OFFLINE_VALUE = 76;
    public static final int QUEUEQ_FULL_VALUE = 9;
    public static final int REQUESTED_POSITION_NO_EXIST_VALUE = 13;
    public static final int SERVER_FULL_VALUE = 5;
    public static final int SESSION_KEY_ERR_VALUE = 6;
    public static final int SHUT_UP_VALUE = 84;
    public static final int THERE_IS_ANOTHER_CORPS_ON_TRAINING_VALUE = 32;
    public static final int THE_BUILDINGS_WAS_CREATED_VALUE = 16;
    public static final int THIS_TYPE_WAS_BUILT_ALREADY_VALUE = 81;
    public static final int TOO_MANY_ASSISTANT_VALUE = 80;
    public static final int TOO_MANY_FRIENDS_VALUE = 83;
    public static final int TOO_MANY_GHOST_PROFILE_VALUE = 82;
    public static final int TOO_MANY_TRADES_VALUE = 59;
    public static final int TOO_MANY_WORDS_VALUE = 34;
    public static final int TROOPS_ON_THE_WAY_VALUE = 57;
    public static final int UNDER_WAR_VALUE = 60;
    public static final int UNKNOWN_SCHEME_VALUE = 54;
    public static final int VERIFICATION_CODE_EXPIRED_VALUE = 202;
    public static final int VERIFICATION_CODE_FAILED_VALUE = 203;
    public static final int WHO_ARE_YOU_VALUE = 19;
    public static final int YOU_ARE_NOT_OWNER_OF_THE_LAND_VALUE = 53;
    public static final int YOU_BEAT_OTHERS_RECENTLY_VALUE = 63;
    public static final int YOU_CANNOT_EXPLORE_HERE_VALUE = 23;
    public static final int YOU_CANNOT_OCCUPY_THERE_VALUE = 28;
    public static final int YOU_CANNOT_ORDER_ME_VALUE = 44;
    public static final int YOU_CANNOT_SEND_ENVOY_TO_THERE_VALUE = 26;
    public static final int YOU_CAN_NOT_OPEN_THE_TREASURE_CHEST_VALUE = 41;
    public static final int YOU_DONT_HAVE_PERMISSION_VALUE = 48;
    public static final int YOU_DONT_HAVE_SATISFY_ME_VALUE = 49;
    public static final int YOU_DONT_HAVE_TO_SPEEDUP_VALUE = 72;
    public static final int YOU_HAVE_MISSION_TOO_MUCH_TODAY_VALUE = 27;
    public static final int YOU_HAVE_NO_EXPERIENCE_ABOUT_THE_SKILL_VALUE = 38;
    public static final int YOU_MASTER_TACTICIAN_VALUE = 43;
    /**
     * Built once when the class initializes, as an instance of the anonymous helper
     * ProtoBasis$eErrorCode$1 typed as ec. internalGetValueMap hands out this same instance on
     * every call.
     */
    private static ec internalValueMap = new ProtoBasis$eErrorCode$1();
    /**
     * Holds the constants in declaration order, so VALUES[i] is the constant whose index is i; for
     * example, VALUES[72] is PLAYER_OFFLINE. Java initializes enum constants before the other
     * static fields, so every entry is set when this array is built. valueOf(cm) indexes it
     * directly, so a constant added above must also go here at the same position.
     */
    private static final ProtoBasis$eErrorCode[] VALUES = new ProtoBasis$eErrorCode[]{OK, FAILED, NO_ENOUGH_RES, CANNOT_BUILT_HERE, CANNOT_ATTACK, SERVER_FULL, SESSION_KEY_ERR, IN_BLACKLIST, CANNOT_MOVE_CAPITAL_HERE, QUEUEQ_FULL, ERR_NAME_OR_PASSWORD, NAME_DUPLICATED, NO_THIS_PLAYER, REQUESTED_POSITION_NO_EXIST, NO_THIS_CITY, NO_THIS_BUILDING, THE_BUILDINGS_WAS_CREATED, IT_WAS_BUILT_ANOTHER_OBJECT_AT_THIS_POSITION, NO_IMPLEMENTED, WHO_ARE_YOU, NOT_ENOUGH_CORPS, DEST_HAS_CHANGED, LAUNCH_WAR_PRECONDITION_NOT_SATISFIED, YOU_CANNOT_EXPLORE_HERE, NO_THIS_TASK, INTERNAL_ERROR, YOU_CANNOT_SEND_ENVOY_TO_THERE, YOU_HAVE_MISSION_TOO_MUCH_TODAY, YOU_CANNOT_OCCUPY_THERE, MISSION_FAILED_CAUSE_BY_RECALL_ENVOY, BROKEN_TIMER, NOT_ENOUGH_IDLE_PEOPLE, THERE_IS_ANOTHER_CORPS_ON_TRAINING, OBSOLETED_COMMAND, TOO_MANY_WORDS, CANNOT_MOVE_YOUR_TROOPS_TO_OTHERS_LAND, NO_THIS_TREASURE_CHEST, YOU_HAVE_NO_EXPERIENCE_ABOUT_THE_SKILL, NEED_HIGHER_LEVEL, NO_INFO_ABOUT_THIS_ITEM, YOU_CAN_NOT_OPEN_THE_TREASURE_CHEST, NOT_ENOUGH_SKILL_POINTS, YOU_MASTER_TACTICIAN, YOU_CANNOT_ORDER_ME, CANT_SCOUT_NON_CITY, NO_THIS_JOB, ALLIANCE_NOT_FOUND, YOU_DONT_HAVE_PERMISSION, YOU_DONT_HAVE_SATISFY_ME, NO_THIS_CORPS, CANT_SCOUT_THERE, CANNOT_CREATE_TOWN_ANY_MORE, YOU_ARE_NOT_OWNER_OF_THE_LAND, UNKNOWN_SCHEME, DURING_AVOID_WAR_PERIOD, ANOTHER_TROOPS_HAS_BEEN_STATIONED, TROOPS_ON_THE_WAY, CONFIGURE_FILE_CORRUPTED, TOO_MANY_TRADES, UNDER_WAR, CANNOT_RECALL_TROOPS_IT_WAS_DECLARED_WAR, NO_THIS_ITEM, YOU_BEAT_OTHERS_RECENTLY, ANOTHER_SAME_TASK_IS_RUNNING, IT_WAS_TOP_LEVEL_ALREADY, NEED_MORE_INTENSIFY_STONE, NO_THIS_GOODS, CANNOT_BUILD_MILITARY_BUILDING_BEFORE_STUDY_CITY_DEFENSE, CANNOT_UPDATE_MILITARY_BUILDING_BEFORE_UPDATE_CITY_DEFENSE, ALLIANCE_WAS_CREATED, NO_THIS_BATTLE_ARRAY, YOU_DONT_HAVE_TO_SPEEDUP, PLAYER_OFFLINE, CANNOT_CANCEL_AVOID_WAR, DURING_NEWCOMER_PROTECTION_PERIOD, CANNOT_FIGHT_AGAINST_PLAYER_ON_YOUR_OWN_SIDE, TOO_MANY_ASSISTANT, THIS_TYPE_WAS_BUILT_ALREADY, TOO_MANY_GHOST_PROFILE, TOO_MANY_FRIENDS, SHUT_UP, FUCK_OFF, NO_SCHEME_OR_EXPIRED, NOT_ENOUGH_VIGOR, NOT_ENOUGH_FOOD, NOT_ENOUGH_MATERIAL, CANNOT_CHALLENGE_THIS_SECTION, ILLEGAL_FORCE_DEPLOY_PLAN, NOT_ENOUGH_COPPER, NOT_ENOUGH_PEERAGE, NO_THIS_ACTIVITY, ACTIVITY_FINISHED, ACTIVITY_EXPIRED, CANNOT_GET_ACTIVITY_AWARD, HAVE_NOT_YET_CREATED_ACTOR, INVALID_EMAIL_FORMAT, INVALID_PHONE_FORMAT, VERIFICATION_CODE_EXPIRED, VERIFICATION_CODE_FAILED, ACCOUNT_BINDING_FAILED, EC_RESERVED1, EC_RESERVED2, EC_RESERVED3, EC_RESERVED4, EC_RESERVED5, EC_RESERVED6, EC_RESERVED7, EC_RESERVED8, EC_RESERVED9, EC_RESERVED10, EC_RESERVED11, EC_RESERVED12, EC_RESERVED13, EC_RESERVED14, EC_RESERVED15, EC_RESERVED16, EC_RESERVED17, EC_RESERVED18, EC_RESERVED19, EC_RESERVED20, EC_RESERVED21, EC_RESERVED22, EC_RESERVED23, EC_RESERVED24, EC_RESERVED25, EC_RESERVED26, EC_RESERVED27, EC_RESERVED28, EC_RESERVED29, EC_RESERVED30, EC_RESERVED31, EC_RESERVED32, EC_RESERVED33, EC_RESERVED34, EC_RESERVED35, EC_RESERVED36, EC_RESERVED37, EC_RESERVED38, EC_RESERVED39, EC_RESERVED40, EC_RESERVED41, EC_RESERVED42, EC_RESERVED43, EC_RESERVED44, EC_RESERVED45, EC_RESERVED46, EC_RESERVED47, EC_RESERVED48, EC_RESERVED49, EC_RESERVED50};
    /**
     * Position used by getValueDescriptor for its lookup. It follows declaration order from 0 to
     * 149, so for every constant here it equals ordinal().
     */
    private final int index;
    /**
     * Number written to and read from messages. getNumber returns it, and valueOf(int) matches on
     * it.
     */
    private final int value;

    /**
     * Enum constructors are implicitly private, so only the constant list above calls this. Both
     * arguments are stored unchanged, and the final fields keep them fixed afterwards.
     */
    private ProtoBasis$eErrorCode(int index, int value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public final int getNumber() {
        // Returns the wire value, not the index, so NO_THIS_TREASURE_CHEST.getNumber() is 37
        // although its ordinal is 36. A caller that stores ordinal() instead would misread every
        // code from 36 upward.
        return this.value;
    }

    /**
     * Maps a wire number back to its constant by value. Unknown numbers give null rather than an
     * exception, so callers must check the result before use. These include the gaps 36, 73 to 75
     * and 99, the range 150 to 199, negatives and anything above 204. This overload sits beside
     * the valueOf(String) that Java generates for every enum, which looks up by name instead.
     */
    public static ProtoBasis$eErrorCode valueOf(int value) {
        // Switching on the number rather than indexing VALUES is needed because values are neither
        // contiguous nor in declaration order. VALUES[37] would be
        // YOU_HAVE_NO_EXPERIENCE_ABOUT_THE_SKILL, while wire number 37 means
        // NO_THIS_TREASURE_CHEST.
        switch (value) {
            case 0:
                return OK;
            case 1:
                return FAILED;
            case 2:
                return NO_ENOUGH_RES;
            case 3:
                return CANNOT_BUILT_HERE;
            case 4:
                return CANNOT_ATTACK;
            case 5:
                return SERVER_FULL;
            case 6:
                return SESSION_KEY_ERR;
            case 7:
                return IN_BLACKLIST;
            case 8:
                return CANNOT_MOVE_CAPITAL_HERE;
            case 9:
                return QUEUEQ_FULL;
            case 10:
                return ERR_NAME_OR_PASSWORD;
            case 11:
                return NAME_DUPLICATED;
            case 12:
                return NO_THIS_PLAYER;
            case 13:
                return REQUESTED_POSITION_NO_EXIST;
            case 14:
                return NO_THIS_CITY;
            case 15:
                return NO_THIS_BUILDING;
            case 16:
                return THE_BUILDINGS_WAS_CREATED;
            case 17:
                return IT_WAS_BUILT_ANOTHER_OBJECT_AT_THIS_POSITION;
            case 18:
                return NO_IMPLEMENTED;
            case 19:
                return WHO_ARE_YOU;
            case 20:
                return NOT_ENOUGH_CORPS;
            case 21:
                return DEST_HAS_CHANGED;
            case 22:
                return LAUNCH_WAR_PRECONDITION_NOT_SATISFIED;
            case 23:
                return YOU_CANNOT_EXPLORE_HERE;
            case 24:
                return NO_THIS_TASK;
            case 25:
                return INTERNAL_ERROR;
            case 26:
                return YOU_CANNOT_SEND_ENVOY_TO_THERE;
            case 27:
                return YOU_HAVE_MISSION_TOO_MUCH_TODAY;
            case 28:
                return YOU_CANNOT_OCCUPY_THERE;
            case 29:
                return MISSION_FAILED_CAUSE_BY_RECALL_ENVOY;
            case 30:
                return BROKEN_TIMER;
            case 31:
                return NOT_ENOUGH_IDLE_PEOPLE;
            case 32:
                return THERE_IS_ANOTHER_CORPS_ON_TRAINING;
            case 33:
                return OBSOLETED_COMMAND;
            case 34:
                return TOO_MANY_WORDS;
            case 35:
                return CANNOT_MOVE_YOUR_TROOPS_TO_OTHERS_LAND;
            // The switch jumps from 35 to 37 with no case 36, matching the value gap in the
            // constant list.
            case 37:
                return NO_THIS_TREASURE_CHEST;
            case 38:
                return YOU_HAVE_NO_EXPERIENCE_ABOUT_THE_SKILL;
            case 39:
                return NEED_HIGHER_LEVEL;
            case 40:
                return NO_INFO_ABOUT_THIS_ITEM;
            case 41:
                return YOU_CAN_NOT_OPEN_THE_TREASURE_CHEST;
            case 42:
                return NOT_ENOUGH_SKILL_POINTS;
            case 43:
                return YOU_MASTER_TACTICIAN;
            case 44:
                return YOU_CANNOT_ORDER_ME;
            case 45:
                return CANT_SCOUT_NON_CITY;
            case 46:
                return NO_THIS_JOB;
            case 47:
                return ALLIANCE_NOT_FOUND;
            case 48:
                return YOU_DONT_HAVE_PERMISSION;
            case 49:
                return YOU_DONT_HAVE_SATISFY_ME;
            case 50:
                return NO_THIS_CORPS;
            case 51:
                return CANT_SCOUT_THERE;
            case 52:
                return CANNOT_CREATE_TOWN_ANY_MORE;
            case 53:
                return YOU_ARE_NOT_OWNER_OF_THE_LAND;
            case 54:
                return UNKNOWN_SCHEME;
            case 55:
                return DURING_AVOID_WAR_PERIOD;
            case 56:
                return ANOTHER_TROOPS_HAS_BEEN_STATIONED;
            case 57:
                return TROOPS_ON_THE_WAY;
            case 58:
                return CONFIGURE_FILE_CORRUPTED;
            case 59:
                return TOO_MANY_TRADES;
            case 60:
                return UNDER_WAR;
            case 61:
                return CANNOT_RECALL_TROOPS_IT_WAS_DECLARED_WAR;
            case 62:
                return NO_THIS_ITEM;
            case 63:
                return YOU_BEAT_OTHERS_RECENTLY;
            case 64:
                return ANOTHER_SAME_TASK_IS_RUNNING;
            case 65:
                return IT_WAS_TOP_LEVEL_ALREADY;
            case 66:
                return NEED_MORE_INTENSIFY_STONE;
            case 67:
                return NO_THIS_GOODS;
            case 68:
                return CANNOT_BUILD_MILITARY_BUILDING_BEFORE_STUDY_CITY_DEFENSE;
            case 69:
                return CANNOT_UPDATE_MILITARY_BUILDING_BEFORE_UPDATE_CITY_DEFENSE;
            case 70:
                return ALLIANCE_WAS_CREATED;
            case 71:
                return NO_THIS_BATTLE_ARRAY;
            case 72:
                return YOU_DONT_HAVE_TO_SPEEDUP;
            // There are no cases for 73, 74 or 75, so those numbers fall through to the default.
            case 76:
                return PLAYER_OFFLINE;
            case 77:
                return CANNOT_CANCEL_AVOID_WAR;
            case 78:
                return DURING_NEWCOMER_PROTECTION_PERIOD;
            case 79:
                return CANNOT_FIGHT_AGAINST_PLAYER_ON_YOUR_OWN_SIDE;
            case 80:
                return TOO_MANY_ASSISTANT;
            case 81:
                return THIS_TYPE_WAS_BUILT_ALREADY;
            case 82:
                return TOO_MANY_GHOST_PROFILE;
            case 83:
                return TOO_MANY_FRIENDS;
            case 84:
                return SHUT_UP;
            case 85:
                return FUCK_OFF;
            case 86:
                return NO_SCHEME_OR_EXPIRED;
            case 87:
                return NOT_ENOUGH_VIGOR;
            case 88:
                return NOT_ENOUGH_FOOD;
            case 89:
                return NOT_ENOUGH_MATERIAL;
            case 90:
                return CANNOT_CHALLENGE_THIS_SECTION;
            case 91:
                return ILLEGAL_FORCE_DEPLOY_PLAN;
            case 92:
                return NOT_ENOUGH_COPPER;
            case 93:
                return NOT_ENOUGH_PEERAGE;
            case 94:
                return NO_THIS_ACTIVITY;
            case 95:
                return ACTIVITY_FINISHED;
            case 96:
                return ACTIVITY_EXPIRED;
            case 97:
                return CANNOT_GET_ACTIVITY_AWARD;
            case 98:
                return HAVE_NOT_YET_CREATED_ACTOR;
            // Case 99 is absent, and the reserved codes begin at 100.
            case 100:
                return EC_RESERVED1;
            case 101:
                return EC_RESERVED2;
            case 102:
                return EC_RESERVED3;
            case 103:
                return EC_RESERVED4;
            case 104:
                return EC_RESERVED5;
            case 105:
                return EC_RESERVED6;
            case 106:
                return EC_RESERVED7;
            case 107:
                return EC_RESERVED8;
            case 108:
                return EC_RESERVED9;
            case 109:
                return EC_RESERVED10;
            case 110:
                return EC_RESERVED11;
            case 111:
                return EC_RESERVED12;
            case 112:
                return EC_RESERVED13;
            case 113:
                return EC_RESERVED14;
            case 114:
                return EC_RESERVED15;
            case 115:
                return EC_RESERVED16;
            case 116:
                return EC_RESERVED17;
            case 117:
                return EC_RESERVED18;
            case 118:
                return EC_RESERVED19;
            case 119:
                return EC_RESERVED20;
            case 120:
                return EC_RESERVED21;
            case 121:
                return EC_RESERVED22;
            case 122:
                return EC_RESERVED23;
            case 123:
                return EC_RESERVED24;
            case 124:
                return EC_RESERVED25;
            case 125:
                return EC_RESERVED26;
            case 126:
                return EC_RESERVED27;
            case 127:
                return EC_RESERVED28;
            case 128:
                return EC_RESERVED29;
            case 129:
                return EC_RESERVED30;
            case 130:
                return EC_RESERVED31;
            case 131:
                return EC_RESERVED32;
            case 132:
                return EC_RESERVED33;
            case 133:
                return EC_RESERVED34;
            case 134:
                return EC_RESERVED35;
            case 135:
                return EC_RESERVED36;
            case 136:
                return EC_RESERVED37;
            case 137:
                return EC_RESERVED38;
            case 138:
                return EC_RESERVED39;
            case 139:
                return EC_RESERVED40;
            case 140:
                return EC_RESERVED41;
            case 141:
                return EC_RESERVED42;
            case 142:
                return EC_RESERVED43;
            case 143:
                return EC_RESERVED44;
            case 144:
                return EC_RESERVED45;
            case 145:
                return EC_RESERVED46;
            case 146:
                return EC_RESERVED47;
            case 147:
                return EC_RESERVED48;
            case 148:
                return EC_RESERVED49;
            case 149:
                return EC_RESERVED50;
            // Cases 200 to 204 come last here, ordered by number, although these constants are
            // declared before the reserved block. A switch matches on the number alone, so the
            // order of cases does not affect the result.
            case 200:
                return INVALID_EMAIL_FORMAT;
            case 201:
                return INVALID_PHONE_FORMAT;
            case 202:
                return VERIFICATION_CODE_EXPIRED;
            case 203:
                return VERIFICATION_CODE_FAILED;
            case 204:
                return ACCOUNT_BINDING_FAILED;
            // Every number without a case lands here. Returning null keeps valueOf(int) from
            // throwing and leaves the caller to decide how to treat an unrecognized code.
            default:
                return null;
        }
    }

    /**
     * Static accessor for the shared helper built at class initialization; each call returns the
     * same object.
     */
    public static ec internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Instance counterpart of getNumber for callers that work with descriptors. The result is cast
     * to cm, the type that valueOf(cm) accepts back.
     */
    public final cm getValueDescriptor() {
        // Looks the entry up by index, not by wire number, so for PLAYER_OFFLINE it reads position
        // 72, not 76. The list from getDescriptor().e() therefore needs one entry per constant in
        // declaration order, or this reads the wrong entry.
        return (cm) getDescriptor().e().get(this.index);
    }

    /**
     * Instance form of the static getDescriptor. Code holding only a constant reaches the same
     * descriptor through it.
     */
    public final cl getDescriptorForType() {
        return getDescriptor();
    }

    /**
     * Takes the element at position 16 of what ProtoBasis.getDescriptor().e() returns and casts it
     * to cl. The position is fixed in this code, so it stays right only while that element order
     * stays the same. A shifted list would make this read another element, and the cast throws
     * ClassCastException if that element is not a cl.
     */
    public static final cl getDescriptor() {
        return (cl) ProtoBasis.getDescriptor().e().get(16);
    }

    /**
     * Inverse of getValueDescriptor: it maps a descriptor back to its constant through VALUES.
     * Passing null throws NullPointerException at desc.f(), since a method is called on the
     * argument before any check.
     */
    public static ProtoBasis$eErrorCode valueOf(cm desc) {
        // Compares by reference with ==, so the argument must come from this same descriptor
        // instance. Any other object goes to the exception, even if it holds the same data.
        if (desc.f() == getDescriptor()) {
            // The result of desc.a() is used directly as a position in VALUES, so it must lie in 0
            // to 149; anything else throws ArrayIndexOutOfBoundsException.
            // valueOf(getValueDescriptor()) returns the constant it started from only while the
            // descriptor list, the index fields and the VALUES order all agree.
            return VALUES[desc.a()];
        }
        // A descriptor of another type is rejected with IllegalArgumentException. This differs
        // from valueOf(int), which returns null for an unknown number.
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }
}
