/*
 * Maps the client language codes carried in protocol messages between their wire numbers and Java
 * constants, backed by an enum type in the ProtoBasis descriptor. Each constant stores a
 * descriptor index and a wire number. getNumber returns the number, valueOf(int) turns a number
 * back into a constant, and valueOf(EnumValueDescriptor) goes through the index instead. The
 * shared value map delegates to valueOf(int), so both number-based paths agree.
 */
package com.evnomex.protocol;

/**
 * <pre>
 * 客户端语言
 * </pre>
 */
public enum ProtoBasis$eClientLang
    implements com.google.protobuf.ProtocolMessageEnum {
  /**
   * <pre>
   * 未知语言
   * </pre>
   */
  CL_UNKNOWN(0, 0),
  /**
   * <pre>
   * 简体中文
   * </pre>
   */
  CL_CHS(1, 1),
  /**
   * <pre>
   * 繁体
   * </pre>
   */
  CL_CHT(2, 2),
  /**
   * <pre>
   * 英文
   * </pre>
   */
  CL_ENGLISH(3, 3),
  ;

  /**
   * <pre>
   * 未知语言
   * </pre>
   */
  public static final int CL_UNKNOWN_VALUE = 0;
  /**
   * <pre>
   * 简体中文
   * </pre>
   */
  public static final int CL_CHS_VALUE = 1;
  /**
   * <pre>
   * 繁体
   * </pre>
   */
  public static final int CL_CHT_VALUE = 2;
  /**
   * <pre>
   * 英文
   * </pre>
   */
  public static final int CL_ENGLISH_VALUE = 3;


  @Override
  public final int getNumber() { return value; }

  /**
   * Unknown numbers such as 4 or -1 fall to the default branch and yield null, so callers parsing
   * wire data must check the result.
   */
  public static ProtoBasis$eClientLang valueOf(int value) {
    switch (value) {
      case 0: return CL_UNKNOWN;
      case 1: return CL_CHS;
      case 2: return CL_CHT;
      case 3: return CL_ENGLISH;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  private static com.google.protobuf.Internal.EnumLiteMap
      internalValueMap =
        new ProtoBasis$eClientLangValueMap();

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
    return ProtoBasis.getDescriptor().getEnumTypes().get(36);
  }

  /**
   * Ordered by descriptor index, so VALUES[i] is the constant whose index argument is i; this
   * order must stay in step with the constants above.
   */
  private static final ProtoBasis$eClientLang[] VALUES = {
    CL_UNKNOWN, CL_CHS, CL_CHT, CL_ENGLISH, 
  };

  public static ProtoBasis$eClientLang valueOf(
      com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
    if (desc.getType() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "EnumValueDescriptor is not for this type.");
    }
    return VALUES[desc.getIndex()];
  }

  private final int index;
  private final int value;

  private ProtoBasis$eClientLang(int index, int value) {
    this.index = index;
    this.value = value;
  }
}
