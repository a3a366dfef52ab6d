/*
 * Routes in-game purchases through one payment backend chosen at startup, and reports logins and
 * charges to a stats URL. initPaySDK must run first. It stores the activity and callback, reads
 * version, channel meta-data and the asset channel id into Constants, then wraps a backend in
 * AgenPay based on SIM state and operator and calls its init. pay, the lifecycle hooks and the
 * price and result getters all forward to that one static payer, and do nothing when it is null.
 * pay sets pass_pay, which lets a later getPayUrl report go out; the reporting thread clears it
 * after sending.
 */
package com.talrenor.ipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Xml;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.lylib.OBilling;
import com.talrenor.payer.AgamePay;
import com.talrenor.payer.MiguPay;
import com.talrenor.payer.WoshopPay;
import com.talrenor.util.Constants;
import com.talrenor.util.DeviceUtil;
import com.talrenor.util.HttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.cocos2dx.exten.GameUtil;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VectorPay {

	/**
	 * Shared callback set by initPaySDK; limitPay2 and the cancel button of limitPay3 call it
	 * without a null check, so they rely on initPaySDK having run.
	 */
	static PayCallback ipcb = null;
	private static IPayable payer = null;
	private static Handler handler = null;
	private static Activity activity = null;
	/**
	 * Set by pay and cleared by the reporting thread in getPayUrl, so a charge report is sent only
	 * after a pay call.
	 */
	static boolean pass_pay = false;

	/**
	 * Meta-data fields read with getInt default to 0 when absent, and 0 selects MiguPay in the
	 * operator branches below.
	 */
	public static void initPaySDK(final Activity act, PayCallback cb) {
		ipcb = cb;
		activity = act;

		try {
			PackageInfo pinfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			if (pinfo != null) {
				Constants.VERNAME = pinfo.versionName;
				Constants.VERCODE = pinfo.versionCode;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		try {
			String pakName = activity.getPackageName();
			ApplicationInfo info = activity.getPackageManager()
					.getApplicationInfo(pakName, PackageManager.GET_META_DATA);
			Constants.CHANNEL = info.metaData.getString("UMENG_CHANNEL");
			Constants.EGAME = info.metaData.getInt("EGAME_CHANNEL");
			Constants.WOSHOP = info.metaData.getInt("WOSHOP_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// getPayChannel reads assets through the activity field, so it must come after that field
		// is assigned above.
		Constants.PAYCHANNEL = getPayChannel();

		// Runs before the SIM and operator queries below.
		DeviceUtil.init();

		// Because of this guard, repeat calls keep the first backend and only replace ipcb and
		// activity.
		if (payer == null) {
			// A non-Migu backend is used only with a ready SIM and an operator of "chinaunicom" or
			// "chinatele" whose WOSHOP or EGAME flag is nonzero, and only those cases also init
			// OBilling and GameInterface. Every other case, including no ready SIM, falls back to
			// MiguPay; for example chinatele with EGAME 0 gives MiguPay.
			if (DeviceUtil.getSIMStatus() == TelephonyManager.SIM_STATE_READY) {
				String operator = DeviceUtil.getOperator();
				if ("chinaunicom".equals(operator)) {
					if (Constants.WOSHOP == 0) {
						payer = new AgenPay(new MiguPay());
					} else {
						payer = new AgenPay(new WoshopPay());
						OBilling.init(activity);
						GameInterface.initializeApp(activity);
					}
				} else if ("chinatele".equals(operator)) {
					if (Constants.EGAME == 0) {
						payer = new AgenPay(new MiguPay());
					} else {
						payer = new AgenPay(new AgamePay());
						OBilling.init(activity);
						GameInterface.initializeApp(activity);
					}
				} else if ("chinamobile".equals(operator)) {
					payer = new AgenPay(new MiguPay());
				} else {
					payer = new AgenPay(new MiguPay());
				}
			} else {
				payer = new AgenPay(new MiguPay());
			}

			if (payer != null) {
				payer.init(activity, ipcb);
			} else {
				OBilling.init(activity);
				GameInterface.initializeApp(activity);
			}
		}
	}

	/**
	 * Without a backend that reports isInitFinish, the callback gets failBack with "init fail"
	 * instead. pass_pay is set before forwarding so that the following getPayUrl report is
	 * allowed.
	 */
	public static void pay(String wareId) {
		if (payer != null && payer.isInitFinish()) {
			pass_pay = true;
			payer.pay(wareId);
		} else if (ipcb != null) {
			ipcb.failBack(wareId, "init fail");
		}
	}

	/**
	 * Rejects the purchase at once: it reports failBack with "buylimit" and then shows a long
	 * toast to the player.
	 */
	public static void limitPay2(Activity act, String paycode) {
		ipcb.failBack(paycode, "buylimit");
		Toast.makeText(
				act,
				"温馨提示：\n您选择的道具购买失败，如有疑问，请联系客服电话：000-00000000",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Asks the player to confirm on the UI thread; confirming calls pay, and cancelling reports
	 * "buylimit" through the callback.
	 */
	public static void limitPay3(final Activity act, final String paycode) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(act);
				builder.setMessage("您确定要购买此道具吗？");
				builder.setPositiveButton("购买",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								pay(paycode);
							}
						});

				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ipcb.failBack(paycode, "buylimit");
								dialog.dismiss();
							}
						}).show();
			}
		});
	}

	/**
	 * Appends the query directly to Constants.STATS_URL, with each value stripped of spaces and
	 * URL-encoded by convertUtf8. The request runs on a new thread, and its response is passed to
	 * resultUrl.
	 */
	public static void getLoginUrl() {
		final StringBuffer loginUrl = new StringBuffer(Constants.STATS_URL);
		loginUrl.append("opType=login");
		loginUrl.append("&deviceId=").append(
				VectorPay.convertUtf8(DeviceUtil.getIMEI()));
		loginUrl.append("&imsi=").append(
				VectorPay.convertUtf8(DeviceUtil.getIMSI()));
		loginUrl.append("&cusid=").append(
				VectorPay.convertUtf8(Constants.CHANNEL));
		loginUrl.append("&channel=").append(
				VectorPay.convertUtf8(Constants.PAYCHANNEL));
		loginUrl.append("&versionCode=").append(
				VectorPay.convertUtf8(String.valueOf(Constants.VERCODE)));

		new Thread() {
			@Override
			public void run() {
				resultUrl(HttpUtils.performGetRequest(loginUrl.toString()));
			}
		}.start();
	}

	/**
	 * replaceId is appended as is, without encoding or a separator, after the other fields.
	 */
	public static void getPayUrl(final String replaceId) {

		// Returns without sending unless pay was called since the last report.
		if (!pass_pay) {
			return;
		}

		final StringBuffer payUrl = new StringBuffer(Constants.STATS_URL);
		payUrl.append("opType=Charge");
		payUrl.append("&deviceId=").append(
				VectorPay.convertUtf8(DeviceUtil.getIMEI()));
		payUrl.append("&imsi=").append(
				VectorPay.convertUtf8(DeviceUtil.getIMSI()));
		payUrl.append("&cusid=").append(
				VectorPay.convertUtf8(Constants.CHANNEL));
		payUrl.append("&channel=").append(
				VectorPay.convertUtf8(Constants.PAYCHANNEL));
		payUrl.append("&versionCode=").append(
				VectorPay.convertUtf8(String.valueOf(Constants.VERCODE)));
		payUrl.append("&payMothed=").append(
				VectorPay.convertUtf8(getPayMethod()));
		payUrl.append("&chargeMoney=").append(
				VectorPay.convertUtf8(getPrice()));
		payUrl.append("&chargeResult=").append(
				VectorPay.convertUtf8(getPayRet()));
		payUrl.append("&resultMsg=").append(
				VectorPay.convertUtf8(getPayMsg()));
		payUrl.append(replaceId);

		new Thread() {
			@Override
			public void run() {
				HttpUtils.performGetRequest(payUrl.toString());
				// Cleared only after the request finishes on this thread, not when the report is
				// queued.
				pass_pay = false;
			}
		}.start();

	}

	/**
	 * Hops to the UI thread because the login response arrives on the worker thread started in
	 * getLoginUrl.
	 */
	public static void resultUrl(final String ret) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameUtil.initSwitch(ret);
			}
		});

	}

	/**
	 * Falls back to "100" when no backend exists; the other report getters fall back to an empty
	 * string.
	 */
	private static String getPrice() {
		String ret = "100";
		if (payer != null) {
			ret = payer.getPrice();
		}
		return ret;
	}

	private static String getPayMethod() {
		String ret = "";
		if (payer != null) {
			ret = payer.getPayMethod();
		}
		return ret;
	}

	private static String getPayRet() {
		String ret = "";
		if (payer != null) {
			ret = payer.getPayRet();
		}
		return ret;
	}

	private static String getPayMsg() {
		String ret = "";
		if (payer != null) {
			ret = payer.getPayMsg();
		}
		return ret;
	}

	public static Handler getHandler() {
		return handler;
	}

	public static Context getActivity() {
		return activity;
	}

	public static void onResume(Activity act) {
		if (payer != null) {
			payer.onResume(act);
		}
	}

	public static void onPause(Activity act) {
		if (payer != null) {
			payer.onPause(act);
		}
	}

	/**
	 * Forwards to the backend and then ends the whole process with System.exit(0), so nothing
	 * after this call runs.
	 */
	public static void onDestroy(Activity act) {
		if (payer != null) {
			payer.onDestroy(act);
		}

		System.exit(0);
	}

	/**
	 * Shows a confirm dialog on the UI thread; confirming hands off to MiguExitGame, while
	 * cancelling only dismisses the dialog.
	 */
	public static void exitGame(final Activity act) {
		act.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(act);
				builder.setMessage("确定退出游戏吗？");
				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								MiguExitGame(act);
							}
						});

				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
			}
		});
	}

	/**
	 * GameInterface.exit decides the outcome: the activity is finished only in onConfirmExit, and
	 * a cancel leaves the game running.
	 */
	public static void MiguExitGame(final Activity act) {

		GameInterface.exit(act, new GameInterface.GameExitCallback() {

			@Override
			public void onConfirmExit() {
				act.finish();
			}

			@Override
			public void onCancelExit() {
			}
		});
	}

	public static void pauseGame(final Activity act) {
		if (payer != null) {
			payer.pauseGame(act);
		}
	}

	public static void moreGame(final Activity act) {
		if (payer != null) {
			payer.moreGame(act);
		}
	}

	/**
	 * Removes every space and then URL-encodes as UTF-8, so "a b&c" becomes "ab%26c". Null input,
	 * or a failure to encode, gives "".
	 */
	private static String convertUtf8(String str) {
		String out = "";
		try {
			if (str == null) {
				return "";
			}
			out = str.replaceAll(" ", "");
			out = URLEncoder.encode(out, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
		return out;
	}

	/**
	 * Walks assets/CHANNEL/channel.xml and returns the text of the last channelId element found. A
	 * missing file gives "", and a parse error returns whatever was found before the failure.
	 */
	private static String getPayChannel() {
		String ret = "";
		AssetManager assetManager = activity.getAssets();
		XmlPullParser xmlParser;
		try {
			InputStream is = assetManager.open("CHANNEL/channel.xml");
			xmlParser = Xml.newPullParser();
			try {
				xmlParser.setInput(is, "utf-8");
				int evtType = xmlParser.getEventType();
				while (evtType != XmlPullParser.END_DOCUMENT) {
					switch (evtType) {
					case XmlPullParser.START_TAG:
						String tag = xmlParser.getName();
						if ("channelId".equals(tag)) {
							String channelId = xmlParser.nextText();
							if (channelId != null) {
								ret = channelId;
							}
						}
						break;
					default:
						break;
					}
					evtType = xmlParser.next(); // 进入下一个元素并触发相应事件
				}
				is.close();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ret;
	}

}
