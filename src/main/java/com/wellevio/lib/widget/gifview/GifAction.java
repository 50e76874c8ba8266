package com.wellevio.lib.widget.gifview;

/**
 * 定义一个接口，该接口提供了一个方法，即GIF解码后会执行的回调函数
 *
 */
public interface GifAction
{
    /**
     * 解码完毕后会执行该回调函数
     *
     * @param parseStatus 是否解码成功，true表示解码成功，false表示解码失败
     */
    public void parseOk(boolean parseStatus,int frameIndex);
}
