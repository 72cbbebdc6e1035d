/*
 * Single-method callback invoked with no arguments on a button click.
 */
package com.dalvomex.interfaces;

/**
 * 按钮点击事件
 * 
 */
public interface OnBtnClickL {
	void onBtnClick();
}
