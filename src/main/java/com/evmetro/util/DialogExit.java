/*
 * Shows a two-button confirmation dialog that records the choice in bool_thoat and, on confirm,
 * finishes the supplied activity. The caller can read bool_thoat once the dialog is dismissed.
 */
package com.evmetro.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.evmetro.financialnews.R;

public class DialogExit extends Dialog {

	public boolean bool_thoat = false;

	public DialogExit(Context context, final Activity activity) {
		super(context);
		setTitle(Html.fromHtml("<b>" + context.getString(R.string.string_thongtin)
				+ "</b>"));
		// The layout must be set before findViewById, otherwise the buttons are not found.
		setContentView(R.layout.dialog_exit);
		Button exit = (Button) findViewById(R.id.cmdExit);
		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				bool_thoat = true;
				// A null activity lets the dialog simply close without finishing anything.
				if (activity != null) {
					activity.finish();
				}
				dismiss();
			}
		});

		Button no = (Button) findViewById(R.id.cmdCancel);
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				bool_thoat = false;
				dismiss();
			}
		});

	}

}
