/*
 * Model for one news item, returned under the jsonNews key by ListTopNewsDao.getOneTopNews. Gson
 * fills the fields by name, including the nested newsImgs array, whose elements use the same
 * NewsImgs type as the carousel list. All scalar values are held as strings with no conversion.
 */
package com.briralin.carspiner.entity;

import java.util.List;

/**
 * 功能：最新资讯的置顶新闻
 */
public class InfoNews {
	private String id;
	/**
	 * Stored as text: Gson takes a quoted or bare number here, so the count must be parsed before
	 * any arithmetic; the same holds for newsCommentCount.
	 */
	private String newsBrowseCount;
	private String newsCommentCount;
	private String newsContent;
	private String newsId;
	private String newsOutline;
	/**
	 * The date is kept as the raw string from the response; nothing here parses or validates it.
	 */
	private String newsSubmitDate;
	private String newsTitle;
	/**
	 * Null when the JSON has no newsImgs key; an empty array gives an empty list.
	 */
	private List<NewsImgs> newsImgs;
	public final String getId() {
		return id;
	}
	public final void setId(String id) {
		this.id = id;
	}
	public final String getNewsBrowseCount() {
		return newsBrowseCount;
	}
	public final void setNewsBrowseCount(String newsBrowseCount) {
		this.newsBrowseCount = newsBrowseCount;
	}
	public final String getNewsCommentCount() {
		return newsCommentCount;
	}
	public final void setNewsCommentCount(String newsCommentCount) {
		this.newsCommentCount = newsCommentCount;
	}
	public final String getNewsContent() {
		return newsContent;
	}
	public final void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}
	public final String getNewsId() {
		return newsId;
	}
	public final void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	public final String getNewsOutline() {
		return newsOutline;
	}
	public final void setNewsOutline(String newsOutline) {
		this.newsOutline = newsOutline;
	}
	public final String getNewsSubmitDate() {
		return newsSubmitDate;
	}
	public final void setNewsSubmitDate(String newsSubmitDate) {
		this.newsSubmitDate = newsSubmitDate;
	}
	public final String getNewsTitle() {
		return newsTitle;
	}
	public final void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}
	public final List<NewsImgs> getNewsImgs() {
		return newsImgs;
	}
	public final void setNewsImgs(List<NewsImgs> newsImgs) {
		this.newsImgs = newsImgs;
	}
	@Override
	public String toString() {
		return "InfoNews [id=" + id + ", newsBrowseCount=" + newsBrowseCount
				+ ", newsCommentCount=" + newsCommentCount + ", newsContent="
				+ newsContent + ", newsId=" + newsId + ", newsOutline="
				+ newsOutline + ", newsSubmitDate=" + newsSubmitDate
				+ ", newsTitle=" + newsTitle + ", newsImgs=" + newsImgs + "]";
	}
	
}
