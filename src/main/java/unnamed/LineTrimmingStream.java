package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Special byte array output stream that emits its data as a string in the owner's charset,
 * dropping a single trailing carriage return.
 */
class LineTrimmingStream extends ByteArrayOutputStream {
    final StreamOwner owner;

    LineTrimmingStream(
            final StreamOwner _stream,
            final int size
    ) {
        super(size);
        owner = _stream;
    }

    @Override
    public String toString() {
        // Drops at most one trailing carriage return: "ab\r" gives "ab" and "\r\r" gives "\r". An
        // empty buffer gives "".
        final int writtenLength = count > 0 && buf[count-1] == '\r' ? count - 1 : count;
        try { return new String(buf, 0, writtenLength, owner.charset.name()); }
        catch(final UnsupportedEncodingException ue) {
            // The name comes from a Charset object, so the encoding is expected to be known.
            throw new AssertionError(ue);
        }
    }//end toString()
}//end LineTrimmingStream class
