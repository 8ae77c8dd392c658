package com.vivo.mobilead.antifraud.zip;

import app.strings.StringDecoder;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * End Of Central Directory 位置定位器。
 */
public final class ZipEocdLocator {

    // End Of Central Directory constants as per ZIP spec
    private static final int EOCD_MIN_SIZE = 22; // bytes

    private static final int EOCD_SIGNATURE = 0x06054b50; // 'PK^E^C'
    private static final int CD_SIZE_OFFSET = 12;
    private static final int CD_OFFSET_OFFSET = 16;
    private static final int COMMENT_LENGTH_OFFSET = 20;
    private static final int MAX_COMMENT_LENGTH = 65535; // Largest possible comment length

    // Read with a big-endian readInt, so the bytes 'P' 'K' 6 7 appear as 0x504b0607
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x504b0607; // 'PK^F^G'
    private static final int ZIP64_LOCATOR_SIZE = 20;

    /**
     * Checks whether a ZIP64 EOCD locator precedes the EOCD at the given offset.
     * 从当前ZIP FILE文件中查找是否包含ZIP64的EOCD记录。
     *
     * @param rasFile 从中查询的ZIP File。
     * @param eocdOffset offset of the EOCD within the file
     * @return {@code true} if the ZIP64 EOCD locator signature is found, {@code false} otherwise.
     */
    public static final boolean hasZip64Locator(RandomAccessFile rasFile, long eocdOffset)
            throws IOException {
        long zip64EocdLocatorOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
        if (zip64EocdLocatorOffset < 0) {
            return false;
        }
        rasFile.seek(zip64EocdLocatorOffset);
        int signature = rasFile.readInt();
        return signature == ZIP64_LOCATOR_SIGNATURE;
    }

    /**
     * Finds the End of Central Directory Offset (EOCD) in the given ZIP file, if present, and returns
     * an appropriate ByteBuffer containing the EOCD record.
     * 在给定的ZIP FILE文件中查找EOCD的位置，并以ByteBuffer的形式返回。
     * @return Pair containing a ByteBuffer containing the EOCD record and its offset within the ZIP
     * File, or {@code null}.
     */
    public static Pair<ByteBuffer, Long> findEocd(RandomAccessFile randomAccessFile)
            throws IOException {
        final long fileSize = randomAccessFile.length();
        if (fileSize < EOCD_MIN_SIZE) {
            return null;
        }
        // Most ZIP files don't contain an EOCD comment, there's no need to scan the whole End of
        // Central Directory (max size = MAX_COMMENT_LENGTH + EOCD) to find it, optimistically check
        // for empty comments first:
        Pair<ByteBuffer, Long> eocdAndOffsetInFile = findEocdInTail(randomAccessFile, 0);
        if (eocdAndOffsetInFile != null) {
            return eocdAndOffsetInFile;
        }

        // No luck, we need to scan back further:
        return findEocdInTail(randomAccessFile, MAX_COMMENT_LENGTH);
    }

    /**
     * Finds the EOCD in the given {@link RandomAccessFile}, allowing a comment of at most the given
     * length, and returns it or {@code null}.
     * 在给定的文件中根据comment的长度和EOCD的长度查找EOCD的位置
     * @return Object containing a ByteBuffer with the EOCD contents and the position within the file.
     */
    private static Pair<ByteBuffer, Long> findEocdInTail(RandomAccessFile randomAccessFile, int maxCommentSize) throws IOException {
        if (maxCommentSize < 0 || maxCommentSize > MAX_COMMENT_LENGTH) {
            throw new IllegalArgumentException(StringDecoder.decryptString(new byte[]{}, 9) + maxCommentSize);
        }

        final long fileSize = randomAccessFile.length();
        if (fileSize < EOCD_MIN_SIZE) {
            return null;
        }

        // Grab 'chunkSize' bytes (the worst case for the End Of Central Directory) from the end of
        // the buffer:
        final int chunkSize = EOCD_MIN_SIZE + (int) Math.min(maxCommentSize, fileSize - EOCD_MIN_SIZE);
        final ByteBuffer buffer = ByteBuffer.allocate(chunkSize);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        final long bufferOffsetInFile = fileSize - buffer.capacity();
        randomAccessFile.seek(bufferOffsetInFile);
        randomAccessFile.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());

        // Scan the buffer to find EOCD:
        final int eocdOffInBuf = findEocdOffset(buffer);
        if (eocdOffInBuf == -1) {
            return null;
        }

        // Prepare buffer to be returned to caller:
        buffer.position(eocdOffInBuf);
        ByteBuffer eocdBuf = buffer.slice();
        eocdBuf.order(ByteOrder.LITTLE_ENDIAN);
        return Pair.create(eocdBuf, bufferOffsetInFile + eocdOffInBuf);
    }


    /**
     * Given a ByteBuffer whose contents MUST end with the ZIP file comment (and optional padding),
     * this method scans the buffer, starting at the end, and returns the <em>last</em> possible
     * ocurrence of the EOCD signature that would be consistent with a ZIP file having this comment
     * size and padding. Note this will rarely happen by chance.
     * <p/>
     * <p>当查找到EOCD信息之后，就可以查找EOCD的起始位置了</p>
     *
     * @return Offset of EOCD in buf, or -1 if it couldn't be located.
     */
    private static int findEocdOffset(ByteBuffer buf) {
        checkLittleEndian(buf);
        // since [buf] <= (MAX_COMMENT_LENGTH + EOCD) bytes long, and we're scanning based on the
        // expected position of EOCD' COMMENT_LENGTH field, match that scan granularity here by
        // scanning backwards from maxCommentStart:
        final int eocdSize = buf.capacity();
        if (eocdSize < EOCD_MIN_SIZE) {
            return -1;
        }

        final int maxCommentStart = eocdSize - EOCD_MIN_SIZE;
        final int maxCommentLength = Math.min(maxCommentStart, MAX_COMMENT_LENGTH);

        for (int commentLength = 0; commentLength <= maxCommentLength; commentLength++) {
            int eocdStart = maxCommentStart - commentLength;
            // 签名不匹配，跳过
            if (buf.getInt(eocdStart) != EOCD_SIGNATURE) {
                continue;
            }
            // 读取EOCD中记录的comment长度
            int commentLen = readUnsignedShort(buf, eocdStart + COMMENT_LENGTH_OFFSET);
            if (commentLen != commentLength) {
                continue; // Mismatch, this can't possibly be the EOCD.
            }

            return eocdStart;
        }
        return -1;
    }

    private static int readUnsignedShort(ByteBuffer buf, int offset) {
        return buf.getShort(offset) & 0xffff;
    }

    private static void checkLittleEndian(ByteBuffer buf) {
        if (buf.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decryptString(new byte[]{}, 19));
        }
    }

    /**
     * 返回zip文件的中央目录记录的偏移
     *
     * @param eocd zip 文件的EOCD
     * @return 中央目录记录的偏移
     */
    public static long getCentralDirectoryOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + CD_OFFSET_OFFSET);
    }

    /**
     * 返回zip文件中央目录的大小
     *
     * @param eocd zip文件的EOCD
     * @return 中央目录的大小（bytes）
     */
    public static long getCentralDirectorySize(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + CD_SIZE_OFFSET);
    }

    private static long readUnsignedInt(ByteBuffer buf, int offset) {
        return buf.getInt(offset) & 0xffffffffL;
    }


}
