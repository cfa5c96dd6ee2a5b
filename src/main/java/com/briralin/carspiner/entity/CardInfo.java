/*
 * Read-only bean with getters only, so its fields are filled by reflection and cannot be changed
 * afterwards through this class. One class covers two reply shapes, so in any object the fields
 * that its reply lacks stay null. Readers must pick bankName or bankname according to the reply
 * that built the object.
 */
package com.briralin.carspiner.entity;

import java.io.Serializable;

/**
 * 功能：银行卡
 *
 * A bound card of "bankCards" has bankName, bankInfo, cardNum and defBankCard ("1" = default); the
 * "bankCardInfo" lookup of a card number gives bankname and cardname in lower case. Both are mapped
 * by gson. Serializable: the card list travels in the "list" extra.
 */
public class CardInfo implements Serializable{
	private String id;
	private String bankName;
	private String bankInfo;
	private String cardNum;
	private String defBankCard;
	private String bankname;
	private String cardname;
	public final String getId() {
		return id;
	}
	public final String getBankName() {
		return bankName;
	}
	public final String getBankInfo() {
		return bankInfo;
	}
	public final String getCardNum() {
		return cardNum;
	}
	public final String getDefBankCard() {
		return defBankCard;
	}
	public final String getBankname() {
		return bankname;
	}
	public final String getCardname() {
		return cardname;
	}
}
