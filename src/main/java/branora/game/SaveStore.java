/*
 * Wraps one MIDP record store, opening or creating it by name, and gives callers raw record access
 * plus big-endian int packing. Every RMS exception is swallowed, so failures show only as default
 * return values.
 */
package branora.game;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;

public class SaveStore
{
	public RecordStore store;
	public String storeName;
	
	/**
	 * If opening throws an RMS exception, store is left null.
	 */
	public SaveStore(String storeName)
	{
		try
		{
			// set the store's name
			this.storeName = storeName;
			
			// open (if store exists), else create
			store = RecordStore.openRecordStore(this.storeName, true);
		}
		catch (RecordStoreFullException e){}
		catch (RecordStoreException e)	{}
	}
	
	public int getRecordCount()
	{
		int count = 0;
		try 
		{
			count = store.getNumRecords();
			return count;
		}
		catch (RecordStoreException e){}

		return count;
	}
	
	public byte[] readRecord(int rid)
	{
		byte[] rdata = null;
		try
		{
			rdata = store.getRecord(rid);
		}
		catch (RecordStoreFullException e) {}
		catch (RecordStoreException e) {}
		
		return rdata;
	}
	
	public void writeRecord(int rid, byte[] rdata, 
							int offset, int length)
	{
		try 
		{
			store.setRecord(rid, rdata, offset, length);
		}
		catch (RecordStoreFullException e) {}
		catch (RecordStoreException e) {}
	}
	
	/**
	 * Returns 0 when adding fails; RMS record IDs start at 1, so 0 never names a real record.
	 */
	public int addRecord(byte[] rdata, int offset, int length)
	{
		int rid = 0;
		try 
		{
			rid = store.addRecord(rdata, offset, length);
		} 
		catch (RecordStoreFullException e){} 
		catch (RecordStoreException e) {}

		return rid;
	}
	
	/**
	 * Reads four bytes high byte first, so bytes 01 02 03 04 give 0x01020304. Masking with 0xff
	 * stops negative bytes from sign-extending.
	 */
	public int readInt(byte []rdata, int offset)
	{
		return (int)(  (0xff & rdata[offset] ) << 24  | 
				 (0xff & rdata[ offset + 1 ] ) << 16 | 
				 (0xff & rdata[ offset + 2 ] ) << 8  |
				 (0xff & rdata[ offset + 3 ]) );
	}
	
	/**
	 * Inverse of readInt, writing the high byte first into four bytes from offset. The byte casts
	 * keep only the low 8 bits, so the sign-extending shift of the top byte does no harm.
	 */
	public void writeInt(int value, byte []rdata, int offset)
	{
		rdata[ offset ] = (byte)((value & 0xff000000)>>24);
		rdata[ offset + 1] = (byte)((value & 0x00ff0000)>>16);
		rdata[ offset + 2] = (byte)((value & 0x0000ff00)>>8);
		rdata[ offset + 3] = (byte)(value & 0x000000ff);
	}
}
