package com.lidroid.xutils.http;

/*
 * Stand-in for ResponseInfo of the xUtils 2 library (no registry serves it): carries the reply
 * body to RequestCallBack.onSuccess.
 */
public class ResponseInfo<T> {

	/**
	 * Only the body; xUtils' ResponseInfo also carries the status code and headers.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
