/*
 * Shows a list of jokes and lets a row be shared as plain text. onCreate first fills the list from
 * the reply cached under JOKE_RESULT in the JOKE_TEMP preferences, or from the bundled joke.xml
 * when nothing is cached, so a list appears without a network. With a network available,
 * JokeAsyncLoader then fetches a fresh XML reply and a trailing text; a usable reply redraws the
 * list and replaces the cache. Every display path goes through showJokelist, which parses an XML
 * stream with VcarguardService.getJokeList.
 */
package com.auto.vcarguard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.auto.vcarguard.domain.Vcarguard;
import com.auto.vcarguard.service.VcarguardService;
import com.auto.vcarguard.utils.HttpUtil;
import com.auto.vcarguard.utils.MyButton;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DayJokeActivity extends Activity {

	private Button returnButton = null; // 返回
	private ListView jokeList = null; // 笑话列表
	/**
	 * Raw joke XML from the last request, written on the loader's worker thread; onPostExecute
	 * receives the same value as its parameter.
	 */
	private String result; // 笑话请求结果
	/**
	 * Text appended after the joke content when sharing; it is set only by the loader's second
	 * request.
	 */
	private String contentBehindInfo; // 内容后面信息
	private SimpleAdapter adapter;
	/**
	 * Handle to the JOKE_TEMP preferences, read in onCreate for the cached reply and fetched again
	 * in onPostExecute to store a new one.
	 */
	private SharedPreferences jokeTemp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.day_joke);
		returnButton = (Button) this.findViewById(R.id.fanhui);
		jokeList = (ListView) this.findViewById(R.id.joke_list);
		
		// 检查本地是否存有笑话信息，如果有则直接显示
		jokeTemp = getBaseContext().getSharedPreferences(
				"JOKE_TEMP", MODE_PRIVATE);
		String jokeResult = jokeTemp.getString("JOKE_RESULT", null);
		if(jokeResult == null){
			// 显示本地笑话信息
			showJokeWithoutNet();
		}else{
			InputStream is = stringToInputStream(jokeResult);
			showJokelist(is);
		}

		// The loader runs asynchronously. The result field is filled on the worker thread, and the
		// list is redrawn and cached in onPostExecute.
		if(HttpUtil.isNetWorkConnection(getBaseContext())){
			/*** 联网请求加载笑话列表 **/
			new JokeAsyncLoader().execute(new String[] {""});
		}

		// 显示尾部信息
		showBottomInfo();

		// 按键设置样式引用
		MyButton style = new MyButton(this);
		
		Integer[] fanhui = new Integer[] { R.drawable.btn, R.drawable.btn_hover,
				R.drawable.btn_hover };
		returnButton.setBackgroundDrawable(style.setCommonbg(fanhui));

		returnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DayJokeActivity.this.finish();
			}
		});
		
		// The share listener is attached only when a row is tapped, so a row's share button
		// responds only after that row has been tapped once. Title and content are read from the
		// row's views when sharing, not from the adapter data.
		jokeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final TextView titleView = (TextView)view.findViewById(R.id.joke_title);
			    final TextView contentView = (TextView)view.findViewById(R.id.joke_content);
				TextView jokeButton = (TextView)view.findViewById(R.id.joke_button);
				 jokeButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String jokeTitle = titleView.getText().toString();
						String jokeContent = contentView.getText().toString();
						Intent intent=new Intent(Intent.ACTION_SEND); 
						intent.setType("text/plain"); 
						intent.putExtra(Intent.EXTRA_SUBJECT, jokeTitle); 
						// The subject carries the title; the body is the content, a space, then
						// contentBehindInfo.
						intent.putExtra(Intent.EXTRA_TEXT, jokeContent + " " + contentBehindInfo); 
						startActivity(Intent.createChooser(intent, "分享"));  
					}
				});
			}
		});
	}
	
	// 无网络情况下显示本地笑话
	public void showJokeWithoutNet(){
		// joke.xml is loaded as a class-loader resource, not from the Android res or assets
		// folders.
		InputStream inStream = this.getClass().getClassLoader()
                .getResourceAsStream("joke.xml");
		showJokelist(inStream);
	}

	// 列表显示笑话列表
	@SuppressWarnings({ "unused", "unchecked", "rawtypes" })
	private void showJokelist(InputStream result) {
		// Starts as an empty list so that, if parsing throws, an empty list replaces whatever was
		// shown before.
		List<Vcarguard> vcarguards = new ArrayList<Vcarguard>();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Any Throwable from parsing is printed and swallowed, and the adapter is still replaced
		// afterwards.
		try {
			vcarguards = VcarguardService.getJokeList(result);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// A null result from getJokeList also ends with an empty list being shown.
		if (vcarguards != null) {
			Iterator<Vcarguard> iter = vcarguards.iterator();
			while (iter.hasNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				Vcarguard vcarguard = iter.next();
				String jokeTitle = vcarguard.getJokeTitle();
				String jokeContent = vcarguard.getJokeContent();
				map.put("jokeTitle", jokeTitle);
				map.put("jokeContent", jokeContent);
				list.add(map);
			}
		}
		// Each row binds jokeTitle to joke_title and jokeContent to joke_content.
		adapter = new SimpleAdapter(
				DayJokeActivity.this, list, R.layout.joke_list, new String[] 
						{ "jokeTitle", "jokeContent"}, new int[] 
								{ R.id.joke_title, R.id.joke_content });// 用SimpleAdapter方式显示
		jokeList.setAdapter(adapter);
	}

	// 将String转换为InputStream，null时返回null
	public InputStream stringToInputStream(String str) {
		ByteArrayInputStream by = null;
			// getBytes uses the platform default charset, so the parser sees the bytes in that
			// encoding.
			if (str != null) {
				by = new ByteArrayInputStream(str.getBytes());
			}
		return by;
	}

	// 加载显示笑话列表
	class JokeAsyncLoader extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			// The params array is never read. Only the joke reply is returned; the bulletin reply
			// is kept in contentBehindInfo for sharing.
			String s;
			// Both requests run on the worker thread. If either throws, null is returned and
			// onPostExecute keeps the list shown. The result field may already be set by then.
			try {
				// 加载笑话列表请求路径
				final String url = "http://service.example:8080/GPS/czy/jokexml.php?joke=true";
				result = HttpUtil.queryStreamForPost(url); // 请求笑话
				// 加载尾部显示信息的请求路径
				final String flagUrl = "http://service.example:8080/mobiledir/bulletin.php?flag=requestInfo";
				contentBehindInfo = HttpUtil.queryStreamForPost(flagUrl);
				s = result;
			} catch (Exception e) {
				e.printStackTrace();
				s = null;
			}
			return s;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread. A reply replaces the list shown earlier and is cached; a failed
			// request (null or the netException marker) keeps that list.
			if (result != null && !"netException".equals(result)) {
				InputStream is = stringToInputStream(result);
				showJokelist(is);
				// 保存笑话XML文件
				jokeTemp = getBaseContext().getSharedPreferences(
						"JOKE_TEMP", MODE_PRIVATE);
				// commit writes the cache synchronously, so the next onCreate shows this reply
				// before any new request finishes.
				SharedPreferences.Editor ed = jokeTemp.edit(); // 设置Editor
				ed.putString("JOKE_RESULT", result);
				ed.commit();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	// 拦截器
	public class MyWebViewClient extends WebViewClient {
		/**
		 * Loads the given URL into the same WebView and returns true.
		 */
		public boolean shouldOverviewUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	// 显示尾部信息
	public void showBottomInfo() { 
		// Same footer logic as the other activities: the stored bottomInfo value, or the thank-you
		// text when no value is stored.
		TextView bottomText = (TextView) findViewById(R.id.bottom_part_id);
		SharedPreferences sharedBottomInfo = getBaseContext()
				.getSharedPreferences("requestBottomInfo", MODE_PRIVATE);
		if (sharedBottomInfo != null) {
			String bottomInfo = sharedBottomInfo
					.getString("bottomInfo", "感谢您对我们的支持");
			bottomText.setText(bottomInfo);
		} else {
			bottomText.setText("感谢您对我们的支持");
		}
	}
}
