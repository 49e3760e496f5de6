/*
 * Builds a privacy alert from a layout that holds a scrollable HTML content text, a confirm
 * button, a decline text, and optional replacement buttons found by resource name. createView
 * binds the views and click listeners, then calls applyLayoutParams, which sizes the views from
 * the cached getDialogSize result and scales the background padding by height. Taps go through
 * onButtonClicked, which passes the view id and an index (0 confirm, 1 decline) to the
 * ButtonActionHandler and closes the dialog when it returns true. Links in the content are
 * rewritten so that taps reach UrlClickListener in place of the default URLSpan handling.
 */
package com.lorlatra.common.dbtprivacy.ui.alert;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorlatra.common.dbtprivacy.R;
import com.lorlatra.common.dbtprivacy.ui.AlertDialogBase;
import com.lorlatra.common.dbtprivacy.ui.DialogMetrics;
import com.lorlatra.common.dbtprivacy.ui.PressAnimUtil;

public class BaseAlertDialog extends AlertDialogBase {
	/**
	 * Set by applyScale to the content height in dp divided by 379, so a dialog 379 dp tall gives
	 * 1.0.
	 */
	private double scaleFactor;
	protected int contentHeight;
	protected int contentWidth;
	/**
	 * Holds the getDialogSize result. Once it is set, later calls return it without measuring the
	 * screen again.
	 */
	protected DialogMetrics.DialogSize dialogSize;
	protected LinearLayout background;
	protected Button confirmButton;
	protected Button confirmReplaceButton;
	protected Button notAllowReplaceButton;
	protected TextView notAllowText;
	/**
	 * May be null, in which case link taps do nothing.
	 */
	private UrlClickListener urlListener;
	protected TextView contentText;
	protected ScrollView scrollView;

	public BaseAlertDialog(Context context, ButtonActionHandler actionHandler, UrlClickListener urlListener, String content) {
		// Passes null title, subtitle and footer to the full constructor, so the defaults below
		// fill them.
		this(context, actionHandler, urlListener, null, null, content, null);
	}

	public BaseAlertDialog(Context context, ButtonActionHandler actionHandler, UrlClickListener urlListener, String title, String subtitle, String content, String footer) {
		super(context, actionHandler);
		if(title == null)title = defaultTitle();
		if(subtitle == null) subtitle = defaultSubtitle();
		// A null content becomes the empty default, so setContentHtml always receives a non-null
		// string.
		if(content == null) content = defaultContent();
		if(footer == null) footer = defaultFooter();
		this.urlListener = urlListener;

		setContentHtml(content);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.userprivacyalert_l;
	}

