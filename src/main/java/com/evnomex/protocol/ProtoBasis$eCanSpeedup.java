/*
 * Four speed-up kinds: SPD_BUILD as 0, SPD_UPGRADE as 1, SPD_TRAINING as 2 and SPD_MILITARY as 3.
 * Each is paired with an equal position in the descriptor at enum-type position 18 of ProtoBasis.
 * Numbers convert to constants through valueOf(int) or internalValueMap, and descriptor entries
 * through VALUES in valueOf(EnumValueDescriptor). getNumber and getValueDescriptor convert back.
 */
package com.evnomex.protocol;

import com.a.a.EnumDescriptor;
import com.a.a.EnumLiteMap;
import com.a.a.EnumValueDescriptor;
import com.a.a.ProtocolMessageEnum;

public enum ProtoBasis$eCanSpeedup
  implements ProtocolMessageEnum
{
  SPD_BUILD(0, 0),
  SPD_UPGRADE(1, 1),
  SPD_TRAINING(2, 2),
  SPD_MILITARY(3, 3);
  
  public static final int SPD_BUILD_VALUE = 0;
  public static final int SPD_MILITARY_VALUE = 3;
  public static final int SPD_TRAINING_VALUE = 2;
  public static final int SPD_UPGRADE_VALUE = 1;
  private static EnumLiteMap<ProtoBasis$eCanSpeedup> internalValueMap = new ProtoBasis$eCanSpeedup$1();
  /**
   * Kept in position order; through this array, valueOf(EnumValueDescriptor) maps an entry at
   * position 3 to SPD_MILITARY.
   */
  private static final ProtoBasis$eCanSpeedup[] VALUES = { SPD_BUILD, SPD_UPGRADE, SPD_TRAINING, SPD_MILITARY };
  private final int index;
  private final int value;
  
  private ProtoBasis$eCanSpeedup(int index, int value)
  {
    this.index = index;
    this.value = value;
  }
  
  public static final EnumDescriptor getDescriptor()
  {
    return (EnumDescriptor)ProtoBasis.getDescriptor().getEnumTypes().get(18);
  }
  
  public static EnumLiteMap<ProtoBasis$eCanSpeedup> internalGetValueMap()
  {
    return internalValueMap;
  }
  
  public static ProtoBasis$eCanSpeedup valueOf(int number)
  {
    ProtoBasis$eCanSpeedup speedup;
    switch (number)
    {
    // Any number above 3, or any negative number, yields null.
    default: 
      speedup = null;
      break;
    case 0: 
      speedup = SPD_BUILD;
      break;
    case 1: 
      speedup = SPD_UPGRADE;
      break;
    case 2: 
      speedup = SPD_TRAINING;
      break;
    case 3: 
      speedup = SPD_MILITARY;
    }
    return speedup;
  }
  
  public static ProtoBasis$eCanSpeedup valueOf(EnumValueDescriptor descriptor)
  {
    // Compares by identity with getDescriptor(), so mismatched descriptors throw rather than index
    // VALUES.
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
