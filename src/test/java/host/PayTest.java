/*
 * Drives GameUtil.payForProduct through each billing SDK class and checks the code that reaches
 * nativePayForProductResult. The code is 0 when the SDK pays, 1000 when it fails or throws, and
 * 1001 when the pay is cancelled. payerFor gives the three SDK classes different outcomes, so the
 * code alone shows which payer the SIM and channel flags chose.
 */
package host;

import static host.Start.natives;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.unicom.dcLoader.Utils;

import java.util.List;

import org.cocos2dx.exten.GameUtil;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends GameTest {

    /** Migu pays, Woshop cancels and Egame fails, so the result tells which payer was chosen. */
    private String payerFor(String imsi) throws Exception {
        // payerFor runs several times within one test, but @Before ran only once, so the chosen
        // payer must be cleared again before each launch.
        resetStatics();
        GameInterface.answer(1, "");
        Utils.answer(3);
        launch(imsi);
        GameUtil.payForProduct("skin");
        List<String> calls = natives();
        // The last native call is the pay result; any calls made during launch come before it.
        return calls.get(calls.size() - 1);
    }

    @Test
    public void payerFollowsSimOperatorAndChannelFlags() throws Exception {
        assertEquals("nativePayForProductResult(0, skin)", payerFor(null));
        assertEquals("nativePayForProductResult(0, skin)", payerFor(MOBILE));
        assertEquals("nativePayForProductResult(1001, skin)", payerFor(UNICOM));
        assertEquals("nativePayForProductResult(1000, skin)", payerFor(TELECOM));
    }

    @Test
    public void unicomSimPaysThroughMiguWhenWoshopChannelIsOff() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).applicationInfo.metaData;
        // Changed before launch, so the game reads WOSHOP_CHANNEL as 0 when it starts.
        metaData.putInt("WOSHOP_CHANNEL", 0);
        assertEquals("nativePayForProductResult(0, skin)", payerFor(UNICOM));
    }

    @Test
    public void miguResultsReachNative() {
        launch(MOBILE);
        assertPaid("1000", "skin");
        GameInterface.answer(1, "");
        assertPaid("0", "jinbi");
        // A success code with the object "10" is still expected to reach native as failure.
        GameInterface.answer(1, "10");
        assertPaid("1000", "prop");
        GameInterface.answer(3, "");
        assertPaid("1001", "revive");
    }

    @Test
    public void woshopResultsReachNative() {
        launch(UNICOM);
        assertPaid("1000", "skin");
        Utils.answer(1);
        assertPaid("0", "jinbi");
        Utils.answer(3);
        assertPaid("1001", "revive");
        Utils.answer(0);
        assertPaid("1000", "prop");
    }

    @Test
    public void egameResultsReachNative() throws Exception {
        launch(TELECOM);
        assertPaid("1000", "skin");
        EgamePay.answer(1);
        assertPaid("0", "jinbi");
        EgamePay.answer(3);
        assertPaid("1001", "revive");
        EgamePay.answer(0);
        assertPaid("1000", "prop");
        // With answer 0 set before launch, EgamePay.init throws, yet the game starts and a later
        // pay still reports failure.
        resetStatics();
        EgamePay.answer(0);
        launch(TELECOM);
        assertPaid("1000", "skin");
    }

    @Test
    public void emptyPidFailsWithoutTheSdk() {
        launch(MOBILE);
        GameInterface.answer(1, "");
        // Even with the SDK set to pay, an empty product id is reported as failure.
        assertPaid("1000", "");
    }

    @Test
    public void limitedPay() {
        launch(MOBILE);
        GameUtil.command("limitPay2", "skin");
        // limitPay2 fails at once with an empty product id in the result and shows a toast.
        assertEquals(List.of("nativePayForProductResult(1000, )"), natives());
        assertEquals("温馨提示：\n您选择的道具购买失败，如有疑问，请联系客服电话：000-00000000", ShadowToast.getTextOfLatestToast());

        GameInterface.answer(1, "");
        GameUtil.command("limitPay3", "skin");
        // Runs the main looper so the confirmation dialog is on screen before it is read.
        Start.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要购买此道具吗？", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming hands the pay to the SDK, which is set to pay; the result again carries an
        // empty product id.
        assertEquals(List.of("nativePayForProductResult(0, )"), natives());

        GameUtil.command("limitPay3", "skin");
        Start.settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(List.of("nativePayForProductResult(1000, )"), natives());
    }
}
