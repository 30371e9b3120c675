package com.melvanix.j2me.util.encryption;

public final class KeyedHashing
{
    // The table that the MD5 algorithm uses in it's execution
    private static final int[] table = {
        0xd76aa478, 0xe8c7b756, 0x242070db, 0xc1bdceee,
        0xf57c0faf, 0x4787c62a, 0xa8304613, 0xfd469501,
        0x698098d8, 0x8b44f7af, 0xffff5bb1, 0x895cd7be,
        0x6b901122, 0xfd987193, 0xa679438e, 0x49b40821,
        0xf61e2562, 0xc040b340, 0x265e5a51, 0xe9b6c7aa,
        0xd62f105d, 0x02441453, 0xd8a1e681, 0xe7d3fbc8,
        0x21e1cde6, 0xc33707d6, 0xf4d50d87, 0x455a14ed,
        0xa9e3e905, 0xfcefa3f8, 0x676f02d9, 0x8d2a4c8a,
        0xfffa3942, 0x8771f681, 0x6d9d6122, 0xfde5380c,
        0xa4beea44, 0x4bdecfa9, 0xf6bb4b60, 0xbebfbc70,
        0x289b7ec6, 0xeaa127fa, 0xd4ef3085, 0x04881d05,
        0xd9d4d039, 0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
        0xf4292244, 0x432aff97, 0xab9423a7, 0xfc93a039,
        0x655b59c3, 0x8f0ccc92, 0xffeff47d, 0x85845dd1,
        0x6fa87e4f, 0xfe2ce6e0, 0xa3014314, 0x4e0811a1,
        0xf7537e82, 0xbd3af235, 0x2ad7d2bb, 0xeb86d391
    };

    // An extra table used for ordering the data to be transformed
    private static final byte[] dataOrder = {
        0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
        1, 6, 11, 0, 5, 10, 15, 4, 9, 14, 3, 8, 13, 2, 7, 12,
        5, 8, 11, 14, 1, 4, 7, 10, 13, 0, 3, 6, 9, 12, 15, 2,
        0, 7, 14, 5, 12, 3, 10, 1, 8, 15, 6, 13, 4, 11, 2, 9
    };
    
    // The delta used for encryption/decryption
    private static final int delta = 0x9e3779b9;
    
    private int[] encryptionKey;

    public KeyedHashing()
    {
        encryptionKey = new int[4];
    }
    
    //-------------------------------------------------------------------------
    // The following code adheres to RFC 1321 - MD5 Message-Digest Algorithm
    //-------------------------------------------------------------------------
    
    /**
     * See the RFC for details on what this is.
     */
    private int roundF(int x, int y, int z)
    {
        return (x & y) | ((~x) & z);
    }

    /**
     * See the RFC for details on what this is.
     */
    private int roundG(int x, int y, int z)
    {
        return (x & z) | (y & (~z));
    }

    /**
     * See the RFC for details on what this is.
     */
    private int roundH(int x, int y, int z)
    {
        return x ^ y ^ z;
    }

    /**
     * See the RFC for details on what this is.
     */
    private int roundI(int x, int y, int z)
    {
        return y ^ (x | (~z));
    }
    
    /**
     * See the RFC for details on what this is.
     */
    private int rotateLeft(int x, int s)
    {
        return ((x << s) | (x >>> (32 - s)));    
    }
    
