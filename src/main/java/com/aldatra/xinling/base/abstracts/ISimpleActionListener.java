/*
 * No-argument callback that the alert dialog's button runs after the dialog is dismissed.
 */
package com.aldatra.xinling.base.abstracts;

/**
 * 点击事件回调接口
 */
public interface ISimpleActionListener {

    void execute();
}