	@Override
	public View createView(Context context) {
		View view = super.createView(context);

		background = (LinearLayout)view.findViewById(R.id.alertBackground);
		contentText = (TextView) view.findViewById(R.id.contentT);
		confirmButton = (Button)view.findViewById(R.id.alert_confirm);
		notAllowText = (TextView)view.findViewById(R.id.alert_notAllow);
		scrollView = (ScrollView)view.findViewById(R.id.scrollV);

		// These ids are looked up by name at runtime, not through R. A layout without them leaves
		// the fields null, and the null checks below then skip them.
		confirmReplaceButton = view.findViewById(getContext().getResources().getIdentifier("alert_confirm_replace","id", getContext().getPackageName()));
		notAllowReplaceButton = view.findViewById(getContext().getResources().getIdentifier("alert_notAllow_replace","id", getContext().getPackageName()));
		if(confirmReplaceButton!=null) {
			confirmReplaceButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (buttonActionHandler != null) {
						// The replacement confirm button reports index 0, the same as
						// confirmButton.
						onButtonClicked(view, 0);
					}
				}
			});
			PressAnimUtil.applyPressAnimation(context, confirmReplaceButton);
		}

		if(notAllowReplaceButton!=null){
			notAllowReplaceButton .setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if (buttonActionHandler != null){
						onButtonClicked(view, 1);
					}

				}
			});
			PressAnimUtil.applyPressAnimation(context, notAllowReplaceButton);
		}

		// Unlike the replacement buttons, confirmButton and notAllowText are not null-checked and
		// must exist in the layout.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				if (buttonActionHandler != null){
					onButtonClicked(view, 0);
				}
			}
		});
		
		notAllowText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				if (buttonActionHandler != null){
					onButtonClicked(view, 1);
				}
				
			}
		});

		// 按钮按压动画
		PressAnimUtil.applyPressAnimation(context, confirmButton, notAllowText);

		// Runs only after every view is bound, because applyLayoutParams reads background,
		// contentText and confirmButton.
		applyLayoutParams();
		return view;
	}

	/**
	 * 设置 HTML 内容并使其中的链接可点击
	 */
	void setContentHtml(String html){
		contentText.setText(buildHtmlContent(html));
		// LinkMovementMethod dispatches taps to the ClickableSpans; without it the links would not
		// respond.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Replaces each URL span with a ClickableSpan of the same range and flags, so a tap reports the
	 * URL to the listener (a tap runs only the first span, which would be the URL span).
	 */
	private void bindUrlSpan(SpannableStringBuilder spannableStringBuilder, final URLSpan urlSpan) {
		// Range and flags are read before removeSpan, because a span that has been removed no
		// longer reports its position.
		int start = spannableStringBuilder.getSpanStart(urlSpan);
		int end = spannableStringBuilder.getSpanEnd(urlSpan);
		int flags = spannableStringBuilder.getSpanFlags(urlSpan);
		spannableStringBuilder.removeSpan(urlSpan);

		// The span captures urlSpan, so the href is still readable after the original span has
		// been removed.
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override public void onClick(View widget) {
				if (urlListener != null) {
					urlListener.onUrlClick(urlSpan.getURL());
				}
			}
		};
		spannableStringBuilder.setSpan(clickableSpan, start, end, flags);
	}

	private CharSequence buildHtmlContent(String html){
		Spanned htmlContentSpann;
		// FROM_HTML_MODE_COMPACT exists only from API 24 (N); older systems use the
		// single-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			htmlContentSpann = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
		} else {
			htmlContentSpann = Html.fromHtml(html);
		}

		SpannableStringBuilder ssb = new SpannableStringBuilder(htmlContentSpann);
		// 设置可监听的链接
		URLSpan[] urlSpans = ssb.getSpans(0, htmlContentSpann.length(), URLSpan.class);
		for(URLSpan urlSpan: urlSpans) {
			bindUrlSpan(ssb, urlSpan);
		}
		return ssb;
	}

	@Override
	protected DialogMetrics.DialogSize getDialogSize() {
		if (dialogSize != null) {
			return dialogSize;
		}
		// Width is the smaller of 350 dp and the screen width minus 25 dp on each side. At density
		// 3 on a 1080 px screen, 350 dp is 1050 px and 1080 − 150 = 930, so the width is 930.
		int defWidth = dpToPx(getContext(), 350);
		int width = Math.min(
				(getScreenWidth(getContext()) - dpToPx(getContext(), 25) * 2),
				defWidth
		);
		// For layout type 1, height is the screen height minus 100 dp on each side, capped at
		// width × 1.505 (930 gives 1399). For other types it is the screen height minus 25 dp on
		// each side, capped at 350 dp.
		int height = getLayoutType() == 1 ?
				Math.min((getScreenHeight(getContext()) - dpToPx(getContext(), 100) * 2), (int)(width * 1.505f)) :
				Math.min((getScreenHeight(getContext()) - dpToPx(getContext(), 25) * 2), defWidth);

		dialogSize = new DialogMetrics.DialogSize(width, height);
		return dialogSize;
	}


	protected void applyLayoutParams() {
		if (getContext() == null) {
			return;
		}

		RelativeLayout.LayoutParams backgroundLayoutParams = (RelativeLayout.LayoutParams)background.getLayoutParams();
		backgroundLayoutParams.width = getDialogSize().getWidth();
		backgroundLayoutParams.height = getDialogSize().getHeight();
		background.setLayoutParams(backgroundLayoutParams);

		ViewGroup.LayoutParams contentLayoutParams = contentText.getLayoutParams();
		// Text width is 84.16% of the background width; 930 px gives 782.
		contentLayoutParams.width = (int)(backgroundLayoutParams.width * 0.8416f);
		contentText.setLayoutParams(contentLayoutParams);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)confirmButton.getLayoutParams();
		// The button is 75.6% of the background width, and its height is 20.56% of its own width;
		// 930 px gives 703 by 144.
		lp.width = (int)(backgroundLayoutParams.width * 0.756f);
		lp.height = (int)(lp.width * 0.2056f);
		confirmButton.setLayoutParams(lp);

		contentHeight = backgroundLayoutParams.height;
		setContentSize(backgroundLayoutParams.width, backgroundLayoutParams.height);
		applyScale(contentHeight);
	}

	protected void setContentSize(int width, int height) {
		contentWidth = width;
		contentHeight = height;
	}

	private void applyScale(int height) {
		// The height is converted to dp before dividing. At density 3, 1399 px becomes 466 dp,
		// giving a factor of about 1.23.
		int heightDp = pxToDp(getContext(), height);
		scaleFactor = (heightDp * 1.0) / 379;
		applyPadding((float)scaleFactor);
	}

	protected void applyPadding(float scale) {
		int left = background.getPaddingLeft();
		int right = background.getPaddingRight();
		int top = background.getPaddingTop();
		int bottom = background.getPaddingBottom();
		// Multiplies the background's current padding on each side and truncates the result; 20 px
		// at 1.23 becomes 24 px.
		background.setPadding((int)(left * scale),(int)(top * scale),(int)(right * scale),(int)(bottom * scale));
	}

	@Override
	protected boolean isFullScreen() {
		return false;
	}

	@Override
	protected void onAttached() {
		super.onAttached();
	}

	void onButtonClicked(final View btn, final int index) {
		// From API 21, the button is disabled and the handler call runs 60 ms later. These are the
		// same API levels where applyPressAnimation installs an animator. Disabling blocks repeat
		// taps during the delay. The button is re-enabled only if the handler keeps the dialog
		// open. Callers check buttonActionHandler for null; this method does not.
		if (PressAnimUtil.isLollipopOrLater()) {
			btn.setEnabled(false);
			// new Handler() binds to the calling thread's Looper, which is the UI thread that
			// delivered the click.
			Handler handler = new Handler();
			handler.postDelayed( new Runnable(){
				@Override
				public void run() {

					boolean bClose = buttonActionHandler.onButtonClick(btn.getId(), index);
					if (bClose) {
						buttonActionHandler.onDismiss();
						dismissDialog();
					} else{
						btn.setEnabled(true);
					}
				}
			}, 60);  // 延迟 60ms 后处理点击
		} else {
			// Below API 21 the handler is called at once and the button is never disabled.
			boolean bClose = buttonActionHandler.onButtonClick(btn.getId(), index);
			if (bClose) {
				buttonActionHandler.onDismiss();
				dismissDialog();
			}
		}

	}

	@Override
	public void dismissDialog() {
		super.dismissDialog();
	}

	/**
	 * 获取屏幕宽度
	 *
	 * @param context 上下文
	 * @return 返回屏幕宽度
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 获取屏幕高度
	 *
	 * @param context 上下文
	 * @return 返回屏幕高度
	 */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * dp 转 px
	 *
	 * @param context 上下文
	 * @param dpValue dp 值
	 * @return 返回转换后的 px 值
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 25 dp at density 2.75 is
		// 68.75, which becomes 69 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 像素转换dp
	 */
	public static int pxToDp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Uses the same rounding in reverse: 69 px at density 2.75 is 25.09, which becomes 25 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	private String defaultFooter() {
		return "";
	}
	private String defaultContent() {
		return "";
	}
	private String defaultSubtitle() {
		return "";
	}
	private String defaultTitle() {
		return "<h4 style=\"text-align:center;color:red\">温馨提示</h4>";
	}

	/**
	 * Receives the raw href of a tapped link from the span installed by bindUrlSpan.
	 */
	public interface UrlClickListener {
		void onUrlClick(String url);
	}
}
