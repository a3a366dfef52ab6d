/*
 * Three outcome hooks, each given the product paid for and a message.
 */
package com.talrenor.ipay;

/**
 * The result of one pay, with the product and a message for the player.
 */
public interface PayCallback {

	void sucBack(String product, String msg);

	void failBack(String product, String msg);

	void cancelBack(String product, String msg);
}
