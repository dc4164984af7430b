package com.tencent.vasdolly.helper;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Stand-in for VasDolly's channel reader, which no registry serves: the channel is the ZIP
 * comment of the installed package, null where there is none or it can't be read.
 */
public class ChannelReaderUtil {

    public static String getChannel(Context context) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        if (sourceDir == null) {
            return null;
        }
        try (ZipFile apk = new ZipFile(sourceDir)) {
            // Unlike this stub, which returns the raw comment, VasDolly itself reads a marked
            // channel block.
            return apk.getComment();
        } catch (IOException e) {
            return null;
        }
    }
}
