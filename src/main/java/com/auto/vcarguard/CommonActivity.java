/*
 * Base activity whose showBottomInfo fills the bottom_part_id view from the bottomInfo preference,
 * or a fixed thank-you text; call it after setContentView so the view exists.
 */
package com.auto.vcarguard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.TextView;

public class CommonActivity extends Activity{
	
	// 显示尾部信息
	public void showBottomInfo() { 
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
