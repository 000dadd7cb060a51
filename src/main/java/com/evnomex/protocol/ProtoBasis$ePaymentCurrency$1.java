/*
 * Backs ProtoBasis$ePaymentCurrency.internalGetValueMap by passing numbers to valueOf(int), so
 * unknown numbers give null.
 */
package com.evnomex.protocol;

import com.a.a.EnumLiteMap;

final class ProtoBasis$ePaymentCurrency$1
  implements EnumLiteMap<ProtoBasis$ePaymentCurrency>
{
  public ProtoBasis$ePaymentCurrency findValueByNumber(int number)
  {
    return ProtoBasis$ePaymentCurrency.valueOf(number);
  }
}
