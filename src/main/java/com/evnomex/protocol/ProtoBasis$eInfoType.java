package com.evnomex.protocol;

/**
 * <pre>
 * 通讯息类别
 * </pre>
 */
public enum ProtoBasis$eInfoType
    implements com.google.protobuf.ProtocolMessageEnum {
  /**
   * <code>MT_UNKNOWN = 0;</code>
   *
   * <pre>
   * 未知
   * </pre>
   */
  MT_UNKNOWN(0, 0),
  /**
   * <code>BATTLE_REPORT = 1;</code>
   *
   * <pre>
   * 战斗报告
   * </pre>
   */
  BATTLE_REPORT(1, 1),
  /**
   * <code>SYSTEM_EVENT = 2;</code>
   *
   * <pre>
   * 系统通知
   * </pre>
   */
  SYSTEM_EVENT(2, 2),
  /**
   * <code>ACTIVITY_MESSAGE = 3;</code>
   *
   * <pre>
   * 活动公告
   * </pre>
   */
  ACTIVITY_MESSAGE(3, 3),
  /**
   * <code>ALLIANCE_MESSAGE = 4;</code>
   *
   * <pre>
   * 联盟公告
   * </pre>
   */
  ALLIANCE_MESSAGE(4, 4),
  /**
   * <code>PLAYER_MESSAGE = 5;</code>
   *
   * <pre>
   * 个人聊天
   * </pre>
   */
  PLAYER_MESSAGE(5, 5),
  /**
   * <code>EXPLORE_REPORT = 6;</code>
   *
   * <pre>
   * 探索报告
   * </pre>
   */
  EXPLORE_REPORT(6, 6),
  /**
   * <code>SEND_ENVOY_REPORT = 7;</code>
   *
   * <pre>
   * 派遣特使报告
   * </pre>
   */
  SEND_ENVOY_REPORT(7, 7),
  /**
   * <code>TRANSACTION_REPORT = 8;</code>
   *
   * <pre>
   * 交易到账报告
   * </pre>
   */
  TRANSACTION_REPORT(8, 8),
  /**
   * <code>ALLIANCE_BATTLE_REPORT = 9;</code>
   *
   * <pre>
   * 联盟战战报
   * </pre>
   */
  ALLIANCE_BATTLE_REPORT(9, 9),
  /**
   * <code>MOVE_TROOPS_REPORT = 10;</code>
   *
   * <pre>
   * 调兵动作回报
   * </pre>
   */
  MOVE_TROOPS_REPORT(10, 10),
  /**
   * <code>ALLIANCE_INVITE_MESSAGE = 11;</code>
   *
   * <pre>
   * 个人收到联盟邀请消息
   * </pre>
   */
  ALLIANCE_INVITE_MESSAGE(11, 11),
  /**
   * <code>TROOPS_ESCAPE_REPORT = 12;</code>
   *
   * <pre>
   * 兵员逃跑回报
   * </pre>
   */
  TROOPS_ESCAPE_REPORT(12, 12),
  /**
   * <code>CLIENT_FEEDBACK = 13;</code>
   *
   * <pre>
   *  客户端反馈
   * </pre>
   */
  CLIENT_FEEDBACK(13, 13),
  /**
   * <code>PAYMENT_MESSAGE = 14;</code>
   *
   * <pre>
   * 充值结账结果
   * </pre>
   */
  PAYMENT_MESSAGE(14, 14),
  /**
   * <code>ALLIANCE_TROOPS_ESCAPE = 15;</code>
   *
   * <pre>
   * 联盟驻军逃跑报告
   * </pre>
   */
  ALLIANCE_TROOPS_ESCAPE(15, 15),
  /**
   * <code>FRIENDS_LETTER = 16;</code>
   *
   * <pre>
   *  好友信件
   * </pre>
   */
  FRIENDS_LETTER(16, 16),
  /**
   * <code>MT_SHAKE_MONEY_TREE = 17;</code>
   *
   * <pre>
   * 摇钱树回报
   * </pre>
   */
  MT_SHAKE_MONEY_TREE(17, 17),
  /**
   * <code>IN_GAME_POSTER = 18;</code>
   *
   * <pre>
   * 游戏内海报
   * </pre>
   */
  IN_GAME_POSTER(18, 18),
  /**
   * <code>SCENARIO_BATTLE_REPORT = 19;</code>
   *
   * <pre>
   * 特殊战斗战报
   * </pre>
   */
  SCENARIO_BATTLE_REPORT(19, 19),
  /**
   * Twenty constants, numbered 0 to 19 in declaration order. A new one needs a case in
   * valueOf(int), a VALUES entry in the same place and a _VALUE constant, or descriptor and number
   * lookups will disagree.
   */
  ;

  /**
   * <code>MT_UNKNOWN = 0;</code>
   *
   * <pre>
   * 未知
   * </pre>
   */
  public static final int MT_UNKNOWN_VALUE = 0;
  /**
   * <code>BATTLE_REPORT = 1;</code>
   *
   * <pre>
   * 战斗报告
   * </pre>
   */
  public static final int BATTLE_REPORT_VALUE = 1;
  /**
   * <code>SYSTEM_EVENT = 2;</code>
   *
   * <pre>
   * 系统通知
   * </pre>
   */
  public static final int SYSTEM_EVENT_VALUE = 2;
  /**
   * <code>ACTIVITY_MESSAGE = 3;</code>
   *
   * <pre>
   * 活动公告
   * </pre>
   */
  public static final int ACTIVITY_MESSAGE_VALUE = 3;
  /**
   * <code>ALLIANCE_MESSAGE = 4;</code>
   *
   * <pre>
   * 联盟公告
   * </pre>
   */
  public static final int ALLIANCE_MESSAGE_VALUE = 4;
  /**
   * <code>PLAYER_MESSAGE = 5;</code>
   *
   * <pre>
   * 个人聊天
   * </pre>
   */
  public static final int PLAYER_MESSAGE_VALUE = 5;
  /**
   * <code>EXPLORE_REPORT = 6;</code>
   *
   * <pre>
   * 探索报告
   * </pre>
   */
  public static final int EXPLORE_REPORT_VALUE = 6;
  /**
   * <code>SEND_ENVOY_REPORT = 7;</code>
   *
   * <pre>
   * 派遣特使报告
   * </pre>
   */
  public static final int SEND_ENVOY_REPORT_VALUE = 7;
  /**
   * <code>TRANSACTION_REPORT = 8;</code>
   *
   * <pre>
   * 交易到账报告
   * </pre>
   */
  public static final int TRANSACTION_REPORT_VALUE = 8;
  /**
   * <code>ALLIANCE_BATTLE_REPORT = 9;</code>
   *
   * <pre>
   * 联盟战战报
   * </pre>
   */
  public static final int ALLIANCE_BATTLE_REPORT_VALUE = 9;
  /**
   * <code>MOVE_TROOPS_REPORT = 10;</code>
   *
   * <pre>
   * 调兵动作回报
   * </pre>
   */
  public static final int MOVE_TROOPS_REPORT_VALUE = 10;
  /**
   * <code>ALLIANCE_INVITE_MESSAGE = 11;</code>
   *
   * <pre>
   * 个人收到联盟邀请消息
   * </pre>
   */
  public static final int ALLIANCE_INVITE_MESSAGE_VALUE = 11;
  /**
   * <code>TROOPS_ESCAPE_REPORT = 12;</code>
   *
   * <pre>
   * 兵员逃跑回报
   * </pre>
   */
  public static final int TROOPS_ESCAPE_REPORT_VALUE = 12;
  /**
   * <code>CLIENT_FEEDBACK = 13;</code>
   *
   * <pre>
   *  客户端反馈
   * </pre>
   */
  public static final int CLIENT_FEEDBACK_VALUE = 13;
  /**
   * <code>PAYMENT_MESSAGE = 14;</code>
   *
   * <pre>
   * 充值结账结果
   * </pre>
   */
  public static final int PAYMENT_MESSAGE_VALUE = 14;
  /**
   * <code>ALLIANCE_TROOPS_ESCAPE = 15;</code>
   *
   * <pre>
   * 联盟驻军逃跑报告
   * </pre>
   */
  public static final int ALLIANCE_TROOPS_ESCAPE_VALUE = 15;
  /**
   * <code>FRIENDS_LETTER = 16;</code>
   *
   * <pre>
   *  好友信件
   * </pre>
   */
  public static final int FRIENDS_LETTER_VALUE = 16;
  /**
   * <code>MT_SHAKE_MONEY_TREE = 17;</code>
   *
   * <pre>
   * 摇钱树回报
   * </pre>
   */
  public static final int MT_SHAKE_MONEY_TREE_VALUE = 17;
  /**
   * <code>IN_GAME_POSTER = 18;</code>
   *
   * <pre>
   * 游戏内海报
   * </pre>
   */
  public static final int IN_GAME_POSTER_VALUE = 18;
  /**
   * <code>SCENARIO_BATTLE_REPORT = 19;</code>
   *
   * <pre>
   * 特殊战斗战报
   * </pre>
   */
  public static final int SCENARIO_BATTLE_REPORT_VALUE = 19;


  /**
   * Returns the wire number, not the ordinal or index; they are equal here only because the
   * numbering has no gaps.
   */
  @Override
  public final int getNumber() { return value; }

  /**
   * Maps a wire number to its constant with a switch rather than indexing VALUES, so a gap in the
   * numbering would not misplace any constant.
   */
  public static ProtoBasis$eInfoType valueOf(int value) {
    switch (value) {
      case 0: return MT_UNKNOWN;
      case 1: return BATTLE_REPORT;
      case 2: return SYSTEM_EVENT;
      case 3: return ACTIVITY_MESSAGE;
      case 4: return ALLIANCE_MESSAGE;
      case 5: return PLAYER_MESSAGE;
      case 6: return EXPLORE_REPORT;
      case 7: return SEND_ENVOY_REPORT;
      case 8: return TRANSACTION_REPORT;
      case 9: return ALLIANCE_BATTLE_REPORT;
      case 10: return MOVE_TROOPS_REPORT;
      case 11: return ALLIANCE_INVITE_MESSAGE;
      case 12: return TROOPS_ESCAPE_REPORT;
      case 13: return CLIENT_FEEDBACK;
      case 14: return PAYMENT_MESSAGE;
      case 15: return ALLIANCE_TROOPS_ESCAPE;
      case 16: return FRIENDS_LETTER;
      case 17: return MT_SHAKE_MONEY_TREE;
      case 18: return IN_GAME_POSTER;
      case 19: return SCENARIO_BATTLE_REPORT;
      // Numbers 20 and up, and negatives, give null; MT_UNKNOWN is the constant for 0 and is never
      // returned for an unmatched number.
      default: return null;
    }
  }

  /**
   * Exposes the shared number lookup; it resolves through ProtoBasis$eInfoTypeValueMap and so also
   * gives null for unknown numbers.
   */
  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  private static com.google.protobuf.Internal.EnumLiteMap
      internalValueMap =
        new ProtoBasis$eInfoTypeValueMap();

  /**
   * Reads the descriptor list by index, which is the declaration position and does not depend on
   * the wire number.
   */
  public final com.google.protobuf.Descriptors.EnumValueDescriptor
      getValueDescriptor() {
    return getDescriptor().getValues().get(index);
  }
  public final com.google.protobuf.Descriptors.EnumDescriptor
      getDescriptorForType() {
    return getDescriptor();
  }
  public static final com.google.protobuf.Descriptors.EnumDescriptor
      getDescriptor() {
    // Position 10 among the ProtoBasis enum types; reordering enums in that descriptor makes this
    // return another enum's descriptor.
    return ProtoBasis.getDescriptor().getEnumTypes().get(10);
  }

  /**
   * Order here must match declaration order, because valueOf(EnumValueDescriptor) picks an entry
   * by the descriptor's index.
   */
  private static final ProtoBasis$eInfoType[] VALUES = {
    MT_UNKNOWN, BATTLE_REPORT, SYSTEM_EVENT, ACTIVITY_MESSAGE, ALLIANCE_MESSAGE, 
    PLAYER_MESSAGE, EXPLORE_REPORT, SEND_ENVOY_REPORT, TRANSACTION_REPORT, ALLIANCE_BATTLE_REPORT, 
    MOVE_TROOPS_REPORT, ALLIANCE_INVITE_MESSAGE, TROOPS_ESCAPE_REPORT, CLIENT_FEEDBACK, PAYMENT_MESSAGE, 
    ALLIANCE_TROOPS_ESCAPE, FRIENDS_LETTER, MT_SHAKE_MONEY_TREE, IN_GAME_POSTER, SCENARIO_BATTLE_REPORT, 
  };

  public static ProtoBasis$eInfoType valueOf(
      com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
    // Identity check: a descriptor belonging to any other enum, even with matching names and
    // numbers, raises IllegalArgumentException, and a null desc throws NullPointerException.
    if (desc.getType() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "EnumValueDescriptor is not for this type.");
    }
    return VALUES[desc.getIndex()];
  }

  private final int index;
  private final int value;

  /**
   * Both arguments are the same for every constant here; if they ever differ, index must stay the
   * declaration position and value the wire number.
   */
  private ProtoBasis$eInfoType(int index, int value) {
    this.index = index;
    this.value = value;
  }
}
