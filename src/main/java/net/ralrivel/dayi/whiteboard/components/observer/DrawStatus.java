/*
 * Plain holder of drawing settings with defaults zoomOrDraw 1, penOrEraser 0, pen size 5, eraser
 * size 50, penColor and alpha -1, and start time 0. Fields are package-private, so classes in this
 * package can read or write them without the accessors; DrawStateObservable changes them through
 * the setters.
 */
package net.ralrivel.dayi.whiteboard.components.observer;

public class DrawStatus {
    int zoomOrDraw = 1;
    int penOrEraser = 0;
    int  penSize= 5;
    int eraserSize = 50;
    int penColor = -1;
    /**
     * No DrawStateObservable setter touches alpha; it changes only through setAlpha here.
     */
    int alpha = -1;
    long startRecoringTime = 0;

    public long getStartRecoringTime() {
        return startRecoringTime;
    }

    public void setStartRecoringTime(long startRecoringTime) {
        this.startRecoringTime = startRecoringTime;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }


    public int getPenColor() {
        return penColor;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public int getZoomOrDraw() {
        return zoomOrDraw;
    }

    public void setZoomOrDraw(int zoomOrDraw) {
        this.zoomOrDraw = zoomOrDraw;
    }

    public int getPenOrEraser() {
        return penOrEraser;
    }

    public void setPenOrEraser(int penOrEraser) {
        this.penOrEraser = penOrEraser;
    }

    public int getPenSize() {
        return penSize;
    }

    public void setPenSize(int penSize) {
        this.penSize = penSize;
    }

    public int getEraserSize() {
        return eraserSize;
    }

    public void setEraserSize(int eraserSize) {
        this.eraserSize = eraserSize;
    }
}
