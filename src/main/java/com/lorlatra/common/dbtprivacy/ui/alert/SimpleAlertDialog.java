/*
 * A plain alert that keeps every BaseAlertDialog behaviour and passes the content string to its
 * short constructor.
 */
package com.lorlatra.common.dbtprivacy.ui.alert;

import android.content.Context;

public class SimpleAlertDialog extends BaseAlertDialog {

    public SimpleAlertDialog(Context context, ButtonActionHandler actionHandler, UrlClickListener urlListener, String content){
        super(context, actionHandler, urlListener, content);
    }
}
