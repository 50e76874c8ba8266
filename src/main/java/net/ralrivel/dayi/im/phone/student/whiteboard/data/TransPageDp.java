/*
 * Holds a single int page number, exposed through a getter.
 */
package net.ralrivel.dayi.im.phone.student.whiteboard.data;

/*
 * 功能：    翻页、加页（121/123）的页码
 */
public class TransPageDp {
    private int page;

    public int getPage() {
        return page;
    }
}
