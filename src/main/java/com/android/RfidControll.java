/*
 * Sends commands to an RFID reader through the native "rfid" library and reads back its replies.
 * The native side handles card access for MIFARE-style blocks and ISO15693 tags. Each API_ method
 * packs its arguments into a byte payload and calls SendAndReceive once with a device address, a
 * one-byte command code and a receive buffer. It then turns the native result into a status and
 * copies reply bytes into the caller's arrays. The Java side keeps no state between calls. The
 * only exception is API_ISO15693_WriteString, which runs one API_ISO15693_Write call per 4-byte
 * block.
 */
package com.android;

import android.util.Log;

public class RfidControll {

    static {
        // The library is loaded when the class is initialised, so a missing library makes
        // System.loadLibrary throw UnsatisfiedLinkError the first time this class is used.
        System.loadLibrary("rfid");
    }

    public native int  OpenComm();
    public native void CloseComm();
    /**
     * Every wrapper reads this result the same way. A result of 101 becomes 1. Any other positive
     * value is taken as the reply's byte count and becomes 0. Zero and negative values are
     * returned unchanged, so a native 0 also comes back as 0.
     */
    public native int SendAndReceive(int addr, int cmd, byte[] send_data, int send_data_count,  byte[] recv_data,int recv_data_count);

    public native void SetPowerState(int state);

    private static final String TAG="SerialPort";
    public RfidControll()
    {

    }
	public int API_OpenComm()
	{
		return OpenComm();
	}
    public void API_CloseComm() 
    {
		CloseComm();
	}

    public void API_SetPowerState(int state)
    {
        SetPowerState(state);
    }

	/**
	 * NewAddress is sent as a single byte, so only its low 8 bits reach the reader; for example
	 * 0x1FF is sent as 0xFF.
	 */
	public int API_SetDeviceAddress(int Address, int NewAddress,  byte[] response)
	{
		byte[] data_buffer=new byte[1];
		int re;
		data_buffer[0]=(byte) NewAddress ;
		
		
		// response.length is passed as the receive capacity, so response must not be null.
		re=SendAndReceive(Address,0x80 ,data_buffer,1,response,response.length);
		if(re==101)
		{
			return 1;
		}
		else if(re>0)
			return 0;
		else
			return re;
	}
	
	public int API_SetSerNum(int Address,byte[] SerNum, byte[] response)
	{
		int re;
	
		// The count is fixed at 8, so SerNum must hold at least 8 bytes.
		re=SendAndReceive(Address,0x82 ,SerNum,8,response,response.length);
	
		if(re==101)
		{
			return 1;
		}
		else if(re>0)
			return 0;
		else
			return re;
	}

	public int API_GetSerNum(int Address,   byte[] SerNum)
	{
		int re;
		byte[] data_buffer = new byte[1];
		// A count of 0 sends no payload; data_buffer only fills the parameter, and the reply goes
		// straight into SerNum up to its length.
		re=SendAndReceive(Address,0x83 ,data_buffer,0,SerNum,SerNum.length);
		if(re==101)
		{
			return 1;
		}
		else if(re>0)
			return 0;
		else
			return re;
	}
	
	public int API_WriteUserInfo(int Address,int StartAddr,int DataLength,byte[] Data, byte[] response)
	{
		int re;
		// StartAddr and DataLength are each cut to one byte, so a length above 255 wraps in the
		// header while all DataLength bytes are still sent. Data must hold DataLength bytes.
		byte[] data_buffer = new byte[2 + DataLength];
		data_buffer[0]=(byte)StartAddr;
		data_buffer[1]=(byte)DataLength;
		System.arraycopy(Data, 0, data_buffer, 2, DataLength);
		re=SendAndReceive(Address,0x84  ,data_buffer,2+DataLength,response,response.length);

		if(re==101)
		{
			return 1;
		}
		else if(re>0)
			return 0;
		else
			return re;
	}

	
	/**
	 * StartAddr and Length are each cut to one byte. The reply lands in a 256-byte scratch buffer
	 * before anything is copied into rData.
	 */
	public int API_ReadUserInfo(int Address,int StartAddr,int Length, byte[] rData)
	
