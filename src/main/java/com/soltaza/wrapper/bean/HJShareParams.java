package com.soltaza.wrapper.bean;

/**
 * 分享参数（当前渠道没有分享功能）
 */
public class HJShareParams {
}