    /**
     * See the RFC for details on what this is.
     */
    public void MD5(byte[] data, byte[] result, int startIndex)
    {
        // Now lets break this up into little endian 32 bit ints so the
        // algorithm will operate on the data to generate the 128 bit result
        int a, b, c, d;
        int[] X = new int[16];
        int[] state = new int[]{0x67452301, 0xefcdab89, 0x98badcfe,
                                0x10325476};
        
        int[] buffer = null;
        byte[] bytes = null;
        
        int dataSize = data.length;
        
        int length = (dataSize + 72);
        length /= 64;
        
        buffer = new int[16 * length];
        bytes = new byte[buffer.length << 2];

        int i;
        
        // Copy our data over to the byte array
        for (i = 0; i < dataSize;)
        {
            bytes[i] = data[i++];
        }

        //  Our message must end with the value 1000000 (binary) and thus,
        //  the byte value 128
        bytes[i] = (byte) 128;
        
        // Pack the bytes into the int buffer, leaving the last two ints for
        // the size, in bits, of the message before it was padded
        int sizeBuffer = buffer.length - 2;
        for (i = 0; i < sizeBuffer; i++)
        {
            // Build the 32-bit unsigned little-endian AKA (4 bytes) value
            buffer[i] = (bytes[i * 4] & 0xFF) |
                         (((bytes[i * 4 + 1] & 0xFF) << 8) & 0x0000FF00) |
                         (((bytes[i * 4 + 2] & 0xFF) << 16) & 0x00FF0000) |
                         (((bytes[i * 4 + 3] & 0xFF) << 24) & 0xFF000000);
        }
        
        // Finally, the second-to-last value in the array is the dataSize * 8
        buffer[i] = dataSize * 8;
        
        int j, k;
        
        //  Do the algorithm
        for (i = 0; i < buffer.length; i += 16)
        {
            a = state[0];
            b = state[1];
            c = state[2];
            d = state[3];
            
            // Copy the current bytes over to our little endian ints
            for (j = 0; j < 16; j++)
            {
                X[j] = buffer[j + i];
            }
            
            k = 0;
            
            for (j = 0; j < 4; j++)
            {
                a = b + rotateLeft((a + roundF(b, c, d) + 
                                   X[dataOrder[k]] + table[k++]), 7);
                d = a + rotateLeft((d + roundF(a, b, c) + 
                                   X[dataOrder[k]] + table[k++]), 12);
                c = d + rotateLeft((c + roundF(d, a, b) + 
                                   X[dataOrder[k]] + table[k++]), 17);
                b = c + rotateLeft((b + roundF(c, d, a) + 
                                   X[dataOrder[k]] + table[k++]), 22);
            }
            
            for (j = 0; j < 4; j++)
            {
                a = b + rotateLeft((a + roundG(b, c, d) + 
                                   X[dataOrder[k]] + table[k++]), 5);
                d = a + rotateLeft((d + roundG(a, b, c) + 
                                   X[dataOrder[k]] + table[k++]), 9);
                c = d + rotateLeft((c + roundG(d, a, b) + 
                                   X[dataOrder[k]] + table[k++]), 14);
                b = c + rotateLeft((b + roundG(c, d, a) + 
                                   X[dataOrder[k]] + table[k++]), 20);
            }
            
            for (j = 0; j < 4; j++)
            {
                a = b + rotateLeft((a + roundH(b, c, d) + 
                                   X[dataOrder[k]] + table[k++]), 4);
                d = a + rotateLeft((d + roundH(a, b, c) + 
                                   X[dataOrder[k]] + table[k++]), 11);
                c = d + rotateLeft((c + roundH(d, a, b) + 
                                   X[dataOrder[k]] + table[k++]), 16);
                b = c + rotateLeft((b + roundH(c, d, a) + 
                                   X[dataOrder[k]] + table[k++]), 23);
            }
            
            for (j = 0; j < 4; j++)
            {
                a = b + rotateLeft((a + roundI(b, c, d) + 
                                   X[dataOrder[k]] + table[k++]), 6);
                d = a + rotateLeft((d + roundI(a, b, c) + 
                                   X[dataOrder[k]] + table[k++]), 10);
                c = d + rotateLeft((c + roundI(d, a, b) + 
                                   X[dataOrder[k]] + table[k++]), 15);
                b = c + rotateLeft((b + roundI(c, d, a) + 
                                   X[dataOrder[k]] + table[k++]), 21);
            }
            
            state[0] += a;
            state[1] += b;
            state[2] += c;
            state[3] += d;
        }
        
        //  Now the result will be in state, so just grab the bytes out and
        //  combine them into our result
        int val;
        for (i = 0; i < 4; i++)
        {
            val = state[i];
            for (j = 0; j < 4; j++)
            {
                result[startIndex++] = (byte)(val & 0xFF);
                val = val >>> 8;
            }
        }
    }
   