	{
		int re;
		
		byte[] data_buffer = new byte[2];
		data_buffer[0]=(byte)StartAddr;
		data_buffer[1]=(byte)Length;
		byte[] buf = new byte[256];

		
	
		re=SendAndReceive(Address,0x85  ,data_buffer,2 , buf, buf.length);
		
		Log.d("012", "res="+re);
		if(re==101)
		{
			// On result 101 only the first reply byte is copied into rData.
			System.arraycopy(buf, 0, rData, 0, 1);
			return 1;
		}
		else if(re>0)
		{
			// The copy is capped by rData's size; for example, a 10-byte reply with an 8-byte
			// rData copies 8 bytes.
			System.arraycopy(buf, 0, rData, 0, Math.min(re, rData.length));
			return 0;
		}
		else
			return re;
			
	}	
	
	public int API_GetVersionNum(int Address,  byte[] VersionNum)
	{
		byte[] data_buffer = new byte[2];
		int re;
		// Like the serial number query, this sends an empty payload and lets the reply fill
		// VersionNum.
		re=SendAndReceive(Address,0x86 ,data_buffer,0,VersionNum,VersionNum.length); 
		if(re==101)
		{
			return 1;
		}
		else if(re>0)
			return 0;
		else
			return re;
	}
	
	public int API_MF_Request(int Address,int RequestMode,  byte[] TagType)
	{
		byte[] data_buffer = new byte[1];
		int re;
		data_buffer[0]=(byte)RequestMode  ;
		re=SendAndReceive(Address,0x03 ,data_buffer,1,TagType,TagType.length);
		
		if(re==101)
		{
			return 1;
		}
		else if(re>0)
		{
			// The hex dump reads re bytes from TagType, so TagType must be at least as long as the
			// reply.
			Log.d("012", toHexString(TagType, re));
			return 0;
		}
		else
			return re;
	}
	public int API_MF_Anticoll(int Address,   byte[] TagType,  byte[] SN)
	{
		// RevData serves as both the empty payload and a 5-byte reply buffer, laid out as one
		// tag-type byte followed by four serial bytes.
		byte[] RevData = new byte[5];
		int re;
		re=SendAndReceive(Address,0x04 ,RevData,0,RevData, RevData.length);
		if(re==101)
		{
	        // On result 101 the first reply byte goes to SN[0], not TagType.
	        System.arraycopy(RevData, 0, SN, 0, 1);
			return 1;
		}
		else if(re>0)
		{
	        System.arraycopy(RevData, 0, TagType, 0, 1);
	        System.arraycopy(RevData, 1, SN, 0, 4);
			return 0;
		}
		else
			return re;
	}
	
	public int API_MF_Select(int Address,   byte[] SN,  byte[] Size)  
	{
		byte[] RevData = new byte[256];
		int re;
		// Exactly the first 4 bytes of SN are sent as the payload.
		re=SendAndReceive(Address,0x05 ,SN,4,RevData,RevData.length);
		if(re==101)
		{
	        System.arraycopy(RevData, 0, Size, 0, 1);
			return 1;
		}
		else if(re>0)
		{
	        // Size must hold at least 4 bytes for this copy.
	        System.arraycopy(RevData, 0, Size, 0, 4);
			return 0;
		}
		else
			return re;
	}
		
	
	public int API_MF_Read(int Address,int AuthMode,int SectorAddr,int BlockAddr,   byte[] Key,   byte[] Data)
	{
		// The 9-byte payload is mode, block, sector, then a 6-byte key. Note that BlockAddr
		// precedes SectorAddr even though the parameters are ordered the other way.
		byte[] data_buffer = new byte[9];
		byte[] RevData = new byte[256];
		int re;
		data_buffer[0]=(byte)AuthMode;
		data_buffer[1]=(byte)BlockAddr;
		data_buffer[2]=(byte)SectorAddr;
        System.arraycopy(Key, 0, data_buffer, 3, 6);
		re=SendAndReceive(Address,0x20 ,data_buffer,9,RevData,RevData.length);
		if(re==101)
		{
	        System.arraycopy(RevData, 0, Data, 0, 1);
			return 1;
		}
		else if(re>0)
		{
			Log.d("012", re+"");
			Log.d("012", toHexString(RevData, re));
	        // The reply's data starts at offset 4, and BlockAddr works as a block count of 16
	        // bytes each. For example, BlockAddr 2 copies RevData[4..35] into Data's first 32
	        // bytes, so Data must hold BlockAddr*16 bytes.
	        System.arraycopy(RevData, 4, Data, 0, BlockAddr*16);
			return 0;
		}
		else
			return re;
	}

