/*
 * Holds an array of signature strings; the setter keeps the caller's array reference.
 */
package net.ralrivel.dayi.im.phone.student.whiteboard.data;

public class StuQAVSigDp {
    
    private String[] sig;
    
    public String[] getSig() {
        return sig;
    }

    
    public void setSig(String[] sig) {
        this.sig = sig;
    }
}
