/*
 * A simple chat screen. Tapping send turns the typed text into a styled string in which face codes
 * become images, appends it to an in-memory list shown in the list view, and clears the input.
 */
package com.example.facedemo;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * 表情输入的聊天界面：发送的文字（表情显示为图片）加入列表
 */
public class ChatActivity extends Activity {
	/**
	 * Messages live only in this list for the activity's lifetime, and the adapter reads the list
	 * directly.
	 */
	private final ArrayList<SpannableString> messages = new ArrayList<SpannableString>();
	private ArrayAdapter<SpannableString> adapter;
	private EditText et_sendmessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		adapter = new ArrayAdapter<SpannableString>(this, R.layout.chat_item, messages);
		((ListView) findViewById(R.id.lv_chat)).setAdapter(adapter);
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = et_sendmessage.getText().toString();
				// Empty input is ignored, but text made only of whitespace is still sent.
				if (text.length() > 0) {
					messages.add(FaceConversionUtil.getInstance().getExpressionString(
							ChatActivity.this, text));
					// The list was changed directly, so the adapter has to be told to redraw.
					adapter.notifyDataSetChanged();
					et_sendmessage.setText("");
				}
			}
		});
	}
}
