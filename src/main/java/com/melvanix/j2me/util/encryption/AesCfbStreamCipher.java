package com.melvanix.j2me.util.encryption;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CFBBlockCipher;
import org.bouncycastle.crypto.modes.CFBModeCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * AES in CFB mode with 8-bit feedback, used as a stream cipher: one byte out for every
 * byte in. Each instance keeps its own state, so the encrypting and the decrypting side
 * of a session are separate instances.
 */
public final class AesCfbStreamCipher
{
    /**
     * @param a_forEncryption true to encrypt, false to decrypt
     * @param a_key the AES key (32 bytes)
     * @param a_iv the initialisation vector (16 bytes)
     */
    public AesCfbStreamCipher(boolean a_forEncryption, byte[] a_key, byte[] a_iv)
    {
        m_cipher = CFBBlockCipher.newInstance(AESEngine.newInstance(), 8);
        m_cipher.init(a_forEncryption, new ParametersWithIV(new KeyParameter(a_key), a_iv));
    }

    /**
     * Encrypts or decrypts one byte.
     */
    public byte processByte(byte a_in)
    {
        return m_cipher.returnByte(a_in);
    }

    private final CFBModeCipher m_cipher;
}
