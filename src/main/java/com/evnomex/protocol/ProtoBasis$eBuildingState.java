/*
 * Building-state enum with NORMAL as 0, UPGRADING as 1 and DESTROYED as 2, where each number
 * equals the constant's position. valueOf(int) and internalValueMap convert from a number, and
 * valueOf(EnumValueDescriptor) converts from a descriptor entry via VALUES. getNumber and
 * getValueDescriptor convert back out. Descriptor access goes through ProtoBasis's enum-type list
 * at position 13.
 */
package com.evnomex.protocol;

import com.a.a.EnumDescriptor;
import com.a.a.EnumLiteMap;
import com.a.a.EnumValueDescriptor;
import com.a.a.ProtocolMessageEnum;

public enum ProtoBasis$eBuildingState
  implements ProtocolMessageEnum
{
  NORMAL(0, 0),
  UPGRADING(1, 1),
  DESTROYED(2, 2);
  
  public static final int DESTROYED_VALUE = 2;
  public static final int NORMAL_VALUE = 0;
  public static final int UPGRADING_VALUE = 1;
  private static EnumLiteMap<ProtoBasis$eBuildingState> internalValueMap = new ProtoBasis$eBuildingState$1();
  /**
   * valueOf(EnumValueDescriptor) indexes this array by descriptor position, so reordering it would
   * map descriptor entries to the wrong state.
   */
  private static final ProtoBasis$eBuildingState[] VALUES = { NORMAL, UPGRADING, DESTROYED };
  private final int index;
  private final int value;
  
  private ProtoBasis$eBuildingState(int index, int value)
  {
    this.index = index;
    this.value = value;
  }
  
  public static final EnumDescriptor getDescriptor()
  {
    return (EnumDescriptor)ProtoBasis.getDescriptor().getEnumTypes().get(13);
  }
  
  public static EnumLiteMap<ProtoBasis$eBuildingState> internalGetValueMap()
  {
    return internalValueMap;
  }
  
  public static ProtoBasis$eBuildingState valueOf(int number)
  {
    ProtoBasis$eBuildingState state;
    switch (number)
    {
    // Numbers such as 3 return null instead of throwing.
    default: 
      state = null;
      break;
    case 0: 
      state = NORMAL;
      break;
    case 1: 
      state = UPGRADING;
      break;
    case 2: 
      state = DESTROYED;
    }
    return state;
  }
  
  public static ProtoBasis$eBuildingState valueOf(EnumValueDescriptor descriptor)
  {
    if (descriptor.getType() != getDescriptor()) {
      throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }
    // For example, a descriptor entry at position 2 returns DESTROYED.
    return VALUES[descriptor.getIndex()];
  }
  
  public final EnumDescriptor getDescriptorForType()
  {
    return getDescriptor();
  }
  
  @Override
  public final int getNumber()
  {
    return this.value;
  }
  
  public final EnumValueDescriptor getValueDescriptor()
  {
    return (EnumValueDescriptor)getDescriptor().getValues().get(this.index);
  }
}
