/*
 * Defines thirteen item type constants numbered 0 to 12 and converts among the constants, their
 * wire numbers and their descriptor entries. Numbers resolve through valueOf(int), descriptor
 * entries through valueOf(EnumValueDescriptor), and getNumber and getValueDescriptor convert back.
 * All descriptor work starts at getDescriptor, which picks enum type 9 from ProtoBasis, so it
 * relies on the order of that list.
 */
package com.evnomex.protocol;

import com.a.a.EnumDescriptor;
import com.a.a.EnumLiteMap;
import com.a.a.EnumValueDescriptor;
import com.a.a.ProtocolMessageEnum;

public enum ProtoBasis$eItemType
  implements ProtocolMessageEnum
{
  IT_UNKNOWN(0, 0), 
  WEAPON(1, 1), 
  WAR_ART_BOOK(2, 2), 
  ARMOR(3, 3), 
  WAR_HORSE(4, 4), 
  JADE_DISK(5, 5), 
  TREASURE_CHEST(6, 6), 
  KEY(7, 7), 
  INTENSIFY_STONE(8, 8), 
  FOR_NOBLE_RANKING(9, 9), 
  COLLECTION(10, 10), 
  FOR_FINISH_JOB(11, 11), 
  IT_GENERAL(12, 12);
  
  public static final int ARMOR_VALUE = 3;
  public static final int COLLECTION_VALUE = 10;
  public static final int FOR_FINISH_JOB_VALUE = 11;
  public static final int FOR_NOBLE_RANKING_VALUE = 9;
  public static final int INTENSIFY_STONE_VALUE = 8;
  public static final int IT_GENERAL_VALUE = 12;
  public static final int IT_UNKNOWN_VALUE = 0;
  public static final int JADE_DISK_VALUE = 5;
  public static final int KEY_VALUE = 7;
  public static final int TREASURE_CHEST_VALUE = 6;
  public static final int WAR_ART_BOOK_VALUE = 2;
  public static final int WAR_HORSE_VALUE = 4;
  public static final int WEAPON_VALUE = 1;
  private static EnumLiteMap<ProtoBasis$eItemType> internalValueMap = new ProtoBasis$eItemType$1();
  /**
   * Kept in declaration order, so VALUES[i] is the constant whose index is i.
   */
  private static final ProtoBasis$eItemType[] VALUES = { IT_UNKNOWN, WEAPON, WAR_ART_BOOK, ARMOR, WAR_HORSE, JADE_DISK, TREASURE_CHEST, KEY, INTENSIFY_STONE, FOR_NOBLE_RANKING, COLLECTION, FOR_FINISH_JOB, IT_GENERAL };
  /**
   * Position in the descriptor's value list, used by getValueDescriptor, while value is the wire
   * number; the two are equal for every constant here.
   */
  private final int index;
  private final int value;
  
  private ProtoBasis$eItemType(int index, int value)
  {
    this.index = index;
    this.value = value;
  }
  
  public static final EnumDescriptor getDescriptor()
  {
    return (EnumDescriptor)ProtoBasis.getDescriptor().getEnumTypes().get(9);
  }
  
  public static EnumLiteMap<ProtoBasis$eItemType> internalGetValueMap()
  {
    return internalValueMap;
  }
  
  public static ProtoBasis$eItemType valueOf(int number)
  {
    ProtoBasis$eItemType type;
    // Numbers 0 through 12 map to constants; any other, e.g. 13 or -1, leaves type null, so
    // callers must handle a null result.
    switch (number)
    {
    default: 
      type = null;
      break;
    case 0: 
      type = IT_UNKNOWN;
      break;
    case 1: 
      type = WEAPON;
      break;
    case 2: 
      type = WAR_ART_BOOK;
      break;
    case 3: 
      type = ARMOR;
      break;
    case 4: 
      type = WAR_HORSE;
      break;
    case 5: 
      type = JADE_DISK;
      break;
    case 6: 
      type = TREASURE_CHEST;
      break;
    case 7: 
      type = KEY;
      break;
    case 8: 
      type = INTENSIFY_STONE;
      break;
    case 9: 
      type = FOR_NOBLE_RANKING;
      break;
    case 10: 
      type = COLLECTION;
      break;
    case 11: 
      type = FOR_FINISH_JOB;
      break;
    case 12: 
      type = IT_GENERAL;
    }
    return type;
  }
  
  public static ProtoBasis$eItemType valueOf(EnumValueDescriptor descriptor)
  {
    // Reference comparison with this enum's descriptor, so a descriptor from another enum throws
    // instead of indexing VALUES.
    if (descriptor.getType() != getDescriptor()) {
      throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }
    // A descriptor.a() result outside 0 to 12 throws ArrayIndexOutOfBoundsException.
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
