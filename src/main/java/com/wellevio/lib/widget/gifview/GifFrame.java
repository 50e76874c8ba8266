/*
 * One GIF frame: its bitmap and display delay, with nextFrame linking frames into a singly linked
 * list.
 */
package com.wellevio.lib.widget.gifview;

import android.graphics.Bitmap;

/**
 * 对GIF帧的一个封装
 */
public class GifFrame {

    public int delay;   //帧显示时间
    public Bitmap image;//该帧对应的图像
    public GifFrame nextFrame = null;//下一帧

    public GifFrame(Bitmap img, int del) {
        image = img;
        delay = del;
    }
}
