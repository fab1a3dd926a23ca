package com.draralia.teacher.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts credentials sent with is_encrypted=1, the way the server decrypts them:
 * DES/CBC/PKCS5Padding, the 8 UTF-8 bytes of KEY as key, the 8 UTF-8 bytes of IV as the
 * initialisation vector, the UTF-8 text in, standard Base64 (with padding, no line breaks) out.
 */
public class DesCipher {
    public static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";
    public static final String KEY = "Dl7t#q2W";
    public static final String IV = "3xR9!kPz";

    /**
     * Null stays null; a cipher failure (none expected with a JDK/Android provider) throws
     * IllegalStateException.
     */
    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        DESKeySpec keySpec = new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(keySpec),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
