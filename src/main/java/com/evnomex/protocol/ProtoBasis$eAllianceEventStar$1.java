/*
 * Looks up an eAllianceEventStar constant by number through valueOf(int), so numbers outside 0 to
 * 3 give null.
 */
package com.evnomex.protocol;

import com.a.a.ec;

final class ProtoBasis$eAllianceEventStar$1 implements ec {
    ProtoBasis$eAllianceEventStar$1() {
    }

    public ProtoBasis$eAllianceEventStar findValueByNumber(int number) {
        return ProtoBasis$eAllianceEventStar.valueOf(number);
    }
}