	public int API_MF_Write(int Address,int AuthMode,int SectorAddr,int BlockAddr,  byte[] Key,  byte[] Data)
	{
		int re;
		// The payload has room for BlockAddr blocks of 16 bytes after the 9-byte header. With
		// BlockAddr 1 it is 25 bytes, so Data may hold at most 16 bytes or the copy below throws
		// IndexOutOfBoundsException.
		byte[] data_buffer = new byte[ 9+BlockAddr*16 ];
		byte[] RevData = new byte[256];
		data_buffer[0]=(byte)AuthMode ;
		data_buffer[1]=(byte)BlockAddr  ;
		data_buffer[2]=(byte)SectorAddr ;
        System.arraycopy(Key, 0, data_buffer, 3, 6);
        System.arraycopy(Data, 0, data_buffer, 9, Data.length);
		// Only 10 bytes of reply capacity are offered, although RevData has 256.
		re=SendAndReceive(Address,0x21 ,data_buffer,9+BlockAddr*16,RevData, 10);
		if( re==101 )
		{
	        // Data is reused as the output: on return it is overwritten with the first reply byte
	        // (on 101) or the first four.
	        System.arraycopy(RevData, 0, Data, 0, 1);
			return 1;
		}
		else if( re>0 )
		{
	        System.arraycopy(RevData, 0, Data, 0, 4);
			Log.d("012", toHexString(RevData, re));
			return 0;
		}
		else
			return re;
	}
	
	public int API_MF_Halt(int Address)
	{
		// No payload is sent; RevData only provides a 7-byte reply buffer.
		byte[] RevData = new byte[7];
		int re;
		re=SendAndReceive(Address,0x06 ,RevData ,0,RevData,RevData.length);
		if(re==101)
		{
			return 1;
		}
		else if(re>0)
		{
			return 0;
		}
		else
			return re;
	}


	public int API_MF_InitVal(int Address,int AuthMode,int SectorAddr, byte[] Key,  byte[] Data, byte[] Size)
	{
		int re;
		
		// The 12-byte payload is mode, sector, the 6-byte key at offsets 2 to 7, and the value at
		// 8 to 11. There is no block byte here, and Data may hold at most 4 bytes.
		byte[] data_buffer    = new byte[12];
		byte[] message_buffer = new byte[256];
		data_buffer[0]=(byte)AuthMode ;
		data_buffer[1]=(byte)SectorAddr ;
        System.arraycopy(Key, 0, data_buffer, 2, 6);
        System.arraycopy(Data, 0, data_buffer, 8, Data.length);
		re=SendAndReceive(Address,0x22 ,data_buffer,12,message_buffer, 10);
		
	
		if( re==101 )
		{
	        System.arraycopy(message_buffer, 0, Size, 0, 1);
			return 1;
		}
		else if( re>0 )
		{
	        System.arraycopy(message_buffer, 0, Size, 0, 4);
			Log.d("012", toHexString(message_buffer, re));
			return 0;
		}
		else
			return re;	
	}


