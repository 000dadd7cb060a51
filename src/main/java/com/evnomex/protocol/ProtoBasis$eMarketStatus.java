/*
 * Defines four market status constants numbered 0 to 3 and maps each among its wire number, its
 * position in the enum descriptor and the constant itself. valueOf(int) and internalValueMap
 * handle numbers, valueOf(EnumValueDescriptor) handles descriptor entries after checking their
 * type, and getNumber and getValueDescriptor convert back.
 */
package com.evnomex.protocol;

import com.a.a.EnumDescriptor;
import com.a.a.EnumLiteMap;
import com.a.a.EnumValueDescriptor;
import com.a.a.ProtocolMessageEnum;

public enum ProtoBasis$eMarketStatus
  implements ProtocolMessageEnum
{
  IN_SALE(0, 0), 
  SELLOUT(1, 1), 
  OFF_SHELVES(2, 2), 
  ON_CONSIGN(3, 3);
  
  public static final int IN_SALE_VALUE = 0;
  public static final int OFF_SHELVES_VALUE = 2;
  public static final int ON_CONSIGN_VALUE = 3;
  public static final int SELLOUT_VALUE = 1;
  private static EnumLiteMap<ProtoBasis$eMarketStatus> internalValueMap = new ProtoBasis$eMarketStatus$1();
  /**
   * Same order as the declarations, so VALUES[index] is that constant;
   * valueOf(EnumValueDescriptor) reads from it.
   */
  private static final ProtoBasis$eMarketStatus[] VALUES = { IN_SALE, SELLOUT, OFF_SHELVES, ON_CONSIGN };
  private final int index;
  private final int value;
  
  private ProtoBasis$eMarketStatus(int index, int value)
  {
    this.index = index;
    this.value = value;
  }
  
  public static final EnumDescriptor getDescriptor()
  {
    // Position 26 in ProtoBasis's enum list, which couples this enum to that list's order.
    return (EnumDescriptor)ProtoBasis.getDescriptor().getEnumTypes().get(26);
  }
  
  public static EnumLiteMap<ProtoBasis$eMarketStatus> internalGetValueMap()
  {
    return internalValueMap;
  }
  
  public static ProtoBasis$eMarketStatus valueOf(int number)
  {
    // Unknown numbers such as 4 or -1 map to null.
    switch (number)
    {
    default: 
      return null;
    case 0: 
      return IN_SALE;
    case 1: 
      return SELLOUT;
    case 2: 
      return OFF_SHELVES;
    case 3: 
      return ON_CONSIGN;
    }
  }
  
  public static ProtoBasis$eMarketStatus valueOf(EnumValueDescriptor descriptor)
  {
    if (descriptor.getType() != getDescriptor()) {
      throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }
    return VALUES[descriptor.a()];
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
    // Uses index, the descriptor-list position, rather than the wire number.
    return (EnumValueDescriptor)getDescriptor().getValues().get(this.index);
  }
}
