/*
 * Wraps Xxtea encryption under a fixed key in a checked binary frame, and converts that frame to
 * or from hex. encrypt(byte[]) puts a 12-byte big-endian header of masked length and two masked
 * CRC32 values ahead of the ciphertext. decrypt(byte[]) checks the length and ciphertext CRC,
 * decrypts, then checks the plaintext CRC. The String overloads add UTF-8 and HexBytes conversion,
 * and every failure surfaces as a WdbEncryptException.
 */
package com.obvitec.app.wordbang.util.encrypt;

import com.obvitec.app.wordbang.util.Logger;
import com.obvitec.app.wordbang.util.encode.HexBytes;

import java.util.zip.CRC32;

/**
 * 加密算法
 * 加密算法：
 * <p/>
 * 1.原始字符串(数据与字符串)，先转成UTF-8字节数组，得到待加密数据A
 * <p/>
 * 2. XXTea加密数据A和密钥B，得到加密数据C
 * <p/>
 * 3. 计算字节数组A crc32值CRC32EncodeA
 * <p/>
 * 4. 计算字节数组C crc32值CRC32EncodeC
 * <p/>
 * 5. 算出 字节数组C的长度 lenC，做一次异或得到 lenCXOR = lenC ^ 0x12345678.
 * 并规定C的长度必须大于0，否则解密校验失败
 * <p/>
 * 6. CRC32EncodeA和lenCXOR异或，得到4字节的整数 CRC32EncodeAXOR =
 * CRC32EncodeA ^ lenCXOR;
 * <p/>
 * 7. CRC32EncodeC和lenCXOR异或，得到4字节的整数 CRC32EncodeCXOR =
 * CRC32EncodeC ^ lenCXOR;
 * <p/>
 * 8. 拼接最终的二进制流，格式描述：
 * <p/>
 * -----------------------------------------------------------------------------
 * | 4 字节长度 ^ 0x12345678 | 4字节CRC32EncodeAXOR | 4字节CRC32EncodeCXOR |
 * 密文C |
 * -----------------------------------------------------------------------------
 * <p/>
 * 将以上二进制数据流按照普通hex格式输出即可得到最终的字符串。
 */
public class WdbEncrypt {
    private static final String mEncryptKey = "wdb007";
    /**
     * Round-trips a sample string through encrypt and decrypt and logs both results.
     */
    public static void main() throws WdbEncryptException {
        String data = "数据与字符串";
        String encryptedData = WdbEncrypt.encrypt(data);
        String decryptedData = WdbEncrypt.decrypt(encryptedData);
        Logger.d("encryptedData:" + encryptedData);
        Logger.d("decryptedData:" + decryptedData);
    }

    /**
     * 加密算法
     *
     * @param input 原始字符串
     * @return 密文(hex字符串)
     * @throws WdbEncryptException
     */
    public static String encrypt(String input) throws WdbEncryptException {
        try {
            // A null input throws NullPointerException here, which is wrapped; exceptions already
            // of the checked type pass through unwrapped.
            return HexBytes.byte2hex(encrypt(input.getBytes("UTF-8")));
        } catch (Throwable e) {
            if (e instanceof WdbEncryptException) {
                throw (WdbEncryptException) e;
            } else {
                throw new WdbEncryptException(e);
            }
        }
    }

    /**
     * 加密算法
     *
     * @return 密文二进制流
     * @throws WdbEncryptException
     */
    public static byte[] encrypt(byte[] input) throws WdbEncryptException {
        try {
            byte[] keyBytes = mEncryptKey.getBytes("UTF-8");
            WdbDataStruct ds = new WdbDataStruct();
            ds.encryptedData = Xxtea.encrypt(input, keyBytes);
            // The length is masked by XOR with 0x12345678, and the same masked value salts both
            // CRCs. For 16 bytes of ciphertext the header starts with 0x12345668, and the output
            // is 28 bytes, or 56 hex characters.
            ds.encryptedDataLength = ds.encryptedData.length ^ 0x12345678;
            ds.crcBeforeEncrypted = calculateCrc32(input) ^ ds.encryptedDataLength;
            ds.crcAfterEncrypted = calculateCrc32(ds.encryptedData) ^ ds.encryptedDataLength;
            byte[] output = new byte[ds.encryptedData.length + 12]; // 4字节加密数据长度，4字节加密前crc，4字节加密后crc
            // intToByteArray writes the header fields big-endian at offsets 0, 4 and 8, matching
            // byteArrayToInt in decrypt.
            System.arraycopy(intToByteArray(ds.encryptedDataLength), 0, output, 0, 4);
            System.arraycopy(intToByteArray(ds.crcBeforeEncrypted), 0, output, 4, 4);
            System.arraycopy(intToByteArray(ds.crcAfterEncrypted), 0, output, 8, 4);
            System.arraycopy(ds.encryptedData, 0, output, 12, ds.encryptedData.length);
            return output;
        } catch (Throwable e) {
            throw new WdbEncryptException(e);
        }
    }