	public int API_MF_Dec(int Address,int AuthMode,int SectorAddr, byte[] Key,  byte[] Data, byte[] Size, byte[] Value)
	{
		// This command and API_MF_Inc differ only in their command code (0x23 versus 0x24). Both
		// send exactly 4 value bytes and give Size the first reply bytes.
		byte[] data_buffer = new byte[12];
		byte[] RevData = new byte[256];
		int re;
		data_buffer[0]=(byte)AuthMode ;
		data_buffer[1]=(byte)SectorAddr  ;
        System.arraycopy(Key, 0, data_buffer, 2, 6);
        System.arraycopy(Data, 0, data_buffer, 8, 4);
		re=SendAndReceive(Address,0x23 ,data_buffer,12,RevData, 10);

		if( re==101 )
		{
	        System.arraycopy(RevData, 0, Size, 0, 1);
			return 1;
		}
		else if( re>0 )
		{
	        System.arraycopy(RevData, 0, Size, 0, 4);
			Log.d("012", toHexString(RevData, re));
			return 0;
		}
		else
			return re;
	}
	
	public int API_MF_Inc(int Address,int AuthMode,int SectorAddr, byte[] Key,  byte[] Data, byte[] Size, byte[] Value)
	{
		int re;
		byte[] data_buffer = new byte[12];
		byte[] RevData = new byte[256];
		data_buffer[0]=(byte)AuthMode ;
		data_buffer[1]=(byte)SectorAddr;
        System.arraycopy(Key, 0, data_buffer, 2, 6);
        System.arraycopy(Data, 0, data_buffer, 8, 4);
		re=SendAndReceive(Address,0x24 ,data_buffer,12,RevData, 10);
		if( re==101 )
		{
	        System.arraycopy(RevData, 0, Size, 0, 1);
			return 1;
		}
		else if( re>0 )
		{
	        System.arraycopy(RevData, 0, Size, 0, 4);
			Log.d("012", toHexString(RevData, re));
			return 0;
		}
		else
			return re;
	}

	public int API_MF_GET_SNR(int Address, int RequestMode, int AntiMode,  byte[] TagType,  byte[] SN)
	{
		int re; 

		byte[] data_buffer = new byte[12];
		byte[] RevData = new byte[256];
		data_buffer[0]=(byte)RequestMode ;
		data_buffer[1]=(byte)AntiMode;
		// Only the two mode bytes are sent; the reply, capped at 11 bytes, starts with the tag
		// type and is followed by four serial bytes.
		re=SendAndReceive(Address,0x25 ,data_buffer,2,RevData, 11);

		if( re==101 )
		{
	        System.arraycopy(RevData, 0, SN, 0, 1);
			return 1;
		}
		else if( re>0 )
		{
	        System.arraycopy(RevData, 0, TagType, 0, 1);
	        System.arraycopy(RevData, 1, SN, 0, 4);
			Log.d("012", toHexString(RevData, re));
			return 0;
		}
		else
			return re;
	}
	
	

	public int API_ISO15693_Inventory(int Addr,int AnticollMode,int state,int AFI, byte[] mask, byte[] Size,byte[] sendtemp)
	{
		int re;
		byte[] data_buffer = new byte[3];
		byte[] temp        = new byte[256];
		data_buffer[0]=(byte)AnticollMode ;
		data_buffer[1]=(byte)state ;
		// Only mask[0] is sent, so mask needs at least one byte.
		data_buffer[2]=mask[0] ;
		re=SendAndReceive(Addr, 0x10 ,data_buffer,3,temp,temp.length);
		if(re==101)
		{
	        System.arraycopy(temp, 0, sendtemp, 0, 1);
			return 1;
		}
		else if( re>0 )
		{
			Log.d("012", toHexString(temp, re));
	        // The first reply byte is a count, and each counted entry is 10 bytes, copied from
	        // temp[1] on.
	        System.arraycopy(temp, 0, Size, 0, 1);
	        // For example, Size[0]=3 copies 30 bytes. A byte of 0x80 or above is negative in Java,
	        // and max turns that into 0, so nothing is copied.
	        int count = Math.max(0, Size[0]*10);
	        // The count is capped at the 255 bytes after the count byte and at sendtemp's length.
	        count = Math.min(count, Math.min(temp.length - 1, sendtemp.length));
	        System.arraycopy(temp, 1, sendtemp, 0, count);
			return 0;
		}
		else
			return re;
	}

