/*
 * Collects feedback as a contact field, free text and a three-way rating, keeps it as a draft in
 * the "SaveSubmit" preferences, and uploads it in the background. onCreate refills the form from
 * that draft and then wires the submit button. With no network, the button hands off to
 * confirmSubmit, which can save the draft and close. With a network, it validates the contact
 * field through checkInputContent and, on a result of 1, starts ReplyAsyncLoader and switches to
 * VcarguardActivity. The loader shares the saveReplyRecord field with the activity: it clears the
 * draft after reading a response, or rewrites it from its parameters after an exception.
 */
package com.auto.vcarguard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.auto.vcarguard.updateapk.Config;
import com.auto.vcarguard.utils.HttpUtil;
import com.auto.vcarguard.utils.LinedEditText;
import com.auto.vcarguard.utils.MyButton;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 意见反馈界面activity
 * 包括通信方式 意见和建议输入框，意见是否有用radioButton选项，提交和返回按钮
 * 
 */

public class UserReplyActivity extends Activity {

	private TextView publishText = null;
	// 通信方式
	private EditText callNumText = null;
	// 意见输入框
	private LinedEditText inputContentText = null;
	// 意见是否满意单选项
	private RadioGroup selectGroup = null;
	private RadioButton goodButton = null;
	private RadioButton badButton = null;
	private RadioButton objectButton = null;
	// 提交和返回按钮
	private Button submitButton = null;
	private Button returnButton = null;
	/**
	 * Handle on the draft preferences, keyed callNum, inputContent and chedkedRadioButton; it is
	 * set in onCreate and again in confirmSubmit, and is written by ReplyAsyncLoader after this
	 * screen has finished.
	 */
	private SharedPreferences saveReplyRecord = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_survey);

		// 通信方式
		callNumText = (EditText) findViewById(R.id.connect_method);
		// 意见输入框
		inputContentText = (LinedEditText) findViewById(R.id.noteMain);

		// 意见是否有用单选项
		selectGroup = (RadioGroup) findViewById(R.id.replyGroup);
		// 满意 一般 不满意
		goodButton = (RadioButton) findViewById(R.id.replyGoodButton);
		badButton = (RadioButton) findViewById(R.id.replyBadButton);
		objectButton = (RadioButton) findViewById(R.id.replyObjectButton);

		// 提交和返回按钮
		submitButton = (Button) findViewById(R.id.submitButton);
		returnButton = (Button) findViewById(R.id.fanhui);

		// 版本号
		publishText = (TextView) findViewById(R.id.publish_text);
		String verName = Config.getVerName(UserReplyActivity.this);
		publishText.setText("版本:" + verName);
		// 读取保存的数据
		saveReplyRecord = getBaseContext().getSharedPreferences("SaveSubmit",
				MODE_PRIVATE);
		// Restore a draft written by confirmSubmit or a failed upload. A missing option id reads
		// as 0, which matches no button id, so no button is checked when nothing was saved.
		if (saveReplyRecord != null) {
			String callNum = saveReplyRecord.getString("callNum", null);
			String inputContent = saveReplyRecord.getString("inputContent",
					null);
			int chedkedRadioButton = saveReplyRecord.getInt(
					"chedkedRadioButton", 0);
			callNumText.setText(callNum);
			inputContentText.setText(inputContent);
			// The stored value is whatever getCheckedRadioButtonId returned, so it is compared
			// with each button's view id rather than an index; a saved -1 for "nothing checked"
			// matches no button.
			if (goodButton.getId() == chedkedRadioButton) {
				goodButton.setChecked(true);
			} 
			if (badButton.getId() == chedkedRadioButton) {
				badButton.setChecked(true);
			} 
			if (objectButton.getId() == chedkedRadioButton) {
				objectButton.setChecked(true);
			} 
		}

		MyButton style = new MyButton(this);
		Integer[] submit = { R.drawable.btn, R.drawable.btn_hover,
				R.drawable.btn_hover };
		submitButton.setBackgroundDrawable(style.setCommonbg(submit));
		// 点击提交按钮
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The offline path skips checkInputContent, so confirmSubmit can save a draft
				// whose contact field is empty.
				if (HttpUtil.isNetWorkConnection(getBaseContext()) == false) {
					confirmSubmit();
				} else {
					String callNum = callNumText.getText().toString();
					String inputContent = inputContentText.getText().toString();

					int chedkedRadioButton = selectGroup
							.getCheckedRadioButtonId();
					int checkResult = checkInputContent(callNum, inputContent,
							chedkedRadioButton);

					// A result of 0 means the contact field was empty; checkInputContent has
					// already shown its toast, and the form stays open for editing.
					if (checkResult != 0) {
						Toast.makeText(UserReplyActivity.this,
								"谢谢您的反馈，我们将更加努力", Toast.LENGTH_SHORT)
								.show();
						// AsyncTask takes String parameters, so the checked id travels as text;
						// with nothing checked it is "-1", which is sent as selectedRadio and
						// parsed back with Integer.parseInt if the upload fails.
						String[] strs = new String[] { callNum, inputContent,
								String.valueOf(chedkedRadioButton) };
						// The task keeps running after finish below; it uses only its parameters
						// and saveReplyRecord, not the views.
						new ReplyAsyncLoader().execute(strs);
						Intent intent = new Intent();
						intent.setClass(UserReplyActivity.this,
								VcarguardActivity.class);
						startActivity(intent);
						UserReplyActivity.this.finish();
					}
				}

			}
		});

		Integer[] mPlay = { R.drawable.btn, R.drawable.btn_hover,
				R.drawable.btn_hover };
		returnButton.setBackgroundDrawable(style.setCommonbg(mPlay));
		// 返回按钮点击事件
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserReplyActivity.this.finish();
			}

		});
	}

	/**
	 * 检查输入数据的合法性
	 * 
	 * @param callNum
	 *            通信方式，必须填写
	 * @param inputContent
	 *            填写内容，可以为空
	 * @param chedkedRadioButton
	 *            意见选项
	 */
	public int checkInputContent(String callNum, String inputContent,
			int chedkedRadioButton) {
		// Only callNum decides the result: "" gives 0 plus a toast, and any other text gives 1,
		// while inputContent and chedkedRadioButton are not checked. Because "".equals(null) is
		// false, a null callNum reaches the second test without a NullPointerException.
		int i = 0;
		if ("".equals(callNum) || callNum == null) {
			Toast.makeText(this, "联系方式不能为空", Toast.LENGTH_SHORT).show();
		} else {
			i = 1;
		}
		return i;
	}

	/**
	 * 没有网络提示是否保存信息，在联网的状态下继续提交
	 */
	public void confirmSubmit() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("提交反馈");
		adb.setMessage("无法连接网络，保存信息下次再提交 ？");
		adb.setPositiveButton("好的",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Writes the same "SaveSubmit" file that onCreate reads, so the next visit
						// refills these values.
						saveReplyRecord = getBaseContext()
								.getSharedPreferences("SaveSubmit", MODE_PRIVATE);
						String callNum = callNumText.getText().toString();
						String inputContent = inputContentText.getText()
								.toString();

						int chedkedRadioButton = selectGroup
								.getCheckedRadioButtonId();
						SharedPreferences.Editor ed = saveReplyRecord.edit();
						ed.putString("callNum", callNum);
						ed.putString("inputContent", inputContent);
						ed.putInt("chedkedRadioButton", chedkedRadioButton);
						// commit writes synchronously, so the draft is stored before finish closes
						// the screen.
						ed.commit();
						UserReplyActivity.this.finish();
					}
				});

		// Closing this way saves nothing, so any draft stored earlier stays as it was.
		adb.setNegativeButton("退出",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UserReplyActivity.this.finish();
					}
				});
		adb.show();
	}

	/**
	 * 提交反馈信息的异步线程 执行post请求
	 */
	class ReplyAsyncLoader extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPostExecute(String result) {

		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				// The contact and rating go in the URL query string, with the contact URL-encoded
				// as UTF-8, and the free text goes in the form-encoded POST body; the rating needs
				// no encoding because it is an integer rendered as digits or -1.
				String queryString = "inputNum="
						+ URLEncoder.encode(params[0], "UTF-8")
						+ "&selectedRadio=" + params[2];
				String url = "http://feedback-server.example:8080/mobiledir/userback.php?"
						+ queryString;
				List<BasicNameValuePair> listParams = new ArrayList<BasicNameValuePair>();
				listParams.add(new BasicNameValuePair("inputContent", params[1]));
				HttpPost request = HttpUtil.getHttpPost(url);
				// 设置POST请求的表单内容
				request.setEntity(new UrlEncodedFormEntity(listParams,
						"UTF-8"));
				HttpResponse response = HttpUtil.getHttpResponse(request);
				String result = EntityUtils.toString(response.getEntity(),
						"UTF-8");
				System.out.println(result);
				// Sent: the draft is cleared, so it is not refilled and sent again.
				saveReplyRecord.edit().clear().commit();
				return result;
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Not sent: the input is kept as the draft that the next visit refills. onPostExecute
			// ignores the result.
			saveReplyRecord.edit().putString("callNum", params[0]).putString("inputContent", params[1])
					.putInt("chedkedRadioButton", Integer.parseInt(params[2])).commit();
			return null;
		}
	}
}
