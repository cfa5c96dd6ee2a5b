/*
 * Model for a user's profile page, produced by MeFragmentDao from either the myIndex or the
 * heIndex key. Gson fills it by field name, so declaring the fields below the accessors has no
 * effect on binding. Counts such as attentionNum and praiseNum are strings, and the nested user,
 * topics, userPhotos and userCart values are bound to their own model types.
 */
package com.briralin.carspiner.entity;

import com.briralin.carspiner.bean.Car;
import com.briralin.carspiner.bean.Topics;
import com.briralin.carspiner.json.ItemsImgs;
import com.briralin.carspiner.json.User1;

import java.util.List;

public class MyIndex {
	@Override
	public String toString() {
		// String fields are printed inside single quotes and object or list fields without, so a
		// null string shows as 'null' while a null list shows as null.
		return "MyIndex{" +
				"attention='" + attention + '\'' +
				", attentionNum='" + attentionNum + '\'' +
				", leaveNum='" + leaveNum + '\'' +
				", praise='" + praise + '\'' +
				", praiseNum='" + praiseNum + '\'' +
				", user=" + user +
				", topics=" + topics +
				", userCarApprove='" + userCarApprove + '\'' +
				", userPhotos=" + userPhotos +
				", userCart=" + userCart +
				'}';
	}


	private String attention;

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public String getAttentionNum() {
		return attentionNum;
	}

	public void setAttentionNum(String attentionNum) {
		this.attentionNum = attentionNum;
	}

	public String getLeaveNum() {
		return leaveNum;
	}

	public void setLeaveNum(String leaveNum) {
		this.leaveNum = leaveNum;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}


	private String attentionNum;
	private String leaveNum;
	private String praise;
	private String praiseNum;
	private User1 user;

	public User1 getUser() {
		return user;
	}

	public void setUser(User1 user) {
		this.user = user;
	}
	private List<Topics> topics;

	public List<Topics> getTopics() {
		return topics;
	}

	public void setTopics(List<Topics> topics) {
		this.topics = topics;
	}

	private String userCarApprove;

	public String getUserCarApprove() {
		return userCarApprove;
	}

	public void setUserCarApprove(String userCarApprove) {
		this.userCarApprove = userCarApprove;
	}

	public List<ItemsImgs> getUserPhotos() {
		return userPhotos;
	}

	public void setUserPhotos(List<ItemsImgs> userPhotos) {
		this.userPhotos = userPhotos;
	}

	public Car getUserCart() {
		return userCart;
	}

	public void setUserCart(Car userCart) {
		this.userCart = userCart;
	}

	/**
	 * Each element of the userPhotos array becomes an ItemsImgs; an absent key leaves the list
	 * null.
	 */
	private List<ItemsImgs> userPhotos;
	private Car userCart;


}
