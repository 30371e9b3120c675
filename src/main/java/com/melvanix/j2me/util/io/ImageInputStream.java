package com.melvanix.j2me.util.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Builds a PNG stream for one named image from a container that stores all images' chunks
 * together: signature, IHDR, PLTE and optional tRNS come from shared lists, and IDAT comes from an
 * offset.
 */
public final class ImageInputStream extends InputStream {
	/**
	 * The constructor reads the whole entry table, so the stream then sits at the first IHDR
	 * chunk.
	 */
	public ImageInputStream(final InputStream is, final String name) throws IOException {
		/*
		 * Parse file
		 */
		m_dis = new DataInputStream(is);
		
		final int version = m_dis.readInt();
		if (version != VERSION) {
			throw new IOException("Invalid file format version");
		}
		
		m_numImages = m_dis.readShort();
		m_numPlte = m_dis.readShort();
		m_numTrns = m_dis.readShort();
		// -1 means the name has not been found yet.
		m_imageIndex = -1;
		for (int i = 0; i < m_numImages; ++i) {
			final String imgName = m_dis.readUTF();
			final short plteIndex = m_dis.readShort();
			final short trnsIndex = m_dis.readShort();
			final int idatOffset = m_dis.readInt();
			final int idatLength = m_dis.readInt();
			// The first entry with this name wins. Later duplicates are still read so the stream
			// moves past the table.
			if ((m_imageIndex == -1) && (imgName.equals(name))) {
				m_imageIndex = i;
				m_plteIndex = plteIndex;
				m_trnsIndex = trnsIndex;
				m_idatOffset = idatOffset;
				m_idatLength = idatLength;
			}
		}
		
		if (m_imageIndex == -1) {
			throw new IOException("Entry '" + name + "' not found");
		}
		
		/*
		 * Initialize simulated signature state
		 */
		m_state = STATE_SIGNATURE;
		m_stateConsumedBytes = 0;
	}
	
	public int read() throws IOException {
		switch (m_state) {
		case STATE_SIGNATURE: {
			// The index stays below 8 because the state changes once all 8 bytes have been
			// returned.
			final byte signatureByte = PNG_SIGNATURE[m_stateConsumedBytes++];
			
			/*
			 * If all signature bytes have been consumed, move to IHDR chunk
			 */
			if (m_stateConsumedBytes == PNG_SIGNATURE.length) {
				/*
				 * Skip 'trash' images (those located before the one we want)
				 */
				for (int i = 0; i < m_imageIndex; ++i) {
					// The IHDR chunks are skipped only after the last signature byte, so the
					// wanted IHDR is next in the stream.
					skipChunk();
				}
				
				/*
				 * Reset internal state variables
				 */
				m_stateConsumedBytes = 0;
				m_state = STATE_IHDR;
			}
			
			return signatureByte & 0xff;
		}
		
		case STATE_IHDR: {
			final int ihdrByte = m_dis.read();
			++m_stateConsumedBytes;
			
			/*
			 * If whole state has been consumed, move to the PLTE chunk
			 */
			if (m_stateConsumedBytes == IHDR_LENGTH) {
				/*
				 * Skip trash images
				 */
				for (int i = m_imageIndex + 1; i < m_numImages; ++i) {
					skipChunk();
				}
				
				/*
				 * Skip trash PLTE chunks
				 */
				for (int i = 0; i < m_plteIndex; ++i) {
					// Each palette record has an extra 4-byte length before the chunk, and
					// skipChunk then reads the chunk's own length.
					m_dis.readInt(); // Dummy length, skip 4 bytes
					skipChunk();
				}
				
				/*
				 * Reset internal state variables
				 */
				m_stateConsumedBytes = 0;
				
				/*
				 * Read PLTE length
				 */
				m_plteLength = m_dis.readInt();
				
				/*
				 * Update state
				 */
				m_state = STATE_PLTE;
			}
			
			return ihdrByte;
		}
		
		case STATE_PLTE: {
			final int plteByte = m_dis.read();
			++m_stateConsumedBytes;
			
			// m_plteLength is that extra length, so the bytes returned make up the whole PLTE
			// chunk, including its length, type and CRC.
			if (m_stateConsumedBytes == m_plteLength) {
				/*
				 * Skip trash PLTE chunks
				 */
				for (int i = m_plteIndex + 1; i < m_numPlte; ++i) {
					m_dis.readInt(); // Dummy length, skip 4 bytes
					skipChunk();
				}
				
				/*
				 * If we can skip to a tRNS chunk, do it
				 */
				if (m_trnsIndex != -1) {
					/*
					 * Skip trash tRNS chunks
					 */
					for (int i = 0; i < m_trnsIndex; ++i) {
						m_dis.readInt(); // Dummy length, don't know it, so skip 4 bytes
						skipChunk();
					}
					
					/*
					 * Store actual tRNS length
					 */
					m_trnsLength = m_dis.readInt();
					
					/*
					 * Update state
					 */
					m_state = STATE_tRNS;
				} else {
					/*
					 * Skip trash tRNS
					 */
					for (int i = 0; i < m_numTrns; ++i) {
						m_dis.readInt(); // Dummy length, don't know it, so skip 4 bytes
						skipChunk();
					}
					
					/*
					 * Skip to the IDAT data of the wanted image
					 */
					m_dis.skipBytes(m_idatOffset);
					
					/*
					 * Update state
					 */
					m_state = STATE_IDAT;
				}
				
				/*
				 * Reset internal state variables
				 */
				m_stateConsumedBytes = 0;
			}
			
			return plteByte;
		}
		
		case STATE_tRNS: {
			final int trnsByte = m_dis.read();
			++m_stateConsumedBytes;
			
			if (m_stateConsumedBytes == m_trnsLength) {
				/*
				 * Skip trash tRNS chunks
				 */
				for (int i = m_trnsIndex + 1; i < m_numTrns; ++i) {
					m_dis.readInt(); // Dummy length, skip 4 bytes
					skipChunk();
				}
				
				/*
				 * Skip to the IDAT data of the wanted image
				 */
				m_dis.skipBytes(m_idatOffset);
				
				/*
				 * Reset internal state variables
				 */
				m_stateConsumedBytes = 0;
				
				/*
				 * Update state
				 */
				m_state = STATE_IDAT;
			}
			
			return trnsByte;
		}
		
		case STATE_IDAT: {
			/*
			 * Pass through the IDAT data of the wanted image
			 */
			final int idatByte = m_dis.read();
			++m_stateConsumedBytes;
			
			// The IDAT bytes are copied unchanged. After m_idatLength of them, the built IEND
			// chunk follows.
			if (m_stateConsumedBytes == m_idatLength) {
				/*
				 * Reset internal state variables
				 */
				m_stateConsumedBytes = 0;
				
				/*
				 * Update state
				 */
				m_state = STATE_IEND;
			}
			
			return idatByte;
		}
		
		case STATE_IEND: {
			final byte iendByte = IEND_CHUNK[m_stateConsumedBytes++];
			
			/*
			 * If all IEND bytes have been consumed, simulate EOF
			 */
			if (m_stateConsumedBytes == IEND_CHUNK.length) {
				m_state = STATE_EOF;
			}
			
			return iendByte & 0xff;
		}
		
		// Once reached, every later call returns -1.
		case STATE_EOF: {
			return -1;
		}
		
		default: {
			/*
			 * Impossible
			 */
			return -1;
		}
		}
	}
	
