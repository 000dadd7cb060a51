/*
 * Logs in a player with 30 gold and starts a local StandInServer with each listed port property
 * set to 0. ChargeActivity.CHARGE_NOTIFY_URL is pointed at the port in index 3 of the array
 * start() returns. MainActivity command 81 and the positive button of its dialog lead to the
 * charge screen, which follow retrieves. outcomeOf clicks a charge scheme and returns the message
 * of the next alert dialog shown. The tests check both failure messages and that the displayed
 * credit stays 30.
 */
package com.evnomex.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnomex.GameFixture;
import com.evnomex.activity.MainActivity;
import com.evnomex.game.ResourceAmount;
import com.evnomex.uc.R;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** Buying gold from the charge offer: the order goes to the notify server, the billing SDK leaves it unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    private StandInServer server;
    private ChargeActivity charge;

    @Before
    public void setUp() throws Exception {
        GameFixture.logIn();
        ResourceAmount have = new ResourceAmount();
        have.gold = 30;
        GameFixture.ready(have);
        Properties p = new Properties();
        p.setProperty("version", "0");
        p.setProperty("login", "0");
        p.setProperty("game", "0");
        p.setProperty("http", "0");
        p.setProperty("heartbeat", "0");
        server = new StandInServer(p);
        ChargeActivity.CHARGE_NOTIFY_URL = "http://127.0.0.1:" + server.start()[3] + "/charge";

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.sendCommand(1, 81, 0, null, null);
        GameFixture.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameFixture.idle();
        charge = GameFixture.follow(main, ChargeActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
        // The URL is static, so it is reset to empty for later tests.
        ChargeActivity.CHARGE_NOTIFY_URL = "";
        GameFixture.hangUp();
        GameFixture.leave();
    }

    private String outcomeOf(int schemeId) throws InterruptedException {
        // Keeping the dialog from before the click lets the loop accept only a newer, showing
        // dialog, so an earlier alert is not mistaken for the outcome. Waiting stops after 5 s
        // with an AssertionError.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        charge.findViewById(schemeId).performClick();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            GameFixture.idle();
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            if (shown != before && shown.isShowing()) {
                return shadowOf(shown).getMessage().toString();
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the charge screen showed no outcome");
    }

    private String credit() {
        return ((TextView) charge.findViewById(R.id.charge_credit)).getText().toString();
    }

    @Test
    public void anOrderTheBillingSdkLeavesUnpaidIsReportedAndAddsNoGold() throws Exception {
        assertEquals("30", credit());
        LinearLayout schemes = (LinearLayout) charge.findViewById(R.id.ll_chargeScheme);
        // The first row of the scheme list holds three entries, and the scheme view with id 2
        // shows 55 gold.
        assertEquals(3, ((LinearLayout) schemes.getChildAt(0)).getChildCount());
        assertNotNull(charge.findViewById(2));
        assertEquals("55", ((TextView) charge.findViewById(2).findViewById(R.id.tv_Goldcnt)).getText().toString());

        // Scheme 2 ends with the transactionFail message, and the credit stays 30, so no gold was
        // added.
        assertEquals(charge.getString(R.string.transactionFail), outcomeOf(2));
        assertEquals("30", credit());
    }

    @Test
    public void anOrderTheNotifyServerCannotTakeIsNeverPaid() throws Exception {
        // A port is bound and then closed, so the notify URL points at a port with nothing
        // listening. The order cannot be sent, and scheme 1 reports sendOrderFail.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        ChargeActivity.CHARGE_NOTIFY_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/charge";
        closed.close();

        assertEquals(charge.getString(R.string.sendOrderFail), outcomeOf(1));
    }
}
