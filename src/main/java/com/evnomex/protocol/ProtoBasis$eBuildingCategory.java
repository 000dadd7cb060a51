/*
 * Building-category enum with BASIC as number 0 and MILITARY as number 1. Each constant also holds
 * an equal position into the descriptor at enum-type position 4 of ProtoBasis. valueOf(int) and
 * internalValueMap convert numbers, and valueOf(EnumValueDescriptor) converts descriptor entries
 * through the VALUES array. getNumber and getValueDescriptor give the reverse direction.
 */
package com.evnomex.protocol;

import com.a.a.EnumDescriptor;
import com.a.a.EnumLiteMap;
import com.a.a.EnumValueDescriptor;
import com.a.a.ProtocolMessageEnum;

public enum ProtoBasis$eBuildingCategory
  implements ProtocolMessageEnum
{
  BASIC(0, 0),
  MILITARY(1, 1);
  
  public static final int BASIC_VALUE = 0;
  public static final int MILITARY_VALUE = 1;
  private static EnumLiteMap<ProtoBasis$eBuildingCategory> internalValueMap = new ProtoBasis$eBuildingCategory$1();
  /**
   * The order must mirror the descriptor's value positions: VALUES[0] is BASIC and VALUES[1] is
   * MILITARY.
   */
  private static final ProtoBasis$eBuildingCategory[] VALUES = { BASIC, MILITARY };
  private final int index;
  private final int value;
  
  private ProtoBasis$eBuildingCategory(int index, int value)
  {
    this.index = index;
    this.value = value;
  }
  
  public static final EnumDescriptor getDescriptor()
  {
    return (EnumDescriptor)ProtoBasis.getDescriptor().getEnumTypes().get(4);
  }
  
  public static EnumLiteMap<ProtoBasis$eBuildingCategory> internalGetValueMap()
  {
    return internalValueMap;
  }
  
  public static ProtoBasis$eBuildingCategory valueOf(int number)
  {
    ProtoBasis$eBuildingCategory category;
    switch (number)
    {
    // Gives null for numbers outside 0 to 1, for example 5.
    default: 
      category = null;
      break;
    case 0: 
      category = BASIC;
      break;
    case 1: 
      category = MILITARY;
    }
    return category;
  }
  
  public static ProtoBasis$eBuildingCategory valueOf(EnumValueDescriptor descriptor)
  {
    // The descriptor is compared by identity, so it must be the same object that getDescriptor
    // returns from ProtoBasis.
    if (descriptor.getType() != getDescriptor()) {
      throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }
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
