/*
 * Stand-in for RequestCallBack of the xUtils 2 library (no registry serves it): HttpUtils calls
 * exactly one of these on the main thread when a request ends.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Only the two abstract methods; xUtils' RequestCallBack also has onStart and onLoading hooks.
 */
public abstract class RequestCallBack<T> {

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
