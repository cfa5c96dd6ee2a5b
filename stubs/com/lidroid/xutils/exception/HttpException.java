package com.lidroid.xutils.exception;

/*
 * Stand-in for HttpException of the xUtils 2 library (no registry serves it): the error that
 * HttpUtils hands to RequestCallBack.onFailure, for a failed connection or a reply status of 300 or
 * more.
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		// Unlike Exception(Throwable), whose message is cause.toString(), the message here is the
		// cause's getMessage().
		super(cause.getMessage(), cause);
	}
}
