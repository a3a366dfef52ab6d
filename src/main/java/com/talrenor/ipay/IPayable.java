/*
 * Declares one payer: init with an activity and a result callback, pay for a product, read the
 * last pay's method, result and message, and receive lifecycle calls.
 */
package com.talrenor.ipay;

import android.app.Activity;

/**
 * A payer over one operator's billing SDK, as VectorPay calls it.
 */
public interface IPayable {

	void init(Activity activity, PayCallback pcb);

	boolean isInitFinish();

	void pay(String product);

	String getPrice();

	String getPayMethod();

	String getPayRet();

	String getPayMsg();

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onDestroy(Activity activity);

	void pauseGame(Activity activity);

	void moreGame(Activity activity);
}
