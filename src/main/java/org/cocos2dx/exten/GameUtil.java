/*
 * Bridges the Cocos2d-x game's native code and the Android side. Native code calls command with a
 * command name and a data string. command answers from package metadata, the version code or
 * OnlineConfigAgent parameters, or forwards the request to vgslither.handleMessage. Results going
 * back to native code, such as a payment result, pay initialisation, an exit request or a switch
 * string, are queued onto the GL thread with queueEvent before the matching native method runs.
 * init must set sContext before any metadata, version, config or telephony lookup. payForProduct
 * and payForProductResult share the static paycode.
 */
package org.cocos2dx.exten;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.solritia.game.tcsdjz.vgslither;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameUtil {
    private static final String TAG = "GameUtil";
    private static Context sContext = null;
    /**
     * Constant names must match the command strings exactly, because command resolves them with
     * valueOf. initPay, dataSdkUpload and startBannerTimer have no case, so command returns an
     * empty string for them.
     */
    public enum CmdType {
        version, getMetaData, lualog, getUMOLData, getPayType, getUmengChannel, initPay,
        mobevent,phonecall,exitgame,getLoginUrl,getPayUrl,pausegame,dataSdkUpload,startBannerTimer,limitPay2,limitPay3
    }
    public static native void nativeInitSwitch(String s); 
    public static native void nativeInitPay();
    public static native void nativePayForProductResult(String s,String gid);
    /**
     * paycode holds the product id of the purchase in progress, from payForProduct until the
     * queued result has been sent.
     */
    private static String paycode = null;
    private static String payMoney = null;
    public static void payForProductResult(final String ret) {
        // An empty gid is sent instead of null when no purchase was recorded.
        if(paycode==null){paycode="";}
        Log.e(TAG, "nativePayForProductResult "+ret + "&gid:" + paycode);
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                GameUtil.nativePayForProductResult(ret, paycode);
                // paycode is cleared inside the runnable, after the native call has read it on the
                // GL thread.
                paycode = null;
            }
        });
    }
    public static void initPay(){
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                GameUtil.nativeInitPay();
            }
        });
    }
    
    public static native void nativeAExitGame();
    public static void AExitGame() {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                GameUtil.nativeAExitGame();
            }
        });
    }

    public void init(Context aContext) {
        // sContext is static, so the most recent init call decides which context every static
        // helper uses.
        sContext = aContext;
    }
    public static void payForProduct(String pid) {
        Log.e(TAG, "pid "+pid);
        // A null pid is ignored entirely. An empty pid skips billing and reports "1000" at once
        // with an empty gid. Any other pid is forwarded as a paygift message.
        if (pid != null){
            paycode = pid;
            if(!pid.equals("")){
                vgslither.handleMessage(vgslither.MsgType.paygift,pid);
            } else {
                payForProductResult("1000");
            }
        }
        
    }
    public static void initSwitch(final String ret) {
        if (ret != null){ 
            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                @Override
                public void run() {
                    GameUtil.nativeInitSwitch(ret);
                }
            });
        }
    }
    public static String command(String cmd, String data) {
        String ret = "";
        try {
            // An unknown command name makes valueOf throw IllegalArgumentException. The outer
            // catch prints it, and the caller gets an empty string.
            CmdType cmdT = CmdType.valueOf(cmd);
            try {
                switch (cmdT) {
                case version:
                    ret = getVersionCode();
                    break;
                case getMetaData:
                    ret = getMetaDataByName(data, "unknow");
                    break;
                case lualog:
                    Log.e("Lua", data);
                    break;
                case getUMOLData:
                    ret = OnlineConfigAgent.getInstance().getConfigParams(sContext, data);
                    break;
                case getPayType:
                    {
                        // The pay type is the online config value whose key is this build's
                        // UMENG_CHANNEL metadata.
                        String key = getUmengChannel();
                        ret = OnlineConfigAgent.getInstance().getConfigParams(sContext, key);
                    }
                    break;
                case getUmengChannel:
                    ret = getUmengChannel();
                    break;
                case mobevent:
                    {
                        // data 形如 "name|note"
                        String name = data;
                        String note = "";
                        // The string is split at the last '|', so "buy|gold|100" gives name
                        // "buy|gold" and note "100". With no '|', or a '|' only at index 0, the
                        // whole string stays as name and note is empty.
                        int pos = data.lastIndexOf("|");
                        if(pos >0 ){
                            name = data.substring(0,pos);
                            note = data.substring(pos+1);
                        }
                        vgslither.handleMessage(vgslither.MsgType.mobevent, name,note);
                    }
                    break;
                case phonecall:
                    {
                    vgslither.handleMessage(vgslither.MsgType.phonecall,data);
                    }
                    break;
                case exitgame:
                    {
                    vgslither.handleMessage(vgslither.MsgType.exitGame);
                    }
                    break;
                case getLoginUrl:
                    {
                    vgslither.handleMessage(vgslither.MsgType.getLoginUrl,data);
                    }
                    break;
                case getPayUrl:
                    {
                        vgslither.handleMessage(vgslither.MsgType.getPayUrl,data);
                    }
                    break;
                case pausegame:
                    {
                        vgslither.handleMessage(vgslither.MsgType.pauseGame);
                    }
                    break;
                case limitPay2:
                    {
                        vgslither.handleMessage(vgslither.MsgType.limitPay2,data);
                    }
                    break;
                case limitPay3:
                {
                    vgslither.handleMessage(vgslither.MsgType.limitPay3,data);
                }
                break;
                default:
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String getMetaDataByName(String name, String defaultname) {
        try {
            String pakName = sContext.getPackageName();
            ApplicationInfo pi = sContext.getPackageManager().getApplicationInfo(pakName,
                    PackageManager.GET_META_DATA);
            // defaultname is returned only when the package lookup throws NameNotFoundException.
            // Otherwise it is replaced by the metaData value, and a missing key yields null rather
            // than the default.
            defaultname = pi.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultname;
    }

    public static String getUmengChannel() {
        return GameUtil.getMetaDataByName("UMENG_CHANNEL", "");
    }

    public static String getVersionCode() {
        String vs = "0";
        try {
            PackageInfo pi = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(),
                    0);
            // The version code comes from the installed package and is returned as text. "0" is
            // returned if the package cannot be found.
            vs = String.valueOf(pi.versionCode);
            Log.e(TAG, vs);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return vs;
    }
    public static String getDeviceID() {
        // The device ID and IMSI lookups both read through sContext and return what
        // TelephonyManager returns.
        TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
    public static String getIMSI() {
        TelephonyManager tm = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }
    public static String getCusID() {
        // The CUSID metadata value is read the same way as UMENG_CHANNEL.
        return GameUtil.getMetaDataByName("CUSID", "");
    }
}
