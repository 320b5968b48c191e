/*
 * Gift event callbacks with empty default bodies; subclasses override only what they need.
 */
package com.fast.appwall.util;

public class OnGiftListener {
	public void onGiftLoaded(){};//礼物加载成功会回调该方法
	public void onGiftOpened(){};//礼物打开会回调该方法
	public void onGiftClosed(){};//礼物关闭会回调该方法
	public void onGiftLoadFailed(){};//礼物资源加载失败会回调该方法
}
