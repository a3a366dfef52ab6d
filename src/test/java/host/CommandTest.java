/*
 * Checks GameUtil.command and its sibling calls on a launched game. Plain queries are answered at
 * once. Some commands have effects that only show after natives() has settled the app: analytics
 * calls, a dial intent, an exit dialog and native calls.
 */
package host;

import static host.Start.natives;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import java.util.List;

import org.cocos2dx.exten.GameUtil;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class CommandTest extends GameTest {

    @Test
    public void queries() {
        launch(MOBILE);
        assertEquals("10", GameUtil.command("version", ""));
        assertEquals("tcsdjz", GameUtil.command("getMetaData", "CUSID"));
        // A missing meta-data key gives null, while an unknown command (below) gives an empty
        // string.
        assertNull(GameUtil.command("getMetaData", "NO_SUCH_KEY"));
        assertEquals("tencent", GameUtil.command("getUmengChannel", ""));
        assertEquals("", GameUtil.command("lualog", "hello"));
        assertEquals("", GameUtil.command("noSuchCommand", "x"));
        assertEquals("tcsdjz", GameUtil.getCusID());
        assertEquals("861234567890123", GameUtil.getDeviceID());
        assertEquals(MOBILE, GameUtil.getIMSI());
    }

    @Test
    public void onlineConfig() {
        // Set before launch so the values are in place when the game starts; getPayType is
        // expected to give the value set under onlineconfig.tencent, tencent being what
        // getUmengChannel returns.
        System.setProperty("onlineconfig.shopOpen", "1");
        System.setProperty("onlineconfig.tencent", "migu");
        launch(MOBILE);
        assertEquals("1", GameUtil.command("getUMOLData", "shopOpen"));
        assertEquals("", GameUtil.command("getUMOLData", "noSuchKey"));
        assertEquals("migu", GameUtil.command("getPayType", ""));
    }

    @Test
    @Config(shadows = ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
    public void analyticsEventsAndLifecycle() {
        ShadowMobclickAgent.calls.clear();
        launch(MOBILE);
        // "buy|gold|10" is expected to arrive as event buy|gold with note 10, and a bare "buy" as
        // an event with no note.
        GameUtil.command("mobevent", "buy|gold|10");
        GameUtil.command("mobevent", "buy");
        natives();
        app.pause();
        // onResume comes from launch and onPause from app.pause(), so the two events must fall
        // between them.
        assertEquals(List.of("onResume", "onEvent(buy|gold, 10)", "onEvent(buy)", "onPause"), ShadowMobclickAgent.calls);
    }

    @Test
    public void phoneCallDials() {
        launch(MOBILE);
        GameUtil.command("phonecall", "10086");
        // Settles the main looper so the dial intent has been started before it is read.
        natives();
        Intent intent = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:10086", intent.getDataString());
    }

    @Test
    public void exitAsksFirst() {
        launch(MOBILE);
        GameUtil.command("exitgame", "");
        natives();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗？", shadowOf(dialog).getMessage());
        // Cancelling must leave the activity running; only the positive button of a second dialog
        // finishes it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        natives();
        assertFalse(app.get().isFinishing());
        GameUtil.command("exitgame", "");
        natives();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        natives();
        assertTrue(app.get().isFinishing());
    }

    @Test
    public void nativesOfInitPayAndExit() {
        launch(MOBILE);
        GameUtil.initPay();
        GameUtil.AExitGame();
        assertEquals(List.of("nativeInitPay()", "nativeAExitGame()"), natives());
    }
}
