/*
 * Backs ProtoBasis$eMilitaryOperation.internalGetValueMap by forwarding to valueOf(int), so
 * unknown numbers give null.
 */
package com.evnomex.protocol;

import com.a.a.EnumLiteMap;

final class ProtoBasis$eMilitaryOperation$1
  implements EnumLiteMap<ProtoBasis$eMilitaryOperation>
{
  public ProtoBasis$eMilitaryOperation findValueByNumber(int number)
  {
    return ProtoBasis$eMilitaryOperation.valueOf(number);
  }
}
