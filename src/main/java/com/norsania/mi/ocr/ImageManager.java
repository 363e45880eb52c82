package com.norsania.mi.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyvera.corelib.control.CtlImage;
import com.cyvera.corelib.form.FormManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * Singleton that loads images from assets, local, raw and SD storage and hands a gallery pick to a
 * form's image control. Storage readability is sampled once, when the instance is built.
 */
public class ImageManager {

    public final static int REQEUST_GALLERY = 10515;
    public final static int NONE = -1;
    public final static int MUG = 0;
    public final static int TX = 1;
    private static ImageManager	instance;
    private Context				context;
    private StorageManager		resourceLoader;
    private int mode = MUG;
    private boolean sdReadable = false;
    private boolean sdWritable = false;
    private String storageState;

    private String controlName = "";
    private FormManager formManager = null;

    /**
     * Instantiates a new image manager.
     *
     * @param context the context
     */
    private ImageManager(Context context) {
        this.storageState = Environment.getExternalStorageState();
        this.context = context;
        resourceLoader = StorageManager.getInstance(context);
        // The external storage state is read only here, so a card mounted or removed later is not
        // noticed until a new instance exists. A read-only mount still allows SD reads.
        if(storageState.equals(Environment.MEDIA_MOUNTED)) {
            sdWritable = true;
            sdReadable = true;
        }else if(storageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY)){
            sdReadable = true;
            sdWritable = false;
        }else {
            sdWritable = false;
            sdReadable = false;
        }