    /**
     * 解密算法
     *
     * @param encryptedKey 密文(hex字符串)
     * @return 原文
     * @throws WdbEncryptException
     */
    public static String decrypt(String encryptedKey) throws WdbEncryptException {
        try {
            return new String(WdbEncrypt.decrypt(HexBytes.hexToBytes(encryptedKey)), "UTF-8");
        } catch (Throwable e) {
            if (e instanceof WdbEncryptException) {
                throw (WdbEncryptException) e;
            } else {
                throw new WdbEncryptException(e);
            }
        }
    }

    /**
     * 解密算法
     *
     * @param encryptedKey 密文二进制流
     * @return 原文字节数组
     * @throws WdbEncryptException
     */
    public static byte[] decrypt(byte[] encryptedKey) throws WdbEncryptException {
        try {
            byte[] keyBytes = mEncryptKey.getBytes("UTF-8");
            WdbDataStruct ds = new WdbDataStruct();
            // Input shorter than 4 bytes, or null from a failed hex parse, throws here and is
            // wrapped in WdbEncryptException.
            ds.encryptedDataLength = byteArrayToInt(encryptedKey, 0);
            int realEncryptedDataLength = ds.encryptedDataLength ^ 0x12345678;
            // The unmasked length must be positive and equal the bytes after the 12-byte header,
            // so a 28-byte frame needs header 0x12345668; a frame with empty ciphertext is always
            // rejected.
            if (realEncryptedDataLength < 1 || realEncryptedDataLength + 4 + 4 + 4 != encryptedKey.length) {
                throw new WdbEncryptException("长度校验失败!");
            }
            ds.crcBeforeEncrypted = byteArrayToInt(encryptedKey, 4) ^ ds.encryptedDataLength;
            ds.crcAfterEncrypted = byteArrayToInt(encryptedKey, 8) ^ ds.encryptedDataLength;
            byte[] encryptedData = new byte[encryptedKey.length - 12];
            System.arraycopy(encryptedKey, 12, encryptedData, 0, encryptedKey.length - 12);
            // The ciphertext CRC is checked before decrypting, so a damaged frame is rejected
            // without running Xxtea on it. The plaintext CRC afterwards rejects output that does
            // not match the data that was encrypted.
            if (ds.crcAfterEncrypted != calculateCrc32(encryptedData)) {
                throw new WdbEncryptException("密文校验失败!");
            }
            byte[] decryptedData = Xxtea.decrypt(encryptedData, keyBytes);
            if (ds.crcBeforeEncrypted != calculateCrc32(decryptedData)) {
                throw new WdbEncryptException("解密内容校验失败!");
            }
            return decryptedData;
        } catch (Throwable e) {
            if (e instanceof WdbEncryptException) {
                throw (WdbEncryptException) e;
            } else {
                throw new WdbEncryptException(e);
            }
        }
    }

    /**
     * CRC32 yields an unsigned 32-bit value in a long. The int cast keeps the same bits, possibly
     * negative, and every comparison casts both sides alike.
     */
    public static int calculateCrc32(byte[] input) {
        java.util.zip.CRC32 crc32 = new CRC32();
        crc32.update(input);
        return (int) crc32.getValue();
    }

    /**
     * 读取前四字节为大端整数
     */
    public static int byteArrayToInt(byte[] b) {
        return byteArrayToInt(b, 0);
    }

    public static int byteArrayToInt(byte[] b, int offset) {
        // Each byte is masked with 0xFF to stop sign extension; bytes 12 34 56 68 read as
        // 0x12345668.
        return b[offset + 3] & 0xFF | (b[offset + 2] & 0xFF) << 8 | (b[offset + 1] & 0xFF) << 16 | (b[offset + 0] & 0xFF) << 24;
    }

    public static byte[] intToByteArray(int value) {
        // Inverse of byteArrayToInt, most significant byte first, so 0x12345668 becomes 12 34 56
        // 68.
        return new byte[]{(byte) ((value >> 24) & 0xFF), (byte) ((value >> 16) & 0xFF), (byte) ((value >> 8) & 0xFF), (byte) (value & 0xFF)};
    }

    /**
     * Holds one frame's fields while it is built or checked; encryptedDataLength keeps the masked
     * length, not the real one.
     */
    private static class WdbDataStruct {
        public byte[] encryptedData;
        public int crcBeforeEncrypted;
        public int crcAfterEncrypted;
        public int encryptedDataLength;
    }
}
