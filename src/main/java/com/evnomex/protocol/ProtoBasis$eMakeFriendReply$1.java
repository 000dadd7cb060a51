/*
 * Backs ProtoBasis$eMakeFriendReply.internalGetValueMap by forwarding numbers to valueOf(int), so
 * unknown numbers give null.
 */
package com.evnomex.protocol;

import com.a.a.EnumLiteMap;

final class ProtoBasis$eMakeFriendReply$1
  implements EnumLiteMap<ProtoBasis$eMakeFriendReply>
{
  public ProtoBasis$eMakeFriendReply findValueByNumber(int number)
  {
    return ProtoBasis$eMakeFriendReply.valueOf(number);
  }
}
