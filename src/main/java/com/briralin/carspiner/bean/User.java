/*
 * Extends json.User1 with attention, distance and three links of its own type, so one class covers
 * the page wrapper, each row and the other user inside a friend row. Which of user and userFriend
 * is filled depends on the row, so a reader should check both for null. All the added fields start
 * null and are stored exactly as set.
 */
package com.briralin.carspiner.bean;

import java.util.List;

/**
 * A user as the friend and nearby lists give it: json.User1 (nikeName, pic, sex, sign, ...) plus
 * attention and distance. Filled by fastjson. A pageBean maps to a User whose recordList holds the
 * rows; a friend row holds the other user in user or userFriend.
 */
public class User extends com.briralin.carspiner.json.User1{

	private String attention;
	private String distance;
	/**
	 * A nested User can itself carry user, userFriend or recordList, and nothing here limits how
	 * deep that goes.
	 */
	private User user;
	private User userFriend;
	private List<User> recordList;

	/**
	 * @return the attention
	 */
	public String getAttention() {
		return attention;
	}
	/**
	 * @param attention the attention to set
	 */
	public void setAttention(String attention) {
		this.attention = attention;
	}
	/**
	 * @return the distance
	 */
	public String getDistance() {
		return distance;
	}
	/**
	 * @param distance the distance to set
	 */
	public void setDistance(String distance) {
		this.distance = distance;
	}
	/**
	 * @return the user
	 */
	public User getUser() {
		return user;
	}
	/**
	 * @param user the user to set
	 */
	public void setUser(User user) {
		this.user = user;
	}
	/**
	 * @return the userFriend
	 */
	public User getUserFriend() {
		return userFriend;
	}
	/**
	 * @param userFriend the userFriend to set
	 */
	public void setUserFriend(User userFriend) {
		this.userFriend = userFriend;
	}
	/**
	 * @return the recordList
	 */
	public List<User> getRecordList() {
		return recordList;
	}
	/**
	 * @param recordList the recordList to set
	 */
	public void setRecordList(List<User> recordList) {
		this.recordList = recordList;
	}
}
