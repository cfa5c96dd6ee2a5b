/*
 * Bean with one flat set of fields covering goods, evaluation and shop data, filled by several
 * sources that each use only part of them. Fields that a source does not fill stay null, so a
 * reader must know which source built the object before relying on a field. Fastjson fills fields
 * through the setters, so a setter's name decides which key reaches its field.
 */
package com.briralin.carspiner.bean;

import java.util.List;

/**
 * A goods item. GoodsDetailDao fills the detail page (with the first evaluation and the shop),
 * CommentDao one evaluation per object, and fastjson the rescue list's items (id, title, price,
 * saleNum, pic).
 */
public class GoodsDetail{

	/**
	 * Every field is a String, prices and counts included, so sums, comparisons and price
	 * formatting need the caller to parse the value first; null or empty text is not caught here.
	 */
	private String id;
	private String title;
	private String price;
	private String saleNum;
	private String pic;
	private String costPrice;
	private String buyNum;
	private String buyTime;
	private String contentNum;
	private String grade;
	/**
	 * Spelled creatTime; renaming setCreatTime would change which key fastjson puts into this
	 * field.
	 */
	private String creatTime;
	private String content;
	private String nikeName;
	private String userId;
	/**
	 * The list is stored and returned as the same object, not a copy, so changes made through
	 * getPics show in the bean.
	 */
	private List<String> pics;
	/**
	 * Shop data lives in this flat object rather than in a nested Shop, so shopId through
	 * shopNikeName stay null wherever the source sends no shop data.
	 */
	private String shopId;
	private String shopName;
	private String attentionSum;
	private String itemSum;
	/**
	 * shopUserId and shopNikeName are separate from userId and nikeName, so filling the shop part
	 * of an object does not overwrite those two.
	 */
	private String shopUserId;
	private String shopNikeName;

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
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}
	/**
	 * @param price the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}
	/**
	 * @return the saleNum
	 */
	public String getSaleNum() {
		return saleNum;
	}
	/**
	 * @param saleNum the saleNum to set
	 */
	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}
	/**
	 * @return the pic
	 */
	public String getPic() {
		return pic;
	}
	/**
	 * @param pic the pic to set
	 */
	public void setPic(String pic) {
		this.pic = pic;
	}
	/**
	 * @return the costPrice
	 */
	public String getCostPrice() {
		return costPrice;
	}
	/**
	 * @param costPrice the costPrice to set
	 */
	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}
	/**
	 * @return the buyNum
	 */
	public String getBuyNum() {
		return buyNum;
	}
	/**
	 * @param buyNum the buyNum to set
	 */
	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}
	/**
	 * @return the buyTime
	 */
	public String getBuyTime() {
		return buyTime;
	}
	/**
	 * @param buyTime the buyTime to set
	 */
	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}
	/**
	 * @return the contentNum
	 */
	public String getContentNum() {
		return contentNum;
	}
	/**
	 * @param contentNum the contentNum to set
	 */
	public void setContentNum(String contentNum) {
		this.contentNum = contentNum;
	}
	/**
	 * @return the grade
	 */
	public String getGrade() {
		return grade;
	}
	/**
	 * @param grade the grade to set
	 */
	public void setGrade(String grade) {
		this.grade = grade;
	}
	/**
	 * @return the creatTime
	 */
	public String getCreatTime() {
		return creatTime;
	}
	/**
	 * @param creatTime the creatTime to set
	 */
	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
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
	 * @return the nikeName
	 */
	public String getNikeName() {
		return nikeName;
	}
	/**
	 * @param nikeName the nikeName to set
	 */
	public void setNikeName(String nikeName) {
		this.nikeName = nikeName;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * @return the pics
	 */
	public List<String> getPics() {
		return pics;
	}
	/**
	 * @param pics the pics to set
	 */
	public void setPics(List<String> pics) {
		this.pics = pics;
	}
	/**
	 * @return the shopId
	 */
	public String getShopId() {
		return shopId;
	}
	/**
	 * @param shopId the shopId to set
	 */
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	/**
	 * @return the shopName
	 */
	public String getShopName() {
		return shopName;
	}
	/**
	 * @param shopName the shopName to set
	 */
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	/**
	 * @return the attentionSum
	 */
	public String getAttentionSum() {
		return attentionSum;
	}
	/**
	 * @param attentionSum the attentionSum to set
	 */
	public void setAttentionSum(String attentionSum) {
		this.attentionSum = attentionSum;
	}
	/**
	 * @return the itemSum
	 */
	public String getItemSum() {
		return itemSum;
	}
	/**
	 * @param itemSum the itemSum to set
	 */
	public void setItemSum(String itemSum) {
		this.itemSum = itemSum;
	}
	/**
	 * @return the shopUserId
	 */
	public String getShopUserId() {
		return shopUserId;
	}
	/**
	 * @param shopUserId the shopUserId to set
	 */
	public void setShopUserId(String shopUserId) {
		this.shopUserId = shopUserId;
	}
	/**
	 * @return the shopNikeName
	 */
	public String getShopNikeName() {
		return shopNikeName;
	}
	/**
	 * @param shopNikeName the shopNikeName to set
	 */
	public void setShopNikeName(String shopNikeName) {
		this.shopNikeName = shopNikeName;
	}
}
