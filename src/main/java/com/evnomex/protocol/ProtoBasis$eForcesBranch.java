package com.evnomex.protocol;

public enum ProtoBasis$eForcesBranch
    implements com.google.protobuf.ProtocolMessageEnum {
  /**
   * <code>FOOTMAN = 0;</code>
   *
   * <pre>
   * 步兵
   * </pre>
   */
  FOOTMAN(0, 0),
  /**
   * <code>CAVALRY = 1;</code>
   *
   * <pre>
   * 骑兵
   * </pre>
   */
  CAVALRY(1, 1),
  /**
   * <code>ARCHER = 2;</code>
   *
   * <pre>
   * 弓兵
   * </pre>
   */
  ARCHER(2, 2),
  /**
   * <code>TANK = 3;</code>
   *
   * <pre>
   * 坦克
   * </pre>
   */
  TANK(3, 3),
  /**
   * <code>FB_TOWER = 4;</code>
   *
   * <pre>
   * 箭塔
   * </pre>
   */
  FB_TOWER(4, 4),
  /**
   * <code>FB_PITFALL = 5;</code>
   *
   * <pre>
   * 陷坑
   * </pre>
   */
  FB_PITFALL(5, 5),
  /**
   * Numbers run from 0 to 5 without gaps, which is what lets index and value be equal for every
   * constant.
   */
  ;

  /**
   * <code>FOOTMAN = 0;</code>
   *
   * <pre>
   * 步兵
   * </pre>
   */
  public static final int FOOTMAN_VALUE = 0;
  /**
   * <code>CAVALRY = 1;</code>
   *
   * <pre>
   * 骑兵
   * </pre>
   */
  public static final int CAVALRY_VALUE = 1;
  /**
   * <code>ARCHER = 2;</code>
   *
   * <pre>
   * 弓兵
   * </pre>
   */
  public static final int ARCHER_VALUE = 2;
  /**
   * <code>TANK = 3;</code>
   *
   * <pre>
   * 坦克
   * </pre>
   */
  public static final int TANK_VALUE = 3;
  /**
   * <code>FB_TOWER = 4;</code>
   *
   * <pre>
   * 箭塔
   * </pre>
   */
  public static final int FB_TOWER_VALUE = 4;
  /**
   * <code>FB_PITFALL = 5;</code>
   *
   * <pre>
   * 陷坑
   * </pre>
   */
  public static final int FB_PITFALL_VALUE = 5;


  @Override
  public final int getNumber() { return value; }

  public static ProtoBasis$eForcesBranch valueOf(int value) {
    switch (value) {
      case 0: return FOOTMAN;
      case 1: return CAVALRY;
      case 2: return ARCHER;
      case 3: return TANK;
      case 4: return FB_TOWER;
      case 5: return FB_PITFALL;
      // 6 and above, or any negative number, return null rather than a constant.
      default: return null;
    }
  }

  public static com.google.protobuf.Internal.EnumLiteMap
      internalGetValueMap() {
    return internalValueMap;
  }
  private static com.google.protobuf.Internal.EnumLiteMap
      internalValueMap =
        new ProtoBasis$eForcesBranchValueMap();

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
    // Position 0 in the ProtoBasis enum list; inserting an enum before this one in the descriptor
    // would redirect this lookup.
    return ProtoBasis.getDescriptor().getEnumTypes().get(0);
  }

  private static final ProtoBasis$eForcesBranch[] VALUES = {
    FOOTMAN, CAVALRY, ARCHER, TANK, FB_TOWER, FB_PITFALL, 
  };

  public static ProtoBasis$eForcesBranch valueOf(
      com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
    // A null desc throws NullPointerException at this check, before the type comparison happens.
    if (desc.getType() != getDescriptor()) {
      throw new java.lang.IllegalArgumentException(
        "EnumValueDescriptor is not for this type.");
    }
    // An index past the end of VALUES would throw ArrayIndexOutOfBoundsException, so VALUES must
    // list all six constants in declaration order.
    return VALUES[desc.getIndex()];
  }

  private final int index;
  private final int value;

  private ProtoBasis$eForcesBranch(int index, int value) {
    this.index = index;
    this.value = value;
  }
}
