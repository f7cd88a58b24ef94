package com.lanvifen.flyparents.activity.hw;

/**
 * 听录音页面（HwListenTapeWebActivity）的 js 接口对象，页面未向它注册方法
 */
public class HwJsInterface {
}