	public int API_ISO15693_WriteString(int Addr, int AddrMode, int StartBlock, byte[] String)
	{
		byte[] data_buffer;
        int nBlock;
        // The length plus one trailing zero byte is rounded up to whole 4-byte blocks. For
        // example, 7 bytes give 2 blocks (8 bytes, the last one zero), and 8 bytes give 3 blocks
        // (12 bytes).
        if((String.length+1)%4==0)
            nBlock=(String.length+1)/4;
        else
            nBlock=(String.length+1)/4+1;

        data_buffer=new byte[nBlock*4];

        System.arraycopy(String, 0, data_buffer, 0, String.length);
        for(int i=0; i<nBlock; i++)
        {
            byte[] temp_buffer=new byte[4];
            System.arraycopy(data_buffer, 4*i, temp_buffer, 0, 4);
            // Each block is written alone, with StartBlock+i as the state argument, a count of 1
            // and a null uid. With AddrMode 34 that null uid makes System.arraycopy throw
            // NullPointerException. The first nonzero result stops the loop and returns -1, and
            // any blocks already written stay written.
            if(0!=API_ISO15693_Write(Addr,AddrMode,StartBlock+i,1,null,temp_buffer))
                return -1;
        }
        return 0;
	}

    public int API_ISO15693_ReadString(int Addr, int state, byte[] String,int Length)
    {
        byte[] data_buffer = new byte[11];
        byte[] recv_buffer = new byte[256];
        // The mode is fixed at 2, and only 3 of the 11 buffer bytes are sent. The block count is
        // Length rounded up to whole 4-byte blocks; for example, Length 10 asks for 3 blocks.
        data_buffer[0]=2 ;
        data_buffer[1]=(byte)state ;
        if(Length%4==0)
            data_buffer[2]=(byte)(Length/4);
        else
            data_buffer[2]=(byte)(Length/4+1);
        int re=SendAndReceive(Addr, 0x11 ,data_buffer,3,recv_buffer,256);
        if(re==101)
        {
            System.arraycopy(recv_buffer, 0, String, 0, 1);
            return 1;
        }
        else if( re>0 )
        {
            // The text starts at reply byte 1 and ends at the first zero byte. For example, with
            // re=13 and a zero at index 6, 5 bytes are copied, also capped by String's length.
            int i=1;
            for(;i<re;i++)
            {
                if(recv_buffer[i]==0)
                    break;
            }
            System.arraycopy(recv_buffer, 1, String, 0, Math.min(i-1, String.length));
            return 0;
        }
        else
            return re;
    }
	public int API_ISO15693_Read(int Addr,int AddrMode, int state, int Length,  byte[] uid, byte[] Size, byte[] Value)
	{
		byte[] data_buffer = new byte[11];
		byte[] RevData = new byte[256];
		int re;
		data_buffer[0]=(byte)AddrMode ;
		data_buffer[1]=(byte)state ;
		data_buffer[2]=(byte)Length ;
		int  cmdsize=3;
		// Mode 34 appends the 8-byte uid, which makes the payload 11 bytes instead of 3.
		if(AddrMode==34)
		{
			System.arraycopy(uid, 0, data_buffer, 3, 8);
			cmdsize=11;
		}
		re=SendAndReceive(Addr,0x11 ,data_buffer,cmdsize,RevData, RevData.length);

		if( re==101 )
		{
	        System.arraycopy(RevData, 0, Value, 0, 1);
			return 1;
		}
		else if( re>0 )
		{
			Log.d("012", toHexString(RevData, re));
			// The cast keeps only the low 8 bits, so a reply count over 127 shows up as a negative
			// byte.
			Size[0]=(byte)re;
	        // Byte 0 of the reply is skipped, and at most re-1 bytes go to Value, capped by
	        // Value's size.
	        System.arraycopy(RevData, 1, Value, 0, Math.min(re - 1, Math.min(RevData.length - 1, Value.length)));
			return 0;

		}
		else
			return re;
	}

