/*
 * Shows a dialog with a checkbox, a confirm button and two clickable texts, sized by width only.
 * createView binds the views and listeners, then applyLayoutParams sets the background width and
 * derives the button size from it. Clicks go through onButtonClicked, which passes index 0, 1 or 2
 * to the ButtonActionHandler. For confirm, the first argument carries the checkbox state in place
 * of the view id. A true return closes the dialog.
 */
package com.lorlatra.common.dbtprivacy.ui.alert;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatra.common.dbtprivacy.R;
import com.lorlatra.common.dbtprivacy.ui.AlertDialogBase;
import com.lorlatra.common.dbtprivacy.ui.DialogMetrics;

public class CheckAlertDialog extends AlertDialogBase {
	private DialogMetrics.DialogSize dialogSize;
	private LinearLayout background;
	private Button confirmButton;
	private CheckBox checkBox;
	private TextView clickText;
	private TextView clickText2;
	protected int contentWidth;

	public CheckAlertDialog(Context context, ButtonActionHandler actionHandler, boolean checked) {
		super(context, actionHandler);
		checkBox.setChecked(checked);
	}

	@Override
	public View createView(Context context) {
		View view = super.createView(context);

		background = (LinearLayout)view.findViewById(R.id.alertBackgroud);
		checkBox = (CheckBox)view.findViewById(R.id.checkBox);
		confirmButton = (Button)view.findViewById(R.id.alert_confirm);
		clickText = (TextView) view.findViewById(R.id.clickT);
		clickText2 = (TextView) view.findViewById(R.id.clickT2);

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (buttonActionHandler != null){
					onButtonClicked(view, 0);
				}
			}
		});

		clickText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (buttonActionHandler != null){
					onButtonClicked(view, 1);
				}

			}
		});

		clickText2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (buttonActionHandler != null){
					onButtonClicked(view, 2);
				}

			}
		});

		applyLayoutParams();
		return view;
	}

	@Override
	protected void onAttached() {
		super.onAttached();
	}

	@Override
	protected boolean isFullScreen() {
		return false;
	}

	@Override
	protected DialogMetrics.DialogSize getDialogSize() {
		if (dialogSize != null) {
			return dialogSize;
		}
		int defWidth = BaseAlertDialog.dpToPx(getContext(), 350);
		int width = Math.min(
				(BaseAlertDialog.getScreenWidth(getContext()) - BaseAlertDialog.dpToPx(getContext(), 25) * 2),
				defWidth
		);

		// Height is stored as -1, and applyLayoutParams sets only the width, so the background
		// keeps the height defined in its layout.
		dialogSize = new DialogMetrics.DialogSize(width, -1);
		return dialogSize;
	}

	private void applyLayoutParams() {
		if (getContext() == null) {
			return;
		}

		RelativeLayout.LayoutParams backgroundLayoutParams = (RelativeLayout.LayoutParams)background.getLayoutParams();
		backgroundLayoutParams.width = getDialogSize().getWidth();

		background.setLayoutParams(backgroundLayoutParams);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)confirmButton.getLayoutParams();
		// The button is 76.3% of the background width, and its height is 19.34% of its own width;
		// 930 px gives 709 by 137.
		lp.width = (int)(backgroundLayoutParams.width * 0.763f);
		lp.height = (int)(lp.width * 0.1934f);
		confirmButton.setLayoutParams(lp);


		contentWidth = backgroundLayoutParams.width;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.userprivacycheck_l;
	}

	/**
	 * The handler is called straight away, with no delay or disabling as in BaseAlertDialog.
	 */
	void onButtonClicked(final View btn, final int index) {

		int btnTag = btn.getId();
		// 确认按钮传递勾选状态
		if (index == 0){
			btnTag = checkBox.isChecked() ? 1 : 0;
		}

		boolean bClose = buttonActionHandler.onButtonClick(btnTag, index);
		if (bClose) {
			buttonActionHandler.onDismiss();
			dismissDialog();
		}
	}
}
