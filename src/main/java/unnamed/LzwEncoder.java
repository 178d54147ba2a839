package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes width times height index bytes as variable-width LZW codes of up to 12 bits. The output
 * goes in packets of at most 254 bytes, each with a length prefix.
 */
class LzwEncoder {

    private int remaining;
    private int initBits;
    private int pixelCount;
    private int inputPos;
    private byte[] pixels;
    private int colorDepth;
    // LZW code table state
    int codeSize;
    int maxCode;
    int maxBits = 12;
    int initCodeSize;
    int maxTableSize = 4096;
    /**
     * 5003 slots, more than the 4096 codes, so open addressing always finds an empty slot.
     */
    int[] hashKeys = new int[5003];
    int clearCode;
    int endCode;
    int[] codeValues = new int[5003];
    int hashSize = 5003;
    int freeEnt = 0;
    boolean clearFlag = false;

    /* Bit packet encoding tables */
    int curAccum = 0;
    int curBits = 0;
    /**
     * masks[n] keeps the lowest n bits, for n from 0 to 16.
     */
    int[] masks = {
            0x0000, 0x0001, 0x0003, 0x0007,
            0x000F, 0x001F, 0x003F, 0x007F,
            0x00FF, 0x01FF, 0x03FF, 0x07FF,
            0x0FFF, 0x1FFF, 0x3FFF, 0x7FFF,
            0xFFFF};

    /**
     * Packet buffer
     */
    int bufCount;
    byte[] accumBuf = new byte[256];

    LzwEncoder(int width, int height, byte[] pixels, int colorDepth) {
        // initBits holds the width and pixelCount the height. Their product is the number of bytes
        // read, for example 10 by 4 reads 40.
        initBits = width;
        pixelCount = height;
        this.pixels = pixels;
        // This is at least 2, so codes start at 3 bits or more. With depth 8, the clear code is
        // 256, the end code 257 and the first free code 258.
        this.colorDepth = Math.max(2, colorDepth);
    }

    /**
     * Add a character to the end of the current packet, and if it is 254 characters,
     * flush the packet to the stream.
     */
    void writeByte(byte codeBits, OutputStream output) throws IOException {
        accumBuf[bufCount++] = codeBits;
        // Packets stop at 254 bytes so the length fits the single prefix byte.
        if (bufCount >= 254) {
            flushPacket(output);
        }
    }

    void clearHashTable(int len) {
        for (int i = 0; i < len; ++i) {
            hashKeys[i] = -1;
        }
    }

    void flushPacket(OutputStream output) throws IOException {
        if (this.bufCount > 0) {
            output.write(this.bufCount);
            output.write(this.accumBuf, 0, this.bufCount);
            this.bufCount = 0;
        }
    }

    void writeHeader(OutputStream output) throws IOException {
        // The minimum code size goes first, then the data, then a zero terminator.
        output.write(this.colorDepth);
        this.remaining = this.initBits * this.pixelCount; // reset navigation variables
        this.inputPos = 0;
        encode(this.colorDepth + 1, output); // Compress and write the pixel data
        output.write(0); // write block terminator
    }

    /**
     * Reset code table.
     */
    void resetTable(OutputStream output) throws IOException {
        clearHashTable(this.hashSize);
        // The table restarts right after the two special codes. clearFlag makes the next output
        // drop back to initCodeSize.
        freeEnt = clearCode + 2;
        clearFlag = true;
        output(clearCode, output);
    }

    /**
     * @param code LZW code.
     * @param output OutputStream
     */
    void output(int code, OutputStream output) throws IOException {
        // Only the pending curBits bits survive, and the new code is ORed in above them, least
        // significant bit first.
        this.curAccum &= this.masks[this.curBits];
        if (this.curBits > 0) {
            this.curAccum |= (code << this.curBits);
        } else {
            this.curAccum = code;
        }

        curBits += codeSize;
        while (curBits >= 8) {
            writeByte((byte) (curAccum & 0xff), output);
            curAccum >>= 8;
            curBits -= 8;
        }

        // If the next entry is going to be too big for the code size, then increase it, if possible.
        if (freeEnt > maxCode || clearFlag) {
            // The width grows after a code is written, once freeEnt passes maxCode. At 9 bits
            // maxCode is 511, so the next code uses 10 bits. At 12 bits maxCode becomes 4096 and
            // growth stops.
            if (clearFlag) {
                maxCode = maxCode(codeSize = initCodeSize);
                clearFlag = false;
            } else {
                ++codeSize;
                if (codeSize == maxBits) {
                    maxCode = maxTableSize;
                } else {
                    maxCode = maxCode(codeSize);
                }
            }
        }

        // After the end code the remaining bits go out as a last partial byte, and then the packet
        // is flushed.
        if (code == endCode) {
            // At EOF, write the rest of the buffer.
            while (curBits > 0) {
                writeByte((byte) (curAccum & 0xff), output);
                curAccum >>= 8;
                curBits -= 8;
            }
            flushPacket(output);
        }
    }

