package com.evnomex.protocol;

import com.a.a.EnumLiteMap;

/**
 * Delegates to valueOf(int), so numbers other than 0 and 1 map to null.
 */
final class ProtoBasis$eBuildingCategory$1
  implements EnumLiteMap<ProtoBasis$eBuildingCategory>
{
  public ProtoBasis$eBuildingCategory findValueByNumber(int number)
  {
    return ProtoBasis$eBuildingCategory.valueOf(number);
  }
}
