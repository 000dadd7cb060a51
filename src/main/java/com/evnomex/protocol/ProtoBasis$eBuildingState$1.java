/*
 * Resolves numbers to eBuildingCategory constants via valueOf(int); 0 and 1 map, and anything else
 * gives null.
 */
package com.evnomex.protocol;

import com.a.a.EnumLiteMap;

final class ProtoBasis$eBuildingState$1
  implements EnumLiteMap<ProtoBasis$eBuildingState>
{
  public ProtoBasis$eBuildingState findValueByNumber(int number)
  {
    return ProtoBasis$eBuildingState.valueOf(number);
  }
}
