/*
 * Represents one protocol packet and converts it to and from its wire form. That form is a 4-byte
 * big-endian body length, then a 4-byte header word, then the payload bytes. The header word packs
 * version, compression flag, encryption flag, command id and serial id. toBytes writes the whole
 * frame, while the byte-array constructor expects the frame without its length field, as the
 * decoder supplies it.
 */
package net.ralrivel.dayi.im.tcplayer.v2.data;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.Random;

public class DataPacket_v2 {
    /**
     * Neither toBytes nor the byte-array constructor reads or sets this field.
     */
    private int packetLength;
    private byte version;
    private byte isCompress;
    private byte isEncryption;
    private short commandId;
    private short serialId;
    private byte[] data;

    public DataPacket_v2(boolean needInit){
        if(needInit){
            this.initializeSerialId();
        }

    }

    public DataPacket_v2(byte[] bytes){

        // Null or empty input leaves every field at its default, with data null.
        if(bytes == null || bytes.length <=0){
            return;
        }

        this.initWithBytes(bytes);

    }

    /**
     * 初始化发送序列号就代表生成了一个新的数据包
     */
    private void initializeSerialId(){
        Date date = new Date();
        // nextInt(65000) % 55001 + 10000 lies in 10000..65000. Values above 32767 wrap negative in
        // the short cast, e.g. 40000 becomes -25536, which the check below flips to 25536. Because
        // the seed is the current millisecond, packets created in the same millisecond get the
        // same serial id.
        short randId = (short) (new Random(date.getTime()).nextInt(65000)%(55001) + 10000);
        if(randId<0){
            randId = (short) -randId;
        }
        this.serialId = randId;
    }

    private void initWithBytes(byte[] datas){
        ByteBuffer byteBuffer = ByteBuffer.wrap(datas);

        // Needs at least 4 bytes; a shorter array makes getInt throw BufferUnderflowException.
        int info = byteBuffer.getInt();
        // Bits 31-28 are the version, bit 27 compression, bit 26 encryption, bits 23-16 the
        // command id, and bits 15-0 the serial id. Bits 25-24 are not read.
        this.version = (byte)(info >>> 28);
        this.isCompress = (byte)((info >>> 27) & 0x01);
        this.isEncryption = (byte)((info >>> 26) & 0x01);
        this.commandId = (short)((info >>> 16) & 0xFF);
        this.serialId = (short)(info & 0xFFFF);
        // A header-only frame of exactly 4 bytes leaves data null.
        if(datas.length-4>0)
        {
            byte[] bytes = new byte[datas.length-4];
            byteBuffer.get(bytes);
            this.data =  bytes;
        }
    }

    public byte[] toBytes(){

        if(this.data == null){
            this.data = new byte[0];
        }
        // Frame size is the payload plus the length and header ints, e.g. a 10-byte payload gives
        // 18 bytes. The length written next excludes itself, so it holds 14.
        int dataLength = (this.data.length) + (Integer.BYTES * 2);

        ByteBuffer byteBuffer = ByteBuffer.allocate(dataLength);
        int bodyLength = dataLength - Integer.BYTES;
        byteBuffer.putInt(bodyLength);

        int info = version << 28;
        info |= (isCompress << 27);
        info |= (isEncryption << 26);
        // The command id is shifted without a mask, so it must fit in 8 bits, as every CommandList
        // id does, to stay clear of the flag bits. Decoding keeps only those 8 bits.
        info |= (commandId << 16);
        // The mask stops sign extension of a negative serial id from overwriting the upper fields.
        info |= (serialId & 0xFFFF);

        byteBuffer.putInt(info);
        byteBuffer.put(data);
        byteBuffer.flip();
        // The buffer was allocated at exactly the frame size, so the backing array is the complete
        // frame whatever the position.
        return byteBuffer.array();
    }

    public int getPacketLength() {
        return packetLength;
    }

    public void setPacketLength(int packetLength) {
        this.packetLength = packetLength;
    }

    public byte getVersion() {
        return version;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    public byte getIsCompress() {
        return isCompress;
    }

    public void setIsCompress(byte isCompress) {
        this.isCompress = isCompress;
    }

    public byte getIsEncryption() {
        return isEncryption;
    }

    public void setIsEncryption(byte isEncryption) {
        this.isEncryption = isEncryption;
    }

    public short getCommandId() {
        return commandId;
    }

    public void setCommandId(short commandId) {
        this.commandId = commandId;
    }

    public short getSerialId() {
        return serialId;
    }

    public void setSerialId(short serialId) {
        this.serialId = serialId;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

}
