/*
 * Hosts a Cocos2d-x Lua game and passes requests from the script layer to billing, the pay SDK,
 * analytics and the phone dialer. onCreate stores the activity in static fields, sets up the pay
 * SDK with its result callbacks, and then builds the static Handler. The static handleMessage
 * methods pack an enum ordinal and two strings into a Message for that Handler, so they work only
 * after onCreate has run. Resume, pause and destroy are forwarded to the analytics and pay SDKs.
 */
package com.solritia.game.tcsdjz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lylib.OBilling;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.talrenor.ipay.PayCallback;
import com.talrenor.ipay.VectorPay;

import org.cocos2dx.exten.GameUtil;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class vgslither extends Cocos2dxActivity {

	static {
		// Runs once when the class loads, so the native Lua engine is present before any activity
		// code runs.
		System.loadLibrary("cocos2dlua");
	}

	static vgslither instance;
	static Activity mactivity;
	/* ================== 供给lua层调用的接口 ========================= */
	public static enum MsgType {
		paygift, initPay, mobevent, phonecall, exitGame, getLoginUrl, getPayUrl, pauseGame, limitPay2, limitPay3;
	}

	/**
	 * Null until initHandler runs in onCreate, so a script call that arrives earlier throws
	 * NullPointerException.
	 */
	private static Handler handler;

	/*
	 * 供给lua层回调的接口 管理支付sdk，统计，第三方调用对lua层回调的方法
	 */
	public static void handleMessage(MsgType msgType, String arg1, String arg2) {
		Message msg = new Message();
		// Only the ordinal is sent, and the receiver maps it back with values(), so both ends
		// always agree on the enum order.
		msg.what = msgType.ordinal();
		Bundle bundle = new Bundle();
		bundle.putString("arg1", arg1);
		bundle.putString("arg2", arg2);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	public static void handleMessage(MsgType msgType, String arg1) {
		// A missing argument becomes an empty string, which the mobevent case uses to choose the
		// event call without a label.
		handleMessage(msgType,arg1,"");
	}
	public static void handleMessage(MsgType msgType) {
		handleMessage(msgType,"","");
	}
	
	private Context mContext;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		OBilling.init(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 隐藏导航栏，沉浸模式
			window = this.getWindow();
			 WindowManager.LayoutParams params =
			 window.getAttributes();
			 params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			 window.setAttributes(params);

		}
		instance = this;
		mContext = this;
		mactivity = this;
		GameUtil gameUtil = new GameUtil();
		gameUtil.init(instance);
		// Must come after the static fields are set, because initPay passes instance to the pay
		// SDK.
		initPay();
		initHandler();
		// Fetches online config on a separate thread so onCreate does not wait on it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				OnlineConfigAgent.getInstance().updateOnlineConfig(mContext);
			}
		}).start();
	}

	Window window;

	private void initPay() {
		VectorPay.initPaySDK(instance, new PayCallback() {
			@Override
			public void sucBack(String product, String msg) {
				// Result codes sent to Lua are "0" for success, "1000" for failure and "1001" for
				// cancel. The product and message are dropped.
				GameUtil.payForProductResult("0");
			}

			@Override
			public void failBack(String product, String msg) {
				GameUtil.payForProductResult("1000");
			}

			@Override
			public void cancelBack(String product, String msg) {
				GameUtil.payForProductResult("1001");
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		VectorPay.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		VectorPay.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		VectorPay.onDestroy(this);
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// An ordinal outside the enum range would throw ArrayIndexOutOfBoundsException
				// here.
				MsgType msgtype = MsgType.values()[msg.what];
				String arg1 = msg.getData().getString("arg1");
				String arg2 = msg.getData().getString("arg2");
				switch (msgtype) {
				case paygift:
					VectorPay.pay(arg1);
					break;

				case mobevent:
					// For example, handleMessage(mobevent, "start") arrives with arg2 "" and logs
					// onEvent(this, "start").
					if (arg2.equals("")) {
						MobclickAgent.onEvent(vgslither.this, arg1);
					} else {
						MobclickAgent.onEvent(vgslither.this, arg1, arg2);
					}
					break;

				case phonecall:
					// ACTION_DIAL opens the dialer with the number filled in, such as "tel:123"
					// for arg1 "123", but does not place the call.
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + arg1));
					startActivity(intent);
					break;
				case exitGame:
					exitSysGame();
					break;
				case getLoginUrl:
					VectorPay.getLoginUrl();
					break;
				case getPayUrl:
					VectorPay.getPayUrl(arg1);
					break;
				case pauseGame:
					// 在游戏暂停时调用的方法
					VectorPay.pauseGame(instance);
					break;

				case limitPay2:
					VectorPay.limitPay2(mactivity, arg1);
					break;
				case limitPay3:
					VectorPay.limitPay3(mactivity, arg1);
					break;
				}
			}
		};
	}

	// 由支付SDK处理退出
	public void exitSysGame() {
		// The pay SDK is handed the activity and controls how the game exits.
		VectorPay.exitGame(this);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
		// lua
		return new LuaGLSurfaceView(this);
	}
}
