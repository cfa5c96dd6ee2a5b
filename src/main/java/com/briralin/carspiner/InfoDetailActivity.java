/*
 * Shows one news article chosen by the "nid" extra. The "from" extra picks the request: "1" calls
 * viewsNews and "2" calls viewNewsByNewsImg, and both answer on the handler under code 1077. The
 * handler parses the reply into InfoNews and fills the title, the time and a WebView with the
 * article's HTML.
 */
package com.briralin.carspiner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.briralin.carspiner.biz.ListTopNewsDao;
import com.briralin.carspiner.entity.InfoNews;
import com.briralin.carspiner.http.HttpRequestUtils;

public class InfoDetailActivity extends BaseActivity implements OnClickListener {
	private ImageButton ibBack;
	
	private String nId;
	
	private InfoNews infoNews;
	private WebView webView;
	private String from;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_detail);
		
		nId=getIntent().getStringExtra("nid");
		from=getIntent().getStringExtra("from");
		initViews();
		setListener();
		// Without an id, or with a "from" other than "1" or "2", no request is sent and the screen
		// stays empty.
		if (nId != null) {
			if("1".equals(from)){
				HttpRequestUtils.viewsNews("1", nId, handler, 1077, ctx);
			}else if("2".equals(from)){
				HttpRequestUtils.viewNewsByNewsImg("1",nId, handler, 1077, ctx);
			}
			
		}
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		webView = (WebView) findViewById(R.id.webView);
	}

	private void setListener() {
		ibBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		default:
			break;
		}
	}
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1077:
				infoNews = new ListTopNewsDao().getOneTopNews(msg.obj.toString());
				if (infoNews != null) {
					((TextView) findViewById(R.id.textview_title)).setText(infoNews.getNewsTitle());
					((TextView) findViewById(R.id.textView_time)).setText(infoNews.getNewsSubmitDate() );
					// The article body is an HTML string loaded directly, not fetched by URL.
					webView.loadDataWithBaseURL(null, infoNews.getNewsContent(), "text/html","utf-8", null);
					// The client is set once the article has been received, so it covers links
					// followed from the loaded content.
					webView.setWebViewClient(new MyWebViewClient());

				}
				break;

			default:
				break;
			}
		}

	};
}
