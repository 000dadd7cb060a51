/*
 * Looks up an eAllianceAuthority constant by number through valueOf(int), so numbers outside 0 to
 * 3 give null.
 */
package com.evnomex.protocol;

import com.a.a.ec;

final class ProtoBasis$eAllianceAuthority$1 implements ec {
    ProtoBasis$eAllianceAuthority$1() {
    }

    public ProtoBasis$eAllianceAuthority findValueByNumber(int number) {
        return ProtoBasis$eAllianceAuthority.valueOf(number);
    }
}
