/*
 * Verifies reading of a channel string from a footer added to the end of a file, in plain and
 * DES-encrypted form, and that only footer version 1.1 is accepted. A helper writes the footer
 * layout by hand so each case controls the value bytes, the packed flag and the version.
 */
package com.bralerex.master.Utils;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChannelReaderTest {
    private static final String KEY = "test-key";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** A made file: body, value, 2-byte LE length, packed flag, version, its 2-byte LE length, "MCPT". */
    private File made(byte[] value, int packed, String version) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("apk body".getBytes());
        out.write(value);
        // The length is little-endian: the 320-byte long value gives 0x40 then 0x01, so the high
        // byte is tested too; the third byte is the packed flag.
        out.write(new byte[] {(byte) value.length, (byte) (value.length >> 8), (byte) packed});
        out.write(version.getBytes());
        // The version length also takes two little-endian bytes, with the high byte zero because
        // the versions here are short.
        out.write(new byte[] {(byte) version.length(), 0});
        out.write("MCPT".getBytes());
        File f = tmp.newFile();
        Files.write(f.toPath(), out.toByteArray());
        return f;
    }

    @Test
    public void readsPlainAndPackedFooterOfVersion11Only() throws Exception {
        String longValue = "channel-".repeat(40);
        assertEquals(longValue, ChannelReader.readEmbeddedString(made(longValue.getBytes(), 0, "1.1"), KEY));
        Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
        des.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))),
                new IvParameterSpec(new byte[] {1, 3, 1, 4, 5, 2, 0, 1}));
        // The packed value reads back only if the reader decrypts with this same DES/CBC cipher,
        // key and IV.
        File packed = made(des.doFinal("市场".getBytes("UTF-8")), 1, "1.1");
        assertEquals("市场", ChannelReader.readEmbeddedString(packed, KEY));
        // Version 1.2 and a file with no footer both give null rather than an error.
        assertNull(ChannelReader.readEmbeddedString(made("market".getBytes(), 0, "1.2"), KEY));
        File bare = tmp.newFile();
        Files.write(bare.toPath(), "no footer here".getBytes());
        assertNull(ChannelReader.readEmbeddedString(bare, KEY));
    }
}
