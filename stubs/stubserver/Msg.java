/*
 * Part of the plain stand-in for the poker game server (see PokerServer), which can't be had.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** One server-to-client message: a type and its payload, written big-endian. */
final class Msg extends DataOutputStream {
    final int type;

    Msg(int type) {
        super(new ByteArrayOutputStream());
        this.type = type;
    }

    byte[] payload() {
        return ((ByteArrayOutputStream) out).toByteArray();
    }

    Msg b(int v) { try { writeByte(v); } catch (IOException e) { throw new IllegalStateException(e); } return this; }
    Msg z(boolean v) { return b(v ? 1 : 0); }
    Msg s(int v) { try { writeShort(v); } catch (IOException e) { throw new IllegalStateException(e); } return this; }
    Msg i(int v) { try { writeInt(v); } catch (IOException e) { throw new IllegalStateException(e); } return this; }
    Msg l(long v) { try { writeLong(v); } catch (IOException e) { throw new IllegalStateException(e); } return this; }
    Msg u(String v) { try { writeUTF(v); } catch (IOException e) { throw new IllegalStateException(e); } return this; }
}
