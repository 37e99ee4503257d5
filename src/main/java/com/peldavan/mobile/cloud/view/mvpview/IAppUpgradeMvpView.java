/*
 * Contract between AppUpgradePresenter and the screen that shows the version check: the presenter
 * is handed over through setPresenter, and each result is reported through one of the three show
 * methods.
 */
package com.peldavan.mobile.cloud.view.mvpview;

import com.peldavan.mobile.cloud.model.ErrorBean;
import com.peldavan.mobile.cloud.model.bean.VersionUpgradeBean;
import com.peldavan.mobile.cloud.presenter.AppUpgradePresenter;

/**
 * View side of the version check driven by AppUpgradePresenter.
 */
public interface IAppUpgradeMvpView {

    /**
     * AppUpgradeView keeps this reference but does not call it.
     */
    void setPresenter(AppUpgradePresenter presenter);

    /**
     * The server offers a newer version than the installed one.
     */
    void showUpgrade(VersionUpgradeBean.DataBean data);

    /**
     * Asked-for check only: the installed version is the latest.
     */
    void showNoUpgrade();

    /**
     * Asked-for check only: the check failed.
     */
    void showUpgradeFailure(ErrorBean error);
}
