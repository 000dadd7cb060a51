/*
 * Defines two payment currency codes, PC_COPPER as 0 and PC_RMB as 1, and converts them to and
 * from wire numbers and descriptor entries. valueOf(int) and internalValueMap resolve numbers,
 * valueOf(EnumValueDescriptor) resolves entries of enum type 33 in ProtoBasis, and
 * getValueDescriptor uses the stored index to find the entry again.
 */
package com.evnomex.protocol;

import com.a.a.EnumDescriptor;
import com.a.a.EnumLiteMap;
import com.a.a.EnumValueDescriptor;
import com.a.a.ProtocolMessageEnum;

public enum ProtoBasis$ePaymentCurrency
  implements ProtocolMessageEnum
{
  PC_COPPER(0, 0), 
  PC_RMB(1, 1);
  
  public static final int PC_COPPER_VALUE = 0;
  public static final int PC_RMB_VALUE = 1;
  private static EnumLiteMap<ProtoBasis$ePaymentCurrency> internalValueMap = new ProtoBasis$ePaymentCurrency$1();
  private static final ProtoBasis$ePaymentCurrency[] VALUES = { PC_COPPER, PC_RMB };
  /**
   * Position in the descriptor list, equal to value for both constants here.
   */
  private final int index;
  private final int value;
  
  private ProtoBasis$ePaymentCurrency(int index, int value)
  {
    this.index = index;
    this.value = value;
  }
  
  public static final EnumDescriptor getDescriptor()
  {
    return (EnumDescriptor)ProtoBasis.getDescriptor().getEnumTypes().get(33);
  }
  
  public static EnumLiteMap<ProtoBasis$ePaymentCurrency> internalGetValueMap()
  {
    return internalValueMap;
  }
  
  public static ProtoBasis$ePaymentCurrency valueOf(int number)
  {
    // Any number but 0 or 1 returns null.
    switch (number)
    {
    default: 
      return null;
    case 0: 
      return PC_COPPER;
    case 1: 
      return PC_RMB;
    }
  }
  
  public static ProtoBasis$ePaymentCurrency valueOf(EnumValueDescriptor descriptor)
  {
    // Identity comparison, so a descriptor from another enum throws IllegalArgumentException.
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
    return (EnumValueDescriptor)getDescriptor().getValues().get(this.index);
  }
}
