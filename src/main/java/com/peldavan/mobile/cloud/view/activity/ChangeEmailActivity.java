/*
 * Reuses ChangeBindActivity unchanged and only forces its email mode. The flag is written into
 * this activity's own Intent before super.onCreate, where the parent's setup runs.
 */
package com.peldavan.mobile.cloud.view.activity;

import android.os.Bundle;

/**
 * 修改邮箱：ChangeBindActivity in its email mode. ActivityUtils.startChangeEmailActivity passes only
 * the current email (intent_isbind_email), so the mode flag is set here before the screen reads it.
 */
public class ChangeEmailActivity extends ChangeBindActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("isBindEmail", true);
        super.onCreate(savedInstanceState);
    }
}
