/*
 * Shows the app's version name, read through Config.getVerName, and a footer line kept in the
 * "requestBottomInfo" shared preferences under "bottomInfo". The return button closes the screen.
 */
package com.auto.vcarguard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.auto.vcarguard.updateapk.Config;

/**
 * 显示程序版本．
 *
 */
public class AboutActivity extends Activity {
	private Button returnButton = null;
	private TextView publishText = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		returnButton = (Button)findViewById(R.id.fanhui);
		publishText = (TextView)findViewById(R.id.publish_id);
		// The label is the fixed prefix followed by whatever version string Config supplies.
		String verName = Config.getVerName(this);
		publishText.setText("版本：" + verName);
		showBottomInfo();

		returnButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// finish() only closes this screen and starts nothing new, so the user lands on
				// the activity below it in the back stack.
				finish();
			}
		});
	}
	/**
	 * Several screens use the same footer logic, so each one shows whatever text was last stored
	 * for "bottomInfo".
	 */
	public void showBottomInfo() {
		TextView bottomText = (TextView)findViewById(R.id.bottom_part_id);
        // If "bottomInfo" was never stored, getString returns the thank-you text.
        SharedPreferences sharedBottomInfo = getBaseContext().getSharedPreferences("requestBottomInfo", MODE_PRIVATE);
        if (sharedBottomInfo!=null) {
        	String bottomInfo = sharedBottomInfo.getString("bottomInfo", "感谢您对我们的支持");
        	bottomText.setText(bottomInfo);
        } else {
        	bottomText.setText("感谢您对我们的支持");
        }
	}

}
