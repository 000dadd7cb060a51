/*
 * Backs ProtoBasis$eMarketStatus.internalGetValueMap by delegating to valueOf(int), so unknown
 * numbers give null.
 */
package com.evnomex.protocol;

import com.a.a.EnumLiteMap;

final class ProtoBasis$eMarketStatus$1
  implements EnumLiteMap<ProtoBasis$eMarketStatus>
{
  public ProtoBasis$eMarketStatus findValueByNumber(int number)
  {
    return ProtoBasis$eMarketStatus.valueOf(number);
  }
}
