/*
 * Represents one whiteboard stroke, either built from an environment and a list of points for
 * sending, or split from received bytes. Encoding in getBytes writes the 15-byte
 * CanvasEnvironment, then each point's buffer in list order. Decoding in the byte constructor
 * parses only the environment and keeps the rest as raw pointBytes. A decoded instance has points
 * null until setPoints, and getBytes needs both canvasEnvironment and points to be non-null.
 */
package com.ralrivel.dayi.tcplayer.data.whiteboard;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * 笔迹数据对象，包含经过的点的集合。
 */
public class StrokeData {
    /**
     * 画布环境
     */
    private CanvasEnvironment canvasEnvironment;
    /**
     * 一个笔迹是由多个顺序衔接的点组成的。
     */
    private List<PointData> points;
    /**
     * Raw bytes after the environment, filled by the byte constructor or the setter; this class
     * does not parse them.
     */
    private byte[] pointBytes;

    public StrokeData(CanvasEnvironment canvasEnvironment, List<PointData> points) {
        // Only the point list is checked; a null canvasEnvironment fails later, in getBytes.
        if (points == null || points.isEmpty()) {
            throw new IllegalArgumentException("笔画至少有一个点！");
        }
        this.canvasEnvironment = canvasEnvironment;
        this.points = points;
    }

    public byte[] getBytes() {
        // Fixed size: 15 bytes for the environment plus POINT_DATA_BYTES for each point.
        int capacity = CanvasEnvironment.CANVAS_ENVIRONMENT_BYTES + PointData.POINT_DATA_BYTES * points.size();
        ByteBuffer byteBuffer = ByteBuffer.allocate(capacity);
        // Relies on getByteBuffer returning a flipped buffer, so that all 15 bytes are copied.
        byteBuffer.put(canvasEnvironment.getByteBuffer());
        for (int i = 0; i < points.size(); i++) {
            byteBuffer.put(points.get(i).getByteBuffer());
        }
        // The buffer is filled exactly to capacity, so the backing array is the full encoding.
        return byteBuffer.array();
    }

    public StrokeData(byte[] bytes) {
        // Input no longer than the canvas environment leaves every field null.
        if (bytes.length > CanvasEnvironment.CANVAS_ENVIRONMENT_BYTES) {
            // 画布环境和笔迹信息
            byte[] canvasEnvironmentBytes = new byte[CanvasEnvironment.CANVAS_ENVIRONMENT_BYTES];
            // The first 15 bytes become the environment.
            System.arraycopy(bytes, 0, canvasEnvironmentBytes, 0, CanvasEnvironment.CANVAS_ENVIRONMENT_BYTES);
            this.canvasEnvironment = new CanvasEnvironment(canvasEnvironmentBytes);

            // A 40-byte input gives 15 bytes to the environment and 25 to pointBytes.
            this.pointBytes = new byte[bytes.length - CanvasEnvironment.CANVAS_ENVIRONMENT_BYTES];
            System.arraycopy(bytes, CanvasEnvironment.CANVAS_ENVIRONMENT_BYTES, pointBytes, 0, bytes.length - CanvasEnvironment.CANVAS_ENVIRONMENT_BYTES);
        }
    }

    public CanvasEnvironment getCanvasEnvironment() {
        return canvasEnvironment;
    }

    public void setCanvasEnvironment(CanvasEnvironment canvasEnvironment) {
        this.canvasEnvironment = canvasEnvironment;
    }

    public List<PointData> getPoints() {
        return points;
    }

    public void setPoints(List<PointData> points) {
        this.points = points;
    }

    public byte[] getPointBytes() {
        return pointBytes;
    }

    public void setPointBytes(byte[] pointBytes) {
        this.pointBytes = pointBytes;
    }
}
