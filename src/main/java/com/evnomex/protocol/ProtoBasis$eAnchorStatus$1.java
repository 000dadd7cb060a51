/*
 * Looks up an eAnchorStatus constant by number through valueOf(int), so numbers other than 0 and 1
 * give null.
 */
package com.evnomex.protocol;

import com.a.a.ec;

final class ProtoBasis$eAnchorStatus$1 implements ec {
    ProtoBasis$eAnchorStatus$1() {
    }

    public ProtoBasis$eAnchorStatus findValueByNumber(int number) {
        return ProtoBasis$eAnchorStatus.valueOf(number);
    }
}
