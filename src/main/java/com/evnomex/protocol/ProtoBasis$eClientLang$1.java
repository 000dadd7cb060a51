/*
 * Resolves numbers to eClientLang constants by delegating each lookup to
 * ProtoBasis$eClientLang.valueOf(int).
 */
package com.evnomex.protocol;

import com.a.a.EnumLiteMap;

final class ProtoBasis$eClientLang$1
  implements EnumLiteMap<ProtoBasis$eClientLang>
{
  public ProtoBasis$eClientLang findValueByNumber(int number)
  {
    return ProtoBasis$eClientLang.valueOf(number);
  }
}
