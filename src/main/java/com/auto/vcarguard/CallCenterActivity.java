/*
 * Shows call center numbers read from the SQLite table call_center and lets the user call one.
 * telNumItem copies every row into the list field and binds it to the list view, and the item
 * listener reads the number from that same list. Tapping the fixed 110 row or a list item opens
 * popConfirm, whose confirm button starts a direct call to a tel: URI. The setting and add buttons
 * open other screens and finish this one, so the list is rebuilt from the database only when this
 * activity is created again.
 */
package com.auto.vcarguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.auto.vcarguard.sqlite.SqliteDBConnect;
import com.auto.vcarguard.utils.MyButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallCenterActivity extends Activity {

	private RelativeLayout dial_110 = null;
	private Button returnButton = null;
	private Button settingButton = null;
	private Button addButton = null;
	private Intent intent = null;
	private SqliteDBConnect sd = null;
	private SimpleAdapter adapter = null;
    private ListView dialRecordList = null;
    /**
     * Each map holds "companyName" and "callNumber"; it is written by telNumItem and read by the
     * item click listener.
     */
    private List<Map<String,Object>> list = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_center);
		
		dial_110 = (RelativeLayout)findViewById(R.id.dial_110);
		returnButton = (Button)findViewById(R.id.fanhui);
		settingButton = (Button)findViewById(R.id.settingButton);
		addButton = (Button)findViewById(R.id.add_tel_Button);
		dialRecordList = (ListView)findViewById(R.id.dial_record_list);	
		
		sd = new SqliteDBConnect(this);
		
		showBottomInfo();
		// telNumItem runs before the item listener is set, so list is always filled by the time an
		// item can be tapped.
		telNumItem();
		
		dial_110.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The 110 number is fixed here rather than read from the database.
				popConfirm("110");
			}
			
		});

		dialRecordList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					//点击item获得填充数据
				// position indexes list directly because the adapter is built on this same list,
				// ordered by callId ascending.
				String telNumber = (String) list.get(position).get("callNumber");
				popConfirm(telNumber);
			   }
		});
			
				Integer[] fanhui = {R.drawable.btn,R.drawable.btn_hover,R.drawable.btn_hover};
				MyButton style = new MyButton(this);
				returnButton.setBackgroundDrawable(style.setCommonbg(fanhui));			
				returnButton.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						finish();				
					}
				});
				
				Integer[] common = {R.drawable.bnt_bottom,R.drawable.bnt_bottom_hover,R.drawable.bnt_bottom_hover};
				settingButton.setBackgroundDrawable(style.setCommonbg(common));		
				settingButton.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						intent = new Intent();
						intent.setClass(CallCenterActivity.this, CallCenterSettingActivity.class);
						startActivity(intent);
						// Finishing here means that returning to this screen creates it again and
						// reloads the numbers.
						finish();					
					}
				});
				
				addButton.setBackgroundDrawable(style.setCommonbg(common));		
				addButton.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						intent = new Intent();
						intent.setClass(CallCenterActivity.this, AddCallNumberActivity.class);
						startActivity(intent);
						finish();		
					}
				});
			}
	//弹出拨号确认对话框
		public void popConfirm(final String telNumber){
			//创建AlertDialog来做为一个对话框
			AlertDialog.Builder adb = new AlertDialog.Builder(CallCenterActivity.this);
			//设置对话框的标题
			adb.setTitle("呼叫中心");
			//设置要显示的对话框的内容
			adb.setMessage("是否呼叫 " + telNumber +" ?");
			//设置对话框的可以按钮，点击事件／监听
			adb.setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog,int which)
				{
					// ACTION_CALL places the call directly rather than opening the dialer, and
					// Android requires the CALL_PHONE permission for it.
					intent = new Intent();
					intent.setAction(Intent.ACTION_CALL);
					// The number is appended as it stands, so "110" becomes "tel:110".
					intent.setData(Uri.parse("tel:" + telNumber));
					startActivity(intent);
				}
			});
			//设置对话框的取消按钮，点击事件／监听
			adb.setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog,int which)
				{
					Toast.makeText(CallCenterActivity.this, "Cancel", Toast.LENGTH_SHORT).show();
				}
			});
			//显示对话框
			adb.show();
		    }
		
		//show items
				public void telNumItem(){
					// Rows are copied in callId order and the cursor and database are closed
					// before the adapter is built, so the adapter works only on the copied list.
					SQLiteDatabase sdb = sd.getReadableDatabase();
					//查询全部呼叫中心号码
					Cursor cursor = sdb.rawQuery("select * from call_center order by callId asc", new String[]{}); 
					list = new ArrayList();
					while(cursor.moveToNext()){        
	                     Map map=new HashMap();
	                     String companyName = cursor.getString(cursor.getColumnIndex("companyName"));
	                     String callNumber = cursor.getString(cursor.getColumnIndex("callNumber"));
	                     map.put("companyName", companyName);
	                     map.put("callNumber", callNumber);
	                     list.add(map);
					}
					cursor.close();				
					sdb.close();
					// Only companyName is bound to a view, so a row shows the company while its
					// number is used only when the row is tapped.
					adapter =new SimpleAdapter(this,list ,R.layout.dial_record_list  ,new String[]{"companyName"},new int[]{R.id.dial_item_id});	
					dialRecordList.setAdapter(adapter);  
				}	
				 
				 //显示底部简介
					public void showBottomInfo(){
						// A missing "bottomInfo" key gives the thank-you text.
						TextView bottomText = (TextView)findViewById(R.id.bottom_part_id);
						// A missing "bottomInfo" key, or a null preferences object in the else
						// branch, gives the same thank-you text.
						SharedPreferences sharedBottomInfo = getBaseContext().getSharedPreferences("requestBottomInfo", Context.MODE_PRIVATE);
						if (sharedBottomInfo != null){					
							String bottomInfo = sharedBottomInfo.getString("bottomInfo", "感谢您对我们的支持");
							bottomText.setText(bottomInfo);
						}else{
							bottomText.setText("感谢您对我们的支持");
						}
						
					}		
}
