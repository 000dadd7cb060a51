/*
 * Resolves numbers to eCanSpeedup constants via valueOf(int); numbers outside 0 to 3 give null.
 */
package com.evnomex.protocol;

import com.a.a.EnumLiteMap;

final class ProtoBasis$eCanSpeedup$1
  implements EnumLiteMap<ProtoBasis$eCanSpeedup>
{
  public ProtoBasis$eCanSpeedup findValueByNumber(int number)
  {
    return ProtoBasis$eCanSpeedup.valueOf(number);
  }
}
