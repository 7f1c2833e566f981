/*
 * Opens a fixed product page in a web view with JavaScript on, and installs MyWebViewClient on
 * that view. The return button finishes the screen. The back key steps back through the web view's
 * history and falls to the default handling only when there is no earlier page.
 */
package com.auto.vcarguard;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.auto.vcarguard.utils.MyButton;

public class AutoProductActivity extends Activity {
	private WebView webview;
	private Button returnButton = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_product);
		returnButton = (Button)findViewById(R.id.fanhui);
		MyButton style = new MyButton(this);
		Integer[]fanhui = {R.drawable.btn,R.drawable.btn_hover,R.drawable.btn_hover};
	     returnButton.setBackgroundDrawable(style.setCommonbg(fanhui));	     
	     returnButton.setOnClickListener(new View.OnClickListener(){
	    	 @Override
				public void onClick(View v) {
					finish();				
				}
	     });
		//产品页面
		 webview = (WebView)findViewById(R.id.webview);
		//配置网络地址
		 webview.loadUrl("http://192.168.0.112:88/GPS/czy3/product.php");
		
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webview.setVerticalScrollBarEnabled(false);//取消垂直滚动条
		webview.setWebViewClient(new MyWebViewClient());
	}
	
	//监控返回键，跳转
			@Override
		 public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Going back a page returns true so the activity does not also close on the same key
			// press.
			if (keyCode == KeyEvent.KEYCODE_BACK
		                && webview.canGoBack()) {
		        	webview.goBack();  //goBack()表示返回webView的上一页面
					return true;
		        } else {
		            return super.onKeyDown(keyCode, event);
		        }
		   }
			
			/**
			 * Its method loads the given URL into the given view and returns true.
			 */
			public class MyWebViewClient extends WebViewClient{
				    public boolean shouldOverviewUrlLoading(WebView view, String url){
					 view.loadUrl(url);
					 return true;
				 }
			 }
}
