/*
 * A Robolectric shadow that replaces MobclickAgent's event and lifecycle calls, recording each as
 * text in one static list so a test can check their order.
 */
package host;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Records what reaches Umeng's analytics.
 */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {

    /**
     * Nothing here clears it; a test using this shadow clears it itself before launch.
     */
    public static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void onEvent(Context context, String name) {
        calls.add("onEvent(" + name + ")");
    }

    @Implementation
    protected static void onEvent(Context context, String name, String note) {
        calls.add("onEvent(" + name + ", " + note + ")");
    }

    @Implementation
    protected static void onResume(Context context) {
        calls.add("onResume");
    }

    @Implementation
    protected static void onPause(Context context) {
        calls.add("onPause");
    }
}
