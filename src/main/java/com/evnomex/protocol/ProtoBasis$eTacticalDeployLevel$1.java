/*
 * Resolves numbers to ProtoBasis$eTacticalDeployLevel constants by returning whatever its
 * valueOf(int) gives for n.
 */
package com.evnomex.protocol;

import com.a.a.ec;

final class ProtoBasis$eTacticalDeployLevel$1 implements ec {
    public ProtoBasis$eTacticalDeployLevel findValueByNumber(final int n) {
        return ProtoBasis$eTacticalDeployLevel.valueOf(n);
    }
}
