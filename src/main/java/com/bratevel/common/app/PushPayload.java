package com.bratevel.common.app;

/**
 * 推送通知附带的数据: 类型 "t" 与内容 "c".
 */
final class PushPayload {

    String type;

    String content;
}
