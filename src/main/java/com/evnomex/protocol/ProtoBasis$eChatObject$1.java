/*
 * Resolves numbers to eChatObject constants via valueOf(int); 3 and numbers above 4 give null.
 */
package com.evnomex.protocol;

import com.a.a.EnumLiteMap;

final class ProtoBasis$eChatObject$1
  implements EnumLiteMap<ProtoBasis$eChatObject>
{
  public ProtoBasis$eChatObject findValueByNumber(int number)
  {
    return ProtoBasis$eChatObject.valueOf(number);
  }
}
