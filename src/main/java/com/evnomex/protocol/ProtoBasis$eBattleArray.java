/*
 * Maps six battle-array constants to and from their integer numbers and to entries of an enum
 * descriptor fetched from ProtoBasis. Each constant stores a position (index) and a number
 * (value), and here the two coincide, running from 0 for BA_NONE to 5 for BA_ZHUIXING.
 * valueOf(int) turns a number into a constant, and valueOf(EnumValueDescriptor) turns a descriptor
 * entry into one through VALUES. getNumber and getValueDescriptor go the other way.
 */
package com.evnomex.protocol;

import com.a.a.EnumDescriptor;
import com.a.a.EnumLiteMap;
import com.a.a.EnumValueDescriptor;
import com.a.a.ProtocolMessageEnum;

public enum ProtoBasis$eBattleArray
  implements ProtocolMessageEnum
{
  BA_NONE(0, 0),
  BA_FENGSHI(1, 1),
  BA_BAGUA(2, 2),
  BA_CHANGSHE(3, 3),
  BA_YULIN(4, 4),
  BA_ZHUIXING(5, 5);
  
  public static final int BA_BAGUA_VALUE = 2;
  public static final int BA_CHANGSHE_VALUE = 3;
  public static final int BA_FENGSHI_VALUE = 1;
  public static final int BA_NONE_VALUE = 0;
  public static final int BA_YULIN_VALUE = 4;
  public static final int BA_ZHUIXING_VALUE = 5;
  private static EnumLiteMap<ProtoBasis$eBattleArray> internalValueMap = new ProtoBasis$eBattleArray$1();
  /**
   * VALUES must list the constants in index order, because valueOf(EnumValueDescriptor) reads it
   * by descriptor position.
   */
  private static final ProtoBasis$eBattleArray[] VALUES = { BA_NONE, BA_FENGSHI, BA_BAGUA, BA_CHANGSHE, BA_YULIN, BA_ZHUIXING };
  private final int index;
  private final int value;
  
  private ProtoBasis$eBattleArray(int index, int value)
  {
    this.index = index;
    this.value = value;
  }
  
  public static final EnumDescriptor getDescriptor()
  {
    // Takes position 11 of ProtoBasis's enum-type list, and repeats the lookup on every call.
    return (EnumDescriptor)ProtoBasis.getDescriptor().getEnumTypes().get(11);
  }
  
  public static EnumLiteMap<ProtoBasis$eBattleArray> internalGetValueMap()
  {
    return internalValueMap;
  }
  
  public static ProtoBasis$eBattleArray valueOf(int number)
  {
    ProtoBasis$eBattleArray array;
    switch (number)
    {
    // Unknown numbers such as 6 or -1 yield null rather than an exception, so callers must check
    // the result.
    default: 
      array = null;
      break;
    case 0: 
      array = BA_NONE;
      break;
    case 1: 
      array = BA_FENGSHI;
      break;
    case 2: 
      array = BA_BAGUA;
      break;
    case 3: 
      array = BA_CHANGSHE;
      break;
    case 4: 
      array = BA_YULIN;
      break;
    case 5: 
      array = BA_ZHUIXING;
    }
    return array;
  }
  
  public static ProtoBasis$eBattleArray valueOf(EnumValueDescriptor descriptor)
  {
    // This is a reference comparison, so a descriptor entry from any other enum type is rejected
    // here before VALUES is indexed.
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
