/*
 * Maps the four flag constants numbered 0 to 3 between their protobuf wire numbers and Java enum
 * constants bound to an enum type in the ProtoBasis descriptor. Each constant keeps a descriptor
 * index for reflection and a wire number for serialisation. Number-based lookup returns null for
 * anything unknown, while descriptor-based lookup throws if the descriptor belongs to another
 * type.
 */
package com.evnomex.protocol;

public enum ProtoBasis$eFitUpFlag
    implements com.google.protobuf.ProtocolMessageEnum {
  /**
   * <code>FU_NONE = 0;</code>
   *
   * <pre>
   * 无拆装状态
   * </pre>
   */
  FU_NONE(0, 0),
  /**
   * <code>FU_UP = 1;</code>
   *
   * <pre>
   * 上装备
   * </pre>
   */
  FU_UP(1, 1),
  /**
   * <code>FU_DOWN = 2;</code>
   *
   * <pre>
   * 拆装备
   * </pre>
   */
  FU_DOWN(2, 2),
  /**
   * <code>FU_ON_CONSIGN = 3;</code>
   *
   * <pre>
   * 寄售中
   * </pre>
   */
  FU_ON_CONSIGN(3, 3),
  ;

  /**
   * <code>FU_NONE = 0;</code>
   *
   * <pre>
   * 无拆装状态
   * </pre>
   */
  public static final int FU_NONE_VALUE = 0;
  /**
   * <code>FU_UP = 1;</code>
   *
   * <pre>
   * 上装备
   * </pre>
   */
  public static final int FU_UP_VALUE = 1;
  /**
   * <code>FU_DOWN = 2;</code>
   *
   * <pre>
   * 拆装备
   * </pre>
   */
  public static final int FU_DOWN_VALUE = 2;
  /**
   * <code>FU_ON_CONSIGN = 3;</code>
   *
   * <pre>
   * 寄售中
   * </pre>
   */
  public static final int FU_ON_CONSIGN_VALUE = 3;


  @Override
  public final int getNumber() { return value; }

  /**
   * Example: 3 gives FU_ON_CONSIGN; 7 gives null, so a value read from the wire must be
   * null-checked before use.
   */
  public static ProtoBasis$eFitUpFlag valueOf(int value) {
    switch (value) {
      case 0: return FU_NONE;
      case 1: return FU_UP;
      case 2: return FU_DOWN;
      case 3: return FU_ON_CONSIGN;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  private static com.google.protobuf.Internal.EnumLiteMap
      internalValueMap =
        new ProtoBasis$eFitUpFlagValueMap();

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
    // Fetched on every call from the ProtoBasis file descriptor by position in its enum type list,
    // so that position must match this enum's place in the list.
    return ProtoBasis.getDescriptor().getEnumTypes().get(27);
  }

  /**
   * Indexed by EnumValueDescriptor.getIndex, so its order mirrors the constants' index arguments.
   */
  private static final ProtoBasis$eFitUpFlag[] VALUES = {
    FU_NONE, FU_UP, FU_DOWN, FU_ON_CONSIGN, 
  };

  public static ProtoBasis$eFitUpFlag valueOf(
      com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
    if (desc.getType() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "EnumValueDescriptor is not for this type.");
    }
    return VALUES[desc.getIndex()];
  }

  private final int index;
  private final int value;

  private ProtoBasis$eFitUpFlag(int index, int value) {
    this.index = index;
    this.value = value;
  }
}
