/*
 * Chat-target enum whose constants carry a position and a number, and the two differ for
 * CHT_LOUDSPEAKER, which has position 3 and number 4. valueOf(int) and internalValueMap work in
 * numbers. VALUES, valueOf(EnumValueDescriptor) and getValueDescriptor work in positions, using
 * the descriptor at enum-type position 19 of ProtoBasis.
 */
package com.evnomex.protocol;

import com.a.a.EnumDescriptor;
import com.a.a.EnumLiteMap;
import com.a.a.EnumValueDescriptor;
import com.a.a.ProtocolMessageEnum;

public enum ProtoBasis$eChatObject
  implements ProtocolMessageEnum
{
  CHT_PLAYER(0, 0),
  CHT_WORLD(1, 1),
  CHT_ALLIANCE(2, 2),
  /**
   * The first argument is the position and the second the number, so no constant has number 3.
   */
  CHT_LOUDSPEAKER(3, 4);
  
  public static final int CHT_ALLIANCE_VALUE = 2;
  public static final int CHT_LOUDSPEAKER_VALUE = 4;
  public static final int CHT_PLAYER_VALUE = 0;
  public static final int CHT_WORLD_VALUE = 1;
  private static EnumLiteMap<ProtoBasis$eChatObject> internalValueMap = new ProtoBasis$eChatObject$1();
  /**
   * Indexed by position, so VALUES[3] is CHT_LOUDSPEAKER even though its number is 4.
   */
  private static final ProtoBasis$eChatObject[] VALUES = { CHT_PLAYER, CHT_WORLD, CHT_ALLIANCE, CHT_LOUDSPEAKER };
  private final int index;
  private final int value;
  
  private ProtoBasis$eChatObject(int index, int value)
  {
    this.index = index;
    this.value = value;
  }
  
  public static final EnumDescriptor getDescriptor()
  {
    return (EnumDescriptor)ProtoBasis.getDescriptor().getEnumTypes().get(19);
  }
  
  public static EnumLiteMap<ProtoBasis$eChatObject> internalGetValueMap()
  {
    return internalValueMap;
  }
  
  public static ProtoBasis$eChatObject valueOf(int number)
  {
    ProtoBasis$eChatObject object;
    switch (number)
    {
    default: 
      object = null;
      break;
    case 0: 
      object = CHT_PLAYER;
      break;
    case 1: 
      object = CHT_WORLD;
      break;
    case 2: 
      object = CHT_ALLIANCE;
      break;
    // Number 4, not 3, selects CHT_LOUDSPEAKER; valueOf(3) falls to the default and returns null.
    case 4: 
      object = CHT_LOUDSPEAKER;
    }
    return object;
  }
  
  public static ProtoBasis$eChatObject valueOf(EnumValueDescriptor descriptor)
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
    // Uses index, so CHT_LOUDSPEAKER reads value entry 3 rather than 4.
    return (EnumValueDescriptor)getDescriptor().getValues().get(this.index);
  }
}
