/*
 * An input bar that wires itself up once its XML children are inflated. The face button toggles
 * the face panel, the grid lists every face code from FaceConversionUtil, and tapping a face
 * inserts its code, rendered as its image, into the message box at the cursor. The ids it looks up
 * must exist among its own children.
 */
package com.example.facedemo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * 带表情面板的输入栏：点表情按钮打开面板，点一个表情把它的码放进输入框
 */
public class FaceRelativeLayout extends RelativeLayout implements AdapterView.OnItemClickListener {
	// 表情面板
	public View rl_facechoose;
	private EditText et_sendmessage;
	private List<String> faceCodes;

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist only after inflation finishes, so these lookups belong here and not in
		// the constructor.
		rl_facechoose = findViewById(R.id.ll_facechoose);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		findViewById(R.id.btn_face).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isShown also requires every ancestor to be visible, so a panel hidden by a
				// parent counts as hidden and is made visible.
				rl_facechoose.setVisibility(rl_facechoose.isShown() ? View.GONE : View.VISIBLE);
			}
		});
		// The table must be loaded before the codes are read, or the grid would be empty.
		FaceConversionUtil.getInstance().getFileText(getContext());
		faceCodes = FaceConversionUtil.getInstance().getFaceCodes();
		GridView grid = (GridView) findViewById(R.id.face_grid);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return faceCodes.size();
			}

			@Override
			public Object getItem(int position) {
				return faceCodes.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView face = (ImageView) convertView;
				if (face == null) {
					face = new ImageView(getContext());
					// Cells are 36dp square, which is 72 pixels at density 2.0.
					int size = (int) (36 * getResources().getDisplayMetrics().density);
					face.setLayoutParams(new GridView.LayoutParams(size, size));
				}
				face.setImageResource(FaceConversionUtil.getInstance().getFaceResId(
						faceCodes.get(position)));
				face.setContentDescription(faceCodes.get(position));
				return face;
			}
		});
		grid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getSelectionStart returns -1 when the box has no selection, so the face is then inserted
		// at the start.
		int start = Math.max(et_sendmessage.getSelectionStart(), 0);
		et_sendmessage.getText().insert(start, FaceConversionUtil.getInstance()
				.getExpressionString(getContext(), faceCodes.get(position)));
	}
}
