/*
 * A Robolectric shadow that replaces GameUtil's four native methods. It appends each call as text
 * such as "nativePayForProductResult(0, skin)" to one static list instead of reaching the engine.
 */
package host;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.exten.GameUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The engine's side of GameUtil's native methods: records each call with its arguments.
 */
@Implements(GameUtil.class)
public class ShadowGameUtil {

    /**
     * Shared by all tests; GameTest clears it before each test and Start.natives() empties it on
     * every read.
     */
    public static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void nativeInitSwitch(String s) {
        calls.add("nativeInitSwitch(" + s + ")");
    }

    @Implementation
    protected static void nativeInitPay() {
        calls.add("nativeInitPay()");
    }

    @Implementation
    protected static void nativePayForProductResult(String s, String gid) {
        calls.add("nativePayForProductResult(" + s + ", " + gid + ")");
    }

    @Implementation
    protected static void nativeAExitGame() {
        calls.add("nativeAExitGame()");
    }
}
