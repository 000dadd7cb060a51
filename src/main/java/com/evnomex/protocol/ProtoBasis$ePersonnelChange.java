/*
 * Defines three personnel change constants, PC_APPOINT as 0, PC_DISMISS as 1 and PC_DEMISE as 2,
 * and translates among them, their wire numbers and the entries of enum type 41 in ProtoBasis.
 * Numbers enter through valueOf(int) or internalValueMap and descriptor entries through
 * valueOf(EnumValueDescriptor), while getNumber and getValueDescriptor return the other forms.
 */
package com.evnomex.protocol;

import com.a.a.EnumDescriptor;
import com.a.a.EnumLiteMap;
import com.a.a.EnumValueDescriptor;
import com.a.a.ProtocolMessageEnum;

public enum ProtoBasis$ePersonnelChange
  implements ProtocolMessageEnum
{
  PC_APPOINT(0, 0), 
  PC_DISMISS(1, 1), 
  PC_DEMISE(2, 2);
  
  public static final int PC_APPOINT_VALUE = 0;
  public static final int PC_DEMISE_VALUE = 2;
  public static final int PC_DISMISS_VALUE = 1;
  private static EnumLiteMap<ProtoBasis$ePersonnelChange> internalValueMap = new ProtoBasis$ePersonnelChange$1();
  /**
   * Indexed by position in the descriptor entry list, which matches declaration order.
   */
  private static final ProtoBasis$ePersonnelChange[] VALUES = { PC_APPOINT, PC_DISMISS, PC_DEMISE };
  private final int index;
  private final int value;
  
  private ProtoBasis$ePersonnelChange(int index, int value)
  {
    this.index = index;
    this.value = value;
  }
  
  public static final EnumDescriptor getDescriptor()
  {
    return (EnumDescriptor)ProtoBasis.getDescriptor().getEnumTypes().get(41);
  }
  
  public static EnumLiteMap<ProtoBasis$ePersonnelChange> internalGetValueMap()
  {
    return internalValueMap;
  }
  
  public static ProtoBasis$ePersonnelChange valueOf(int number)
  {
    ProtoBasis$ePersonnelChange change;
    // 0 to 2 pick a constant; anything else, e.g. 3, leaves change null.
    switch (number)
    {
    default: 
      change = null;
      break;
    case 0: 
      change = PC_APPOINT;
      break;
    case 1: 
      change = PC_DISMISS;
      break;
    case 2: 
      change = PC_DEMISE;
    }
    return change;
  }
  
  public static ProtoBasis$ePersonnelChange valueOf(EnumValueDescriptor descriptor)
  {
    if (descriptor.getType() != getDescriptor()) {
      throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }
    // A descriptor.a() result above 2 or below 0 throws ArrayIndexOutOfBoundsException.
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
