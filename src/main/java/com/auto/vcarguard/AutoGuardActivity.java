/*
 * Shows an owner's manual in a web view that stays hidden until the choose button is pressed,
 * which empties and hides the center layout and reveals the web layout. While that layout is still
 * hidden, WebAsyncLoader checks the network off the UI thread and picks either an online page or a
 * bundled asset page, which onPostExecute then loads. The return button asks for confirmation
 * before finishing. The back key first steps back through the web view's history.
 */
package com.auto.vcarguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.auto.vcarguard.utils.HttpUtil;
import com.auto.vcarguard.utils.MyButton;

public class AutoGuardActivity extends Activity {
	private WebView webview;
	private Button chooseCar = null;
	private LinearLayout linearLayout = null;
	private LinearLayout webLayout = null;
	private Button returnButton = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.go_auto_guard);
		
		returnButton = (Button)findViewById(R.id.fanhui);
		chooseCar = (Button)findViewById(R.id.goButton);
		linearLayout = (LinearLayout)findViewById(R.id.center_layout);
		webLayout = (LinearLayout)findViewById(R.id.web_layout);
		//车主手册页面
		webview = (WebView)findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		// JavaScript is turned on for whichever page, online or bundled, gets loaded.
		webSettings.setJavaScriptEnabled(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webview.setVerticalScrollBarEnabled(false);//取消垂直滚动条
		// The web layout starts hidden, but loading begins just below, so the page can be ready by
		// the time the choose button shows it.
		webLayout.setVisibility(View.INVISIBLE);//隐藏web控件
		showBottomInfo();
		new WebAsyncLoader().execute("");
		
		MyButton style = new MyButton(this);
	     Integer[]choose = {R.drawable.bnt_bottom,R.drawable.bnt_bottom_hover,R.drawable.bnt_bottom_hover};
	     chooseCar.setBackgroundDrawable(style.setCommonbg(choose));
	     chooseCar.setOnClickListener(new View.OnClickListener(){
	    	  
	    	 @Override
			public void onClick(View v) {
				// After these steps the center layout is empty and hidden, and nothing in this
				// class shows it again.
				linearLayout.clearDisappearingChildren();
				linearLayout.clearFocus();
				linearLayout.removeAllViews();
				linearLayout.removeAllViewsInLayout();
				//选择车型后显示手册页面
				linearLayout.setVisibility(View.INVISIBLE);//隐藏LinearLayout控件
				webLayout.setVisibility(View.VISIBLE);//显示web控件	
			}
	     });
		 Integer[]fanhui = {R.drawable.btn,R.drawable.btn_hover,R.drawable.btn_hover};
	     returnButton.setBackgroundDrawable(style.setCommonbg(fanhui));	     
	     returnButton.setOnClickListener(new View.OnClickListener(){
	    	 @Override
				public void onClick(View v) {
					confirmQuit();				
				}
	     });
	}		
	
	 //显示底部简介
		public void showBottomInfo(){
			TextView bottomText = (TextView)findViewById(R.id.bottom_part_id);
			SharedPreferences sharedBottomInfo = getBaseContext().getSharedPreferences("requestBottomInfo", Context.MODE_PRIVATE);
			if (sharedBottomInfo != null){					
				String bottomInfo = sharedBottomInfo.getString("bottomInfo", "感谢您对我们的支持");
				bottomText.setText(bottomInfo);
			}else{
				bottomText.setText("感谢您对我们的支持");
			}
			
		}
		
		/**
		 * Only the positive button finishes the activity; the negative one just closes the dialog
		 * and the manual stays open.
		 */
		public void confirmQuit(){
			//创建AlertDialog来做为一个对话框
			AlertDialog.Builder adb = new AlertDialog.Builder(AutoGuardActivity.this);
			//设置对话框的标题
			adb.setTitle("车主手册");
			//设置要显示的对话框的内容
			adb.setMessage("确定退出车主手册 ？");
			//设置对话框的可以按钮，点击事件／监听
			adb.setPositiveButton("退出", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog,int which)
				{
					AutoGuardActivity.this.finish();
				}
			});
			//设置对话框的取消按钮，点击事件／监听
			adb.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog,int which)
				{
					dialog.cancel();
				}
			});
			//显示对话框
			adb.show();
		}
		
		//监控返回键，跳转
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					// With no page to go back to, the key falls to Activity's default handling,
					// which does not pass through confirmQuit.
					if (keyCode == KeyEvent.KEYCODE_BACK
			                && webview.canGoBack()) {
			        	webview.goBack();  //goBack()表示返回webView的上一页面
						return true;
			        } else {
			            return super.onKeyDown(keyCode, event);
			        }
			   }
				
				/**
				 * Its method loads the URL it is given into the view it is given and returns true.
				 */
				public class MyWebViewClient extends WebViewClient{
					    public boolean shouldOverviewUrlLoading(WebView view, String url){
						 view.loadUrl(url);
						 return true;
					 }
				 }
			
				//根据网络状态加载网页
			   class WebAsyncLoader extends AsyncTask<String, Integer, String>
			   {	       
			    protected void onCancelled()
			    {
			     super.onCancelled();
			    }
			    
			    @Override
			    protected String doInBackground(String... params)
			    {
			    	// Only picks the page; onPostExecute loads it on the UI thread, as the web view
			    	// requires. Any exception is only printed, and the result is then null.
			    	try {
			    		// The network check runs here on a background thread, so the UI thread
			    		// does not wait on it.
			    		if (HttpUtil.isNetWorkConnection(getBaseContext())){
			    			return "http://carbook.example:8080/GPS/czy/weixiu_1.php";
			    		}else {
			    			return "file:///android_asset/weixiu.php";//加载本地的网页文件
			    		}
					} catch (Exception e) {
						e.printStackTrace();
					}
			    	
		    	     // A null result makes onPostExecute load nothing, so the web view then stays
		    	     // blank.
		    	     return null;
			    }

			  
			    // Only the online page installs MyWebViewClient; the bundled asset page loads
			    // without it.
			    protected void onPostExecute(String result)
			    {
			    	if (result != null) {
			    		webview.loadUrl(result);
			    		if (result.startsWith("http:")) {
			    			webview.setWebViewClient(new MyWebViewClient());
			    		}
			    	}
			    }
			       
			    protected void onProgressUpdate(Integer... progress)
			    {
			    
			    }
			    
			   }
}
