/*
 * Collects the output of a block codec in a growable byte buffer. Subclasses implement process to
 * append bytes at writePos, and read removes them starting at readPos. decode resets all state,
 * gives process the whole input, then calls it once more with length -1, and copies out everything
 * that was written. The buffer starts at getDefaultBufferSize bytes and doubles when
 * ensureBufferSize finds too little room. Once read has consumed everything written, it drops the
 * buffer, so available then reports 0.
 */
package unnamed;

public abstract class Base64Stream {
    public byte[] buffer;
    public boolean eof;
    public int readPos;
    public int writePos;
    public int lineLenCnt;

    public abstract boolean isInAlphabet(byte b);

    public abstract void process(byte[] data, int offset, int length);

    public final void reset() {
        this.buffer = null;
        this.writePos = 0;
        this.readPos = 0;
        this.lineLenCnt = 0;
        this.eof = false;
    }

    public boolean containsAlphabetOrPad(byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (byte element : arrayOctet) {
            // 61 is the '=' pad character
            if (61 == element || isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One call grows the buffer a single step: it allocates 8192 bytes if there is none, or
     * otherwise doubles the length once. For example, a 8192-byte buffer with writePos 8000 and
     * len 500 becomes 16384 bytes.
     */
    public void ensureBufferSize(int len) {
        if (this.buffer == null || this.buffer.length < this.writePos + len) {
            resizeBuffer();
        }
    }

    public int getDefaultBufferSize() {
        return 8192;
    }

    public final void resizeBuffer() {
        if (this.buffer == null) {
            this.buffer = new byte[getDefaultBufferSize()];
            this.writePos = 0;
            this.readPos = 0;
            return;
        }
        // The old bytes are copied to the same offsets, so readPos and writePos stay valid in the
        // larger array.
        byte[] b = new byte[(this.buffer.length * 2)];
        System.arraycopy(this.buffer, 0, b, 0, this.buffer.length);
        this.buffer = b;
    }

    public byte[] decode(byte[] pArray) {
        reset();
        // Null or empty input is returned as it is, and process is never called.
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        process(pArray, 0, pArray.length);
        // The call with length -1 comes only after all the data has been passed in.
        process(pArray, 0, -1);
        // The result is sized by writePos alone, because reset or the first allocation has put
        // readPos at 0.
        byte[] buf = new byte[this.writePos];
        read(buf, 0, buf.length);
        return buf;
    }

    public byte[] decode(String pArray) {
        return decode(ic2.o00oo(pArray));
    }

    public int read(byte[] b, int off, int len) {
        if (this.buffer == null) {
            return this.eof ? -1 : 0;
        }
        // Copies at most len bytes, and never more than writePos minus readPos.
        int read = Math.min(available(), len);
        System.arraycopy(this.buffer, this.readPos, b, off, read);
        this.readPos += read;
        if (this.readPos >= this.writePos) {
            this.buffer = null;
        }
        return read;
    }

    public int available() {
        return this.buffer != null ? this.writePos - this.readPos : 0;
    }

    public Base64Stream(int unencodedBlockSize, int encodedBlockSize, int lineLen, int chunkSeparatorLength) {
        int chunkSep = 0;
        // chunkSep is set only when both lengths are positive; for example, lineLen 76 with
        // encodedBlockSize 4 gives 19.
        if (lineLen > 0 && chunkSeparatorLength > 0) {
            chunkSep = lineLen / encodedBlockSize;
        }
    }
}
