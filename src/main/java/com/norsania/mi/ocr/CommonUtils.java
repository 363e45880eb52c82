/*
 * Static helpers with no shared state. They fill and resize byte arrays, and parse numbers from
 * strings and from byte or char buffers. They also round and trim strings, and release bitmaps and
 * drawables held by views. The string parsers return 0 when the input is empty or fails isDigit,
 * and only then call the platform parse.
 */
package com.norsania.mi.ocr;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

public class CommonUtils {

    /**
     * Fills the first length bytes with the low 8 bits of _char and returns the same array. A
     * length beyond b.length throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] memset(byte[] b, int _char, int length) {
        for (int i = 0; i < length; i++) {
            b[i] = (byte) _char;
        }

        return b;
    }

    /**
     * Same fill, but over indices offset to offset+length-1.
     */
    public static byte[] memset(byte[] b, int _char, int offset, int length) {
        for (int i = 0; i < length; i++) {
            b[i + offset] = (byte) _char;
        }

        return b;
    }

    /**
     * Returns a new array of size bytes holding the first min(array.length, size) input bytes, so
     * it truncates or zero-pads. A null input copies nothing.
     */
    public static byte[] reSizeBytes(byte[] array, int size) {
        byte[] b = new byte[size];
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (i >= size) {
                    break;
                }
                b[i] = array[i];
            }
        }

        return b;
    }

    /**
     * Recycles the Bitmap behind a BitmapDrawable, then detaches the drawable's callback. Other
     * drawable types only lose their callback.
     */
    public static void recycleBitmap(ImageView iv) {
        Drawable d = iv.getDrawable();
        if (d != null) {
            if (d instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) d;
                Bitmap b = bd.getBitmap();
                if (b != null) {
                    b.recycle();
                }
            }

            d.setCallback(null);
        }
    }

    /**
     * Same release steps as recycleBitmap, for a drawable passed directly; null is ignored.
     */
    public static void recycleDrawable(Drawable d) {
        if (d != null) {
            if (d instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) d;
                Bitmap b = bd.getBitmap();
                if (b != null) {
                    b.recycle();
                }
            }
            d.setCallback(null);
        }
    }

    /**
     * Returns 0.0 when s is empty or has any character other than a digit, '.' or '-'.
     */
    public static double getDouble(String s) {
        double ret = 0.0D;
        if (s.equals("")) {
            return ret;
        }
        if (!isDigit(s))
            return ret;
        ret = Double.parseDouble(s);
        return ret;
    }

    /**
     * Float counterpart of getDouble(String), with the same 0 fallback.
     */
    public static float getFloat(String s) {
        float ret = 0.0F;
        if (s.equals("")) {
            return ret;
        }
        if (!isDigit(s))
            return ret;
        ret = Float.parseFloat(s);
        return ret;
    }
    /* byte배열을 double로 반환 하는 함수
            * @br byte array기반으로 double 를 구함
				* @param byte[] buff double형태의 byte array
		* @param int size 변환을 시작할 위치
				* @param int length double형태의 문자열 길이 (음수이면 0 이 나올 때까지)
		* @return double value */

    public static double getDouble(byte[] buff, int size, int length){
        double val = 0.00;
        int is_negative = 1;
        int start_pos = size;
        int under_point_cnt = 0; // 소수점 아래자리수
        boolean is_point = false;

        int i=0;
        // 음수 양수 판별
        if( buff[size] == '-' ){
            start_pos++;
            is_negative = -1;
        }
        // A negative length scans until a zero byte. Otherwise the window is buff[size] to
        // buff[size+length-1], and a leading '-' counts toward length.
        if (length < 0) {
            for (i = start_pos; ; i++) {

                if (buff[i] == 0) {
                    break;
                }
                if (buff[i] == ' ') {
                    continue;
                }

                // is_point is tested before the '.' check, so the point itself is not counted and
                // each later digit adds one decimal place.
                if (is_point == true) {
                    under_point_cnt++;
                }

                if (buff[i] == '.') {
                    is_point = true;
                    continue;
                }

                if (i != start_pos) {
                    val *= 10;
                }
                val += buff[i] - '0';
            }
        } else {
            for (i = start_pos; i < size + length; i++) {
                if (buff[i] == ' ') {
                    continue;
                }

                if (is_point == true) {
                    under_point_cnt++;
                }

                if (buff[i] == '.') {
                    is_point = true;
                    continue;
                }

                if (i != start_pos) {
                    val *= 10;
                }
                val += buff[i] - '0';
            }
        }

        long constant = 1;

        // "-12.5" at size 0, length 5 skips '-', accumulates 125 with one decimal place, divides
        // by 10 to 12.5 and negates it to -12.5.
        if( under_point_cnt > 0){
            for( i=0 ; i<under_point_cnt ; i++ )
                constant *= 10;
            val = val / (double)constant;
        }

        if( is_negative < 0 ){
            val *= -1;
        }

        return val;
    }

    /**
     * Each character is checked on its own against digits, '.' and '-'. An empty string returns
     * false.
     */
    public static boolean isDigit(String s) {
        boolean ret = false;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if ('0' <= ch && ch <= '9' || '.' == ch || '-' == ch) {
                ret = true;
            } else {
                return false;
            }
        }
        return ret;
    }

    /**
     * A NumberFormatException, such as a value beyond int range, yields 0.
     */
    public static int getInt(String s) {
        int ret = 0;
        if (s.equals("")) {
            return ret;
        }
        if (!isDigit(s))
            return ret;
        try {
            ret = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
        return ret;
    }
    /**
     * Subtracts '0', so '7' gives 7. Characters outside '0'-'9' give values outside 0-9.
     */
    public static int getInt(char c) {
        return ( ( (int) c ) - '0');
    }

    /**
     * Decodes the bytes with the platform default charset before the empty and isDigit checks.
     */
    public static int getInt(byte[] b) {
        int ret = 0;

        String s = new String(b);
        if (s.equals("")) {
            return ret;
        }
        if (!isDigit(s))
            return ret;
        ret = Integer.parseInt(s);
        return ret;
    }

    /**
     * Integer form of getDouble(byte[], int, int) over chars: an optional leading '-', then
     * digits, with no space or point handling. "-42" at size 0, length 3 gives -42.
     */
    public static int getInteger(char[] buff, int size, int length){
        int val = 0;
        int is_negative = 1;
        int start_pos = size;

        int i=0;
        // 음수 양수 판별
        if( buff[size] == '-' ){
            start_pos++;
            is_negative = -1;
        }
        if (length < 0) {
            for (i = start_pos; ; i++) {

                if (buff[i] == 0) {
                    break;
                }

                if (i != start_pos) {
                    val *= 10;
                }
                val += buff[i] - '0';
            }
        } else {
            for (i = start_pos; i < size + length; i++) {
                if (i != start_pos) {
                    val *= 10;
                }
                val += buff[i] - '0';
            }
        }

        if( is_negative < 0 ){
            val *= -1;
        }

        return val;
    }

    /**
     * Rounds half up at pos decimals by scaling by 10^pos, adding 0.5 and flooring, then prints
     * exactly pos decimals. For round(1.25, 1), 12.5+0.5 floors to 13, giving "1.3".
     */
    public static String round(double value, int pos) {
        double tmp = Math.floor(value * Math.pow(10, pos)
                + .5);
        // return rounding이 필요한 값의 소수점 pos자리 에서 올림을 해준다.
        String result = String.format("%." + pos + "f", tmp
                / Math.pow(10, pos));
        // 결과값을 소수점 pos자리수까지 출력을 하되 맨자리가 0일경우 대비 정수를 포함 만들어준다.
        return result;
    }

    /**
     * Strips leading and trailing ASCII spaces (0x20) and ideographic spaces (0x3000). When
     * nothing is stripped, it returns the original instance.
     */
    public static String trimUni(String string) {
        int len = string.length();
        int st = 0;

        char[] val = string.toCharArray();
        while ((st < len) && ((val[st] == 0x3000) || (val[st] == 0x20))) {
            st++;
        }
        while ((st < len) && ((val[len - 1] == 0x3000) || (val[len - 1] == 0x20))) {
            len--;
        }

        return ((st > 0) || (len < string.length())) ? string.substring(st, len)
                : string;
    }
    /**
     * For each view it clears the background and any ImageView drawable after detaching their
     * callbacks. It then recurses into the children before removing them.
     */
    public static void unbindDrawables(View view)
    {
        if (view == null)
            return;

        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
            view.setBackgroundDrawable(null);
        }
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
                imageView.setImageDrawable(null);
            }
        }

        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }

            // AdapterView throws UnsupportedOperationException from removeAllViews, so its
            // children stay attached.
            if (!(view instanceof AdapterView))
                ((ViewGroup) view).removeAllViews();
        }
    }
}
