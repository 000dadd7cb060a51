/*
 * Maps exploration outcome codes 0 to 3 between protobuf wire numbers and Java constants bound to
 * an enum type in the ProtoBasis descriptor. Serialisation reads getNumber. Parsing goes through
 * valueOf(int), either directly or via the shared value map. Reflection goes through
 * valueOf(EnumValueDescriptor) and getValueDescriptor, which both rely on the stored index
 * matching the descriptor's value order.
 */
package com.evnomex.protocol;

public enum ProtoBasis$eExploreEvent
    implements com.google.protobuf.ProtocolMessageEnum {
  /**
   * <code>NOTHING = 0;</code>
   *
   * <pre>
   * 没什么发现
   * </pre>
   */
  NOTHING(0, 0),
  /**
   * <code>FOUND_CHEST = 1;</code>
   *
   * <pre>
   * 找到宝箱
   * </pre>
   */
  FOUND_CHEST(1, 1),
  /**
   * <code>FOUND_RES = 2;</code>
   *
   * <pre>
   * 找到资源点
   * </pre>
   */
  FOUND_RES(2, 2),
  /**
   * <code>LOSE_FORCES = 3;</code>
   *
   * <pre>
   * 损失兵员
   * </pre>
   */
  LOSE_FORCES(3, 3),
  ;

  /**
   * <code>NOTHING = 0;</code>
   *
   * <pre>
   * 没什么发现
   * </pre>
   */
  public static final int NOTHING_VALUE = 0;
  /**
   * <code>FOUND_CHEST = 1;</code>
   *
   * <pre>
   * 找到宝箱
   * </pre>
   */
  public static final int FOUND_CHEST_VALUE = 1;
  /**
   * <code>FOUND_RES = 2;</code>
   *
   * <pre>
   * 找到资源点
   * </pre>
   */
  public static final int FOUND_RES_VALUE = 2;
  /**
   * <code>LOSE_FORCES = 3;</code>
   *
   * <pre>
   * 损失兵员
   * </pre>
   */
  public static final int LOSE_FORCES_VALUE = 3;


  @Override
  public final int getNumber() { return value; }

  /**
   * Example: 2 gives FOUND_RES, while 4 hits the default branch and gives null, which callers must
   * handle.
   */
  public static ProtoBasis$eExploreEvent valueOf(int value) {
    switch (value) {
      case 0: return NOTHING;
      case 1: return FOUND_CHEST;
      case 2: return FOUND_RES;
      case 3: return LOSE_FORCES;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  private static com.google.protobuf.Internal.EnumLiteMap
      internalValueMap =
        new ProtoBasis$eExploreEventValueMap();

  public final com.google.protobuf.Descriptors.EnumValueDescriptor
      getValueDescriptor() {
    // Uses index, not the wire number, to pick the descriptor value; the two coincide here but
    // need not in general.
    return getDescriptor().getValues().get(index);
  }
  public final com.google.protobuf.Descriptors.EnumDescriptor
      getDescriptorForType() {
    return getDescriptor();
  }
  public static final com.google.protobuf.Descriptors.EnumDescriptor
      getDescriptor() {
    return ProtoBasis.getDescriptor().getEnumTypes().get(23);
  }

  private static final ProtoBasis$eExploreEvent[] VALUES = {
    NOTHING, FOUND_CHEST, FOUND_RES, LOSE_FORCES, 
  };

  public static ProtoBasis$eExploreEvent valueOf(
      com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
    if (desc.getType() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "EnumValueDescriptor is not for this type.");
    }
    // Example: a descriptor of this type with index 3 returns LOSE_FORCES; an index past the array
    // would throw ArrayIndexOutOfBoundsException.
    return VALUES[desc.getIndex()];
  }

  private final int index;
  private final int value;

  private ProtoBasis$eExploreEvent(int index, int value) {
    this.index = index;
    this.value = value;
  }
}
