/*
 * Names six operation codes, 0 for MO_NOP through 5 for MO_DODGE, and converts among constants,
 * wire numbers and descriptor entries. Lookups by number use valueOf(int), also reached through
 * internalValueMap, and lookups by descriptor use valueOf(EnumValueDescriptor), which checks the
 * entry's type first. getNumber returns the wire number, and getValueDescriptor returns the
 * matching entry of enum type 28 in ProtoBasis.
 */
package com.evnomex.protocol;

import com.a.a.EnumDescriptor;
import com.a.a.EnumLiteMap;
import com.a.a.EnumValueDescriptor;
import com.a.a.ProtocolMessageEnum;

public enum ProtoBasis$eMilitaryOperation
  implements ProtocolMessageEnum
{
  MO_NOP(0, 0), 
  MO_MOVE(1, 1), 
  MO_FIRE(2, 2), 
  MO_COUNTERSTRIKE(3, 3), 
  MO_CRITICAL_STRIKE(4, 4), 
  MO_DODGE(5, 5);
  
  public static final int MO_COUNTERSTRIKE_VALUE = 3;
  public static final int MO_CRITICAL_STRIKE_VALUE = 4;
  public static final int MO_DODGE_VALUE = 5;
  public static final int MO_FIRE_VALUE = 2;
  public static final int MO_MOVE_VALUE = 1;
  public static final int MO_NOP_VALUE = 0;
  /**
   * Instance of ProtoBasis$eMilitaryOperation$1, which delegates to valueOf(int), so it also
   * yields null for unknown numbers.
   */
  private static EnumLiteMap<ProtoBasis$eMilitaryOperation> internalValueMap = new ProtoBasis$eMilitaryOperation$1();
  private static final ProtoBasis$eMilitaryOperation[] VALUES = { MO_NOP, MO_MOVE, MO_FIRE, MO_COUNTERSTRIKE, MO_CRITICAL_STRIKE, MO_DODGE };
  private final int index;
  private final int value;
  
  private ProtoBasis$eMilitaryOperation(int index, int value)
  {
    this.index = index;
    this.value = value;
  }
  
  public static final EnumDescriptor getDescriptor()
  {
    return (EnumDescriptor)ProtoBasis.getDescriptor().getEnumTypes().get(28);
  }
  
  public static EnumLiteMap<ProtoBasis$eMilitaryOperation> internalGetValueMap()
  {
    return internalValueMap;
  }
  
  public static ProtoBasis$eMilitaryOperation valueOf(int number)
  {
    // Only 0 to 5 match; 6 or any other number returns null.
    switch (number)
    {
    default: 
      return null;
    case 0: 
      return MO_NOP;
    case 1: 
      return MO_MOVE;
    case 2: 
      return MO_FIRE;
    case 3: 
      return MO_COUNTERSTRIKE;
    case 4: 
      return MO_CRITICAL_STRIKE;
    case 5: 
      return MO_DODGE;
    }
  }
  
  public static ProtoBasis$eMilitaryOperation valueOf(EnumValueDescriptor descriptor)
  {
    if (descriptor.getType() != getDescriptor()) {
      throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }
    // Out-of-range descriptor.a() results throw ArrayIndexOutOfBoundsException.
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
    // The lookup uses index, the descriptor-list position, not the wire number.
    return (EnumValueDescriptor)getDescriptor().getValues().get(this.index);
  }
}
