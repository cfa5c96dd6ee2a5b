/*
 * Unwraps the responses for the personal area: every method reads one top-level key from the JSON
 * text and binds its value with Gson, to Wallet, CardInfo, a CardInfo list, MyIndex or User1. The
 * methods share no state and can be called in any order, each building its own parser and Gson
 * instance. A JSONException from bad text or a missing key is printed and the result stays null.
 */
package com.briralin.carspiner.biz;

import com.briralin.carspiner.entity.CardInfo;
import com.briralin.carspiner.entity.MyIndex;
import com.briralin.carspiner.entity.Wallet;
import com.briralin.carspiner.json.User1;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：我的里面（钱包界面）的业务类
 *
 */
public class MeFragmentDao {
	public Wallet getWallet(String json){
		Wallet wallet=null;
		try {
			JSONObject object=new JSONObject(json);
			// For input {} the wallet key is absent, getString throws, and null is returned.
			String walletJson=object.getString("wallet");
			Gson gson=new Gson();
			wallet=gson.fromJson(walletJson, Wallet.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wallet;
	}
	/**
	 * 功能：将json解析为CardInfo
	 * @param json
	 * @return
	 */
	public CardInfo getCardInfo(String json){
		CardInfo cardInfo=null;
		try {
			JSONObject object=new JSONObject(json);
			String cardInfoJson=object.getString("bankCardInfo");
			Gson gson=new Gson();
			cardInfo=gson.fromJson(cardInfoJson, CardInfo.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cardInfo;
	}
	/**
	 * 功能：将json解析为List<CardInfo>
	 * @param json
	 * @return
	 */
	public List<CardInfo> getBankCards(String json){
		List<CardInfo> cardList=null;
		Gson gson=new Gson();
		try {
			JSONObject object=new JSONObject(json);
			String bankCardsJson=object.getString("bankCards");
			// The TypeToken carries List<CardInfo> past erasure; {"bankCards":[{…},{…}]} gives two
			// CardInfo objects, while [] gives an empty list.
			cardList=gson.fromJson(bankCardsJson, new TypeToken<List<CardInfo>>(){}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cardList;
	}
	public MyIndex getMyIndex(String json){
		MyIndex index=null;
		Gson gson=new Gson();
		try {
			JSONObject object=new JSONObject(json);
			String myIndexJson=object.getString("myIndex");
			index=gson.fromJson(myIndexJson, MyIndex.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return index;
	}
	public MyIndex getHeIndex(String json){
		MyIndex index=null;
		Gson gson=new Gson();
		try {
			JSONObject object=new JSONObject(json);
			// Same MyIndex model as getMyIndex, read from the heIndex key instead of myIndex.
			String heIndexJson=object.getString("heIndex");
			index=gson.fromJson(heIndexJson, MyIndex.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return index;
	}
	public User1 getUserById(String json){
		User1 user=null;
		Gson gson=new Gson();
		try {
			JSONObject object=new JSONObject(json);
			String userJson=object.getString("user");
			user=gson.fromJson(userJson, User1.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}
}
