/*
 * Wraps another IPayable and forwards every call to it unchanged, keeping no state of its own. The
 * init, the pay and the last pay's method, result and message all live in the wrapped payer, and
 * every answer is the wrapped payer's.
 */
package com.talrenor.ipay;

import android.app.Activity;

/**
 * The payer that VectorPay holds: hands every call on to the payer that it wraps.
 */
public class AgenPay implements IPayable {

	/**
	 * Final and set once in the constructor, so a wrapper never switches payers.
	 */
	private final IPayable payer;

	public AgenPay(IPayable payer) {
		this.payer = payer;
	}

	@Override
	public void init(Activity activity, PayCallback pcb) {
		payer.init(activity, pcb);
	}

	@Override
	public boolean isInitFinish() {
		return payer.isInitFinish();
	}

	@Override
	public void pay(String product) {
		payer.pay(product);
	}

	@Override
	public String getPrice() {
		return payer.getPrice();
	}

	@Override
	public String getPayMethod() {
		return payer.getPayMethod();
	}

	@Override
	public String getPayRet() {
		return payer.getPayRet();
	}

	@Override
	public String getPayMsg() {
		return payer.getPayMsg();
	}

	@Override
	public void onResume(Activity activity) {
		payer.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		payer.onPause(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		payer.onDestroy(activity);
	}

	@Override
	public void pauseGame(Activity activity) {
		payer.pauseGame(activity);
	}

	@Override
	public void moreGame(Activity activity) {
		payer.moreGame(activity);
	}
}
