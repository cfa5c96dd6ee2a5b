/*
 * Stand-in for RequestParams of the xUtils 2 library (no registry serves it): the name/value pairs
 * that HttpUtils sends as a URL-encoded form (POST) or in the query string (GET), in the order added.
 */
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Only text body parameters are kept; xUtils' RequestParams also takes query-string parameters,
 * headers and files.
 */
public class RequestParams {

	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public List<NameValuePair> getBodyParams() {
		return bodyParams;
	}
}