    /**
     * Compress and write the pixel data
     */
    void encode(int initCodeSize, OutputStream output) throws IOException {
        this.initCodeSize = initCodeSize;
        this.clearFlag = false;
        this.codeSize = this.initCodeSize;
        this.maxCode = maxCode(this.codeSize);
        // For example, initCodeSize 9 gives clear code 256 and end code 257.
        this.clearCode = 1 << (initCodeSize - 1);
        this.endCode = this.clearCode + 1;
        this.freeEnt = this.clearCode + 2;
        this.bufCount = 0; // clear packet

        // Set up the globals: hsize - table size
        int hsize_reg = hashSize;
        int fcode;
        // ent is the code of the longest string matched so far. It starts as the first pixel.
        int ent = readPixel();
        int hshift = 0;
        // For hashSize 5003 the loop runs 4 times, so hshift becomes 4. Then (c << 4) ^ ent stays
        // below 4096, inside the table.
        for (fcode = hsize_reg; fcode < 65536; fcode *= 2) {
            ++hshift;
        }
        hshift = 8 - hshift; // set hash code range.
        // clear hash table
        clearHashTable(hsize_reg);
        output(clearCode, output);
        int fcode_reg,c,hsize_disp;
        outer_loop:
        while ((c = readPixel()) != -1) {
            // The pixel sits above the 12-bit prefix. Since ent is below 4096, each prefix and
            // pixel pair gives a distinct key.
            fcode_reg = (c << maxBits) + ent;
            int i = (c << hshift) ^ ent; // xor hashing
            // i: hash code
            if (hashKeys[i] == fcode_reg) {
                // The string with c is already known, so it becomes the new prefix.
                ent = codeValues[i];
                continue;
            } else if (hashKeys[i] >= 0) {
                // non-empty slot
                hsize_disp = hsize_reg - i; // secondary hash
                // The probe step is hashSize minus i. For example, i=4000 steps by 1003. At i=0
                // the step would equal the table size, so 1 is used.
                if (i == 0) {
                    hsize_disp = 1;
                }
                do {
                    // A negative index wraps around the end of the table.
                    if ((i -= hsize_disp) < 0) {
                        i += hsize_reg;
                    }

                    if (hashKeys[i] == fcode_reg) {
                        ent = codeValues[i];
                        continue outer_loop;
                    }
                } while (hashKeys[i] >= 0);
            }
            // On a miss, the prefix is emitted and c starts a new string. The new string is stored
            // at the empty slot i while codes remain below 4096.
            output(ent, output);
            ent = c;
            if (freeEnt < maxTableSize) {
                codeValues[i] = freeEnt++; // code -> hashtable
                hashKeys[i] = fcode_reg;
            } else {
                // With all 4096 codes used, a clear code is written and the table is rebuilt from
                // scratch.
                resetTable(output);
            }
        }
        // Put out the final code.
        output(ent, output);
        // The end code comes last. Writing it flushes the leftover bits and the final packet.
        output(endCode, output);
    }

    private int readPixel() {
        // -1 marks the end. Bytes beyond width times height are never read.
        if (this.remaining == 0) {
            return -1;
        } else {
            --this.remaining;
            // Masking maps the signed byte to 0..255, so index 200 does not become -56.
            byte pix = this.pixels[this.inputPos++];
            return pix & 0xff;
        }
    }

    final int maxCode(int n_bits) {
        // For example, 9 bits gives 511.
        return (1 << n_bits) - 1;
    }

}
