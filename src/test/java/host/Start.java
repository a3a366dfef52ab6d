/*
 * Runs the game headless under Robolectric and doubles as the tests' helper. launch starts
 * vgslither with a given SIM, settle waits for the app's worker threads and main looper, and
 * natives settles and then takes the recorded native calls. play makes one call per script line
 * and then prints what changed: the return value, native calls, a new toast or dialog, the
 * activity finishing and any activity it started.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.solritia.game.tcsdjz.vgslither;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.List;

import org.cocos2dx.exten.GameUtil;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches vgslither under Robolectric in this JVM and plays the Lua scripts' part. Each
 * line of standard input is one GameUtil call, or a step of the player's:
 *   command CMD [DATA] | payForProduct PID | initPay | AExitGame | getCusID | getDeviceID | getIMSI
 *   press positive|negative   presses a button of the dialog on screen
 *   close                     pauses, stops and destroys the activity
 * ("" stands for an empty argument). The SIM's IMSI and IMEI come from the system properties
 * sim.imsi and sim.imei.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Launches the activity with a SIM of the given IMSI, or with none for null. */
    public static ActivityController<vgslither> launch(String imsi, String imei) {
        ActivityController<vgslither> app = Robolectric.buildActivity(vgslither.class);
        TelephonyManager tm = (TelephonyManager) app.get().getSystemService(Context.TELEPHONY_SERVICE);
        // Set before setup(), so the activity already sees this SIM when it is created; a null
        // IMSI also means an absent SIM.
        shadowOf(tm).setSimState(imsi == null ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSubscriberId(imsi);
        shadowOf(tm).setDeviceId(imei);
        app.setup();
        settle();
        return app;
    }

    /** Lets the app's own threads end and the main looper run. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Java names unnamed threads "Thread-" plus a number, so this waits up to 10 s for each
        // such thread; one still running after that is left running.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Thread-")) {
                try {
                    t.join(10000);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Idled again because the joined threads may have posted work to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The calls that reached GameUtil's native methods since the last look, once the app has settled. */
    public static List<String> natives() {
        // Settles first so calls made on worker threads or posted to the main looper are in the
        // list; the list is then cleared so each call is returned once.
        settle();
        List<String> calls = List.copyOf(ShadowGameUtil.calls);
        ShadowGameUtil.calls.clear();
        return calls;
    }

    @Test
    public void play() throws Exception {
        // Writes straight to the process's standard output in UTF-8, flushing on every println.
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        ActivityController<vgslither> app = launch(System.getProperty("sim.imsi"), System.getProperty("sim.imei"));
        Toast toast = null;
        AlertDialog dialog = null;
        boolean finishing = false;
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            out.println("> " + line);
            // For the line command getMetaData "CUSID", arg is getMetaData "CUSID", which is split
            // again below into getMetaData and the unquoted data CUSID.
            String[] words = line.split(" ", 2);
            String arg = words.length > 1 ? unquote(words[1]) : "";
            String ret = null;
            // False for calls that return nothing, so no "= " line is printed for them; a null
            // return prints "= null".
            boolean answers = true;
            switch (words[0]) {
            case "command":
                String[] cmd = arg.split(" ", 2);
                ret = GameUtil.command(cmd[0], cmd.length > 1 ? unquote(cmd[1]) : "");
                break;
            case "payForProduct":
                GameUtil.payForProduct(arg);
                answers = false;
                break;
            case "initPay":
                GameUtil.initPay();
                answers = false;
                break;
            case "AExitGame":
                GameUtil.AExitGame();
                answers = false;
                break;
            case "getCusID":
                ret = GameUtil.getCusID();
                break;
            case "getDeviceID":
                ret = GameUtil.getDeviceID();
                break;
            case "getIMSI":
                ret = GameUtil.getIMSI();
                break;
            case "press":
                // Presses a button of the dialog last printed, so a dialog must have been shown
                // before a press line.
                dialog.getButton("positive".equals(arg) ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE)
                        .performClick();
                answers = false;
                break;
            case "close":
                app.pause().stop().destroy();
                answers = false;
                break;
            default:
                out.println("? unknown line");
                // Skips the settle and all the reports for this line.
                continue;
            }
            // Settled here before the toast, dialog, finishing and started-activity checks, so
            // they see the line's full effect.
            List<String> calls = natives();
            if (answers) {
                out.println("= " + ret);
            }
            for (String call : calls) {
                out.println("native " + call);
            }
            if (ShadowToast.getLatestToast() != toast) {
                toast = ShadowToast.getLatestToast();
                out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            if (ShadowAlertDialog.getLatestAlertDialog() != dialog) {
                dialog = ShadowAlertDialog.getLatestAlertDialog();
                out.println("dialog: " + shadowOf(dialog).getMessage());
            }
            if (app.get().isFinishing() && !finishing) {
                finishing = true;
                out.println("activity finishing");
            }
            // getNextStartedActivity takes the intent off Robolectric's queue, so each started
            // activity is printed once.
            Intent started = shadowOf(app.get()).getNextStartedActivity();
            if (started != null) {
                out.println("activity: " + started.getAction() + " " + started.getDataString());
            }
        }
    }

    private static String unquote(String s) {
        // Strips one pair of surrounding double quotes, so "" becomes the empty string; a lone
        // quote is left as it is.
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }
}
