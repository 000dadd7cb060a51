/*
 * Checks the mail and phone bind flows of the account screen. setUp signs in, marks the app ready
 * with empty resources, opens MainActivity and sends it command (1, 49), after which
 * AccountManageActivity must have been started. Each test then opens a bind dialog from a button
 * and reads the toasts its buttons raise. No game socket is opened here.
 */
package com.evnomex.activity;

import static org.junit.Assert.assertEquals;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.evnomex.GameFixture;
import com.evnomex.game.ResourceAmount;
import com.evnomex.uc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Binding a mail address or a phone number on the account screen of the system menu. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private AccountManageActivity account;

    @Before
    public void setUp() {
        GameFixture.logIn();
        GameFixture.ready(new ResourceAmount());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.sendCommand(1, 49, 0, null, null);
        // Running the main looper lets the start be recorded before follow looks for it.
        GameFixture.idle();
        account = GameFixture.follow(main, AccountManageActivity.class);
    }

    @After
    public void tearDown() {
        // hangUp drops handlers and the ready flag before leave releases the game context.
        GameFixture.hangUp();
        GameFixture.leave();
    }

    private String text(int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }

    /**
     * Types the address or number, asks for a code, and returns the text of the newest toast.
     */
    private String askForCode(Dialog bind, String which) {
        ((EditText) bind.findViewById(R.id.et_which)).setText(which);
        bind.findViewById(R.id.btn_getCode).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anUnboundAccountOffersToBindAMailAddressAndChecksIt() {
        // A fresh account with nothing bound shows the low safety level and offers to apply for a
        // mail binding.
        assertEquals(account.getString(R.string.account_level_low), text(R.id.tv_safeLevel));
        assertEquals(account.getString(R.string.account_nobind_mail), text(R.id.tv_bindMailStatus));
        assertEquals(account.getString(R.string.account_apply), text(R.id.btn_operate_mail));

        account.findViewById(R.id.btn_operate_mail).performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        assertEquals(account.getString(R.string.account_bindmail_desc1),
                ((TextView) bind.findViewById(R.id.tv_bindDesc1)).getText().toString());

        assertEquals(account.getString(R.string.account_mail_notvalid), askForCode(bind, "tester@example"));
        assertEquals(account.getString(R.string.account_toast_mail_send), askForCode(bind, " tester@example.com "));
        // Confirming before any code has been typed asks for one.
        bind.findViewById(R.id.btn_ensureBind).performClick();
        assertEquals(account.getString(R.string.account_pls_inputcode), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhoneNumberMustHaveElevenDigits() {
        assertEquals(account.getString(R.string.account_nobind_phone), text(R.id.tv_bindPhoneStatus));
        account.findViewById(R.id.btn_operate_phone).performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        assertEquals(account.getString(R.string.account_bindphone_desc1),
                ((TextView) bind.findViewById(R.id.tv_bindDesc1)).getText().toString());

        // Ten digits are refused and eleven are accepted.
        assertEquals(account.getString(R.string.account_phone_notvalid), askForCode(bind, "1390000111"));
        assertEquals(account.getString(R.string.account_toast_phone_send), askForCode(bind, "13900001111"));
    }
}
