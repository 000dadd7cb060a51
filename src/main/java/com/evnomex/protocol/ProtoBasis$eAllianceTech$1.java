/*
 * Looks up an eAllianceTech constant by number through valueOf(int), so numbers outside 0 to 9
 * give null.
 */
package com.evnomex.protocol;

import com.a.a.ec;

final class ProtoBasis$eAllianceTech$1 implements ec {
    ProtoBasis$eAllianceTech$1() {
    }

    public ProtoBasis$eAllianceTech findValueByNumber(int number) {
        return ProtoBasis$eAllianceTech.valueOf(number);
    }
}
