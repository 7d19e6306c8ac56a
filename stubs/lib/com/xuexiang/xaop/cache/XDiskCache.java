// Stands in for XAOP's XDiskCache (com.xuexiang.xaop.cache), which no registry serves: a disk cache
// keeping each value as a serialized file under the app's cache folder, named by the key's MD5.
package com.xuexiang.xaop.cache;

import com.xuexiang.xaop.XAOP;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class XDiskCache {
    private static XDiskCache instance;

    public static synchronized XDiskCache getInstance() {
        if (instance == null) {
            instance = new XDiskCache();
        }
        return instance;
    }

    private File file(String key) throws Exception {
        File dir = new File(XAOP.getContext().getCacheDir(), "xdiskcache");
        dir.mkdirs();
        byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        return new File(dir, String.format("%032x", new BigInteger(1, md5)));
    }

    public synchronized Object load(String key) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(key)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized boolean save(String key, Object value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject((Serializable) value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
