package com.bytedance.hume.readapk;

import android.content.Context;

import com.tencent.vasdolly.helper.ChannelReaderUtil;

/**
 * Stand-in for the Hume channel reader, which no registry serves: the channel written into the
 * installed package, read as the VasDolly stand-in reads it.
 */
public class HumeSDK {

    public static String getChannel(Context context) {
        return ChannelReaderUtil.getChannel(context);
    }
}
