/*
 * Read-only transaction record whose fields are all strings, price and time included, so any
 * arithmetic, comparison or date handling is left to the caller.
 */
package com.briralin.carspiner.entity;

import java.io.Serializable;

/**
 * 功能：交易记录
 *
 * Mapped by gson (ParseUtil.getTradeRecord); transactionType "1" is income. Serializable: it
 * travels in the "tradeRecord" extra.
 */
public class TradeRecord implements Serializable{
	private String good;
	/**
	 * Kept as text exactly as received; parse it before doing arithmetic, and expect null when the
	 * reply has no such key.
	 */
	private String price;
	private String transactionType;
	private String currentStatus;
	private String transactionTime;
	private String merchantName;
	private String merchantNum;
	private String payType;
	private String transactionNum;
	public final String getGood() {
		return good;
	}
	public final String getPrice() {
		return price;
	}
	public final String getTransactionType() {
		return transactionType;
	}
	public final String getCurrentStatus() {
		return currentStatus;
	}
	public final String getTransactionTime() {
		return transactionTime;
	}
	public final String getMerchantName() {
		return merchantName;
	}
	public final String getMerchantNum() {
		return merchantNum;
	}
	public final String getPayType() {
		return payType;
	}
	public final String getTransactionNum() {
		return transactionNum;
	}
}
