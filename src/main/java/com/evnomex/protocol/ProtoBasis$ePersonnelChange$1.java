/*
 * Backs ProtoBasis$ePersonnelChange.internalGetValueMap by forwarding to valueOf(int), so unknown
 * numbers give null.
 */
package com.evnomex.protocol;

import com.a.a.EnumLiteMap;

final class ProtoBasis$ePersonnelChange$1
  implements EnumLiteMap<ProtoBasis$ePersonnelChange>
{
  public ProtoBasis$ePersonnelChange findValueByNumber(int number)
  {
    return ProtoBasis$ePersonnelChange.valueOf(number);
  }
}
