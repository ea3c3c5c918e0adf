/*
 * A LinearLayout that adds nothing beyond the constructor taking only a Context.
 */
package com.priveto.view;

import android.content.Context;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {

	public CustomLinearLayout(Context context) {
		super(context);
	}

}
