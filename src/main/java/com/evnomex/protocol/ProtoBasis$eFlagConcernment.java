/*
 * Maps FC_PLAYER (0) and FC_ALLIANCE (1) between protobuf wire numbers and Java constants tied to
 * an enum type of the ProtoBasis descriptor. getNumber feeds serialisation, and valueOf(int) and
 * the shared value map parse numbers. valueOf(EnumValueDescriptor) and getValueDescriptor link
 * constants to reflection by their stored index.
 */
package com.evnomex.protocol;

public enum ProtoBasis$eFlagConcernment
    implements com.google.protobuf.ProtocolMessageEnum {
  /**
   * <pre>
   * 个人
   * </pre>
   */
  FC_PLAYER(0, 0),
  /**
   * <pre>
   * 联盟
   * </pre>
   */
  FC_ALLIANCE(1, 1),
  ;

  /**
   * <pre>
   * 个人
   * </pre>
   */
  public static final int FC_PLAYER_VALUE = 0;
  /**
   * <pre>
   * 联盟
   * </pre>
   */
  public static final int FC_ALLIANCE_VALUE = 1;


  @Override
  public final int getNumber() { return value; }

  /**
   * Only 0 and 1 resolve; every other number, including negatives, returns null.
   */
  public static ProtoBasis$eFlagConcernment valueOf(int value) {
    switch (value) {
      case 0: return FC_PLAYER;
      case 1: return FC_ALLIANCE;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  private static com.google.protobuf.Internal.EnumLiteMap
      internalValueMap =
        new ProtoBasis$eFlagConcernmentValueMap();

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
    return ProtoBasis.getDescriptor().getEnumTypes().get(43);
  }

  private static final ProtoBasis$eFlagConcernment[] VALUES = {
    FC_PLAYER, FC_ALLIANCE, 
  };

  public static ProtoBasis$eFlagConcernment valueOf(
      com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
    // Descriptor types are compared by identity, so a value from another enum with index 0 or 1 is
    // rejected with IllegalArgumentException.
    if (desc.getType() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "EnumValueDescriptor is not for this type.");
    }
    return VALUES[desc.getIndex()];
  }

  private final int index;
  private final int value;

  /**
   * Index and value are equal for both constants, so getValueDescriptor and getNumber agree.
   */
  private ProtoBasis$eFlagConcernment(int index, int value) {
    this.index = index;
    this.value = value;
  }
}