        // Redundant with the assignment in getInstance, but it keeps instance set even if the
        // constructor is reached another way.
        instance = this;
    }// instantiate

    /**
     * Returns the Singleton instance of this class.
     *
     * @return the image manager
     */
    public static ImageManager getInstance(Context context) {

        // Not synchronized, so two threads calling this at the same time can each build an
        // instance. The context passed on later calls is ignored.
        if (instance == null)// First instantiate
        {
            instance = new ImageManager(context);
        }
        return instance;

    }// getInstance

    /**
     * Opens the gallery to pick an image for the given control.
     * @param ctlName : name of the image control that receives the picked image
     */
    public void callGallery(String ctlName) {

        // The form and the control name are saved here because the picked image arrives later,
        // through setImageFromGallery, after the activity result comes back.
        this.formManager = FormManager.getCurrentScriptForm();

        this.controlName = ctlName;

        Activity agentMainActivity = ResizeUtil.getMainActivity();
        Intent intent = null;
        intent = new Intent(Intent.ACTION_PICK);
        intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
        // With no main activity the gallery is never opened, but the form and control name stay
        // saved.
        if (agentMainActivity != null) {
            agentMainActivity.startActivityForResult(intent, REQEUST_GALLERY);
        }
    }

    /**
     * Falls back to the URI path when the provider returns no cursor. Otherwise it reads the DATA
     * column of the first row.
     */
    public String getRealPathFromUri(Activity activity, Uri contentUri) {

        Cursor cursor = activity.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            // With an empty cursor or no DATA column, getString fails or returns null. The cursor
            // is closed either way.
            try {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                return cursor.getString(index);
            } finally {
                cursor.close();
            }
        }

    }

    /**
     * Maps an EXIF orientation value onto a matrix. For example, ROTATE_90 turns a 400x300 bitmap
     * into a 300x400 one. Unknown values use the identity matrix, which still yields a copy.
     * Returns null for a null source or when memory runs out.
     */
    public Bitmap getRotateBitmap(Bitmap srcBitmap, int orientation) {

        Matrix m = new Matrix();
        if (srcBitmap != null) {
            switch (orientation) {
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    m.setScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    m.setRotate(180);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    // A 180 degree turn followed by a horizontal mirror gives a vertical flip.
                    m.setRotate(180);
                    m.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    m.setRotate(90);
                    // Post-scaling keeps the rotate-then-mirror order. Swapping the two calls
                    // gives TRANSVERSE instead of TRANSPOSE.
                    m.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    m.setRotate(90);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    m.setRotate(-90);
                    m.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    m.setRotate(-90);
                    break;
                default:
                    break;
            } // end switch

            try {
                // The filter flag smooths the result when the rotation is not a multiple of 180
                // degrees.
                Bitmap coverBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), m, true);
                return coverBitmap;
            } // try

            catch (OutOfMemoryError ex) {

            } // catch

        }

        return null;
    }// getRotateBitmap


    /**
     * Returns a new StateDrawable object made with the resource taken from
     * ASSETS with the specified file name.
     *
     * @param filename name of the file to read from the ASSETS folder
     * @return a StateDrawable object
     */
    public StateDrawable getStateDrawableFromAsset(String filename) {

        // Drops the last four characters, which are assumed to be an extension such as ".png". For
        // example, "btn.png" gives "btn_on.png" and "btn_off.png". Names shorter than four
        // characters throw.
        String startFileName = filename.substring(0, filename.length() - 4);

        String onImageFileName = startFileName + "_on.png";
        String offImageFileName = startFileName + "_off.png";

        StateDrawable drawables = new StateDrawable();

        Drawable onImage = readDrawableFromAsset(onImageFileName);
        Drawable offImage = readDrawableFromAsset(offImageFileName);

        // Either image may be null if its file is missing.
        drawables.setOnOffDrawable(onImage, offImage, null);

        return drawables;
    }// getStateDrawableFromAsset

    /**
     * Returns a new StateDrawable object made with the resource taken from
     * SDCARD with the specified file name.
     *
     * @param filename name of the file to read from the SDCARD folder
     * @return a StateDrawable object
     */
    public StateDrawable getStateDrawableFromSD(String filename) {

        // Same naming rule as the asset version. Reads return null when the SD card is not
        // readable.
        String startFileName = filename.substring(0, filename.length() - 4);

        String onImageFileName = startFileName + "_on.png";
        String offImageFileName = startFileName + "_off.png";

        StateDrawable drawables = new StateDrawable();

        Drawable onImage = readDrawableFromSD(onImageFileName);
        Drawable offImage = readDrawableFromSD(offImageFileName);

        drawables.setOnOffDrawable(onImage, offImage, null);

        return drawables;
    }// getStateDrawableFromSD

    /**
     * Returns a new Bitmap file from the ASSETS folder. this method delegates
     * to : readBitmapFromAsset(int, String)
     *
     * @param filename the filename
     * @return a Bitmap file
     */
    public Bitmap readBitmapFromAsset(String filename) {

        return readBitmapFromAsset(MUG, filename);

    }// readBitmapFromAsset


    /**
     * Returns a new Bitmap file from LOCAL folder. this method delegates
     * to : readBitmapFromLocal(int, String)
     *
     * @param filename the filename
     * @return a Bitmap file
     */
    public Bitmap readBitmapFromLocal(String filename)  {

        return readBitmapFromLocal(MUG, filename);

    }// readBitmapFromLocal

    /**
     * Returns a new Bitmap file from RAW folder. this method delegates
     * to : readBitmapFromRaw(int, String)
     *
     * @param filename the filename
     * @return a Bitmap file
     */
    public Bitmap readBitmapFromRaw(String filename) {

        return readBitmapFromRaw(MUG, filename);

    }// readBitmapFromRaw

    /**
     * Returns a new Bitmap file from SD card. this method delegates
     * to : readBitmapFromSD(int, String)
     *
     * @param filename the filename
     * @return a Bitmap file
     */
    public Bitmap readBitmapFromSD(String filename)  {

        // Only the SD overloads without a mode check readability. The overloads that take a mode
        // read regardless.
        if (sdReadable == false) {
            return null;
        }

        return readBitmapFromSD(MUG, filename);

    }// readBitmapFromSD

    /**
     * Returns a new Drawable file from the ASSETS folder. this method delegates
     * to : readDrawableFromAsset(int, String)
     *
     * @param filename the filename
     * @return a Drawable file
     */
    public Drawable readDrawableFromAsset(String filename) {

        return readDrawableFromAsset(MUG, filename);

    }// readDrawableFromAsset

    /**
     * Returns a new Drawable file from the LOCAL folder. this method delegates
     * to : readDrawableFromLocal(int, String)
     *
     * @param filename the filename
     * @return a Drawable file
     */
    public Drawable readDrawableFromLocal(String filename)  {

        return readDrawableFromLocal(MUG, filename);

    }// readDrawableFromLocal

    /**
     * Returns a new Drawable file from the RAW folder. this method delegates
     * to : readDrawableFromRaw(int, String)
     *
     * @param filename the filename
     * @return a Drawable file
     */
    public Drawable readDrawableFromRaw(String filename) {

        return readDrawableFromRaw(MUG, filename);

    }// readDrawableFromRaw

    /**
     * Returns a new Drawable file from the SDCARD folder. this method delegates
     * to : readDrawableFromSD(int, String)
     *
     * @param filename the filename
     * @return a Drawable file
     */
    public Drawable readDrawableFromSD(String filename)  {

        if (sdReadable == false) {
            return null;
        }

        return readDrawableFromSD(MUG, filename);

    }// readDrawableFromSD

    /**
     * Handles the result of the REQEUST_GALLERY pick. It does nothing unless callGallery has saved
     * a form and a control name first.
     */
    public void setImageFromGallery(Activity activity, Intent data) {

        try {
            if (formManager == null || controlName.isEmpty()) {
                return;
            }// if.end

            Uri resultUri = data.getData();
            if (resultUri == null) {
                return;
            }

            Bitmap bitImage = null;
            ExifInterface exif = null;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The stream is opened twice, once to decode and once for EXIF, because decodeStream
            // consumes the first one. The decode stream is closed after decoding.
            InputStream in = activity.getContentResolver().openInputStream(resultUri);
            try {
                bitImage = BitmapFactory.decodeStream(in, null, options);
            } finally {
                StorageManager.closeQuietly(in);
            }

            try {
                /*
                 * From API 24 the EXIF data is read from the content stream,
                 * before that from the file path of the picked image.
                 * */
                if(Build.VERSION.SDK_INT >= 24) {
                    InputStream mInputStream = activity.getContentResolver().openInputStream(resultUri);
                    if (mInputStream != null) {
                        ExifHelper.prepare();
                        try {
                            exif = ExifStreamReader.read(mInputStream);
                        } finally {
                            StorageManager.closeQuietly(mInputStream);
                        }
                    }
                }else{
                    // getRealPathFromUri may return null, and the ExifInterface constructor then
                    // throws. The catch below takes it and the image is shown without
                    // rotation.
                    exif = new ExifInterface(getRealPathFromUri(activity, resultUri));
                }
            } catch (Exception e) {
            }

            if (exif != null) {
                // A default of 0 is undefined orientation, so the image is copied with no
                // rotation. If rotation runs out of memory, bitImage becomes null and nothing is
                // shown.
                bitImage = getRotateBitmap(bitImage, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
            }

            if (bitImage != null) {
                // The control lookup runs twice. The second lookup is the one that gets cast and
                // used.
                ConnectionControl control = formManager.getControlObject(controlName);

                if (control != null && control instanceof CtlImage) {

                    CtlImage imageCtrl = (CtlImage) formManager.getControlObject(controlName);
                    if (imageCtrl != null && Objects.equals(imageCtrl.getControlType(), "IMAGE")) {
                        imageCtrl.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageCtrl.setImageBitmap(bitImage);
                    }

                    // The toast is shown for any CtlImage, even when its type is not "IMAGE" and
                    // the bitmap was not set.
                    Toast.makeText(activity.getApplicationContext(), "\uc0ac\uc9c4\uc744 \ud0ed\ud558\uc5ec \ud14d\uc2a4\ud2b8 \uc0c9\uc0c1\uc744 \ubc14\uafc0 \uc218 \uc788\uc2b5\ub2c8\ub2e4", Toast.LENGTH_SHORT).show();

                }
            }

        }catch (FileNotFoundException e) {
            // Thrown when the content resolver cannot open the picked URI.
            AppLogger.w("ImageManager", "=== setImageFromGallery FileNotFoundException [" + e.getMessage() + "]");
        }catch (Exception e) {
            AppLogger.w("ImageManager", "=== setImageFromGallery Exception [" + e.getMessage() + "]");
        }

    }


    /**
     * Returns a new Bitmap file from ASSETS folder.
     *
     * @param mode     image mode (unused)
     * @param filename the filename
     * @return a Bitmap file
     */
    public Bitmap readBitmapFromAsset(int mode, String filename) {

        InputStream stream = null;
        try {
            stream = resourceLoader.getInputStreamFromAsset(filename);

            // available() only estimates how many bytes can be read without blocking. A stream
            // that reports 0 is treated as missing.
            if (stream == null || stream.available() <= 0) {
                return null;
            }

            // The mode argument is ignored by every overload that takes it.
            return BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StorageManager.closeQuietly(stream);
        }

        return null;
    }// readBitmapFromAsset

    /**
     * Returns a new Bitmap file from LOCAL folder.
     *
     * @param mode     image mode (unused)
     * @param filename the filename
     * @return a Bitmap file
     */
    public Bitmap readBitmapFromLocal(int mode, String filename) {

        InputStream stream = null;
        try {
            stream = resourceLoader.getInputStreamFromLocal(filename);

            if (stream == null || stream.available() <= 0) {
                return null;
            }

            return BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StorageManager.closeQuietly(stream);
        }

        return null;
    }// readBitmapFromLocal

    /**
     * Returns a new Bitmap file from RAW folder.
     *
     * @param mode     image mode (unused)
     * @param filename the filename
     * @return a Bitmap file
     */
    public Bitmap readBitmapFromRaw(int mode, String filename) {
        InputStream stream = null;
        try {
            stream = resourceLoader.getInputStreamFromRaw(filename);

            // This is the only loader without a null check. A null stream throws, the catch block
            // logs it, and the method returns null.
            if (stream.available() <= 0) {
                return null;
            }

            Bitmap image = BitmapFactory.decodeStream(stream);

            return image;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StorageManager.closeQuietly(stream);
        }

        return null;
    }// readBitmapFromRaw

    /**
     * Returns a new Drawable file from ASSETS folder.
     *
     * @param mode     image mode (unused)
     * @param filename the filename
     * @return a Drawable file
     */
    public Drawable readDrawableFromAsset(int mode, String filename) {

        InputStream stream = null;
        try {
            stream = resourceLoader.getInputStreamFromAsset(filename);

            if (stream == null || stream.available() <= 0) {
                return null;
            }

            Drawable d = null;
            // The BitmapDrawable(InputStream) constructor uses no Resources, so no density scaling
            // is applied.
            d = new BitmapDrawable(stream);

            return d;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StorageManager.closeQuietly(stream);
        }

        return null;
    }// readDrawableFromAsset

    /**
     * Returns a new Drawable file from LOCAL folder.
     *
     * @param mode     image mode (unused)
     * @param filename the filename
     * @return a Drawable file
     */
    public Drawable readDrawableFromLocal(int mode, String filename) {

        InputStream stream = null;
        try {
            stream = resourceLoader.getInputStreamFromLocal(filename);

            if (stream == null || stream.available() <= 0) {
                return null;
            }

            Drawable d = new BitmapDrawable(stream);

            return d;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StorageManager.closeQuietly(stream);
        }

        return null;
    }// readDrawableFromLocal

    /**
     * Returns a new Drawable file from RAW folder.
     *
     * @param mode     image mode (unused)
     * @param filename the filename
     * @return a Drawable file
     */
    public Drawable readDrawableFromRaw(int mode, String filename) {
        InputStream stream = null;
        try {
            stream = resourceLoader.getInputStreamFromRaw(filename);

            if (stream == null || stream.available() <= 0) {
                return null;
            }

            Drawable d = new BitmapDrawable(stream);

            return d;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StorageManager.closeQuietly(stream);
        }
        return null;
    }// readDrawableFromRaw

    /**
     * Returns a new Bitmap file from SD card.
     *
     * @param mode     image mode (unused)
     * @param filename the filename
     * @return a Bitmap file
     */
    public Bitmap readBitmapFromSD(int mode, String filename)  {

        InputStream stream = null;
        try {
            stream = resourceLoader.getInputStreamFromSD(filename);

            if (stream == null || stream.available() <= 0) {
                return null;
            }

            Bitmap image = BitmapFactory.decodeStream(stream);

            return image;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StorageManager.closeQuietly(stream);
        }

        return null;
    }// readBitmapFromSD

    /**
     * Returns a new Drawable file from the SDCARD folder.
     *
     * @param mode     image mode (unused)
     * @param filename the filename
     * @return a Drawable file
     */
    public Drawable readDrawableFromSD(int mode, String filename)  {

        InputStream stream = null;
        try {
            stream = resourceLoader.getInputStreamFromSD(filename);

            if (stream == null || stream.available() <= 0) {
                return null;
            }

            Drawable d = new BitmapDrawable(stream);

            return d;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StorageManager.closeQuietly(stream);
        }

        return null;
    }// readDrawableFromSD

}
