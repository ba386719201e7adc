/*
 * Item click listener whose handler does nothing, so clicks are consumed without effect.
 */
package com.bratato.listener;

import android.view.View;
import android.widget.AdapterView;

public class Act2MeItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