	public int API_ISO15693_Write(int Addr,int AddrMode, int state, int Length, byte[] uid,  byte[] Value)
	{
		int re;
		
		// The buffer always leaves room for a uid. In mode 34, Value must fit in Length*4 bytes;
		// otherwise Value starts at offset 3, and only 3+Length*4 bytes are sent.
		byte[] data_buffer = new byte[11+Length*4];
		byte[] RevData = new byte[256];
		data_buffer[0]=(byte)AddrMode ;
		data_buffer[1]=(byte)state ;
		data_buffer[2]=(byte)Length ;
		int  cmdsize=3+Length*4;
		if(AddrMode==34)
		{
            System.arraycopy(uid, 0, data_buffer, 3, 8);
            cmdsize=11+Length*4;
            System.arraycopy(Value, 0, data_buffer, 11, Value.length);
        }else{
            System.arraycopy(Value, 0, data_buffer, 3, Value.length);
        }
		// The reply is capped at 7 bytes and only the status is returned; nothing from RevData
		// reaches the caller.
		re=SendAndReceive(Addr,0x12 ,data_buffer,cmdsize,RevData, 7);

		if( re==101 )
		{
			return 1;
		}
		else if( re>0 )
		{
			return 0;
		}
		else
			return re;
	}
	
	private String toHexString(byte[] byteArray, int cnt)
    {
        // A null or empty array throws IllegalArgumentException, and a cnt larger than the array
        // throws ArrayIndexOutOfBoundsException.
        if (byteArray == null || byteArray.length < 1)
        {
            throw new IllegalArgumentException("this byteArray must not be null or empty");
        }
 

        final StringBuilder hexString = new StringBuilder(2 * cnt);
        for (int i=0; i<cnt; i++)
        {
            // Bytes below 0x10 get a leading zero so each byte is two characters. For example,
            // {0x0A, 0xFF} becomes "0AFF".
            if ((byteArray[i] & 0xff) < 0x10)
                hexString.append("0");
            hexString.append(Integer.toHexString(0xFF & byteArray[i]));
        }
        
        return hexString.toString().toUpperCase();
    }

	/**
	 * Sends the mode, the command's values and, in mode 34, the 8-byte uid under cmd, and maps the
	 * result like the calls above. The reply stays in RevData; its first bytes go to Size.
	 */
	private int ISO15693_Command(int Addr, int cmd, byte[] uid, byte[] RevData, byte[] Size, int... values)
	{
		// Eight spare bytes leave room for a uid after the values, and each value is cut to one
		// byte.
		byte[] data_buffer = new byte[values.length + 8];
		for (int i = 0; i < values.length; i++)
			data_buffer[i] = (byte) values[i];
		int cmdsize = values.length;
		// values[0] is read as the addressing mode, so every caller must pass at least one value.
		// For example, mode 34 alone gives a 9-byte payload.
		if (values[0] == 34)
		{
			System.arraycopy(uid, 0, data_buffer, cmdsize, 8);
			cmdsize += 8;
		}
		int re = SendAndReceive(Addr, cmd, data_buffer, cmdsize, RevData, RevData.length);
		if (re == 101)
		{
			System.arraycopy(RevData, 0, Size, 0, 1);
			return 1;
		}
		else if (re > 0)
		{
			// On a positive result, Size gets the leading reply bytes, at most as many as it
			// holds.
			System.arraycopy(RevData, 0, Size, 0, Math.min(re, Size.length));
			return 0;
		}
		else
			return re;
	}

