/*
 * Defines two reply constants, AGREE as 0 and REJECT as 1, and converts between these numbers, the
 * constants and their descriptor entries. Number lookups go through valueOf(int) or
 * internalValueMap and descriptor lookups through valueOf(EnumValueDescriptor), while getNumber
 * and getValueDescriptor use the stored value and index to convert back.
 */
package com.evnomex.protocol;

import com.a.a.EnumDescriptor;
import com.a.a.EnumLiteMap;
import com.a.a.EnumValueDescriptor;
import com.a.a.ProtocolMessageEnum;

public enum ProtoBasis$eMakeFriendReply
  implements ProtocolMessageEnum
{
  AGREE(0, 0), 
  REJECT(1, 1);
  
  public static final int AGREE_VALUE = 0;
  public static final int REJECT_VALUE = 1;
  private static EnumLiteMap<ProtoBasis$eMakeFriendReply> internalValueMap = new ProtoBasis$eMakeFriendReply$1();
  private static final ProtoBasis$eMakeFriendReply[] VALUES = { AGREE, REJECT };
  private final int index;
  private final int value;
  
  private ProtoBasis$eMakeFriendReply(int index, int value)
  {
    this.index = index;
    this.value = value;
  }
  
  public static final EnumDescriptor getDescriptor()
  {
    // Enum type 31 of ProtoBasis, the object that valueOf(EnumValueDescriptor) compares against.
    return (EnumDescriptor)ProtoBasis.getDescriptor().getEnumTypes().get(31);
  }
  
  public static EnumLiteMap<ProtoBasis$eMakeFriendReply> internalGetValueMap()
  {
    return internalValueMap;
  }
  
  public static ProtoBasis$eMakeFriendReply valueOf(int number)
  {
    // Numbers other than 0 and 1 return null rather than throwing.
    switch (number)
    {
    default: 
      return null;
    case 0: 
      return AGREE;
    case 1: 
      return REJECT;
    }
  }
  
  public static ProtoBasis$eMakeFriendReply valueOf(EnumValueDescriptor descriptor)
  {
    if (descriptor.getType() != getDescriptor()) {
      throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }
    // A descriptor.a() result other than 0 or 1 throws ArrayIndexOutOfBoundsException.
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
