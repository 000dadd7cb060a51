/*
 * Resolves numbers to eBattleSide constants through valueOf(int), so numbers other than 0 and 1
 * give null.
 */
package com.evnomex.protocol;

import com.a.a.EnumLiteMap;

final class ProtoBasis$eBattleSide$1
  implements EnumLiteMap<ProtoBasis$eBattleSide>
{
  public ProtoBasis$eBattleSide findValueByNumber(int number)
  {
    return ProtoBasis$eBattleSide.valueOf(number);
  }
}
