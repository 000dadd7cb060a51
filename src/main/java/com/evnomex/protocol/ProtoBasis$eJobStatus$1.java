/*
 * Backs ProtoBasis$eJobStatus.internalGetValueMap by forwarding each number to valueOf(int), so
 * unknown numbers give null.
 */
package com.evnomex.protocol;

import com.a.a.EnumLiteMap;

final class ProtoBasis$eJobStatus$1
  implements EnumLiteMap<ProtoBasis$eJobStatus>
{
  public ProtoBasis$eJobStatus findValueByNumber(int number)
  {
    return ProtoBasis$eJobStatus.valueOf(number);
  }
}
