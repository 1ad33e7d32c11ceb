/*
 * Serializable value for one key of an on-screen keypad, holding a number label, a letter label
 * and an int type.
 */
package com.garsavan.spap_meeting.data.model.viewmodel;

import java.io.Serializable;

/**
 * 虚拟键盘
 */

public class KeyBoard implements Serializable{
    /**
     * CLEAN and DELETE are fixed codes, but setType accepts any int, so nothing limits type to
     * these two values.
     */
    public final static int CLEAN = 1;
    public final static int DELETE = 2;

    private String keyNum ;
    private String keyLetter ;
    private int type;

    public String getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(String keyNum) {
        this.keyNum = keyNum;
    }

    public String getKeyLetter() {
        return keyLetter;
    }

    public void setKeyLetter(String keyLetter) {
        this.keyLetter = keyLetter;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
