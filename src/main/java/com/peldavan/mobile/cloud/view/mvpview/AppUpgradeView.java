/*
 * Turns the results of AppUpgradePresenter's version check into UI on the held activity: an update
 * dialog, a toast saying the version is current, or error handling by ErrorCodeUtils. Each entry
 * point first checks that the activity is still alive, because results arrive asynchronously.
 * Confirming the dialog hands the download address to whatever app handles ACTION_VIEW.
 */
package com.peldavan.mobile.cloud.view.mvpview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.VersionUpgradeBean;
import com.peldavan.mobile.cloud.presenter.AppUpgradePresenter;
import com.peldavan.mobile.cloud.util.app.ToastUtils;
import com.peldavan.mobile.cloud.utils.ErrorCodeUtils;
import com.peldavan.mobile.cloud.view.widget.dialog.CustomOKDialog;

/**
 * Shows the outcome of a version check on the given activity: a dialog offering the new version,
 * whose confirm opens its download address in the browser, or a toast.
 */
public class AppUpgradeView<T extends Activity> implements IAppUpgradeMvpView {

    private T activity;
    /**
     * Stored by setPresenter; no method in this class reads it.
     */
    private AppUpgradePresenter presenter;

    public AppUpgradeView(T activity) {
        this.activity = activity;
    }

    @Override
    public void setPresenter(AppUpgradePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showUpgrade(final VersionUpgradeBean.DataBean data) {
        // The response may land after the screen has closed.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only confirm acts; the cancel and show callbacks are left empty.
        CustomOKDialog okDialog = new CustomOKDialog(activity, new CustomOKDialog.InfoCallback() {
            @Override
            public void onComplete() {
                openDownload(data.getDownload_url());
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void show() {

            }
        });
        // A null version name leaves only the fixed prefix; a non-empty description goes on its
        // own line below it.
        String content = "发现新版本 " + (data.getVersion_name() == null ? "" : data.getVersion_name());
        if (!TextUtils.isEmpty(data.getDescription())) {
            content = content + "\n" + data.getDescription();
        }
        okDialog.setDialogContent(content);
        okDialog.setDialogConfirm("立即更新");
        // A forced update offers no way to dismiss the dialog other than confirm.
        if (data.getIs_force()) {
            okDialog.setHideCancel(true);
            okDialog.setCancelable(false);
        }
        okDialog.show();
    }

    @Override
    public void showNoUpgrade() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ToastUtils.showToast(activity, "已是最新版本");
    }

    @Override
    public void showUpgradeFailure(ErrorBean error) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ErrorCodeUtils.failedSkipFailure(activity, error);
    }

    /**
     * An empty address does nothing.
     */
    private void openDownload(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The address is parsed as given, with no check beyond the empty test above.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The viewer is started in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
