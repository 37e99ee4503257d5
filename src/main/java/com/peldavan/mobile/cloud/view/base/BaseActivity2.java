package com.peldavan.mobile.cloud.view.base;

/**
 * Base of the score and courseware screens, with the same hooks as BaseActivity: a subclass calls
 * setContentView(R.layout.x) in onCreate, and initView, initDate and initListener run once, in
 * that order, before setContentView returns (CoursewareActivity uses the player made in initView
 * on the next line).
 */
public abstract class BaseActivity2 extends BaseActivity {
}
