/*
 * Read-only wallet record; the balance stays a string as received, and the owner is a nested User
 * object.
 */
package com.briralin.carspiner.entity;

import com.briralin.carspiner.json.User;

/**
 * 功能：钱包
 *
 * Mapped by gson from the "wallet" key; price is the balance and user its owner.
 */
public class Wallet {
	private String id;
	private String price;
	private User user;
	public final String getId() {
		return id;
	}
	public final String getPrice() {
		return price;
	}
	public final User getUser() {
		return user;
	}
}
