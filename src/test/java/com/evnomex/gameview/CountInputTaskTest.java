/*
 * Wires a CountInputTask to an EditText with maximum 40, the same max as a SeekBar. onInputChanged
 * is overridden to parse the field and push the count to the bar and to counts. Each test sets
 * text, then checks the final field text and the counts the hook saw. The results show an
 * over-limit entry is rewritten to the maximum before the hook reads it.
 */
package com.evnomex.gameview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A troop count field as the dispatch and donate screens wire it: the watcher gets the same
 * maximum as the seek bar, and its hook reads the field and moves the bar.
 */
@RunWith(RobolectricTestRunner.class)
public class CountInputTaskTest {

    private EditText field;
    private SeekBar bar;
    private List<Integer> counts;
    private CountInputTask watcher;

    @Before
    public void screen() {
        Context context = RuntimeEnvironment.getApplication();
        field = new EditText(context);
        bar = new SeekBar(context);
        bar.setMax(40);
        counts = new ArrayList<Integer>();
        // The watcher's limit of 40 must match bar.setMax(40), or a capped count could exceed the
        // bar's range.
        watcher = new CountInputTask(field, 40) {
            @Override
            public void onInputChanged() {
                String text = field.getText().toString();
                // Empty text counts as 0, because Integer.parseInt would throw on an empty string.
                int count = text.length() > 0 ? Integer.parseInt(text) : 0;
                bar.setProgress(count);
                counts.add(count);
            }
        };
        field.addTextChangedListener(watcher);
    }

    @Test
    public void countAboveTheMaximumIsRewrittenToTheMaximumBeforeTheScreenReadsIt() {
        field.setText("75");

        assertEquals("40", field.getText().toString());
        // A single entry of 40 means the hook never saw 75, only the rewritten value.
        assertEquals(Arrays.asList(40), counts);
        assertEquals(40, bar.getProgress());
    }

    @Test
    public void countUpToTheMaximumIsLeftAsTyped() {
        field.setText("12");
        field.setText("40");

        assertEquals("40", field.getText().toString());
        // Values up to the limit, including 40 itself, reach the hook unchanged and in typing
        // order.
        assertEquals(Arrays.asList(12, 40), counts);
    }

    @Test
    public void clearedFieldReachesTheScreenAsZero() {
        field.setText("5");
        field.setText("");

        assertEquals("", field.getText().toString());
        // Clearing the field gives 0 and moves the bar back to 0.
        assertEquals(Arrays.asList(5, 0), counts);
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void numberTooLongForAnIntIsCutToTheMaximum() {
        // 99999999999 exceeds Integer.MAX_VALUE (2147483647), so it could not be parsed as an int,
        // yet the field still ends as 40.
        field.setText("99999999999");

        assertEquals("40", field.getText().toString());
        assertEquals(Arrays.asList(40), counts);
    }

    @Test
    public void newMaximumAppliesToLaterInput() {
        // setMax changes only the watcher's limit (the bar keeps 40), so 25 is rewritten to 10.
        watcher.setMax(10);
        field.setText("25");

        assertEquals("10", field.getText().toString());
        assertEquals(Arrays.asList(10), counts);
    }
}