    /**
     * Performs a HMAC type hashing on the given data using the key as the
     * key to pad and hash with.
     * 
     * @param key
     * @param data
     * @param result
     */
    public void HMAC(byte[] key, byte[] data, byte[] result, int startIndex)
    {
        byte[] padKey = new byte[64 + data.length];
        byte[] outerPad = new byte[80];
        int i;
        
        // Put in the key
        System.arraycopy(key, 0, padKey, 0, key.length);
        
        for (i = 0; i < 64; i++)
        {
            padKey[i] = (byte)(padKey[i] ^ 0x36);
        }
        
        //  Add in the message to our key buffer
        System.arraycopy(data, 0, padKey, 64, data.length);
        
        //  Do our hash, placing it after the outer key block
        MD5(padKey, outerPad, 64);
        
        //  Put in the key again
        System.arraycopy(key, 0, outerPad, 0, key.length);
        
        for (i = 0; i < 64; i++)
        {
            outerPad[i] = (byte)(outerPad[i] ^ 0x5C);
        }

        //  Do our hash again to complete it
        MD5(outerPad, result, startIndex);
    }

    //-------------------------------------------------------------------------
    
    //-------------------------------------------------------------------------
    // The following code is for the TEA Cypher
    //-------------------------------------------------------------------------
    
    public void buildEncryptionKey(int seed, byte[] key)
    {
        byte[] seedBytes = new byte[16];
        byte[] result = new byte[16];
        
        // Create the "buffer"
        int i;
        int j;
        for (i = 0; i < 4; i++)
        {
            seedBytes[i] = (byte)(seed & 0xFF);
            seed = seed >> 8;
        }
        
        //  Now get the hash
        HMAC(seedBytes, key, result, 0);
        
        // Now sets the encryption key
        int index = 0;
        for (i = 0; i < 4; i++)
        {
            for (j = 0; j < 4; j++)
            {
                encryptionKey[i] = (encryptionKey[i] << 8) | result[index++];
            }
        }
    }

    /**
     * TEA Encyption algorithm
     * 
     * @param data_0
     * @param data_1
     * @param result - Always of size 2, result[0] and result[1] 
     *                 will give you the encrypted data.
     */
    public void encrypt(int data_0, int data_1, int[] result)
    {
        int sum = 0;
        int i;

        for (i = 0; i < 32; i++)
        {
            sum += delta;
            
            data_0 += ((data_1 << 4) + encryptionKey[0]) ^
                       (data_1 + sum) ^ 
                      ((data_1 >> 5) + encryptionKey[1]);
            
            data_1 += ((data_0 << 4) + encryptionKey[2]) ^
                       (data_0 + sum) ^ 
                      ((data_0 >> 5) + encryptionKey[3]);
        }

        result[0] = data_0;
        result[1] = data_1;
    }

    /**
     * TEA Decyption algorithm
     * 
     * @param data_0
     * @param data_1
     * @param result - Always of size 2, result[0] and result[1] 
     *                 will give you the decrypted data.
     */
    public void decrypt(int data_0, int data_1, int[] result)
    {
        int sum = 0xC6EF3720;
        int i;
        
        for (i = 0; i < 32; i++)
        {
            data_1 -= ((data_0 << 4) + encryptionKey[2]) ^
                       (data_0 + sum) ^
                      ((data_0 >> 5) + encryptionKey[3]);
            data_0 -= ((data_1 << 4) + encryptionKey[0]) ^
                       (data_1 + sum) ^
                      ((data_1 >> 5) + encryptionKey[1]);
            
            sum -= delta;
        }
        
        result[0] = data_0;
        result[1] = data_1;
    }

    //-------------------------------------------------------------------------
}
