package com.draralia.teacher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.junit.Test;

/**
 * DesCipher round trip, and the scheme the backend stand-in decrypts with (plain JDK cipher,
 * java.util.Base64), so the two stay in step.
 */
public class DesCipherTest {

    private static String jdkDecrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DesCipher.KEY.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(DesCipher.IV.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    @Test
    public void roundTripAndJdkScheme() throws Exception {
        String[] samples = {"teacher01", "p@ss w0rd!", "", "密码123", "exactly8"};
        for (String plain : samples) {
            String encrypted = DesCipher.encrypt(plain);
            assertNotEquals(plain, encrypted);
            // Whole 8-byte blocks, standard Base64 without line breaks
            assertEquals(0, Base64.getDecoder().decode(encrypted).length % 8);
            assertEquals(plain, DesCipher.decrypt(encrypted));
            assertEquals(plain, jdkDecrypt(encrypted));
        }
        // Deterministic: same text, same cipher text (fixed IV)
        assertEquals(DesCipher.encrypt("teacher01"), DesCipher.encrypt("teacher01"));
        assertNull(DesCipher.encrypt(null));
        assertNull(DesCipher.decrypt(null));
    }

    @Test(expected = IllegalArgumentException.class)
    public void decryptRejectsForeignText() {
        DesCipher.decrypt(Base64.getEncoder().encodeToString("not des!".getBytes(StandardCharsets.UTF_8)));
    }
}
