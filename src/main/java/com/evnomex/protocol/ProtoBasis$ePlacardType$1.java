/*
 * Resolves a number to a ProtoBasis$ePlacardType by calling that enum's valueOf(int).
 */
package com.evnomex.protocol;

import com.a.a.ec;

final class ProtoBasis$ePlacardType$1
  implements ec
{
  public ProtoBasis$ePlacardType findValueByNumber(int number)
  {
    return ProtoBasis$ePlacardType.valueOf(number);
  }
}
