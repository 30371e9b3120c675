package com.melvanix.j2me.util.io;

import com.melvanix.j2me.util.encryption.AesCfbStreamCipher;

import java.io.IOException;
import java.io.InputStream;

public final class EncryptedInputStream extends InputStream {
	/**
	 * Wraps the given stream, decrypting every byte read with the given cipher.
	 */
	public EncryptedInputStream(InputStream is, AesCfbStreamCipher streamCipher) {
		// The wrapped stream is read directly, so every byte passes through the cipher exactly
		// once and the cipher state stays in step with the stream.
		m_is = is;
		m_streamCipher = streamCipher;
	}
	
	/**
	 * @see java.io.InputStream
	 */
	public int read() throws IOException {
		int i = m_is.read();
		// At end of stream the cipher is not called, so its state does not advance.
		if (i == -1) {
			return -1;
		}
		// Masking keeps the result in 0..255; a decrypted byte of -1 comes back as 255 and is not
		// taken as end of stream.
		return m_streamCipher.processByte((byte) i) & 0xff;
	}
	
	/**
	 * @see java.io.InputStream
	 */
	public long skip(final long n) throws IOException {
		/*
		 * Note: here, it is important to call read() and not the parent's skip(),
		 * so every skipped byte also goes through the cipher
		 */
		for (long i = 0; i < n; ++i) {
			if (read() == -1) {
				return i;
			}
		}
		
		return n;
	}
	
	/**
	 * @see java.io.InputStream
	 */
	public void reset() throws IOException {
		throw new IOException("Mark not supported");
	}
	
	/**
	 * @see java.io.InputStream
	 */
	public boolean markSupported() {
		return false;
	}
	
	/**
	 * @see java.io.InputStream
	 */
	public int available() throws IOException {
		// The cipher maps each input byte to exactly one output byte, so the wrapped count holds
		// as is.
		return m_is.available();
	}
	
	/**
	 * @see java.io.InputStream
	 */
	public void close() throws IOException {
		m_is.close();
	}
	
	
	private InputStream m_is;
	private AesCfbStreamCipher m_streamCipher;
}
