package com.ralrivel.dayi.tcplayer.data.whiteboard;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 笔迹中的一个点：x、y 各 4 字节。
 */
public class PointData {
    public static int POINT_DATA_BYTES = 8;

    private int x;
    private int y;

    public PointData(int x, int y) {
        this.x = x;
        this.y = y;
    }

    ByteBuffer getByteBuffer() {
        ByteBuffer byteBuffer = ByteBuffer.allocate(POINT_DATA_BYTES);
        byteBuffer.putInt(x);
        byteBuffer.putInt(y);
        ((Buffer) byteBuffer).flip();
        return byteBuffer;
    }
}
