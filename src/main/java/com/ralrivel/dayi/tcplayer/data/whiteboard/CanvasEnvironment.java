/*
 * Packs and unpacks the fixed 15-byte whiteboard environment that precedes each stroke's points.
 * It uses big-endian ByteBuffer order. Bytes 0–3 hold milliTime, byte 4 the page, bytes 5–6 and
 * 7–8 the width and height, bytes 9–12 penColor, byte 13 penType and byte 14 penSize. StrokeData
 * uses the byte-array constructor to decode and getByteBuffer to encode.
 */
package com.ralrivel.dayi.tcplayer.data.whiteboard;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 白板环境
 */
public class CanvasEnvironment {
    /**
     * 4+1+2+2+4+1+1
     */
    public static int CANVAS_ENVIRONMENT_BYTES = 15;

    /**
     * Builds an environment from field values for encoding.
     */
    public CanvasEnvironment(int milliTime, byte page, short canvasWidth,
                             short canvasHeight, int penColor, byte penType, byte penSize) {
        super();
        this.milliTime = milliTime;
        this.page = page;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.penColor = penColor;
        this.penType = penType;
        this.penSize = penSize;
    }

    /**
     * Reads the fields in the same order they are written. Fewer than 15 bytes throws
     * BufferUnderflowException, and bytes past the 15th are ignored.
     */
    public CanvasEnvironment(byte[] bytes) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        this.milliTime = byteBuffer.getInt();
        this.page = byteBuffer.get();
        this.canvasWidth = byteBuffer.getShort();
        this.canvasHeight = byteBuffer.getShort();
        this.penColor = byteBuffer.getInt();
        this.penType = byteBuffer.get();
        this.penSize = byteBuffer.get();
        ((Buffer) byteBuffer).flip();
    }

    /**
     * 笔触时间戳（毫秒）
     */
    private int milliTime;
    /**
     * 页码
     */
    private byte page;
    /**
     * 画布宽度（设备像素宽度）
     */
    private short canvasWidth;
    /**
     * 画布高度（设备像素高度）
     */
    private short canvasHeight;
    /**
     * 笔颜色
     */
    private int penColor;
    /**
     * 笔的类型
     */
    private byte penType;
    /**
     * 笔尺寸大小
     */
    private byte penSize;

    /**
     * Returns the backing array directly; it is exactly CANVAS_ENVIRONMENT_BYTES long, so no flip
     * is needed.
     */
    byte[] getBytes() {
        ByteBuffer byteBuffer = ByteBuffer.allocate(CANVAS_ENVIRONMENT_BYTES);
        byteBuffer.putInt(milliTime);
        byteBuffer.put(page);
        byteBuffer.putShort(canvasWidth);
        byteBuffer.putShort(canvasHeight);
        byteBuffer.putInt(penColor);
        byteBuffer.put(penType);
        byteBuffer.put(penSize);
        return byteBuffer.array();
    }


    /**
     * Package-private so StrokeData can append this buffer to its own.
     */
    ByteBuffer getByteBuffer() {
        ByteBuffer byteBuffer = ByteBuffer.allocate(CANVAS_ENVIRONMENT_BYTES);
        byteBuffer.putInt(milliTime);
        byteBuffer.put(page);
        byteBuffer.putShort(canvasWidth);
        byteBuffer.putShort(canvasHeight);
        byteBuffer.putInt(penColor);
        byteBuffer.put(penType);
        byteBuffer.put(penSize);
        ((Buffer) byteBuffer).flip();
        return byteBuffer;
    }


    public int getMilliTime() {
        return milliTime;
    }

    public void setMilliTime(int milliTime) {
        this.milliTime = milliTime;
    }

    public byte getPage() {
        return page;
    }

    public void setPage(byte page) {
        this.page = page;
    }

    public short getCanvasWidth() {
        return canvasWidth;
    }

    public void setCanvasWidth(short canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public short getCanvasHeight() {
        return canvasHeight;
    }

    public void setCanvasHeight(short canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public int getPenColor() {
        return penColor;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public byte getPenType() {
        return penType;
    }

    public void setPenType(byte penType) {
        this.penType = penType;
    }

    public byte getPenSize() {
        return penSize;
    }

    public void setPenSize(byte penSize) {
        this.penSize = penSize;
    }
}
