/*
 * Sends a UTF-8 form-encoded POST on an AsyncTask worker thread and hands the result to a Handler
 * as Message.obj, with the flag as Message.what. execute must be given the parameter list as its
 * first argument. The result is the body for status 200 and an empty string for any other status.
 * It is the text "exception" when building, sending or reading the request throws.
 */
package com.briralin.carspiner.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Post请求携带参数
 */
public class HttpPostEntityTask extends AsyncTask<Object, Void, Void>
{
    private String urlString = "";
    
    private Handler handler = null;
    
    private int flag = 0;
    
    private Context context = null;
    
    public HttpPostEntityTask(final String url, final Handler handler, final int flag, final Context context)
    {
        this.urlString = url;
        this.handler = handler;
        this.flag = flag;
        this.context = context;
    }
    
    @Override
    protected Void doInBackground(final Object... params)
    {
        // The unchecked cast requires execute to receive an ArrayList of NameValuePair as its
        // first argument; any other type throws ClassCastException here, outside the try in post,
        // so no message is sent.
        final ArrayList<NameValuePair> parameters = (ArrayList<NameValuePair>)params[0];
        final String result = post(parameters);
        final Message msgMessage = Message.obtain(this.handler);
        msgMessage.what = this.flag;
        msgMessage.obj = result;
        this.handler.sendMessage(msgMessage);
        return null;
    }
    
    private String post(final ArrayList<NameValuePair> parameters)
    {
        final HttpClient httpClient = new DefaultHttpClient();
        UrlEncodedFormEntity reqEntity = null;
        final HttpPost httpPost = new HttpPost(this.urlString);
        String responseMsgString = null;
        try
        {
            // Pairs become name=value joined by &, with a space as + and other bytes as %XX; for
            // example name "q" and value "a b" encode as q=a+b.
            reqEntity = new UrlEncodedFormEntity(parameters, "UTF-8");
            httpPost.setEntity(reqEntity);
            final HttpResponse response = httpClient.execute(httpPost);
            response.getStatusLine().getStatusCode();
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                responseMsgString = EntityUtils.toString(response.getEntity(), "UTF-8");
                Log.e("log", "responseMsgString===>" + responseMsgString);
            }
            else
            {
                responseMsgString = "";
            }
            httpPost.abort();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
            httpPost.abort();
            // This marker, unlike the GET task's empty string, lets the receiver tell a thrown
            // error apart from a non-200 status.
            responseMsgString = "exception";
        }
        httpClient.getConnectionManager().closeExpiredConnections();
        return responseMsgString;
    }
}
