/*
 * Checks the text-entry screen under Robolectric: key events typed into the field leave it open,
 * and an enter key-down closes it with RESULT_OK and the field's whole text under editortext.
 * AppState.initialized is switched on before the activity is built and off again after each test.
 */
package com.evnomex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.evnomex.game.AppState;
import com.evnomex.uc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The text-entry screen: typed keys stay in the field, the enter key hands the text back. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    @After
    public void tearDown() {
        // Resetting the static flag keeps later tests from seeing this test's state.
        AppState.initialized = false;
    }

    @Test
    public void typingKeepsTheScreenOpenAndEnterReturnsTheWholeText() {
        AppState.initialized = true;
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        EditText field = (EditText) editor.findViewById(R.id.edit_cominput);
        field.requestFocus();

        // A full H key press types a lower-case h; with ello appended, the field reads hello.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_H));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_H));
        assertFalse(editor.isFinishing());
        field.append("ello");

        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("hello", shadowOf(editor).getResultIntent().getStringExtra("editortext"));
    }
}
