/*
 * Runs RfidControll under Robolectric. Each test starts from a port opened in open() and checks
 * return codes and the bytes copied into caller-supplied buffers. The tests cover reader settings
 * and user info, MIFARE blocks and values, ISO 15693 tag commands, and the error paths. A return
 * of 0 is expected on success; the failures checked return 1, -1 or -2, and for some of them the
 * first out byte holds a further code.
 */
package com.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Through RfidControll against the reader stand-in librfid; each test uses its own blocks. */
@RunWith(RobolectricTestRunner.class)
public class RfidControllTest {

    /**
     * Key handed to the MIFARE calls; the read check clones it because it then asserts the passed
     * array is unchanged.
     */
    private static final byte[] KEY = {-1, -1, -1, -1, -1, -1};
    /**
     * UID the inventory is expected to report and the one passed to the addressed ISO 15693 calls.
     */
    private static final byte[] UID = {(byte) 0xE0, 0x04, 1, 2, 3, 4, 5, 6};
    private final RfidControll rfid = new RfidControll();
    /**
     * Shared scratch buffer for status and reply bytes; some asserts read particular bytes of it
     * right after the call that filled it.
     */
    private final byte[] out = new byte[32];

    /**
     * Before each test: opening the port must return 0, then the power state is set to 1 and
     * ResetToReady is called for UID; the no-card test sets the power state to 0 to make a request
     * fail.
     */
    @Before
    public void open() {
        assertEquals(0, rfid.API_OpenComm());
        rfid.API_SetPowerState(1);
        rfid.API_ISO15693_ResetToReady(1, 34, UID, out);
    }

    @Test
    public void readerSettingsAndUserInfo() {
        byte[] version = new byte[12];
        // The 12-byte buffer receives the version text, compared as a String.
        assertEquals(0, rfid.API_GetVersionNum(1, version));
        assertEquals("RFID-SIM 1.0", new String(version));
        byte[] serial = {9, 8, 7, 6, 5, 4, 3, 2};
        // A serial set with SetSerNum must read back identically through GetSerNum.
        assertEquals(0, rfid.API_SetSerNum(0, serial, out));
        byte[] read = new byte[8];
        assertEquals(0, rfid.API_GetSerNum(1, read));
        assertArrayEquals(serial, read);

        // Three user-info bytes written at 10 read back the same.
        assertEquals(0, rfid.API_WriteUserInfo(1, 10, 3, new byte[] {1, 2, 3}, out));
        byte[] info = new byte[3];
        assertEquals(0, rfid.API_ReadUserInfo(1, 10, 3, info));
        assertArrayEquals(new byte[] {1, 2, 3}, info);
        // Reading 3 from 127 is expected to return 1 and leave 3 in info[0].
        assertEquals(1, rfid.API_ReadUserInfo(1, 127, 3, info));
        assertEquals(3, info[0]);

        // After SetDeviceAddress(1, 5), a call addressed to 1 returns -2; the test then calls
        // SetDeviceAddress(0, 1), expecting 0.
        assertEquals(0, rfid.API_SetDeviceAddress(1, 5, out));
        assertEquals(-2, rfid.API_GetSerNum(1, read));
        assertEquals(0, rfid.API_SetDeviceAddress(0, 1, out));
    }

    @Test
    public void mifareReadWriteAndValue() {
        byte[] type = new byte[2];
        byte[] sn = new byte[4];
        // Request, anticollision and select each must return 0, in this order; anticollision fills
        // sn with the four serial bytes asserted next.
        assertEquals(0, rfid.API_MF_Request(1, 0x52, type));
        assertEquals(0, rfid.API_MF_Anticoll(1, type, sn));
        assertArrayEquals(new byte[] {(byte) 0xDE, (byte) 0xAD, (byte) 0xBE, (byte) 0xEF}, sn);
        assertEquals(0, rfid.API_MF_Select(1, sn, new byte[4]));

        byte[] block = "sixteen bytes ok".getBytes();
        // Clones keep KEY and block untouched for the comparisons after the read.
        assertEquals(0, rfid.API_MF_Write(1, 0x60, 2, 1, KEY.clone(), block.clone()));
        byte[] data = new byte[16];
        byte[] key = KEY.clone();
        // A read with the same arguments must return the 16 written bytes and leave the key array
        // equal to KEY.
        assertEquals(0, rfid.API_MF_Read(1, 0x60, 2, 1, key, data));
        assertArrayEquals(block, data);
        assertArrayEquals(KEY, key);
        // A key other than KEY makes the read return 1 and puts 2 in data[0].
        assertEquals(1, rfid.API_MF_Read(1, 0x60, 2, 1, new byte[6], data));
        assertEquals(2, data[0]);

        byte[] value = new byte[4];
        // The amount sits in the first byte: init 100, add 5, subtract 10, so value ends as 95 =
        // 100 + 5 - 10.
        assertEquals(0, rfid.API_MF_InitVal(1, 0x60, 3, KEY, new byte[] {100, 0, 0, 0}, value));
        assertEquals(0, rfid.API_MF_Inc(1, 0x60, 3, KEY, new byte[] {5, 0, 0, 0}, value, null));
        assertEquals(0, rfid.API_MF_Dec(1, 0x60, 3, KEY, new byte[] {10, 0, 0, 0}, value, null));
        assertArrayEquals(new byte[] {95, 0, 0, 0}, value);

        // After Halt, a request with 0x26 returns 1 while GET_SNR with 0x52 still returns 0.
        assertEquals(0, rfid.API_MF_Halt(1));
        assertEquals(1, rfid.API_MF_Request(1, 0x26, type));
        assertEquals(0, rfid.API_MF_GET_SNR(1, 0x52, 0, type, sn));
    }

