/*
 * Reads a short value stored at the very end of the installed APK file and returns it as a channel
 * string, or a caller default when none is found. readChannel resolves the APK path and
 * readEmbeddedString decodes the bytes as UTF-8. readChannelBytes walks backward from the footer
 * that readFooter locates and, for a packed value with a key, passes it to decryptDes. Every
 * failure on this path ends as null rather than an exception, so readChannel returns the default.
 */
package com.bralerex.master.Utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class ChannelReader {
	/**
	 * Fixed 8-byte initialization vector for the CBC mode in desCrypt; DES requires exactly 8
	 * bytes here.
	 */
	private static final byte[] iv = new byte[] { 1, 3, 1, 4, 5, 2, 0, 1 };

    private static String getApkPath(Context context) {
        String apkPath = null;
        try {
            apkPath = context.getPackageCodePath();
        } catch (Exception e) {
        }
        return apkPath;
    }

    public static String readChannel(Context context, String key, String defaultChannel) {
        String channel = readEmbeddedString(new File(getApkPath(context)), key);
    	// A null result (no footer, another version, a read or decryption failure) and an empty
    	// string both fall back to defaultChannel.
    	if (channel == null || channel.length() == 0)
            channel = defaultChannel;
        return channel;
    }

    public static String readEmbeddedString(File apkPath, String key) {
        String result = null;
        try {
            result = new String(readChannelBytes(apkPath, key), "UTF-8");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Joins two bytes, low byte first, into a signed 16-bit value; for example, bytes 0x03, 0x00
     * give 3.
     */
    private static short readShortLittleEndian(byte[] data, int index) {
        ByteBuffer wrapper = ByteBuffer.allocate(2);
        wrapper.order(ByteOrder.LITTLE_ENDIAN);
        wrapper.put(data[index]);
        wrapper.put(data[index + 1]);
        return wrapper.getShort(0);
    }

    private static void readFullyAt(RandomAccessFile file, long position, byte[] buffer) throws IOException {
        file.seek(position);
        file.readFully(buffer);
    }

    private static byte[] desCrypt(int mode, String key, byte[] buffer) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        DESKeySpec dks = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(dks);
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
        c.init(mode, secretKey, paramSpec);
        return c.doFinal(buffer);
    }

    private static byte[] decryptDes(String key, byte[] buffer) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        return desCrypt(Cipher.DECRYPT_MODE, key, buffer);
    }

    /**
     * Checks the last four bytes for the magic "MCPT". If it is there, reads the 2-byte length
     * just before it and the version string before that. Returns {offset where the version starts,
     * version}. For a 1000-byte file with version "1.1", the magic is at 996, the length at 994
     * and the version at 991, giving {991, "1.1"}. Without the magic it gives {996, null}.
     */
    private static Object[] readFooter(RandomAccessFile file) throws IOException {
        String version = null;
        byte[] magic = "MCPT".getBytes("UTF-8");
        byte[] magicRead = new byte[magic.length];
        long footerEnd = file.length();
        long footerBegin = footerEnd - magic.length;
        readFullyAt(file, footerBegin, magicRead);
        if (Arrays.equals(magicRead, magic)) {
            byte[] valueLength = new byte[2];
            long valueLengthBegin = footerBegin - valueLength.length;
            readFullyAt(file, valueLengthBegin, valueLength);
            short channelValueLength = readShortLittleEndian(valueLength, 0);

            byte[] versionBytes = new byte[channelValueLength];
            long versionBegin = valueLengthBegin - channelValueLength;
            readFullyAt(file, versionBegin, versionBytes);
            version = new String(versionBytes, "UTF-8");
            return new Object[] { versionBegin, version };
        }
        return new Object[] { footerBegin, version };
    }

    private static byte[] readChannelBytes(File file, String key) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    	RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
    	try {
    	Object[] footer = readFooter(randomAccessFile);
    	long channelEnd = (Long)footer[0];
    	String version = (String)footer[1];
    	byte[] value = null;
    	// Only version "1.1" is read, and any other or absent version leaves value null, which
    	// makes the decode in readEmbeddedString fail and return null. Going backward from the
    	// version start come a 1-byte packed flag, a 2-byte little-endian length and then the
    	// payload. In the example, the flag is at 990, the length at 988, and a 20-byte payload
    	// starts at 968.
    	if ("1.1".equals(version)) {
	    	byte[] isEnPacked = new byte[1];
	        long isEnPackedBegin = channelEnd - isEnPacked.length;
	        readFullyAt(randomAccessFile, isEnPackedBegin, isEnPacked);
	        boolean packed = isEnPacked[0] == 1;
	
	        byte[] valueLength = new byte[2];
	        long valueLengthBegin = isEnPackedBegin - valueLength.length;
	        readFullyAt(randomAccessFile, valueLengthBegin, valueLength);
	        short channelValueLength = readShortLittleEndian(valueLength, 0);
	
	        byte[] encoded = new byte[channelValueLength];
	        long begin = valueLengthBegin - channelValueLength;
	        readFullyAt(randomAccessFile, begin, encoded);
	        // The payload is returned as it is when the flag isn't 1 or no key is given;
	        // DESKeySpec throws for a key shorter than 8 UTF-8 bytes.
	        if (!packed || key == null || key.length() <= 0) {
	            value = encoded;
	        } else {
	            value = decryptDes(key, encoded);
	        }
    	}
        return value;
    	} finally {
        randomAccessFile.close();
    	}
    }
}
