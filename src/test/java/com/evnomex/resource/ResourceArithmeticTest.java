/*
 * Checks the resource arithmetic of ResourceSyncThread and ResourceManager as plain JUnit tests
 * with no Robolectric runner. Each generator gets limits from addLimit, a starting stock from
 * refund, and per-second rates from addIncoming and addOutgoing. run() is then called directly on
 * the test thread, and the result is read through readCurrent. The expected values show that one
 * run adds five seconds of rate, clamped at the store limit above and at zero below.
 */
package com.evnomex.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evnomex.game.ResourceAmount;
import com.evnomex.game.ResourceManager;
import com.evnomex.game.ResourceRate;
import com.evnomex.game.ResourceStock;

import org.junit.Test;

public class ResourceArithmeticTest {

    /**
     * Puts the same value in copper, wood, stone, food, iron, gold and population, and leaves time
     * untouched.
     */
    private static ResourceAmount each(float value) {
        ResourceAmount amount = new ResourceAmount();
        amount.copper = value;
        amount.wood = value;
        amount.stone = value;
        amount.food = value;
        amount.iron = value;
        amount.gold = value;
        amount.population = value;
        return amount;
    }

    /**
     * Each call fills a new amount, so each result is a separate snapshot.
     */
    private static ResourceAmount current(ResourceSyncThread generator) {
        ResourceAmount out = new ResourceAmount();
        generator.readCurrent(out);
        return out;
    }

    @Test
    public void oneRunAddsFiveSecondsOfProductionUpToTheStoreLimit() {
        ResourceSyncThread generator = new ResourceSyncThread();
        generator.addLimit(each(1000));
        ResourceAmount start = each(100);
        // Copper goes 100 + 4*5 = 120 and population 100 + 0.5*5 = 102.5. Stone would reach 995 +
        // 3*5 = 1010 but stops at the 1000 limit. Food and gold have no rate and stay at 100.
        start.stone = 995;
        generator.refund(start);
        ResourceRate production = new ResourceRate();
        production.copper = 4;
        production.wood = 2;
        production.stone = 3;
        production.iron = 1;
        production.population = 0.5f;
        generator.addIncoming(production);

        generator.run();

        ResourceAmount now = current(generator);
        assertEquals(120f, now.copper, 0.001f);
        assertEquals(110f, now.wood, 0.001f);
        assertEquals(1000f, now.stone, 0.001f);
        assertEquals(105f, now.iron, 0.001f);
        assertEquals(102.5f, now.population, 0.001f);
        assertEquals(100f, now.food, 0.001f);
        assertEquals(100f, now.gold, 0.001f);
    }

    @Test
    public void troopsEatTheirUpkeepAndTheGranaryNeverGoesNegative() {
        ResourceSyncThread generator = new ResourceSyncThread();
        generator.addLimit(each(1000));
        ResourceRate grown = new ResourceRate();
        grown.food = 3;
        grown.wood = 2;
        ResourceRate eaten = new ResourceRate();
        eaten.food = 5;
        eaten.wood = 5;
        generator.addIncoming(grown);
        generator.addOutgoing(eaten);
        // Food changes by (3 - 5) * 5 = -10, to 90. Wood rises by 2 * 5 to 110, so the expected
        // values show the outgoing wood rate is not charged.
        generator.refund(each(100));

        generator.run();
        assertEquals(90f, current(generator).food, 0.001f);
        assertEquals(110f, current(generator).wood, 0.001f);

        ResourceAmount spend = new ResourceAmount();
        spend.food = 86;
        // Spending 86 leaves 4 food. The next run's -10 would give -6, and the result is held at
        // 0.
        generator.consume(spend);
        generator.run();
        assertEquals(0f, current(generator).food, 0.001f);
    }

    @Test
    public void aCostIsAffordableOnlyWhileEveryKindCoversIt() {
        ResourceSyncThread generator = new ResourceSyncThread();
        generator.refund(each(100));
        ResourceAmount cost = each(60);
        cost.time = 3600;

        assertTrue(current(generator).isEnough(cost));

        // Consuming 60 of each leaves 40, which no longer covers a cost of 60.
        generator.consume(cost);
        ResourceAmount left = current(generator);
        assertEquals(40f, left.iron, 0.001f);
        assertFalse(left.isEnough(cost));

        // Adding 20 brings every kind to 60 except population, which reaches only 59, still one
        // short. Adding 1 more population makes every kind 60, enough.
        ResourceAmount topUp = each(20);
        topUp.population = 19;
        generator.gainCurrent(topUp);
        assertFalse(current(generator).isEnough(cost));
        topUp = new ResourceAmount();
        topUp.population = 1;
        generator.gainCurrent(topUp);
        assertTrue(current(generator).isEnough(cost));
    }

    @Test
    public void spendingMoreThanTheAllianceHoldsLeavesNothingRatherThanDebt() {
        ResourceManager alliance = new ResourceManager();
        alliance.resources.wood = 30;
        alliance.resources.gold = 500;
        ResourceAmount cost = new ResourceAmount();
        cost.wood = 50;
        cost.gold = 120;

        // Wood 30 - 50 is held at 0 rather than going negative, while gold 500 - 120 gives 380.
        alliance.subtractResources(cost);
        ResourceStock stock = new ResourceStock();
        alliance.copyTo(stock);

        assertEquals(0f, stock.wood, 0.001f);
        assertEquals(380f, stock.gold, 0.001f);
    }
}
