package com.meltatec.sdk.open.bean;

/**
 * Login screen variant passed through OMSdkOption; DEFAULT is the builder's fallback.
 */
public enum MLoginUIType {
    DEFAULT,
    INTERNAL, //内部登陆
    INVITECODE, //邀请码
    YKAUTO, //游客登陆
    DEVICEIDAUTO //deviceid登陆
}
