/*
 * Lists 21 building types, from MANSION at number 0 to BT_POOL at number 20. It converts between
 * constants, their numbers and entries of the enum descriptor at position 5 of ProtoBasis's
 * enum-type list. Every constant's position equals its number, so the VALUES array, the switch in
 * valueOf(int) and the descriptor's value list share one order. Numbers enter through valueOf(int)
 * or the shared internalValueMap, and descriptor entries through valueOf(EnumValueDescriptor).
 * getNumber and getValueDescriptor map a constant back out.
 */
package com.evnomex.protocol;

import com.a.a.EnumDescriptor;
import com.a.a.EnumLiteMap;
import com.a.a.EnumValueDescriptor;
import com.a.a.ProtocolMessageEnum;

public enum ProtoBasis$eBuildingType
  implements ProtocolMessageEnum
{
  MANSION(0, 0),
  LUMBERMILL(1, 1),
  QUARRY(2, 2),
  SMELTRY(3, 3),
  GRANGE(4, 4),
  RESIDENCE(5, 5),
  DEPOT(6, 6),
  CELLAR(7, 7),
  MARKET(8, 8),
  COLLEGE(9, 9),
  WORKSHOP(10, 10),
  MILL(11, 11),
  COTTAGE(12, 12),
  BARRACK(13, 13),
  WALL(14, 14),
  TOWER(15, 15),
  PITFALL(16, 16),
  WORLD(17, 17),
  CITY(18, 18),
  BT_PARK(19, 19),
  BT_POOL(20, 20);
  
  /**
   * These constants are listed alphabetically rather than by number. Each must equal the second
   * constructor argument of its enum constant, for example BARRACK_VALUE 13 with BARRACK(13, 13).
   */
  public static final int BARRACK_VALUE = 13;
  public static final int BT_PARK_VALUE = 19;
  public static final int BT_POOL_VALUE = 20;
  public static final int CELLAR_VALUE = 7;
  public static final int CITY_VALUE = 18;
  public static final int COLLEGE_VALUE = 9;
  public static final int COTTAGE_VALUE = 12;
  public static final int DEPOT_VALUE = 6;
  public static final int GRANGE_VALUE = 4;
  public static final int LUMBERMILL_VALUE = 1;
  public static final int MANSION_VALUE = 0;
  public static final int MARKET_VALUE = 8;
  public static final int MILL_VALUE = 11;
  public static final int PITFALL_VALUE = 16;
  public static final int QUARRY_VALUE = 2;
  public static final int RESIDENCE_VALUE = 5;
  public static final int SMELTRY_VALUE = 3;
  public static final int TOWER_VALUE = 15;
  public static final int WALL_VALUE = 14;
  public static final int WORKSHOP_VALUE = 10;
  public static final int WORLD_VALUE = 17;
  private static EnumLiteMap<ProtoBasis$eBuildingType> internalValueMap = new ProtoBasis$eBuildingType$1();
  /**
   * Holds the 21 constants in position order, and valueOf(EnumValueDescriptor) indexes it
   * directly, so an entry at position 14 returns WALL.
   */
  private static final ProtoBasis$eBuildingType[] VALUES = { MANSION, LUMBERMILL, QUARRY, SMELTRY, GRANGE, RESIDENCE, DEPOT, CELLAR, MARKET, COLLEGE, WORKSHOP, MILL, COTTAGE, BARRACK, WALL, TOWER, PITFALL, WORLD, CITY, BT_PARK, BT_POOL };
  private final int index;
  private final int value;
  
  /**
   * index is the position in VALUES and in the descriptor's value list; value is the number that
   * getNumber returns.
   */
  private ProtoBasis$eBuildingType(int index, int value)
  {
    this.index = index;
    this.value = value;
  }
  
  public static final EnumDescriptor getDescriptor()
  {
    return (EnumDescriptor)ProtoBasis.getDescriptor().getEnumTypes().get(5);
  }
  
  public static EnumLiteMap<ProtoBasis$eBuildingType> internalGetValueMap()
  {
    return internalValueMap;
  }
  
  public static ProtoBasis$eBuildingType valueOf(int number)
  {
    ProtoBasis$eBuildingType type;
    switch (number)
    {
    // A number outside 0 to 20, such as 21 or -1, falls here and returns null.
    default: 
      type = null;
      break;
    case 0: 
      type = MANSION;
      break;
    case 1: 
      type = LUMBERMILL;
      break;
    case 2: 
      type = QUARRY;
      break;
    case 3: 
      type = SMELTRY;
      break;
    case 4: 
      type = GRANGE;
      break;
    case 5: 
      type = RESIDENCE;
      break;
    case 6: 
      type = DEPOT;
      break;
    case 7: 
      type = CELLAR;
      break;
    case 8: 
      type = MARKET;
      break;
    case 9: 
      type = COLLEGE;
      break;
    case 10: 
      type = WORKSHOP;
      break;
    case 11: 
      type = MILL;
      break;
    case 12: 
      type = COTTAGE;
      break;
    case 13: 
      type = BARRACK;
      break;
    case 14: 
      type = WALL;
      break;
    case 15: 
      type = TOWER;
      break;
    case 16: 
      type = PITFALL;
      break;
    case 17: 
      type = WORLD;
      break;
    case 18: 
      type = CITY;
      break;
    case 19: 
      type = BT_PARK;
      break;
    case 20: 
      type = BT_POOL;
    }
    return type;
  }
  
  public static ProtoBasis$eBuildingType valueOf(EnumValueDescriptor descriptor)
  {
    // This identity check against this type's descriptor makes an entry from another enum type
    // throw IllegalArgumentException here, instead of being mapped by its position.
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
    // The lookup is by position, so for CITY it fetches value entry 18.
    return (EnumValueDescriptor)getDescriptor().getValues().get(this.index);
  }
}
