/*
 * Resolves numbers to eCityStatus constants via valueOf(int); numbers other than 0 and 1 give
 * null.
 */
package com.evnomex.protocol;

import com.a.a.EnumLiteMap;

final class ProtoBasis$eCityStatus$1
  implements EnumLiteMap<ProtoBasis$eCityStatus>
{
  public ProtoBasis$eCityStatus findValueByNumber(int number)
  {
    return ProtoBasis$eCityStatus.valueOf(number);
  }
}
