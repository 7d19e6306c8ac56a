package com.garrotec.lyjy.ui.common.activity.download;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Scrambles a downloaded video in place: the first bytes (up to HEAD) are XORed with a fixed key,
 * so the file keeps its path and length. The same operation restores it.
 */
public class FileEncode {
    private static final int HEAD = 1024;
    private static final byte[] KEY = "garrotec-lyjy".getBytes();

    public boolean encrypt(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            byte[] head = new byte[(int) Math.min(HEAD, file.length())];
            file.readFully(head);
            for (int i = 0; i < head.length; i++) {
                head[i] ^= KEY[i % KEY.length];
            }
            file.seek(0);
            file.write(head);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean decrypt(String path) {
        return encrypt(path);
    }
}