    @Test
    public void iso15693InventoryReadWriteAndStrings() {
        byte[] size = new byte[1];
        byte[] found = new byte[30];
        // Inventory reports one tag in size[0], with its UID at bytes 2 to 9 of found.
        assertEquals(0, rfid.API_ISO15693_Inventory(1, 0, 0, 0, new byte[1], size, found));
        assertEquals(1, size[0]);
        assertArrayEquals(UID, java.util.Arrays.copyOfRange(found, 2, 10));

        // "hello" written at 10 reads back through ReadString; the same kind of write with 5 as
        // the first argument returns -1.
        assertEquals(0, rfid.API_ISO15693_WriteString(1, 2, 10, "hello".getBytes()));
        byte[] text = new byte[5];
        assertEquals(0, rfid.API_ISO15693_ReadString(1, 10, text, 8));
        assertEquals("hello", new String(text));
        assertEquals(-1, rfid.API_ISO15693_WriteString(5, 2, 12, "x".getBytes()));

        // Four bytes written with the tag's UID read back unchanged; a read with a UID other than
        // the tag's returns 1.
        assertEquals(0, rfid.API_ISO15693_Write(1, 34, 20, 1, UID, new byte[] {1, 2, 3, 4}));
        byte[] value = new byte[4];
        assertEquals(0, rfid.API_ISO15693_Read(1, 34, 20, 1, UID, size, value));
        assertArrayEquals(new byte[] {1, 2, 3, 4}, value);
        assertEquals(1, rfid.API_ISO15693_Read(1, 34, 20, 1, new byte[8], size, value));
    }

    @Test
    public void iso15693TagCommands() {
        // The 7 and 9 written here come back in GetSysInfo's reply at out[11] and out[10].
        assertEquals(0, rfid.API_ISO15693_WriteAFI(1, 34, 7, UID, out));
        assertEquals(0, rfid.API_ISO15693_WriteDSFID(1, 2, 9, UID, out));
        assertEquals(0, rfid.API_ISO15693_GetSysInfo(1, 34, UID, out));
        assertEquals(9, out[10]);
        assertEquals(7, out[11]);

        // After Lock at 30, a Write at 30 returns 1, and GetMulSecurity from 29 for 2 reports {0,
        // 1}, the second entry being 30.
        assertEquals(0, rfid.API_ISO15693_Lock(1, 34, 30, UID, out));
        assertEquals(1, rfid.API_ISO15693_Write(1, 2, 30, 1, null, new byte[4]));
        byte[] locks = new byte[2];
        assertEquals(0, rfid.API_ISO15693_GetMulSecurity(1, 2, 29, 2, UID, null, locks, out));
        assertArrayEquals(new byte[] {0, 1}, locks);
        // After LockAFI and LockDSFID, a second WriteAFI returns 1 with 4 in out[0].
        assertEquals(0, rfid.API_ISO15693_LockAFI(1, 34, UID, out));
        assertEquals(0, rfid.API_ISO15693_LockDSFID(1, 34, UID, out));
        assertEquals(1, rfid.API_ISO15693_WriteAFI(1, 34, 8, UID, out));
        assertEquals(4, out[0]);

        byte[] size = new byte[1];
        // After StayQuiet, the inventory finds 0 tags and a Read with 2 and a null UID returns 1;
        // after Select, a Read with 0x12 and a null UID returns 0.
        assertEquals(0, rfid.API_ISO15693_StayQuiet(1, UID, out));
        assertEquals(0, rfid.API_ISO15693_Inventory(1, 0, 0, 0, new byte[1], size, new byte[10]));
        assertEquals(0, size[0]);
        assertEquals(1, rfid.API_ISO15693_Read(1, 2, 0, 1, null, size, new byte[4]));
        assertEquals(0, rfid.API_ISO15693_Select(1, UID, out));
        assertEquals(0, rfid.API_ISO15693_Read(1, 0x12, 0, 1, null, size, new byte[4]));

        byte[] reply = new byte[5];
        // The first frame carries 40 and the bytes 5, 6, 7, 8; the second, with 0x20 and 40,
        // answers five bytes, a 0 then those four, with 5 in size[0].
        assertEquals(0, rfid.API_ISO15693_TransCmd(1, new byte[] {2, 0x21, 40, 5, 6, 7, 8}, 7, reply, size));
        assertEquals(0, rfid.API_ISO15693_TransCmd(1, new byte[] {2, 0x20, 40}, 3, reply, size));
        assertEquals(5, size[0]);
        assertArrayEquals(new byte[] {0, 5, 6, 7, 8}, reply);
    }

    @Test
    public void noCardAndClosedPortAreErrors() {
        byte[] type = new byte[2];
        // With power state 0 a request returns 1 and type[0] is 1; after CloseComm a call returns
        // -1.
        rfid.API_SetPowerState(0);
        assertEquals(1, rfid.API_MF_Request(1, 0x52, type));
        assertEquals(1, type[0]);

        rfid.API_CloseComm();
        assertEquals(-1, rfid.API_GetVersionNum(1, new byte[12]));
    }
}
