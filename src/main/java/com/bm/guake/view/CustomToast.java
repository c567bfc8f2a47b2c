package com.bm.guake.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.guake.R;

public class CustomToast {
	private static Toast toastStart;
	private static TextView mTextView;
	private static View toastRoot;

	/**
	 * Only one toast exists at a time. The layout is inflated on the first call, with the
	 * application context so no closed screen is held, and then reused for every later message.
	 */
	public static void showToast(Context mContext,String message) {
		if (null == toastStart) {
			toastRoot = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.ly_toast, null);
			mTextView = toastRoot.findViewById(R.id.message);
			mTextView.setText(message);
			toastStart = new Toast(mContext.getApplicationContext());
			toastStart.setDuration(Toast.LENGTH_SHORT);
			toastStart.setView(toastRoot);
		} else {
			// Cancel the toast still on screen so rapid calls replace the message at once instead
			// of queuing behind it.
			if (null != toastStart) {
				toastStart.cancel();
			}
			mTextView.setText(message);
			toastStart = new Toast(mContext.getApplicationContext());
			toastStart.setDuration(Toast.LENGTH_SHORT);
			toastStart.setView(toastRoot);
		}
		toastStart.show();
	}
}
