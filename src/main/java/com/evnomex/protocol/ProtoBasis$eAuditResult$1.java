/*
 * Looks up an eAuditResult constant by number through valueOf(int), so numbers outside 0 to 5 give
 * null.
 */
package com.evnomex.protocol;

import com.a.a.ec;

final class ProtoBasis$eAuditResult$1 implements ec {
    ProtoBasis$eAuditResult$1() {
    }

    public ProtoBasis$eAuditResult findValueByNumber(int number) {
        return ProtoBasis$eAuditResult.valueOf(number);
    }
}
