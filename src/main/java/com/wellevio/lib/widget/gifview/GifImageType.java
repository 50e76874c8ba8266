/*
 * Three GIF display modes while decoding, each keeping its int code, 0 to 2, in nativeInt.
 */
package com.wellevio.lib.widget.gifview;

/**
 * GifView中的动画处理类型
 */
public enum GifImageType
{
    /**
     * 等待解码完毕，在解码过程中，不显示图像
     */
    WAIT_FINISH(0),

    /**
     * 同步解码，在解码过程中，逐帧显示
     */
    SYNC_DECODER(1),

    /**
     * 在解码过程中,只显示第一帧图像，也就是一个静态图像
     */
    COVER(2);

    // 该成员变量保存了该枚举类型所对应的int值
    final int nativeInt;

    private GifImageType(int ni)
    {
        this.nativeInt = ni;
    }
}
