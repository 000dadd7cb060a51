package com.evnomex.protocol;

import com.a.a.EnumLiteMap;

/**
 * Delegates lookup by number to ePlacardType.valueOf.
 */
final class ProtoBasis$ePlacardType$1
  implements EnumLiteMap<ProtoBasis$ePlacardType>
{
  public ProtoBasis$ePlacardType findValueByNumber(int number)
  {
    return ProtoBasis$ePlacardType.valueOf(number);
  }
}
