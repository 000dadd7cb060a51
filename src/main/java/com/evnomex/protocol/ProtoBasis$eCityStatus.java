/*
 * City-status enum with PEACEFUL as number 0 and IN_BATTLE as number 1, whose positions match
 * their numbers and which is tied to the descriptor at enum-type position 6 of ProtoBasis.
 * valueOf(int) and internalValueMap map numbers to constants, and valueOf(EnumValueDescriptor)
 * maps descriptor entries through VALUES. getNumber and getValueDescriptor map constants back.
 */
package com.evnomex.protocol;

import com.a.a.EnumDescriptor;
import com.a.a.EnumLiteMap;
import com.a.a.EnumValueDescriptor;
import com.a.a.ProtocolMessageEnum;

public enum ProtoBasis$eCityStatus
  implements ProtocolMessageEnum
{
  PEACEFUL(0, 0),
  IN_BATTLE(1, 1);
  
  public static final int IN_BATTLE_VALUE = 1;
  public static final int PEACEFUL_VALUE = 0;
  private static EnumLiteMap<ProtoBasis$eCityStatus> internalValueMap = new ProtoBasis$eCityStatus$1();
  private static final ProtoBasis$eCityStatus[] VALUES = { PEACEFUL, IN_BATTLE };
  private final int index;
  private final int value;
  
  private ProtoBasis$eCityStatus(int index, int value)
  {
    this.index = index;
    this.value = value;
  }
  
  public static final EnumDescriptor getDescriptor()
  {
    return (EnumDescriptor)ProtoBasis.getDescriptor().getEnumTypes().get(6);
  }
  
  public static EnumLiteMap<ProtoBasis$eCityStatus> internalGetValueMap()
  {
    return internalValueMap;
  }
  
  public static ProtoBasis$eCityStatus valueOf(int number)
  {
    ProtoBasis$eCityStatus status;
    switch (number)
    {
    // Numbers other than 0 and 1, such as 2, return null.
    default: 
      status = null;
      break;
    case 0: 
      status = PEACEFUL;
      break;
    case 1: 
      status = IN_BATTLE;
    }
    return status;
  }
  
  public static ProtoBasis$eCityStatus valueOf(EnumValueDescriptor descriptor)
  {
    // Identity check: a descriptor of another enum type throws IllegalArgumentException before
    // VALUES is read.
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
    // A position lookup, so IN_BATTLE reads value entry 1.
    return (EnumValueDescriptor)getDescriptor().getValues().get(this.index);
  }
}
