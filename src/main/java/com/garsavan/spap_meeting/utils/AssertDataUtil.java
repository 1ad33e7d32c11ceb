/*
 * Reads files bundled in the app's assets, either fully into one string or as a reader the caller
 * consumes. Both methods catch IOException and print it instead of throwing.
 */
package com.garsavan.spap_meeting.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * desc  :读取assets文件夹下的文件内容
 */
public class AssertDataUtil {

    /**
     * Lines are joined without their line breaks, so a file holding "a" and "b" on two lines gives
     * "ab". It uses the platform default charset. If the file can't be opened or read, it returns
     * whatever was read so far, possibly an empty string.
     */
    public String getStringData(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        AssetManager am = context.getAssets();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(am.open(fileName)))) {
            String next;
            while ((next = br.readLine()) != null) {
                sb.append(next);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public InputStreamReader getData(Context context, String fileName) {
        AssetManager am = context.getAssets();
        InputStreamReader isr = null;
        try {
            // The caller must close this UTF-8 reader; if the asset can't be opened, null is
            // returned.
            isr = new InputStreamReader(am.open(fileName), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return isr;
    }
}
