/*
 * Holds what every payer shares. init stores the activity and callback, pay stores the product,
 * and the getters return fields that subclasses fill in after a pay. The lifecycle, pause and
 * more-game hooks do nothing here, and exitGame just finishes the activity it is given.
 */
package com.talrenor.ipay;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The payers' base: keeps the activity, the callback and the state of the last pay.
 */
public abstract class AbstractPay implements IPayable {

	protected Activity activity;
	protected PayCallback pcb;
	protected String product;
	protected String paycode;
	protected String payMethod;
	protected String payRet;
	protected String payMsg;
	/**
	 * Nothing in this class sets it to true, so isInitFinish answers false unless a subclass sets
	 * it.
	 */
	protected boolean initFinish = false;
	/** "0" for a product turns the SDK's repeat flag off. */
	protected Map<String, String> flagMap = new HashMap<String, String>();

	@Override
	public void init(Activity activity, PayCallback pcb) {
		this.activity = activity;
		this.pcb = pcb;
	}

	@Override
	public boolean isInitFinish() {
		return initFinish;
	}

	@Override
	public void pay(String product) {
		// Only records the product; no billing starts here.
		this.product = product;
	}

	@Override
	public String getPrice() {
		// The same price for every product, whatever was passed to pay.
		return "100";
	}

	@Override
	public String getPayMethod() {
		return payMethod;
	}

	@Override
	public String getPayRet() {
		return payRet;
	}

	@Override
	public String getPayMsg() {
		return payMsg;
	}

	public void exitGame(Activity act) {
		act.finish();
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void pauseGame(Activity activity) {
	}

	@Override
	public void moreGame(Activity activity) {
	}
}
