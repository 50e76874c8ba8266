package net.ralrivel.dayi.im.phone.student.whiteboard.data;

public class AgainLoginDp {
    
    /**
     * Defaults to false until setOut is called.
     */
    private boolean isOut;

    /**
     * @return  the isOut
     */
    
    public boolean isOut() {
        return isOut;
    }

    /**
     * @param isOut  the isOut to set
     */
    
    public void setOut(boolean isOut) {
        this.isOut = isOut;
    }
}
