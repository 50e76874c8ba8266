/*
 * Wraps one arbitrary object given at construction, with no accessor.
 */
package com.ralrivel.dayi.tcplayer.conn;

public class DiscountEvent {
    private Object data;

    public DiscountEvent(Object data){
        this.data = data;
    }

}
