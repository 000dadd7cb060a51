/*
 * Two-sided battle enum that links each constant to its number, its position and an entry of a
 * descriptor fetched from ProtoBasis. BS_OFFENSIVE is number 0 and BS_DEFENSIVE number 1, and
 * their positions equal their numbers. Number lookups go through valueOf(int) or the shared
 * internalValueMap. Descriptor lookups go through VALUES by position, and getValueDescriptor
 * reverses them.
 */
package com.evnomex.protocol;

import com.a.a.EnumDescriptor;
import com.a.a.EnumLiteMap;
import com.a.a.EnumValueDescriptor;
import com.a.a.ProtocolMessageEnum;

public enum ProtoBasis$eBattleSide
  implements ProtocolMessageEnum
{
  BS_OFFENSIVE(0, 0),
  BS_DEFENSIVE(1, 1);
  
  public static final int BS_DEFENSIVE_VALUE = 1;
  public static final int BS_OFFENSIVE_VALUE = 0;
  /**
   * One shared map instance, which internalGetValueMap hands out.
   */
  private static EnumLiteMap<ProtoBasis$eBattleSide> internalValueMap = new ProtoBasis$eBattleSide$1();
  private static final ProtoBasis$eBattleSide[] VALUES = { BS_OFFENSIVE, BS_DEFENSIVE };
  private final int index;
  private final int value;
  
  private ProtoBasis$eBattleSide(int index, int value)
  {
    this.index = index;
    this.value = value;
  }
  
  public static final EnumDescriptor getDescriptor()
  {
    return (EnumDescriptor)ProtoBasis.getDescriptor().getEnumTypes().get(45);
  }
  
  public static EnumLiteMap<ProtoBasis$eBattleSide> internalGetValueMap()
  {
    return internalValueMap;
  }
  
  public static ProtoBasis$eBattleSide valueOf(int number)
  {
    ProtoBasis$eBattleSide side;
    switch (number)
    {
    // Any number but 0 or 1, for example 2, returns null.
    default: 
      side = null;
      break;
    case 0: 
      side = BS_OFFENSIVE;
      break;
    case 1: 
      side = BS_DEFENSIVE;
    }
    return side;
  }
  
  public static ProtoBasis$eBattleSide valueOf(EnumValueDescriptor descriptor)
  {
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
    // Uses index rather than value, because the descriptor's value list is read by position.
    return (EnumValueDescriptor)getDescriptor().getValues().get(this.index);
  }
}
