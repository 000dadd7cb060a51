/*
 * Looks up an eAllianceMapType constant by number through valueOf(int), so numbers other than 0
 * and 1 give null.
 */
package com.evnomex.protocol;

import com.a.a.ec;

final class ProtoBasis$eAllianceMapType$1 implements ec {
    ProtoBasis$eAllianceMapType$1() {
    }

    public ProtoBasis$eAllianceMapType findValueByNumber(int number) {
        return ProtoBasis$eAllianceMapType.valueOf(number);
    }
}
