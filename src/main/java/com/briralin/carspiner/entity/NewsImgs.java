/*
 * One carousel image record, filled by Gson from the jsonCarouselNewsImgs array and from the
 * newsImgs array inside InfoNews. All four fields are strings, and the class is Serializable.
 */
package com.briralin.carspiner.entity;

import java.io.Serializable;

/**
 * 功能：首页轮播图
 *
 */
public class NewsImgs implements Serializable{
	private String id;
	private String newsImgId;
	/**
	 * Gson copies this value as it arrives; nothing here checks or resolves it.
	 */
	private String newsImgPic;
	private String newsImgSubmitDate;
	public final String getId() {
		return id;
	}
	public final void setId(String id) {
		this.id = id;
	}
	public final String getNewsImgId() {
		return newsImgId;
	}
	public final void setNewsImgId(String newsImgId) {
		this.newsImgId = newsImgId;
	}
	public final String getNewsImgPic() {
		return newsImgPic;
	}
	public final void setNewsImgPic(String newsImgPic) {
		this.newsImgPic = newsImgPic;
	}
	public final String getNewsImgSubmitDate() {
		return newsImgSubmitDate;
	}
	public final void setNewsImgSubmitDate(String newsImgSubmitDate) {
		this.newsImgSubmitDate = newsImgSubmitDate;
	}
	@Override
	public String toString() {
		return "NewsImgs [id=" + id + ", newsImgId=" + newsImgId
				+ ", newsImgPic=" + newsImgPic + ", newsImgSubmitDate="
				+ newsImgSubmitDate + "]";
	}
	
}
