/*
 * Plain JUnit tests of Corps. They load a Corps from a protobuf message parsed back from its
 * bytes, add and subtract Force entries by type, and copy one corps into another. The branch and
 * force helpers build entries that set only type and number.
 */
package com.evnomex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.evnomex.protocol.ProtoBasis;
import com.evnomex.protocol.ProtoPlayer;

import org.junit.Test;

public class CorpsTest {

    private static ProtoPlayer.ForcesBranch branch(ProtoBasis.eForcesBranch type, int number) {
        return ProtoPlayer.ForcesBranch.newBuilder().setType(type).setNumber(number).build();
    }

    @Test
    public void corpsFromTheWireKeepsEachBranchAndItsId() throws Exception {
        byte[] wire = ProtoPlayer.Corps.newBuilder()
                .setId(77L)
                .addForce(branch(ProtoBasis.eForcesBranch.CAVALRY, 12))
                .addForce(branch(ProtoBasis.eForcesBranch.ARCHER, 5))
                .build().toByteArray();

        Corps corps = new Corps();
        // Set before loading and asserted afterwards, so loading from the message must leave type
        // unchanged.
        corps.type = 3;
        // The message goes through toByteArray and parseFrom, so loading works on a decoded copy.
        corps.loadFromCorps(ProtoPlayer.Corps.parseFrom(wire));

        assertEquals(77L, corps.corpsId);
        assertEquals(3, corps.type);
        assertEquals(2, corps.getForceCount());
        assertEquals(12, corps.findForceByType(ProtoBasis.eForcesBranch.CAVALRY.getNumber()).number);
        assertEquals(5, corps.findForceByType(ProtoBasis.eForcesBranch.ARCHER.getNumber()).number);
        assertNull(corps.findForceByType(ProtoBasis.eForcesBranch.FOOTMAN.getNumber()));
    }

    private static Force force(int type, int number) {
        Force f = new Force();
        f.type = type;
        f.number = number;
        return f;
    }

    @Test
    public void troopsOfOneTypeAddUpAndLeavingTroopsAreTakenOffTheirType() {
        Corps garrison = new Corps();
        garrison.addForce(force(0, 100));
        garrison.addForce(force(2, 40));
        // The two type-0 entries merge to 125 and the count stays at 2; taking away 30 leaves 95.
        garrison.addForce(force(0, 25));

        Corps leaving = new Corps();
        leaving.addForce(force(0, 30));
        leaving.addForce(force(3, 7));
        // The leaving type 3 is absent from the garrison, so no entry for it is created.
        garrison.subtractCorps(leaving);

        assertEquals(2, garrison.getForceCount());
        assertEquals(95, garrison.findForceByType(0).number);
        assertEquals(40, garrison.findForceByType(2).number);
        assertNull(garrison.findForceByType(3));
    }

    @Test
    public void copiedCorpsKeepsItsCountsWhenTheOriginalChanges() {
        Corps original = new Corps();
        original.corpsId = 9L;
        original.addForce(force(1, 50));

        Corps copy = new Corps();
        copy.copyFrom(original);
        // The original is changed after copying; the copy must keep 50 and its single entry, and
        // assertNotSame shows the force objects are separate.
        original.findForceByType(1).number = 1;
        original.addForce(force(2, 5));

        assertEquals(9L, copy.corpsId);
        assertEquals(1, copy.getForceCount());
        assertEquals(50, copy.findForceByType(1).number);
        assertNotSame(original.getForce(0), copy.getForce(0));
    }
}
