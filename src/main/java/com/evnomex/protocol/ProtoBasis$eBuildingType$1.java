/*
 * Resolves numbers to eBuildingType constants via valueOf(int); numbers outside 0 to 20 give null.
 */
package com.evnomex.protocol;

import com.a.a.EnumLiteMap;

final class ProtoBasis$eBuildingType$1
  implements EnumLiteMap<ProtoBasis$eBuildingType>
{
  public ProtoBasis$eBuildingType findValueByNumber(int number)
  {
    return ProtoBasis$eBuildingType.valueOf(number);
  }
}
