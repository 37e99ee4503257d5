package com.peldavan.mobile.cloud.view.base;

/**
 * The three set-up hooks of a screen. The base activities call them once, in this order, right
 * after the content view is set.
 */
public interface IViewOperate {

    /** 查找控件 */
    void initView();

    /** 初始化数据 */
    void initDate();

    /** 设置监听 */
    void initListener();
}