	public void close() throws IOException {
		m_dis.close();
	}
	
	
	private void skipChunk() throws IOException {
		// For example, an IHDR chunk with 13 data bytes needs 21 more bytes skipped after its
		// length field.
		int chunkTotalLength = m_dis.readInt() + 8; // length of the chunk data + type + CRC
		while (chunkTotalLength > 0) {
			// The loop repeats because skip may move fewer bytes than asked.
			chunkTotalLength -= m_dis.skip(chunkTotalLength);
		}
	}
	
	
	private static final int VERSION = 1;
	
	/**
	 * The fixed 8-byte PNG signature is written before the real chunks.
	 */
	private static final byte[] PNG_SIGNATURE = {
		(byte) 137, (byte) 80, (byte)  78, (byte)  71, (byte)  13, (byte)  10, (byte)  26, (byte)  10
	};
	
	/**
	 * A complete 12-byte IEND chunk: zero data length, then type, then CRC.
	 */
	private static final byte[] IEND_CHUNK = {
		(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 'I', (byte) 'E', (byte) 'N', (byte) 'D',
		(byte) 174, (byte) 66, (byte) 96, (byte) 130
	};
	
	/**
	 * 4 length + 4 type + 13 data + 4 CRC = 25 bytes.
	 */
	private static final int IHDR_LENGTH = 25;
	
	/*
	 * Internal constants
	 */
	private static final int STATE_SIGNATURE = 0;
	private static final int STATE_IHDR = 1;
	private static final int STATE_PLTE = 2;
	private static final int STATE_tRNS = 3;
	private static final int STATE_IDAT = 4;
	private static final int STATE_IEND = 5;
	private static final int STATE_EOF = 6;
	
	private DataInputStream m_dis;
	private int m_numImages;
	private int m_numPlte;
	private int m_numTrns;
	private int m_imageIndex;
	private int m_plteIndex;
	private int m_trnsIndex;
	private int m_idatOffset;
	private int m_idatLength;
	/*
	 * Internal parsing state variables
	 */
	private int m_state;
	private int m_stateConsumedBytes;
	private int m_plteLength;
	private int m_trnsLength;
}
