/*
 * Adapts the base alert for a quit prompt. It sets fixed captions on the buttons and can use a
 * replacement layout and an aspect ratio taken from app resources found by name. getLayoutId picks
 * the layout. createView rebinds the same views after the base class, reattaches the index 0 and 1
 * listeners, and applies the layout again. getDialogSize reads a ratio string resource, defaulting
 * to 1, and derives height from width or width from height depending on the layout type.
 */
package com.lorlatra.common.dbtprivacy.ui.alert;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorlatra.common.dbtprivacy.R;
import com.lorlatra.common.dbtprivacy.ResourceUtil;
import com.lorlatra.common.dbtprivacy.ui.DialogMetrics;

public class QuitAlertDialog extends BaseAlertDialog {

    public QuitAlertDialog(Context context, ButtonActionHandler actionHandler, UrlClickListener urlListener, String content){
        super(context, actionHandler, urlListener, content);

        if (content == null) {
            throw new RuntimeException("文件加载异常，请联系开发确认资源文件");
        }
        setContentHtml(content);
    }

    @Override
    public View createView(Context context) {
        View view = super.createView(context);

        background = (LinearLayout)view.findViewById(R.id.alertBackground);
        contentText = (TextView) view.findViewById(R.id.contentT);
        confirmButton = (Button)view.findViewById(R.id.alert_confirm);
        notAllowText = (TextView)view.findViewById(R.id.alert_notAllow);
        scrollView = (ScrollView)view.findViewById(R.id.scrollV);

        confirmButton.setText("同意继续");
        notAllowText.setText("退出应用");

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

        // By now dialogSize is already cached from the base class pass, so this second pass uses
        // the same size.
        applyLayoutParams();

        return view;
    }

    @Override
    protected DialogMetrics.DialogSize getDialogSize() {
        if (dialogSize != null) {
            return dialogSize;
        }

        // A ratio of 1 applies when the resource is absent. A non-numeric string makes parseFloat
        // throw NumberFormatException.
        float ratio = 1f;

        ResourceUtil.ResourceRef ratioR = new ResourceUtil.ResourceRef("Privacy_Quit_Alert_Ratio", "string");
        if ( ResourceUtil.hasResource(getContext(), ratioR)) {
            String ratioS = ResourceUtil.getStringValue(getContext(), ratioR);
            ratio = Float.parseFloat(ratioS);
        }

        int defWidth = dpToPx(getContext(), 350);
        int width = Math.min(
                (getScreenWidth(getContext()) - dpToPx(getContext(), 25) * 2),
                defWidth
        );

        int height;
        // For type 1, height is width × ratio, limited to the screen height minus 200 dp.
        // Otherwise height is limited to 350 dp and width becomes height / ratio; for example,
        // ratio 1.5 and height 1050 give width 700.
        if (getLayoutType() == 1) {
            height = Math.min((getScreenHeight(getContext()) - dpToPx(getContext(), 100) * 2), (int) (width * ratio));
        } else {
            height = Math.min((getScreenHeight(getContext()) - dpToPx(getContext(), 25) * 2), defWidth);
            width = (int) (height / ratio);
        }

        dialogSize = new DialogMetrics.DialogSize(width, height);
        return dialogSize;
    }

    @Override
    protected int getLayoutId() {
        // The replacement layout is used whenever it exists, except when the theme type is 3 and
        // the layout type is 2. In every other case the base layout is used.
        boolean isReplaceTheme = getThemeType(getContext()) == 3;
        if (!(isReplaceTheme && getLayoutType() == 2)) {
            ResourceUtil.ResourceRef layoutRef = new ResourceUtil.ResourceRef("userprivacyalert_l_replace", "layout");
            if (ResourceUtil.hasResource(getContext(), layoutRef)) {
                return ResourceUtil.getResourceId(getContext(), layoutRef);
            }
        }
        return super.getLayoutId();
    }

    public int getThemeType(Context context) {
        ResourceUtil.ResourceRef themeTypeRef = new ResourceUtil.ResourceRef("dbtprivacy_theme_type", "integer");
        // Returns -1 when the integer resource is missing, so the theme-3 check in getLayoutId
        // fails.
        if (ResourceUtil.hasResource(context, themeTypeRef)) {
            return ResourceUtil.getIntValue(context, themeTypeRef);
        } else {
            return -1;
        }
    }
}
