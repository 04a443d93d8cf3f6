/*
 * Encrypts and decrypts byte arrays with DES in CBC mode. Both directions build their Cipher
 * through one helper from the key text. The helper creates a new Cipher object on every call, so
 * nothing is shared between calls.
 */
package com.braritia.seller.utils;

import com.braritia.seller.constant.GlobalConstant;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC/PKCS5Padding with a key made from the first 8 bytes of the key text, which is also the
 * IV.
 */
public class DESUtils {

    /**
     * Returns ciphertext padded to a multiple of 8 bytes; any failure from the cipher is thrown to
     * the caller.
     */
    public static byte[] encrypt(byte[] datas, String key) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key).doFinal(datas);
    }

    /**
     * Fails with an exception when the key differs from the one used to encrypt or the padding
     * does not check out.
     */
    public static byte[] decrypt(byte[] datas, String key) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(datas);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = new byte[8];
        byte[] text = key.getBytes(GlobalConstant.CHARSET);
        // Key text longer than 8 bytes is cut to its first 8; shorter text leaves the remaining
        // bytes at zero. A null key throws before any cipher is made.
        System.arraycopy(text, 0, keyBytes, 0, Math.min(8, text.length));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
                new IvParameterSpec(keyBytes));
        return cipher;
    }
}
