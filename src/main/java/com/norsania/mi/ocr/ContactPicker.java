package com.norsania.mi.ocr;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

public class ContactPicker {
    /**
     * Request code matched when the picker result returns to the main activity.
     */
    public static final int REQUEST_CONTACT = 11001;
    private static ContactPicker instance;

    private ContactPicker() {
        instance = this;
    }
    //싱글톤 형성

    public static ContactPicker getInstance() {
        if (instance == null) {
            instance = new ContactPicker();
        }
        return instance;
    }
    //메인액티비티에서 요청, requestContact 를 통해 다른액티비티로 전환

    public void requestContact() {
        // If no main activity is available, the pick request is silently dropped.
        Activity mainActivity = ResizeUtil.getMainActivity();
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        if (mainActivity != null) {
            //startActivityForResult 함수를 통해서 액티비티가 전환
            mainActivity.startActivityForResult(intent, REQUEST_CONTACT);
        }
    }
    //콘텐츠 프로바이더를 이용하여 핸드폰 번호와 이름을 가져온다.

    public static String getNumberFromContact(Activity activity, Intent intent) {
        // Returns "number^name" with dashes removed from the number, or an empty string on any
        // failure.
        String cursorMobile = "";
        //경로가 잘못되었는지에 여부는 상관하지 않고 파싱한다.
        Uri contactUri = Uri.parse(intent.getDataString());
        //경로의 마지막에 있는 부분을 String 으로 변환
        String lastPath = contactUri.getLastPathSegment();
        String[] cursorFilter = new String[]{ContactsContract.Data.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        //테이블 명과 칼럼명을 가지고 있는 커서 객체를 리턴한다.
        Cursor cursor = null;
        try {
            // The last path segment of the picked URI is used as the row id in the Data table.
            cursor = activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI, cursorFilter, "_id=?", new String[]{lastPath}, null);
            if (cursor != null) {
                // An empty cursor makes the getString calls throw, which the catch turns into an
                // empty result.
                cursor.moveToFirst();
                cursorMobile = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DATA1)).replace("-", "") + "^" + cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DISPLAY_NAME));
            } else {
                //toast 메시지를 보여준다.
                Toast.makeText(activity, "연락처 가져오기에 실패했습니다.", Toast.LENGTH_SHORT).show();
            }
            // When the cursor is null this throws, and the catch still returns the empty string
            // after the toast.
            cursor.close();
            return cursorMobile;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return cursorMobile;
        }
    }
}
