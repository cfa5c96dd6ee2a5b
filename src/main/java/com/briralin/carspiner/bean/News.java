package com.briralin.carspiner.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One type serves both a single article and a page wrapper. jsonPageBean can hold a News whose
 * recordList holds the articles, so which fields are filled depends on the level.
 */
public class News implements Serializable{

	/**
	 * Counts are kept as strings. Parse them before any arithmetic; null or non-numeric values
	 * pass through these accessors unchecked.
	 */
	private String newsBrowseCount;
	private String newsCommentCount;
	private String newsContent;
	private String newsId;
	private String newsKeyWord;
	private String newsOutline;
	private String newsPraiseCount;
	/**
	 * Kept as a raw string with no date parsing or format check.
	 */
	private String newsSubmitDate;
	private String newsTitle;
	/**
	 * Self-typed nested page. Null until set, and only filled on the wrapper level.
	 */
	private News jsonPageBean;
	private List<News> recordList;
	/**
	 * Null until set. An empty list and a null list are different cases for callers.
	 */
	private List<Img> newsImgs;

	/**
	 * @return the newsBrowseCount
	 */
	public String getNewsBrowseCount() {
		return newsBrowseCount;
	}
	/**
	 * @param newsBrowseCount the newsBrowseCount to set
	 */
	public void setNewsBrowseCount(String newsBrowseCount) {
		this.newsBrowseCount = newsBrowseCount;
	}
	/**
	 * @return the newsCommentCount
	 */
	public String getNewsCommentCount() {
		return newsCommentCount;
	}
	/**
	 * @param newsCommentCount the newsCommentCount to set
	 */
	public void setNewsCommentCount(String newsCommentCount) {
		this.newsCommentCount = newsCommentCount;
	}
	/**
	 * @return the newsContent
	 */
	public String getNewsContent() {
		return newsContent;
	}
	/**
	 * @param newsContent the newsContent to set
	 */
	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}
	/**
	 * @return the newsId
	 */
	public String getNewsId() {
		return newsId;
	}
	/**
	 * @param newsId the newsId to set
	 */
	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	/**
	 * @return the newsKeyWord
	 */
	public String getNewsKeyWord() {
		return newsKeyWord;
	}
	/**
	 * @param newsKeyWord the newsKeyWord to set
	 */
	public void setNewsKeyWord(String newsKeyWord) {
		this.newsKeyWord = newsKeyWord;
	}
	/**
	 * @return the newsOutline
	 */
	public String getNewsOutline() {
		return newsOutline;
	}
	/**
	 * @param newsOutline the newsOutline to set
	 */
	public void setNewsOutline(String newsOutline) {
		this.newsOutline = newsOutline;
	}
	/**
	 * @return the newsPraiseCount
	 */
	public String getNewsPraiseCount() {
		return newsPraiseCount;
	}
	/**
	 * @param newsPraiseCount the newsPraiseCount to set
	 */
	public void setNewsPraiseCount(String newsPraiseCount) {
		this.newsPraiseCount = newsPraiseCount;
	}
	/**
	 * @return the newsSubmitDate
	 */
	public String getNewsSubmitDate() {
		return newsSubmitDate;
	}
	/**
	 * @param newsSubmitDate the newsSubmitDate to set
	 */
	public void setNewsSubmitDate(String newsSubmitDate) {
		this.newsSubmitDate = newsSubmitDate;
	}
	/**
	 * @return the newsTitle
	 */
	public String getNewsTitle() {
		return newsTitle;
	}
	/**
	 * @param newsTitle the newsTitle to set
	 */
	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}
	/**
	 * @return the jsonPageBean
	 */
	public News getJsonPageBean() {
		return jsonPageBean;
	}
	/**
	 * @param jsonPageBean the jsonPageBean to set
	 */
	public void setJsonPageBean(News jsonPageBean) {
		this.jsonPageBean = jsonPageBean;
	}
	/**
	 * @return the recordList
	 */
	public List<News> getRecordList() {
		return recordList;
	}
	/**
	 * @param recordList the recordList to set
	 */
	public void setRecordList(List<News> recordList) {
		this.recordList = recordList;
	}
	/**
	 * @return the newsImgs
	 */
	public List<Img> getNewsImgs() {
		return newsImgs;
	}
	/**
	 * @param newsImgs the newsImgs to set
	 */
	public void setNewsImgs(List<Img> newsImgs) {
		this.newsImgs = newsImgs;
	}
	/**
	 * Includes full content plus nested jsonPageBean, recordList and newsImgs, so the output can
	 * be long. It recurses through any nested News.
	 */
	@Override
	public String toString() {
		return "News{" +
				"newsBrowseCount='" + newsBrowseCount + '\'' +
				", newsCommentCount='" + newsCommentCount + '\'' +
				", newsContent='" + newsContent + '\'' +
				", newsId='" + newsId + '\'' +
				", newsKeyWord='" + newsKeyWord + '\'' +
				", newsOutline='" + newsOutline + '\'' +
				", newsPraiseCount='" + newsPraiseCount + '\'' +
				", newsSubmitDate='" + newsSubmitDate + '\'' +
				", newsTitle='" + newsTitle + '\'' +
				", jsonPageBean=" + jsonPageBean +
				", recordList=" + recordList +
				", newsImgs=" + newsImgs +
				'}';
	}
}
