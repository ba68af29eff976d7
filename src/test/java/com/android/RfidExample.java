/*
 * Prints one pass through the reader API: open the port, read the version, serial and user info,
 * then a MIFARE request, anticollision, select, block write and read. It then runs an ISO 15693
 * inventory and a string write and read, and closes the port. Each line prints the call's return
 * code beside what it copied into its buffer, so a non-zero code explains odd buffer contents;
 * nothing is asserted.
 */
package com.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Example: one round through the reader with RfidControll. Run: mvn -B test -Dtest=RfidExample */
@RunWith(RobolectricTestRunner.class)
public class RfidExample {

    @Test
    public void example() {
        RfidControll rfid = new RfidControll();
        System.out.println("open: " + rfid.API_OpenComm());
        byte[] version = new byte[12];
        System.out.println("version: " + rfid.API_GetVersionNum(1, version) + " " + new String(version));
        byte[] serial = new byte[8];
        System.out.println("serial: " + rfid.API_GetSerNum(1, serial) + " " + Arrays.toString(serial));
        byte[] info = new byte[5];
        System.out.println("write user info: " + rfid.API_WriteUserInfo(1, 0, 5, "hello".getBytes(), new byte[1]));
        System.out.println("read user info: " + rfid.API_ReadUserInfo(1, 0, 5, info) + " " + new String(info));

        byte[] type = new byte[2];
        byte[] sn = new byte[4];
        System.out.println("MIFARE request: " + rfid.API_MF_Request(1, 0x52, type) + " " + Arrays.toString(type));
        System.out.println("anticoll: " + rfid.API_MF_Anticoll(1, type, sn) + " " + Arrays.toString(sn));
        System.out.println("select: " + rfid.API_MF_Select(1, sn, new byte[4]));
        byte[] key = {-1, -1, -1, -1, -1, -1};
        // The block text is exactly 16 bytes, the size the read fills, and each call gets its own
        // clone of the key.
        System.out.println("write block: " + rfid.API_MF_Write(1, 0x60, 1, 1, key.clone(), "a MIFARE block!!".getBytes()));
        byte[] block = new byte[16];
        System.out.println("read block: " + rfid.API_MF_Read(1, 0x60, 1, 1, key.clone(), block) + " " + new String(block));

        byte[] count = new byte[1];
        byte[] tags = new byte[10];
        // The first tag's UID is printed from bytes 2 to 9 of the inventory reply, the offset
        // RfidControllTest asserts.
        System.out.println("ISO15693 inventory: " + rfid.API_ISO15693_Inventory(1, 0, 0, 0, new byte[1], count, tags)
                + " tags " + count[0] + " uid " + Arrays.toString(Arrays.copyOfRange(tags, 2, 10)));
        System.out.println("write string: " + rfid.API_ISO15693_WriteString(1, 2, 0, "tag text".getBytes()));
        byte[] text = new byte[8];
        System.out.println("read string: " + rfid.API_ISO15693_ReadString(1, 0, text, 8) + " " + new String(text));
        // After closing, further calls return -1, as the no-card test checks.
        rfid.API_CloseComm();
    }
}
