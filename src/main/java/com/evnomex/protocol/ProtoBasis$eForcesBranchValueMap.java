/*
 * Delegates to ProtoBasis$eForcesBranch.valueOf, so numbers outside 0 to 5 give null.
 */
package com.evnomex.protocol;

final class ProtoBasis$eForcesBranchValueMap implements com.google.protobuf.Internal.EnumLiteMap {
          public ProtoBasis$eForcesBranch findValueByNumber(int number) {
            return ProtoBasis$eForcesBranch.valueOf(number);
          }
        }
