/*
 * Runs one HTTP GET on an AsyncTask worker thread and hands the response body to a Handler. The
 * constructor stores the URL, handler and message code. doInBackground calls getRequest, then
 * posts a Message whose what is the flag and whose obj is the body string. The body is passed only
 * for status 200. Any other status or any exception gives an empty string, so the receiver cannot
 * tell a failure from an empty 200 reply.
 */
package com.briralin.carspiner.http;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.briralin.carspiner.util.LogUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpGetTask extends AsyncTask<Object, Void, Void>
{
    private Context context = null;
    
    private String urlString = "";
    
    private Handler handler = null;
    
    /**
     * Copied into Message.what so that one Handler can tell the replies of several tasks apart.
     */
    private int flag = 0;
    
    public HttpGetTask(final String url, final Handler handler, final int flag, final Context context)
    {
        this.urlString = url;
        this.handler = handler;
        this.flag = flag;
        this.context = context;
    }
    
    @Override
    protected Void doInBackground(final Object... params)
    {
        final String result = getRequest();
        // The message is queued to the Handler's own thread, so the receiver may touch the UI; a
        // null handler makes sendMessage throw on the worker thread.
        final Message msgMessage = Message.obtain(this.handler);
        msgMessage.what = this.flag;
        msgMessage.obj = result;
        this.handler.sendMessage(msgMessage);
        return null;
    }
    
    private String getRequest()
    {
        final HttpClient httpClient = new DefaultHttpClient();
        // Characters a URL can't hold (a typed space, a lone %) are escaped as UTF-8; the URL's own
        // delimiters and the %XX a caller already escaped stay as they are.
        final HttpGet httpGet = new HttpGet(Uri.encode(
                this.urlString.replaceAll("%(?![0-9A-Fa-f]{2})", "%25"), ":/?#[]@$&+,;=%"));
        String responseMsgString = null;
        try
        {
            final HttpResponse response = httpClient.execute(httpGet);
            final int status = response.getStatusLine().getStatusCode();
            // Only 200 counts as success, so a 204 or 206 reply also yields the empty string.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                responseMsgString = EntityUtils.toString(response.getEntity(), "UTF-8");
                LogUtil.i("log", "responseMsgString:" + responseMsgString);
            }
            else
            {
                responseMsgString = "";
                LogUtil.e("log", "状态码：" + status);
            }
            httpGet.abort();
        }
        catch (final Exception e)
        {
            httpGet.abort();
            responseMsgString = "";
        }
        // The client is built anew for every call, so no connection is ever reused.
        httpClient.getConnectionManager().closeExpiredConnections();
        return responseMsgString;
    }
}