	// Value gets one lock byte a block, from block state on.
	public int API_ISO15693_GetMulSecurity(int Addr,int AddrMode, int state,int Length, byte[] uid, byte[] Key, byte[] Value, byte[] Size){
		byte[] RevData = new byte[256];
		int re = ISO15693_Command(Addr, 0x13, uid, RevData, Size, AddrMode, state, Length);
		if (re == 0)
			System.arraycopy(RevData, 1, Value, 0, Math.min(Length, Value.length));
		return re;
	}
	public int API_ISO15693_GetSysInfo(int Addr,int AddrMode, byte[] uid, byte[] Size){
		// This command, like Lock, LockAFI, LockDSFID, ResetToReady, WriteAFI and WriteDSFID, uses
		// a fresh reply buffer and reports back only through Size and the status.
		return ISO15693_Command(Addr, 0x14, uid, new byte[256], Size, AddrMode);
	}
	public int API_ISO15693_Lock(int Addr,int AddrMode, int state, byte[] uid, byte[] Size){
		// The state value follows the mode byte and comes before any uid.
		return ISO15693_Command(Addr, 0x15, uid, new byte[256], Size, AddrMode, state);
	}
	public int API_ISO15693_LockAFI(int Addr,int AddrMode, byte[] uid, byte[] Size){
		return ISO15693_Command(Addr, 0x16, uid, new byte[256], Size, AddrMode);
	}
	public int API_ISO15693_LockDSFID(int Addr,int AddrMode, byte[] uid, byte[] Size){
		return ISO15693_Command(Addr, 0x17, uid, new byte[256], Size, AddrMode);
	}
	public int API_ISO15693_ResetToReady(int Addr,int AddrMode, byte[] uid, byte[] Size){
		return ISO15693_Command(Addr, 0x18, uid, new byte[256], Size, AddrMode);
	}
	// Select and StayQuiet always address the tag by its uid.
	public int API_ISO15693_Select(int Addr,byte[] uid, byte[] Size){
		// A fixed mode of 34 forces the uid into the payload, so uid must hold 8 bytes.
		return ISO15693_Command(Addr, 0x19, uid, new byte[256], Size, 34);
	}
	public int API_ISO15693_StayQuiet(int Addr, byte[] uid, byte[] Size){
		return ISO15693_Command(Addr, 0x1A, uid, new byte[256], Size, 34);
	}
	// Sends CmdBuff as a raw ISO15693 frame; RecSize[0] gets the reply's byte count.
	public int API_ISO15693_TransCmd(int Addr, byte[] CmdBuff,int Size, byte[] MsRecBuff, byte[] RecSize){
		byte[] RevData = new byte[256];
		// CmdBuff is passed as is with Size as its count, and no mode or uid bytes are added.
		int re=SendAndReceive(Addr,0x1B ,CmdBuff,Size,RevData, RevData.length);
		if(re==101)
		{
			System.arraycopy(RevData, 0, MsRecBuff, 0, 1);
			return 1;
		}
		else if(re>0)
		{
			// The cast keeps only the low 8 bits of the count. Unlike API_ISO15693_Read, the copy
			// below starts at reply byte 0.
			RecSize[0]=(byte)re;
			System.arraycopy(RevData, 0, MsRecBuff, 0, Math.min(re, MsRecBuff.length));
			return 0;
		}
		else
			return re;
	}
	public int API_ISO15693_WriteAFI(int Addr, int AddrMode,int AFI,byte[] uid, byte[] Size){
		// The AFI value is sent as one byte after the mode.
		return ISO15693_Command(Addr, 0x1C, uid, new byte[256], Size, AddrMode, AFI);
	}
	public int API_ISO15693_WriteDSFID(int Addr, int AddrMode, int DSFID, byte[] uid, byte[] Size){
		// DSFID is cut to one byte and placed after the mode, ahead of the uid in mode 34.
		return ISO15693_Command(Addr, 0x1D, uid, new byte[256], Size, AddrMode, DSFID);
	}
}
