/*
 * Exposes one named entry of a PAK archive as a stream of its own. The constructor checks the
 * version, then reads the entry table: a count, then for each entry a UTF name, a long offset and
 * a long length. It then skips ahead to the entry's data. The read, skip and available methods all
 * limit themselves to the entry's remaining length, so callers see end of stream where the entry
 * ends.
 */
package com.melvanix.j2me.util.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PakInputStream extends InputStream {
	public PakInputStream(InputStream is, String name) throws IOException {
		/*
		 * Parse file
		 */
		m_pakFile = new DataInputStream(is);
		
		int version = m_pakFile.readInt();
		if (version != VERSION) {
			throw new IOException("Invalid PAK version");
		}
		
		int numEntries = m_pakFile.readInt();
		boolean found = false;
		for (int i = 0; i < numEntries; ++i) {
			String entryName = m_pakFile.readUTF();
			long offset = m_pakFile.readLong();
			long length = m_pakFile.readLong();
			
			// Only the first entry with a matching name is kept, but every later entry is still
			// read, so the stream ends up past the whole table.
			if ((!found) && (entryName.equals(name))) {
				/*
				 * Found! 
				 */
				found = true;
				
				/*
				 * Store offset and length
				 */
				m_offset = offset;
				m_length = length;
			}
		}
		
		if (!found) {
			throw new IOException("Entry '" + name + "' not found in PAK file");
		}
		
		/*
		 * Skip to the start of the real data; skip may move fewer bytes than asked, so repeat
		 * until the whole offset is skipped or skip moves nothing more
		 */
		long toSkip = m_offset;
		long skipped;
		// The offset counts from the end of the entry table, since this skip starts after the loop
		// has read every entry.
		while ((toSkip > 0) && ((skipped = m_pakFile.skip(toSkip)) > 0)) {
			toSkip -= skipped;
		}
	}
	
	public void mark(int readlimit) {
	}
	
	public boolean markSupported() {
		return false;
	}
	
	public void reset() throws IOException {
		throw new IOException("Mark not supported");
	}
	
	public int read() throws IOException {
		if (m_length == 0) {
			return -1;
		}
		
		m_length -= 1;
		return m_pakFile.read();
	}
	
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}
	
	public int read(byte[] b, int off, int len) throws IOException {
		// The len > 0 test lets a zero-length read return 0 rather than -1 once the entry is
		// exhausted.
		if ((m_length == 0) && (len > 0)) {
			/*
			 * No data can be read from here
			 */
			return -1;
		}
		
		// Example: with len 100 and 40 bytes left, at most 40 bytes are read; the result fits an
		// int because it never exceeds len.
		int actualLen = (int) Math.min(len, m_length);
		int bytesRead = m_pakFile.read(b, off, actualLen);
		if (bytesRead != -1) {
			m_length -= bytesRead;
		}
		
		return bytesRead;
	}
	
	public long skip(long n) throws IOException {
		long actualN = Math.min(n, m_length);
		long skipped = m_pakFile.skip(actualN);
		if (skipped > 0) {
			m_length -= skipped;
		}
		return skipped;
	}
	
	public int available() throws IOException {
		long available = m_pakFile.available();
		if (available > m_length) {
			return (int) m_length;
		} else {
			return (int) available;
		}
	}
	
	public void close() throws IOException {
		m_pakFile.close();
	}
	
	
	private static final int VERSION = 1;
	
	private DataInputStream m_pakFile;
	private long m_offset;
	/**
	 * Bytes of the entry not yet read; zero means end of entry.
	 */
	private long m_length;
}
