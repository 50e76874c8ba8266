/*
 * Holds one image placement: its address, integer position and size, the screen width and height
 * as floats, and a page number. It offers getters only, so the fields are filled by direct field
 * access.
 */
package net.ralrivel.dayi.im.phone.student.whiteboard.data;

/*
 * 功能：    教师端放到白板上的图片（113）
 */
public class TchImage {
    private String url;
    private int x;
    private int y;
    private int width;
    private int height;
    private float screenWidth;
    private float screenHeight;
    private int page;

    public String getUrl() {
        return url;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getScreenWidth() {
        return screenWidth;
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    public int getPage() {
        return page;
    }
}
