/*
 * Gives every test a fresh start. resetStatics clears VectorPay's chosen payer and the recorded
 * native calls, and sets each billing SDK class back to answering failure. launch starts the
 * activity with a fixed IMEI. assertPaid pays and expects exactly one native result.
 */
package host;

import static host.Start.natives;
import static org.junit.Assert.assertEquals;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.solritia.game.tcsdjz.vgslither;
import com.talrenor.ipay.VectorPay;
import com.unicom.dcLoader.Utils;

import java.lang.reflect.Field;
import java.util.List;

import org.cocos2dx.exten.GameUtil;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The tests' base: each test launches the game afresh, with every billing stand-in answering unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    /**
     * By DeviceUtil.getOperator's prefixes, 46000 makes MOBILE chinamobile, 46001 makes UNICOM
     * chinaunicom and 46003 makes TELECOM chinatele.
     */
    static final String MOBILE = "460001234567890";
    static final String UNICOM = "460011234567890";
    static final String TELECOM = "460031234567890";

    protected ActivityController<vgslither> app;

    @Before
    public void resetStatics() throws Exception {
        // The sandbox keeps the app's statics between tests: the payer is chosen once otherwise.
        setVectorPay("payer", null);
        setVectorPay("pass_pay", false);
        ShadowGameUtil.calls.clear();
        // The answers are static and outlive a test, so each is set back to failure (2).
        GameInterface.answer(2, "");
        EgamePay.answer(2);
        Utils.answer(2);
    }

    private static void setVectorPay(String field, Object value) throws Exception {
        // Both fields are static, hence the null target object in set.
        Field f = VectorPay.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected void launch(String imsi) {
        app = Start.launch(imsi, "861234567890123");
    }

    protected void assertPaid(String result, String pid) {
        GameUtil.payForProduct(pid);
        assertEquals(List.of("nativePayForProductResult(" + result + ", " + pid + ")"), natives());
    }
}
