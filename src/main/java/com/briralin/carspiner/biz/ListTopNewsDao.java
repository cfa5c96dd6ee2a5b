/*
 * Turns news-header responses into models: each method parses the raw text as a JSONObject, reads
 * one named field as a string, and lets Gson bind that string. A JSONException from unparseable
 * text or an absent key is printed and the method returns null, so callers must null-check.
 */
package com.briralin.carspiner.biz;

import com.briralin.carspiner.entity.InfoNews;
import com.briralin.carspiner.entity.NewsImgs;
import com.briralin.carspiner.json.PageBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：车圈头部新闻界面（轮播图、置顶新闻）的业务类
 *
 */
public class ListTopNewsDao {
	
	public PageBean getListTopNews(String json) {
		PageBean pagebean = null;
		try {
			Gson gson = new Gson();
			JSONObject object = new JSONObject(json);
			String newsbean = object.getString("pageBean");
			pagebean = gson.fromJson(newsbean, PageBean.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pagebean;
	}

	public List<NewsImgs> getNewsImgs(String strJson) {
		List<NewsImgs> imgsList = null;
		try {
			Gson gson = new Gson();
			JSONObject object = new JSONObject(strJson);
			String jsonNewsImgs = object.getString("jsonCarouselNewsImgs");
			// The anonymous TypeToken keeps the element type that erasure would drop, so each
			// element becomes a NewsImgs; an empty array yields an empty list, not null.
			imgsList = gson.fromJson(jsonNewsImgs, new TypeToken<List<NewsImgs>>() {}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return imgsList;
	}

	public InfoNews getOneTopNews(String json) {
		InfoNews news = null;
		try {
			Gson gson = new Gson();
			JSONObject object = new JSONObject(json);
			String jsonNews = object.getString("jsonNews");
			news = gson.fromJson(jsonNews, InfoNews.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return news;
	}
}
