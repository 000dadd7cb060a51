/*
 * Defines four job status constants numbered 0 to 3 and converts between them, their wire numbers
 * and their descriptor entries. valueOf(int) and internalValueMap go from number to constant,
 * valueOf(EnumValueDescriptor) goes from descriptor entry to constant, and getNumber and
 * getValueDescriptor go back. All descriptor work starts from getDescriptor, which picks enum type
 * 35 from ProtoBasis.
 */
package com.evnomex.protocol;

import com.a.a.EnumDescriptor;
import com.a.a.EnumLiteMap;
import com.a.a.EnumValueDescriptor;
import com.a.a.ProtocolMessageEnum;

public enum ProtoBasis$eJobStatus
  implements ProtocolMessageEnum
{
  JS_UNKNOWN(0, 0), 
  JS_ENABLED(1, 1), 
  JS_ACHIEVED(2, 2), 
  JS_FINISHED(3, 3);
  
  public static final int JS_ACHIEVED_VALUE = 2;
  public static final int JS_ENABLED_VALUE = 1;
  public static final int JS_FINISHED_VALUE = 3;
  public static final int JS_UNKNOWN_VALUE = 0;
  private static EnumLiteMap<ProtoBasis$eJobStatus> internalValueMap = new ProtoBasis$eJobStatus$1();
  /**
   * Kept in declaration order, so VALUES[i] holds the constant whose index is i.
   */
  private static final ProtoBasis$eJobStatus[] VALUES = { JS_UNKNOWN, JS_ENABLED, JS_ACHIEVED, JS_FINISHED };
  private final int index;
  private final int value;
  
  private ProtoBasis$eJobStatus(int index, int value)
  {
    this.index = index;
    this.value = value;
  }
  
  public static final EnumDescriptor getDescriptor()
  {
    // Fixed position 35 ties this enum to the order of ProtoBasis's enum list, and
    // valueOf(EnumValueDescriptor) compares against the result by identity.
    return (EnumDescriptor)ProtoBasis.getDescriptor().getEnumTypes().get(35);
  }
  
  public static EnumLiteMap<ProtoBasis$eJobStatus> internalGetValueMap()
  {
    return internalValueMap;
  }
  
  public static ProtoBasis$eJobStatus valueOf(int number)
  {
    // Numbers 0 to 3 return a constant; any other, such as 4, returns null.
    switch (number)
    {
    default: 
      return null;
    case 0: 
      return JS_UNKNOWN;
    case 1: 
      return JS_ENABLED;
    case 2: 
      return JS_ACHIEVED;
    case 3: 
      return JS_FINISHED;
    }
  }
  
  public static ProtoBasis$eJobStatus valueOf(EnumValueDescriptor descriptor)
  {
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
