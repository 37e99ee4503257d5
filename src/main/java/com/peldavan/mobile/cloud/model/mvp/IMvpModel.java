package com.peldavan.mobile.cloud.model.mvp;

/**
 * Marker for the models handed to an MVP presenter.
 */
public interface IMvpModel {
}
