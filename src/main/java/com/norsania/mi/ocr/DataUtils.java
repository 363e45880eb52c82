/*
 * Static helpers for parsing ASCII numbers out of byte or char arrays, filling and resizing byte
 * arrays, and releasing bitmaps and drawables held by views. Both parsers share one convention: a
 * negative len means read until a NUL character, and otherwise exactly len characters are read,
 * counting a leading minus sign.
 */
package com.norsania.mi.ocr;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

public class DataUtils {
    /**
     * Builds the integer value of all digits, ignoring spaces and the decimal point, then divides
     * by ten once per digit after the point. Example: "-12.5" with len 5 gives offset past the
     * minus and len 4, res 1, 12, then 125 with d 1, so 125 / 10 = 12.5, negated to -12.5.
     */
    public static double getDouble(byte[] str, int offset, int len){
        short mul;

        double d = 0;
        int point = 0;
        double res = 0;

        // A leading minus is consumed before the length scan, and len, which counts it, is
        // shortened by one.
        if (str[offset] == (byte) '-') {
            offset++;
            if (len > 0)
                len--;
            mul = -1;
        }
        else
            mul = 1;

        // A negative len scans until a NUL byte, so the array must contain one after the number.
        if(len < 0){
            for (int i = offset; str[i] != '\0'; i++) {
                if (str[i] == ' ')
                    continue;

                // d is raised before the point is recorded, so the '.' itself is not counted and
                // only characters after it are.
                if (point != 0)
                    ++d;

                if (str[i] == '.')
                    point = 1;
                else {
                    // The first character is not multiplied; res is still zero there, so the skip
                    // changes nothing for a digit.
                    if (i != offset)
                        res *= 10;
                    res += (str[i] - '0');
                }
            }
        }
        else {
            for (int i = offset; i < offset + len; i++) {
                if (str[i] == ' ')
                    continue;

                if (point != 0)
                    ++d;

                if (str[i] == '.')
                    point = 1;
                else {
                    if (i != offset)
                        res *= 10;
                    res += (str[i] - '0');
                }
            }

        }

        // A long divider of 10^d keeps the scale exact for a practical number of fraction digits.
        if (d > 0) {
            long divider = 1;
            for (int i = 0; i < d; i++) {
                divider *= 10;
            }

            res /= divider;
        }

        if (mul < 0)
            res *= (-1);

        return res;

    }

    /**
     * Same digit accumulation as getDouble without spaces or a decimal point; "-42" with len 3
     * yields 4, 42, then -42.
     */
    public static int getInteger(char[] str, int offset, int len) {
        int mul = 1;
        if (str[offset] == '-') {
            offset++;
            if (len > 0)
                len--;
            mul = -1;
        }

        int res = 0;
        if(len < 0){
            for (int i = offset; str[i] != '\0'; i++) {
                if (i != offset)
                    res *= 10;
                res += (str[i] - '0');
            }
        }
        else {
            for (int i = offset; i < offset+len; i++) {
                if (i != offset)
                    res *= 10;
                res += (str[i] - '0');
            }
        }
        return mul < 0 ? res * (-1) : res;
    }
    /**
     * Returns true only for a non-empty string made entirely of '0' to '9'; an empty string
     * returns false because the loop never runs.
     */
    public static boolean isDigit(String str) {
        boolean isDigit = false;
        char ch;
        for(int i = 0; i<str.length(); i++){
            ch = str.charAt(i);
            if(('0' <= ch && ch <= '9')){
                isDigit = true;
            }else{
                isDigit = false;
                break;
            }
        }
        return isDigit;
    }

    /**
     * Fills indices 0 to len - 1 and returns the same array for chaining.
     */
    public static byte[] memset(byte[] bytes, int value, int len) {
        for(int i=0; i<len; i++) {
            bytes[i] = (byte) value;
        }

        return bytes;
    }

    /**
     * Copies the first min(bytes.length, size) bytes into a new zero-filled array; null input
     * yields all zeros.
     */
    public static byte[] reSizeBytes(byte[] bytes, int size){
        byte[] newBytes = new byte[size];

        if(bytes != null){
            for(int i=0; i < bytes.length; i++){
                if(i < size) {
                    newBytes[i] = bytes[i];
                }else
                    break;
            }
        }

       return newBytes;
    }

    /**
     * Recycles the bitmap shown by the ImageView but leaves it set on the view.
     */
    public static void recycleBitmap(ImageView ivImage){
        Drawable bg = ivImage.getDrawable();
        if (bg == null)
            return;

        if(bg instanceof BitmapDrawable)
        {
            BitmapDrawable bmpDrawable = (BitmapDrawable)bg;
            Bitmap bmp = bmpDrawable.getBitmap();
            if(bmp != null){
                bmp.recycle();
            }
        }
        // Detaching the callback stops the drawable from holding a reference back to its view.
        bg.setCallback(null);
    }

    public static void recycleDrawable(Drawable bg){
        if (bg == null)
            return;

        if(bg instanceof BitmapDrawable)
        {
            BitmapDrawable bmpDrawable = (BitmapDrawable)bg;
            Bitmap bmp = bmpDrawable.getBitmap();
            if(bmp != null){
                bmp.recycle();
            }
        }
        bg.setCallback(null);
    }

    /**
     * Walks the view tree, detaching and clearing background and image drawables, then removes
     * children from each group.
     */
    public static void unbindDrawables(View view) {

        if (view == null)
            return;

        Drawable bg = view.getBackground();
        if (bg != null) {
            bg.setCallback(null);
            view.setBackgroundDrawable(null);
        }


        if (view instanceof ImageView) {
            ImageView ivImage = (ImageView)view;
            bg = ivImage.getDrawable();
            if (bg != null) {
                bg.setCallback(null);
                ivImage.setImageDrawable(null);
            }
        }

        if (view instanceof ViewGroup) {

            // Children are unbound before removeAllViews, while they are still reachable through
            // getChildAt.
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++){
                unbindDrawables(((ViewGroup)view).getChildAt(i));
            }

            // AdapterView does not support removeAllViews()
            if(!(view instanceof AdapterView)){
                ((ViewGroup)view).removeAllViews();
            }
        }
    }
    /**
     * ed is a count, not an end index: st 4 and ed 3 fill indices 4, 5 and 6.
     */
    public static byte[] memset(byte[] bytes, int value, int st, int ed) {
        for(int i=0; i<ed; i++) {
            bytes[st+i] = (byte) value;
        }

        return bytes;
    }

}
