/*
 * Lists seven job type constants numbered 0 to 6, each with a wire number and a descriptor
 * position, and converts among constants, numbers and descriptor entries. internalValueMap and
 * valueOf(int) resolve numbers, valueOf(EnumValueDescriptor) resolves descriptor entries, and
 * getNumber and getValueDescriptor go the other way. Descriptor lookups all pass through
 * getDescriptor, which reads enum type 34 of ProtoBasis.
 */
package com.evnomex.protocol;

import com.a.a.EnumDescriptor;
import com.a.a.EnumLiteMap;
import com.a.a.EnumValueDescriptor;
import com.a.a.ProtocolMessageEnum;

public enum ProtoBasis$eJobType
  implements ProtocolMessageEnum
{
  JT_ANY(0, 0), 
  JT_MAINLINE(1, 1), 
  JT_DAILY(2, 2), 
  JT_HIDDEN(3, 3), 
  JT_ONLINE_TIME(4, 4), 
  JT_AL_MAINLINE(5, 5), 
  JT_AL_DAILY(6, 6);
  
  public static final int JT_AL_DAILY_VALUE = 6;
  public static final int JT_AL_MAINLINE_VALUE = 5;
  public static final int JT_ANY_VALUE = 0;
  public static final int JT_DAILY_VALUE = 2;
  public static final int JT_HIDDEN_VALUE = 3;
  public static final int JT_MAINLINE_VALUE = 1;
  public static final int JT_ONLINE_TIME_VALUE = 4;
  private static EnumLiteMap<ProtoBasis$eJobType> internalValueMap = new ProtoBasis$eJobType$1();
  private static final ProtoBasis$eJobType[] VALUES = { JT_ANY, JT_MAINLINE, JT_DAILY, JT_HIDDEN, JT_ONLINE_TIME, JT_AL_MAINLINE, JT_AL_DAILY };
  /**
   * Position in the descriptor's value list, read by getValueDescriptor; here it equals value for
   * every constant.
   */
  private final int index;
  private final int value;
  
  private ProtoBasis$eJobType(int index, int value)
  {
    this.index = index;
    this.value = value;
  }
  
  public static final EnumDescriptor getDescriptor()
  {
    return (EnumDescriptor)ProtoBasis.getDescriptor().getEnumTypes().get(34);
  }
  
  public static EnumLiteMap<ProtoBasis$eJobType> internalGetValueMap()
  {
    return internalValueMap;
  }
  
  public static ProtoBasis$eJobType valueOf(int number)
  {
    ProtoBasis$eJobType type;
    // 0 through 6 select a constant; other numbers, e.g. 7, leave type null.
    switch (number)
    {
    default: 
      type = null;
      break;
    case 0: 
      type = JT_ANY;
      break;
    case 1: 
      type = JT_MAINLINE;
      break;
    case 2: 
      type = JT_DAILY;
      break;
    case 3: 
      type = JT_HIDDEN;
      break;
    case 4: 
      type = JT_ONLINE_TIME;
      break;
    case 5: 
      type = JT_AL_MAINLINE;
      break;
    case 6: 
      type = JT_AL_DAILY;
    }
    return type;
  }
  
  public static ProtoBasis$eJobType valueOf(EnumValueDescriptor descriptor)
  {
    // Rejects a descriptor of another enum type by reference comparison with getDescriptor().
    if (descriptor.getType() != getDescriptor()) {
      throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }
    // A descriptor.a() result outside 0 to 6 throws ArrayIndexOutOfBoundsException.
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
