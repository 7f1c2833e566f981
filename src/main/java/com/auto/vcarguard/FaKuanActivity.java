/*
 * Queries traffic violation records for a Guangdong plate and shows them in a list or a dialog.
 * onCreate restores the last plate and lxdh from the "SaveSearch" preferences, loads a
 * verification image into the WebView and wires the search button. A search validates both fields,
 * saves them, and splits off the first character as the province. For 粤 only, it builds a
 * get_carnum.php query, which SearchResultAsyncLoader sends off the UI thread along with a
 * penalty.php query. onPostExecute either shows a short reply as a message through
 * noWeiZhangRecord or parses a long one through weiZhang into the list. The result field carries
 * the last penalty status between searches and helps decide whether the next search repeats the
 * first request.
 */
package com.auto.vcarguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.auto.vcarguard.domain.Vcarguard;
import com.auto.vcarguard.service.VcarguardService;
import com.auto.vcarguard.utils.HttpUtil;
import com.auto.vcarguard.utils.MyButton;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaKuanActivity extends Activity {
	
	 private Button returnButton = null;//返回按钮
	 private Button searchButton = null;//查询按钮
	 private EditText chePaiText = null;//顶部车牌号Txt
	 private EditText cheJiaText = null;//顶部车架号Txt
	 private ListView weizhangRecordList = null;//记录List
	 /**
	  * Holds the status returned by the last loader run (the penalty.php reply or "netException"),
	  * not the list reply. A search checks it to decide whether to skip the first request, and
	  * onPostExecute shows it when no new reply came.
	  */
	 private String result = null;//网络请求返回值
	 private EditText verificationCodeText = null;//验证码Txt
	 private WebView webview;
	 /**
	  * Static, so the loader reads the same preferences; onCreate, each search and
	  * saveSearchRecord reassign it.
	  */
	 public static SharedPreferences saveSearchRecord = null;//保存查询记录
	 public ProgressDialog pBar;
	 
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.fakuan);
	        returnButton = (Button)findViewById(R.id.fanhui);
	        searchButton = (Button)findViewById(R.id.searchId);
	        chePaiText = (EditText)findViewById(R.id.chepai_edit_id);
	        cheJiaText = (EditText)findViewById(R.id.chejiahao_text_id);
	        verificationCodeText = (EditText)findViewById(R.id.verification_code_id) ;
	        
	        webview = (WebView)findViewById(R.id.webview);
	        // Loads the verification image whose code the user types into verificationCodeText;
	        // that code is sent with both queries.
	        webview.loadUrl("http://www.gdgajj.com/cx/servlet/ImageServlet");
	        webview.setWebViewClient(new MyWebViewClient());
	        
	        saveSearchRecord = getBaseContext().getSharedPreferences("SaveSearch", MODE_PRIVATE);
	        if(saveSearchRecord!=null){//将上一次的查询记录显示
	        	String hphm = saveSearchRecord.getString("hphm", null);
	        	String lxdh = saveSearchRecord.getString("lxdh", null);
	        	chePaiText.setText(hphm);
	        	// Prefilled fields are made non-focusable; tapping one runs its click listener
	        	// below, which makes it focusable and editable again.
	        	chePaiText.setFocusable(false);
	        	cheJiaText.setText(lxdh);
	        	cheJiaText.setFocusable(false);
	        }
	        
	        chePaiText.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					chePaiText.setFocusable(true);
					chePaiText.setFocusableInTouchMode(true);
				 }});
	        cheJiaText.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					cheJiaText.setFocusable(true);
					cheJiaText.setFocusableInTouchMode(true);
				 }});
	        
	        showBottomInfo();
	        MyButton style = new MyButton(this);
	        Integer[] fanhui = {R.drawable.btn,R.drawable.btn_hover,R.drawable.btn_hover};
	        returnButton.setBackgroundDrawable(style.setCommonbg(fanhui));
	        returnButton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					finish();
				}});
	        
	        Integer[] search = {R.drawable.bnt_bottom,R.drawable.bnt_bottom_hover,R.drawable.bnt_bottom_hover};
	        searchButton.setBackgroundDrawable(style.setCommonbg(search));
	        searchButton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					
					  // The list is looked up and shown on each search; later branches hide it
					  // again when only a message is displayed.
					  weizhangRecordList = (ListView)findViewById(R.id.weizhang_record_list);
					  weizhangRecordList.setVisibility(View.VISIBLE);
					  String hphm = chePaiText.getText().toString();
					  String lxdh = cheJiaText.getText().toString();
					  String verificationCode = verificationCodeText.getText().toString();
					  
					  // checkInputContent returns 0 after showing a toast when either field is
					  // empty, which ends the search here.
					  int inputResult = checkInputContent(hphm,lxdh);//判断车牌、车架号是否为空
					  if(inputResult==0){
						  return;
					  }
					  // Reads the previously saved plate and lxdh before saveSearchRecord
					  // overwrites them, so they can be compared with the current input below.
					  saveSearchRecord = getBaseContext().getSharedPreferences("SaveSearch", MODE_PRIVATE);
					  String hphmTemp = saveSearchRecord.getString("hphm", null);
					  String lxdhTemp = saveSearchRecord.getString("lxdh", null);
					  saveSearchRecord(hphm,lxdh);//保存查询车牌、车架号
					  String province = null;
					  if(hphm!=null){
						  // Splits off the first character as the province and strips whitespace
						  // from the rest, e.g. "粤 B 12345" gives province "粤" and plate "B12345".
						  // An empty plate cannot reach substring because checkInputContent has
						  // already rejected it.
						  Pattern p = Pattern.compile("\\s*|\t|\r|\n");
						  province = hphm.substring(0, 1);
						  hphm = hphm.substring(1);
						  Matcher m = p.matcher(hphm);
						  hphm = m.replaceAll("");
					  }
					  
					  // Only plates whose first character is 粤 reach the network; any other prefix
					  // shows a dialog and hides the list.
					  if(!"粤".equals(province)){
						  noWeiZhangRecord("请按正确格式输入，目前只支持广东省车辆查询，其它省份陆续上线");
						  weizhangRecordList.setVisibility(View.INVISIBLE);
					  }
					  else{//若为广东省车牌
						  //获取设备Id--IMEI
						  TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
						  String deviceId = tm.getDeviceId();  
						  
						  // Each value goes through encodeParam, so the Chinese province and the
						  // other fields are URL-encoded as UTF-8.
						  String queryString = "get_carnum.php?" + "hphm=" + encodeParam(hphm) 
						                         + "&" + "lxdh=" + encodeParam(lxdh) + "&" + "province=" + encodeParam(province)
						                         +"&"  +  "deviceId=" + encodeParam(deviceId) + "&" + "verificationCode=" + encodeParam(verificationCode);				  
						  String url = "http://carquery.example:8080/GPS/mobile/" + queryString;
						  
						  // With no saved values, the placeholder is a space plus the plate, so
						  // hphmTemp.substring(1) equals hphm and lxdhTemp equals lxdh; the test
						  // below then turns on result alone. A saved plate keeps its province
						  // character, which substring(1) drops the same way.
						  if(hphmTemp==null||"".equals(hphmTemp)||lxdhTemp==null||"".equals(lxdhTemp)){
							  hphmTemp = " "+ hphm;//以便第一次查询时能够进入影响查询查询条件之一成立
							  lxdhTemp = lxdh;
						  }
						  // The loader runs the requests off the UI thread; its onPostExecute shows the
						  // reply.
						  String[] args = {""};
						  //查询条件完全相同且上次查询成功时，不再重新请求
						  if(result==null||"netException".equals(result)||(!hphm.equals(hphmTemp.substring(1))||(!lxdh.equals(lxdhTemp)))){
							  // Example: searching 粤B12345 twice with the same lxdh, after a
							  // status other than "netException", leaves args[0] empty. The loader
							  // then skips get_carnum.php, still sends penalty.php, and displays
							  // the previous status kept in result.
							  args[0] = url;
						  }
						  
						  // A new task is created for each search, because an AsyncTask instance
						  // can be executed only once.
						  SearchResultAsyncLoader searchAsyncLoader= new SearchResultAsyncLoader();
					      searchAsyncLoader.execute(args);
					  }
				 }});
	   }
	    
	    /**
	     * commit writes synchronously; the loader started after this call reads these values back
	     * for its penalty.php query.
	     */
	    public void saveSearchRecord(String hphm,String lxdh){//保存上次查询的车牌、车架号
	    	saveSearchRecord = getBaseContext().getSharedPreferences("SaveSearch", MODE_PRIVATE); 
	    	SharedPreferences.Editor ed = saveSearchRecord.edit();
	    	ed.putString("hphm", hphm);
	    	ed.putString("lxdh", lxdh);
	    	ed.commit();
	    }
	    
	    /**
	     * Shows the given text in a non-cancelable dialog built from the weizhang layout; only the
	     * 取消 button closes it. It is used for both notices and error messages.
	     */
	    public void noWeiZhangRecord(String result){//无违章记录显示对话框
	    	View v = LayoutInflater.from(FaKuanActivity.this).inflate(R.layout.weizhang, null);
	    	TextView noRecord = (TextView)v.findViewById(R.id.no_weizhang_record);
	    	noRecord.setText(result);
	    	AlertDialog.Builder builder = new AlertDialog.Builder(FaKuanActivity.this);
	    	builder.setTitle("违章查询");
	    	builder.setCancelable(false).setView(v)
	    	.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface dialog, int id) {
	    		dialog.cancel();
	    	}
	    	});
	    	AlertDialog alert = builder.create();
	    	alert.show();
	    }
	    
	    /**
	     * String.valueOf turns null into the text "null", so a null value is sent as that word.
	     * UTF-8 is always supported by Java, so the raw-text fallback is not expected to run.
	     */
	    private static String encodeParam(String value){
	    	String text = String.valueOf(value);
	    	try {
	    		return URLEncoder.encode(text, "UTF-8");
	    	} catch (UnsupportedEncodingException e) {
	    		return text;
	    	}
	    }
	    
	    /**
	     * Encodes with the platform default charset and returns null, not an empty stream, for a
	     * null string.
	     */
	    public InputStream stringToInputStream(String str){
	    	ByteArrayInputStream by = null;
	    	if(str!=null){
	    		by = new ByteArrayInputStream(str.getBytes());
	    	}
	    	return by;
	    }
	    
	    /**
	     * Any Throwable from parsing is printed, and the list is hidden behind the network-error
	     * text, as for a failed request.
	     */
	    private void weiZhang(InputStream result){
	    	  weizhangRecordList = (ListView)findViewById(R.id.weizhang_record_list);
	    	
			  List<Vcarguard> vcarguards = new ArrayList<Vcarguard>();
			  List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
			  try {
				vcarguards = VcarguardService.getWeiZhangRecord(result);
			} catch (Throwable e) {
				e.printStackTrace();
				weizhangRecordList.setVisibility(View.INVISIBLE);
				noWeiZhangRecord("交通管理局网络异常,\n请稍后再试");
				return;
			}
			 // A null list from the service is handled like an empty one: the adapter is still
			 // set, and the list stays blank.
			 if(vcarguards!=null){
				  Iterator<Vcarguard> iter = vcarguards.iterator();
				  while(iter.hasNext()){
					  Vcarguard vcarguard = iter.next();
					  String carnum = vcarguard.getCarnum();
					  String weifaTime = vcarguard.getCartime();
					  String weifaAddress = vcarguard.getCaradress();
					  String carcjAddress = vcarguard.getCarcjadress();
					  String carxw = vcarguard.getCarxw();
					  
					  Map<String, Object> map = new HashMap<String, Object>();
					  map.put("carnum", carnum);
					  map.put("weifaTime", weifaTime);
					  map.put("weifaAddress", weifaAddress);
					  map.put("carcjAddress", carcjAddress);
					  map.put("carxw", carxw);
					  list.add(map);
				  }
			  }  
			  
			 // The five keys map, in order, to the five text views of each row in
			 // weizhang_record_list.
			 SimpleAdapter adapter = new SimpleAdapter(this,list,R.layout.weizhang_record_list,
					 new String[]{"carnum","weifaTime","weifaAddress","carcjAddress","carxw"},
					 new int[]{R.id.carnum_edit,R.id.weifa_time_edit,R.id.weifa_address_edit,R.id.carcjadress_edit,R.id.carxw_edit});
		    weizhangRecordList.setAdapter(adapter);
	    }
	    
	    /**
	     * Checks the plate first, so only one toast appears when both fields are empty.
	     * "".equals(null) is false, so the null check still catches a null value.
	     */
	    public int checkInputContent(String hphm,String lxdh){
	    	if("".equals(hphm)||hphm==null){
	    		Toast.makeText(this, "车牌号不能为空", Toast.LENGTH_SHORT).show();
    			return 0;
	    	}
	    	else if("".equals(lxdh)||lxdh==null){
	    		Toast.makeText(this, "车架号不能为空", Toast.LENGTH_SHORT).show();
    			return 0;
	    	}
	    	return 1;
	    }
	    
	    /**
	     * A missing "bottomInfo" key shows the fixed thanks text.
	     */
	    public void showBottomInfo(){
	        TextView bottomText = (TextView) findViewById(R.id.bottom_part_id);
	        SharedPreferences sharedBottomInfo = getBaseContext().getSharedPreferences("requestBottomInfo",MODE_PRIVATE);
	        if(sharedBottomInfo!=null){
	        	String bottomInfo = sharedBottomInfo.getString("bottomInfo","感谢您对我们的支持");
	        	bottomText.setText(bottomInfo);
	        }
	        else{
	        	bottomText.setText("感谢您对我们的支持");
	        }
	   }
	    
	    public class MyWebViewClient extends WebViewClient { 
	    	 public boolean shouldOverviewUrlLoading(WebView view, String url) { 
	    	 view.loadUrl(url); 
	    	 return true; 
	    	 } 
	    	 } 
	    
	    /**
	     * Requests the url given, if any, into reply, then queries penalty.php with the last saved
	     * plate and lxdh instead of the form fields, reusing the same province split, and returns
	     * its reply as the status. Any exception gives the status "netException". onPostExecute
	     * shows reply, or the result kept before when no url was given, and keeps the status in
	     * result.
	     */
	    class SearchResultAsyncLoader extends AsyncTask<String, Integer, String> {
	        /**
	         * Set only when the first request runs and returns; otherwise it stays null, and
	         * onPostExecute falls back to the kept result.
	         */
	        private String reply = null;
	        
	        @Override
			protected String doInBackground(String... params) {
	        	String status = null;
	            try{
	            	// An empty first argument, passed when the search matched the last one, skips
	            	// the get_carnum.php request.
	            	if(params[0].length()>0){
	            		reply = HttpUtil.queryStringForPost(params[0]);
	            	}
	            	// Reads back the plate and lxdh that the search just saved, so they match the
	            	// form as it was at the click.
	            	if(saveSearchRecord!=null){//用上次保存的车牌、车架号查询罚款
	                	String hphm = saveSearchRecord.getString("hphm", null);
	                	String lxdh = saveSearchRecord.getString("lxdh", null);
	                	String province = null;
	                	if(hphm!=null){
	                	  Pattern p = Pattern.compile("\\s*|\t|\r|\n");
	                	  province = hphm.substring(0, 1);
	                	  hphm = hphm.substring(1);
	                	  hphm = p.matcher(hphm).replaceAll("");
	                	}
	                	
	                	//获取设备Id--IMEI
	        		    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); 
	        		    String deviceId = tm.getDeviceId();  
	        		    String verificationCode = verificationCodeText.getText().toString();
		                String queryString = "penalty.php?" + "hphm=" + encodeParam(hphm) 
		                         + "&" + "lxdh=" + encodeParam(lxdh) + "&" + "province=" + encodeParam(province)
		                         +"&"  +  "deviceId=" + encodeParam(deviceId) + "&" + "verificationCode=" + encodeParam(verificationCode);				  
		                
		                String url = "http://192.168.0.112:88/GPS/mobile/" + queryString;
		        		 // The penalty.php reply becomes the task's return value and, in
		        		 // onPostExecute, the new value of the result field.
		        		 status = HttpUtil.queryStringForPost(url);
	                }
	            }catch(Exception e){
	                // Any exception from either request replaces the status with "netException";
	                // reply keeps whatever the first request had already returned.
	                e.printStackTrace();
	                status= "netException";
	            }
				return status;
	        }
	        
	        @Override
			protected void onProgressUpdate(Integer... progress) {
	            
	        }
	        
	        @Override
	        protected void onPostExecute(String result) {
	        	// Skips all UI work when the activity is closing, so no dialog opens on a
	        	// finishing window.
	        	if(isFinishing()){//页面已关闭，不再显示
	        		return;
	        	}
	        	// Here result is the parameter. The next lines swap it with the field: the text to
	        	// show becomes reply, or the old field value when no reply came, and the field
	        	// takes the new penalty status.
	        	String penalty = result;
	        	result = reply != null ? reply : FaKuanActivity.this.result;
	        	FaKuanActivity.this.result = penalty;
	        	// Replies under 30 characters count as messages, not record data. With no network
	        	// the text becomes a connect prompt, "netException" becomes the error text, and
	        	// any other short reply, e.g. a 10-character server note, is shown as is. A null
	        	// result skips this branch.
	        	if(result!=null&&result.length()<30){
	        		if(!HttpUtil.isNetWorkConnection(getBaseContext())){//网络未连接
	        			result = "请连接网络后再查询";
	        		}
	        		else if("netException".equals(result)){//网络连接异常
	        			result = "交通管理局网络异常,\n请稍后再试";
	        		}
	        		weizhangRecordList.setVisibility(View.INVISIBLE);
	        		noWeiZhangRecord(result);
	        		return;
	        	}
	        	//将查询所得的返回值转为输入流，进行解析
	        	InputStream is = stringToInputStream(result);
	        	weiZhang(is);
	        }
	        
	        @Override
	        protected void onCancelled() {
	            super.onCancelled();
	            
	        }
	    }
}
