/*
 * Pairs a text content string with an Android Bitmap; the setter stores the bitmap reference
 * itself and does not copy or recycle it.
 */
package com.obnonia.wisebj.bean;

import android.graphics.Bitmap;

public class Member {
    String content;
    Bitmap _bitmap;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Bitmap get_bitmap() {
        return _bitmap;
    }

    public void set_bitmap(Bitmap _bitmap) {
        this._bitmap = _bitmap;
    }
}
