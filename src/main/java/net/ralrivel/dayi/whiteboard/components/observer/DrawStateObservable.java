/*
 * Wraps a DrawStatus of drawing settings and sets this Observable's changed flag whenever a setter
 * actually alters a value; writing an equal value leaves the flag alone. The setters never notify
 * observers themselves, so a caller must invoke notifyObservers afterwards, and
 * java.util.Observable delivers only if the flag was set.
 */
package net.ralrivel.dayi.whiteboard.components.observer;

import java.util.Observable;

public class DrawStateObservable extends Observable {
    private DrawStatus mDrawStatus;

    /**
     * Returns the live DrawStatus, so edits made through it bypass the change flag.
     */
    public DrawStatus getDrawStatus() {
        return mDrawStatus;
    }

    /**
     * Swaps the whole status without calling setChanged; passing null makes later setters throw
     * NullPointerException.
     */
    public void setDrawStatus(DrawStatus mDrawStatus) {
        this.mDrawStatus = mDrawStatus;
    }

    public DrawStateObservable(){
        mDrawStatus = new DrawStatus();
    }

    /**
     * A null argument falls back to a fresh default DrawStatus, keeping mDrawStatus non-null.
     */
    public DrawStateObservable(DrawStatus drawStatus) {
        if(drawStatus == null) {
            mDrawStatus = new DrawStatus();
        }else {
            mDrawStatus = drawStatus;
        }
    }

    public void setZoomOrDraw(int zoomOrDraw) {
        if(zoomOrDraw != mDrawStatus.getZoomOrDraw()){
            mDrawStatus.setZoomOrDraw(zoomOrDraw);
            setChanged();
        }
    }

    public void setPenOrEraser(int penOrEraser) {
        if(penOrEraser != mDrawStatus.getPenOrEraser()){
            mDrawStatus.setPenOrEraser(penOrEraser);
            setChanged();
        }
    }

    public void setPenSize(int penSize){
        if(penSize != mDrawStatus.getPenSize()){
            mDrawStatus.setPenSize(penSize);
            setChanged();
        }
    }

    public  void setEraserSize(int eraserSize) {
        if(eraserSize != mDrawStatus.getEraserSize()){
            mDrawStatus.setEraserSize(eraserSize);
            setChanged();
        }
    }

    public void setPenColor(int penColor){
        if(penColor != mDrawStatus.getPenColor()){
            mDrawStatus.setPenColor(penColor);
            setChanged();
        }
    }

    public void setStartRecordingTime(long startRecordingTime){
        if(startRecordingTime != mDrawStatus.getStartRecoringTime()){
            mDrawStatus.setStartRecoringTime(startRecordingTime);
            setChanged();
        }
    }

}
