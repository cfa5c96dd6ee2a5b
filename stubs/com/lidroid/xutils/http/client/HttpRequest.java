package com.lidroid.xutils.http.client;

/*
 * Stand-in for HttpRequest of the xUtils 2 library (no registry serves it): only the method names
 * that the app passes to HttpUtils.send.
 */
public final class HttpRequest {

	public enum HttpMethod {
		/**
		 * xUtils' HttpMethod also names PUT, DELETE, HEAD and others.
		 */
		GET, POST
	}

	private HttpRequest() {
	}
}
