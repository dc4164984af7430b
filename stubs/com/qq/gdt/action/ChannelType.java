package com.qq.gdt.action;

/**
 * Stand-in for the GDT Action SDK's channel types: the one the app names.
 */
public enum ChannelType {
    CHANNEL_TENCENT
}
