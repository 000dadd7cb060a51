/*
 * Opens HelpDocumentActivity from the alliance screen, started for a result with request code 0.
 */
package com.evnomex.activity;

import android.content.Intent;
import android.view.View;

class OpenHelpListener implements View.OnClickListener {
    final UnionActivity activity;

    OpenHelpListener(UnionActivity activity) {
        this.activity = activity;
    }

    @Override
    // 点击帮助按钮,进入帮助文档界面
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, HelpDocumentActivity.class);
        activity.startActivityForResult(intent, 0);
    }

}
