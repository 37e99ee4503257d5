/*
 * Bridges a VersionUpgradeModel and an IAppUpgradeMvpView. The view is fixed in the constructor
 * and the model is injected afterwards; getLatestVersionInfo then asks the model and routes each
 * outcome to one view method or to none. The presenter keeps no state between calls, so repeated
 * checks are independent.
 */
package com.peldavan.mobile.cloud.presenter;

import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.VersionUpgradeBean;
import com.peldavan.mobile.cloud.model.mvp.VersionUpgradeModel;
import com.peldavan.mobile.cloud.presenter.callback.DefaultCallback;
import com.peldavan.mobile.cloud.view.mvpview.IAppUpgradeMvpView;

/**
 * 版本更新检查: asks VersionUpgradeModel for the latest version and tells the view whether to
 * offer it.
 */
public class AppUpgradePresenter {

    private IAppUpgradeMvpView mvpView;
    private VersionUpgradeModel mvpModel;

    public AppUpgradePresenter(IAppUpgradeMvpView mvpView) {
        this.mvpView = mvpView;
    }

    /**
     * Must be called before getLatestVersionInfo.
     */
    public void setMvpModel(VersionUpgradeModel mvpModel) {
        this.mvpModel = mvpModel;
    }

    /**
     * A newer version (data.need_update, decided by the server from the version-code header) is
     * always offered. isShowNoUpgrade is true for a check the user asked for: only then are
     * "already latest" and failures shown; the silent start-up check passes false. A response
     * without data counts as "no newer version".
     */
    public void getLatestVersionInfo(final boolean isShowNoUpgrade) {
        mvpModel.getLatestVersionInfo(new DefaultCallback<VersionUpgradeBean>() {
            @Override
            public void onResponseSuccessful(int code, VersionUpgradeBean bean) {
                // The three checks short-circuit in order, so a null bean or missing data never
                // reaches getNeed_update; data that is present with need_update false falls
                // through to the else branch.
                if (bean != null && bean.getData() != null && bean.getData().getNeed_update()) {
                    mvpView.showUpgrade(bean.getData());
                } else if (isShowNoUpgrade) {
                    mvpView.showNoUpgrade();
                }
            }

            @Override
            public void onResponseFailure(int code, ErrorBean error) {
                if (isShowNoUpgrade) {
                    mvpView.showUpgradeFailure(error);
                }
            }

            // Nothing runs after either path; the view learns everything from the two callbacks
            // above.
            @Override
            public void onComplete(String msg) {

            }
        });
    }
}
