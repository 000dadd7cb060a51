/*
 * Maps the two corps status values, 0 and 1, between their protobuf wire numbers and Java
 * constants tied to an enum type in the ProtoBasis descriptor. Each constant carries a descriptor
 * index and a wire number, which are equal here. getNumber serves serialisation, while the two
 * valueOf overloads resolve from a number or from an EnumValueDescriptor.
 */
package com.evnomex.protocol;

public enum ProtoBasis$eCorpsStatus
    implements com.google.protobuf.ProtocolMessageEnum {
  /**
   * <code>CS_INVALID = 0;</code>
   *
   * <pre>
   * 该军团或部队无效
   * </pre>
   */
  CS_INVALID(0, 0),
  /**
   * <code>CS_VALID = 1;</code>
   *
   * <pre>
   * 该军团或部队有效
   * </pre>
   */
  CS_VALID(1, 1),
  ;

  /**
   * <code>CS_INVALID = 0;</code>
   *
   * <pre>
   * 该军团或部队无效
   * </pre>
   */
  public static final int CS_INVALID_VALUE = 0;
  /**
   * <code>CS_VALID = 1;</code>
   *
   * <pre>
   * 该军团或部队有效
   * </pre>
   */
  public static final int CS_VALID_VALUE = 1;


  @Override
  public final int getNumber() { return value; }

  /**
   * Any number other than 0 or 1 returns null rather than throwing.
   */
  public static ProtoBasis$eCorpsStatus valueOf(int value) {
    switch (value) {
      case 0: return CS_INVALID;
      case 1: return CS_VALID;
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Shared lookup object handed out by internalGetValueMap; it calls valueOf(int), so it also
   * returns null for unknown numbers.
   */
  private static com.google.protobuf.Internal.EnumLiteMap
      internalValueMap =
        new ProtoBasis$eCorpsStatusValueMap();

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
    return ProtoBasis.getDescriptor().getEnumTypes().get(30);
  }

  private static final ProtoBasis$eCorpsStatus[] VALUES = {
    CS_INVALID, CS_VALID, 
  };

  public static ProtoBasis$eCorpsStatus valueOf(
      com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
    // The types are compared by identity, so a descriptor from any other enum type, even one with
    // matching indexes, is rejected before VALUES is indexed.
    if (desc.getType() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "EnumValueDescriptor is not for this type.");
    }
    return VALUES[desc.getIndex()];
  }

  private final int index;
  private final int value;

  private ProtoBasis$eCorpsStatus(int index, int value) {
    this.index = index;
    this.value = value;
  }
}
