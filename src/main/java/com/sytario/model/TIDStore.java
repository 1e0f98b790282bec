/*
 * Holds a TID, a thread ID and a message index, and turns them into a byte record of tagged fields
 * and back. toBytes writes each value behind a short tag in the fixed order TID, thread ID,
 * message index. init reads them back in that same order, so the two methods must change together.
 */
package com.sytario.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TIDStore {
 long tid=0;

    String threadID = "";

    
    int msgIndex = 0;
    
    /**
     * Scratch slot for the tag init has just read; it carries no meaning between calls.
     */
    short tag = 0;

    /**
     * Tag values 1, 2 and 3 mark the three fields; init compares against the same values that
     * toBytes writes.
     */
    short TID = 0x1;
    short THREAD_ID = 0x2;
    
    short MESSAGE_INDEX = 0x3;
	 
	public TIDStore() {
    }

    public TIDStore(
    		long tid,
    		String threadID,
    		int msgIndex
        ) {
		 this.tid=tid;
        this.threadID = threadID;
        this.msgIndex = msgIndex;
    }
    
    // deserialize from a byte record
    public void init(byte[] record) {
        // Reads tag/value pairs in order and assigns a field only when its tag matches; otherwise
        // the field keeps its current value. A record that ends early raises an EOFException,
        // which leaves fields read so far updated and the rest unchanged.
        ByteArrayInputStream bis = new ByteArrayInputStream(record);
        DataInputStream dis = new DataInputStream(bis);

        try {
            tag = dis.readShort();
            if (tag == TID) {
            	tid=dis.readLong();
            }
            tag = dis.readShort();
            if (tag == THREAD_ID) {
            	threadID=dis.readUTF();
            }

            
            tag = dis.readShort();
            if (tag == MESSAGE_INDEX) {
            	msgIndex=dis.readInt();
            }

        } catch (IOException ex) {
        	System.out.println("Exception in Init");
        } finally {
            try {
                dis.close();
                bis.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
    
    public byte[] toBytes() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);

        byte []data=null;

        try {
            // Layout is a 2-byte tag plus an 8-byte long, then a 2-byte tag plus writeUTF (2-byte
            // length and encoded bytes), then a 2-byte tag plus a 4-byte int. For example, thread
            // ID "abc" gives 10 + 7 + 6 = 23 bytes.
            dos.writeShort(TID);
            dos.writeLong(tid);

            dos.writeShort(THREAD_ID);
            dos.writeUTF(threadID);
            
            dos.writeShort(MESSAGE_INDEX);
            dos.writeInt(msgIndex);
            

            data = bos.toByteArray();
        } catch (IOException ex) {

        } finally {
            try {
                if (dos != null) {
                    dos.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // any failure yields null instead of propagating
            return data;
        }
    }
    
    public String getThreadID() {
    	return threadID;
    }
    
    public int getMessageIndex() {
    	return msgIndex;
    }
    
    public long getTID() {
    	return tid;
    }
    
    public void setThreadID(String threadID) {
    	this.threadID = threadID;
    }
    
    public void setMessageIndex(int msgIndex) {
    	this.msgIndex = msgIndex;
    }
    
    public void setTID(long tid) {
    	this.tid = tid;
    }

}
