/*
 * This screen is a form for a new call entry made of a name and a phone number. On the add button,
 * checkInputContent validates both fields. A CallCenter is then filled and saved through
 * CallCenterService, and the screen reopens CallCenterActivity and finishes. The return button and
 * the first back press go to the same list without saving. The footer text comes from the shared
 * "requestBottomInfo" preferences.
 */
package com.auto.vcarguard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.auto.vcarguard.domain.CallCenter;
import com.auto.vcarguard.service.CallCenterService;
import com.auto.vcarguard.utils.MyButton;

/**
*
* @Desc 新建接听号码页面，点击增加按钮，进行保存．
*
*/
public class AddCallNumberActivity extends Activity {
	private Button returnButton = null;
	private Button addButton = null;
	private EditText dialObjectText = null;
	private EditText dialNumberText = null;
	private CallCenterService callCenterService = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_call_number);
		returnButton = (Button)findViewById(R.id.fanhui);
		addButton = (Button)findViewById(R.id.add_call_button_id);
		dialObjectText = (EditText)findViewById(R.id.dial_object_tel_id);
		dialNumberText = (EditText)findViewById(R.id.dial_number_text_id);
		this.showBottomInfo();
		// The normal image comes first, then the hover image twice. MyButton.setCommonbg turns the
		// array into the button's background drawable.
		Integer[] mPlay = { R.drawable.btn, R.drawable.btn_hover,R.drawable.btn_hover};
		MyButton style = new MyButton(this);
		this.returnButton.setBackgroundDrawable(style.setCommonbg(mPlay));
		
		// This starts CallCenterActivity explicitly before finishing, so the list is shown even if
		// this screen was not opened from it.
		returnButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent intent = new Intent();
				intent.setClass(AddCallNumberActivity.this, CallCenterActivity.class);
				startActivity(intent);
				finish();
            }
        });
		
		Integer[] add = { R.drawable.bnt_bottom, R.drawable.bnt_bottom_hover,R.drawable.bnt_bottom_hover};
        this.addButton.setBackgroundDrawable(style.setCommonbg(add));
        
		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CallCenter callCenter = new CallCenter();
				String dialObject = dialObjectText.getText().toString();
				String dialNumber = dialNumberText.getText().toString();
				// checkResult is 0 when either field is empty; the toast has already been shown
				// and nothing is saved.
				int checkResult = checkInputContent(dialObject, dialNumber);
				if (checkResult!=0) {
					callCenter.setCompanyName(dialObject);
					callCenter.setCallNumber(dialNumber);
					// The service is created on each valid click with the base context. The field
					// is only assigned here.
					callCenterService = new CallCenterService(getBaseContext());
					callCenterService.save(callCenter);
					Intent intent = new Intent();
					intent.setClass(AddCallNumberActivity.this, CallCenterActivity.class);
					startActivity(intent);
					// The screen finishes only after the save call returns, so the reopened list
					// is started after the new entry has been written.
					AddCallNumberActivity.this.finish();
				}
			}
        });
	}
	
	/**
	 * The method returns 1 only when both strings are non-empty. The name is checked first, so
	 * with both fields empty only the name toast appears. For example, ("Home", "") shows the
	 * number toast and returns 0.
	 */
	public int checkInputContent(String dialObject, String dialNumber) {
		int i;
		if ("".equals(dialObject) || dialObject==null) {
			Toast.makeText(this, "致电对象不能为空", Toast.LENGTH_SHORT).show();
			i = 0;
		} else if ("".equals(dialNumber) || dialNumber==null) {
			Toast.makeText(this, "拨打号码不能为空", Toast.LENGTH_SHORT).show();
			i = 0;
		} else {
			i = 1;
		}
		return i;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// The event is handled only when the back key is first pressed, with repeat count 0.
		// Held-key repeats fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			Intent intent = new Intent();
			intent.setClass(this, CallCenterActivity.class);
			startActivity(intent);
			finish();
			// Returning true consumes the key, so the default back behaviour does not also run.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public void showBottomInfo() {
		TextView bottomText = (TextView)findViewById(R.id.bottom_part_id);
        SharedPreferences sharedBottomInfo = getBaseContext().getSharedPreferences("requestBottomInfo", MODE_PRIVATE);
        if (sharedBottomInfo!=null) {
        	String bottomInfo = sharedBottomInfo.getString("bottomInfo", "感谢您对我们的支持");
        	bottomText.setText(bottomInfo);
        } else {
        	bottomText.setText("感谢您对我们的支持");
        }
	}
}
