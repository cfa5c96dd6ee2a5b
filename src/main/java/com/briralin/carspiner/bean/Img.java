package com.briralin.carspiner.bean;

import java.io.Serializable;

/**
 * Serializable pair of id and picture value for one news image. Both are plain strings and are not
 * checked here.
 */
public class Img implements Serializable{

	private String newsImgId;
	private String newsImgPic;

	/**
	 * @return the newsImgId
	 */
	public String getNewsImgId() {
		return newsImgId;
	}
	/**
	 * @param newsImgId the newsImgId to set
	 */
	public void setNewsImgId(String newsImgId) {
		this.newsImgId = newsImgId;
	}
	/**
	 * @return the newsImgPic
	 */
	public String getNewsImgPic() {
		return newsImgPic;
	}
	/**
	 * @param newsImgPic the newsImgPic to set
	 */
	public void setNewsImgPic(String newsImgPic) {
		this.newsImgPic = newsImgPic;
	}
	@Override
	public String toString() {
		return "Img{" +
				"newsImgId='" + newsImgId + '\'' +
				", newsImgPic='" + newsImgPic + '\'' +
				'}';
	}
}
