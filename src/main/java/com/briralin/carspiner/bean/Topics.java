package com.briralin.carspiner.bean;

import com.briralin.carspiner.json.ItemsImgs;
import com.briralin.carspiner.json.User;

import java.io.Serializable;
import java.util.List;

/**
 * One type covers a topic, a nested topic, a page wrapper (pageBean) and topic lists (recordList,
 * topics). Only some fields are filled at each level, and the rest stay null.
 */
public class Topics implements Serializable{

	/**
	 * Counts are strings. Convert them before comparing or adding; no parsing or validation
	 * happens here.
	 */
	private String browseCount;
	private String praiseCount;
	private String dateTime;
	private String backCount;
	private String content;
	private String title;
	private String id;
	/**
	 * Self-typed, so chains of nested topics are possible. Each level can be null.
	 */
	private Topics topic;
	private Topics pageBean;
	/**
	 * formUser and fromUser are separate fields with independent accessors. A value set on one is
	 * never visible through the other, so read the one the data was stored under.
	 */
	private User formUser;
	private User fromUser;
	private List<Topics> recordList;
	private List<Topics> topics;
	private List<ItemsImgs> topicImgs;

	/**
	 * @return the browseCount
	 */
	public String getBrowseCount() {
		return browseCount;
	}
	/**
	 * @param browseCount the browseCount to set
	 */
	public void setBrowseCount(String browseCount) {
		this.browseCount = browseCount;
	}
	/**
	 * @return the praiseCount
	 */
	public String getPraiseCount() {
		return praiseCount;
	}
	/**
	 * @param praiseCount the praiseCount to set
	 */
	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}
	/**
	 * @return the dateTime
	 */
	public String getDateTime() {
		return dateTime;
	}
	/**
	 * @param dateTime the dateTime to set
	 */
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	/**
	 * @return the backCount
	 */
	public String getBackCount() {
		return backCount;
	}
	/**
	 * @param backCount the backCount to set
	 */
	public void setBackCount(String backCount) {
		this.backCount = backCount;
	}
	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}
	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the topic
	 */
	public Topics getTopic() {
		return topic;
	}
	/**
	 * @param topic the topic to set
	 */
	public void setTopic(Topics topic) {
		this.topic = topic;
	}
	/**
	 * @return the pageBean
	 */
	public Topics getPageBean() {
		return pageBean;
	}
	/**
	 * @param pageBean the pageBean to set
	 */
	public void setPageBean(Topics pageBean) {
		this.pageBean = pageBean;
	}
	/**
	 * @return the formUser
	 */
	public User getFormUser() {
		return formUser;
	}
	/**
	 * @param formUser the formUser to set
	 */
	public void setFormUser(User formUser) {
		this.formUser = formUser;
	}
	/**
	 * @return the fromUser
	 */
	public User getFromUser() {
		return fromUser;
	}
	/**
	 * @param fromUser the fromUser to set
	 */
	public void setFromUser(User fromUser) {
		this.fromUser = fromUser;
	}
	/**
	 * @return the recordList
	 */
	public List<Topics> getRecordList() {
		return recordList;
	}
	/**
	 * @param recordList the recordList to set
	 */
	public void setRecordList(List<Topics> recordList) {
		this.recordList = recordList;
	}
	/**
	 * @return the topics
	 */
	public List<Topics> getTopics() {
		return topics;
	}
	/**
	 * @param topics the topics to set
	 */
	public void setTopics(List<Topics> topics) {
		this.topics = topics;
	}
	/**
	 * @return the topicImgs
	 */
	public List<ItemsImgs> getTopicImgs() {
		return topicImgs;
	}
	/**
	 * @param topicImgs the topicImgs to set
	 */
	public void setTopicImgs(List<ItemsImgs> topicImgs) {
		this.topicImgs = topicImgs;
	}

	/**
	 * Prints both user fields and recurses into nested topics and lists. A self-reference would
	 * recurse until the stack overflows.
	 */
	@Override
	public String toString() {
		return "Topics{" +
				"browseCount='" + browseCount + '\'' +
				", praiseCount='" + praiseCount + '\'' +
				", dateTime='" + dateTime + '\'' +
				", backCount='" + backCount + '\'' +
				", content='" + content + '\'' +
				", title='" + title + '\'' +
				", id='" + id + '\'' +
				", topic=" + topic +
				", pageBean=" + pageBean +
				", formUser=" + formUser +
				", fromUser=" + fromUser +
				", recordList=" + recordList +
				", topics=" + topics +
				", topicImgs=" + topicImgs +
				'}';
	}
}
