/*
 * Checks AesCfbStreamCipher against the JDK's AES/CFB8/NoPadding cipher. Both get the same key and
 * IV, and the byte-by-byte output must equal the JDK's one-shot output. A second instance set to
 * decrypt must then turn that output back into the plaintext.
 */
package com.melvanix.j2me.util.encryption;

import static org.junit.Assert.assertArrayEquals;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class AesCfbStreamCipherTest
{
    @Test
    public void roundTripMatchesJdkAesCfb8() throws Exception
    {
        // Fixed patterns make the key and IV the same on every run; a 32-byte key selects AES-256
        // in both ciphers.
        byte[] key = new byte[32];
        byte[] iv = new byte[16];
        for (int i = 0; i < key.length; i++) key[i] = (byte) (i * 7 + 1);
        for (int i = 0; i < iv.length; i++) iv[i] = (byte) (100 - i);
        // The text is longer than 16 bytes, so later bytes are fed back from ciphertext alone,
        // with no IV bytes left in the register.
        byte[] plain = "a few bytes of a session, more than one block".getBytes("UTF-8");

        Cipher jdk = Cipher.getInstance("AES/CFB8/NoPadding");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] expected = jdk.doFinal(plain);

        AesCfbStreamCipher encrypt = new AesCfbStreamCipher(true, key, iv);
        AesCfbStreamCipher decrypt = new AesCfbStreamCipher(false, key, iv);
        byte[] encrypted = new byte[plain.length];
        byte[] decrypted = new byte[plain.length];
        for (int i = 0; i < plain.length; i++) encrypted[i] = encrypt.processByte(plain[i]);
        // Decryption starts from its own instance at the IV; the encrypting instance's register
        // has already moved past it.
        for (int i = 0; i < plain.length; i++) decrypted[i] = decrypt.processByte(encrypted[i]);

        assertArrayEquals(expected, encrypted);
        assertArrayEquals(plain, decrypted);
    }
}
