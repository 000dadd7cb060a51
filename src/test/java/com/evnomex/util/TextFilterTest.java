package com.evnomex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * The filter as chat and mail use it (masking) and as the name checks use it (rejecting), with
 * the words fed in the way the word table is read: a header row, then one word per row.
 */
public class TextFilterTest {

    private TextFilter filter;

    @Before
    public void wordTable() {
        filter = new TextFilter();
        filter.onRow(0, new String[] {"word"});
        filter.onRow(1, new String[] {"badword"});
        filter.onRow(2, new String[] {" \u574f\u4eba "});
        filter.onRow(3, new String[] {""});
    }

    @Test
    public void everyOccurrenceIsMaskedWithOneStarPerCharacter() {
        assertEquals("a ******* and ** again ** ", filter.filter("a badword and \u574f\u4eba again \u574f\u4eba "));
    }

    @Test
    public void headerRowAndBlankRowsAreNoWords() {
        assertEquals("a word here", filter.filter("a word here"));
        assertFalse(filter.containsSensitiveWord("word"));
    }

    @Test
    public void nameContainingAWordIsRejected() {
        assertTrue(filter.containsSensitiveWord("Mr\u574f\u4eba"));
        assertTrue(filter.containsSensitiveWord("xbadwordx"));
        assertFalse(filter.containsSensitiveWord("Liu Bei"));
    }
}
