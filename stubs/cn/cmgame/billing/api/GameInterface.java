/*
 * Stand-in for China Mobile's Migu billing SDK (a billing service, not rebuilt here). Every pay is
 * answered unpaid, with the SDK's failure code 2, unless a test's own call to answer() set another
 * result. An exit is confirmed.
 */
package cn.cmgame.billing.api;

import android.app.Activity;

public class GameInterface {

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    private static int resultCode = 2;
    private static Object resultObj = "";

    /** For tests only: the result that each later pay gets (1 success, 2 failure, other cancel). */
    public static void answer(int code, Object obj) {
        resultCode = code;
        resultObj = obj;
    }

    public static void initializeApp(Activity activity) {
    }

    public static void doBilling(Activity activity, boolean useSms, boolean repeated, String billingIndex,
            String cpParam, IPayCallback callback) {
        callback.onResult(resultCode, billingIndex, resultObj);
    }

    public static void exit(Activity activity, GameExitCallback callback) {
        callback.onConfirmExit();
    }
}
