/*
 * Backs ProtoBasis$eJobType.internalGetValueMap by passing each number to valueOf(int), so unknown
 * numbers give null.
 */
package com.evnomex.protocol;

import com.a.a.EnumLiteMap;

final class ProtoBasis$eJobType$1
  implements EnumLiteMap<ProtoBasis$eJobType>
{
  public ProtoBasis$eJobType findValueByNumber(int number)
  {
    return ProtoBasis$eJobType.valueOf(number);
  }
}
