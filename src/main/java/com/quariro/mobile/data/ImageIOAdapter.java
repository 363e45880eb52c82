/*
 * Bridges Java callers to the native image routines inherited from ImageIOJNI, through one lazily
 * built instance whose constructor loads the native libraries and keeps the outcome for
 * getPrepareResult. The memory-based methods share a two-step pattern: a native call fills a
 * three-slot info array, then getImageByInfo_Mem copies the produced image into a Java array sized
 * from info[1], and any nonzero code gives null. Tag insertion chains two such steps, one writing
 * the tag data and one writing its length as a little-endian int. File-based methods pass straight
 * through, and small helpers size, read and write files.
 */
package com.quariro.mobile.data;

import com.quariro.mobile.codec.ImageIOJNI;

import e.d.a.e.c_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * ImageIO 모듈 호출을 위한 어댑터 클래스 입니다.
 */
class ImageIOAdapter extends ImageIOJNI {

    public static final int CODEC_CONVERSION_FORMAT_JPEG = 1;
    public static final int CODEC_CONVERSION_FORMAT_JPEG2000 = 2;
    public static final int CODEC_CONVERSION_FORMAT_TIFF = 3;

    /**
     * Tag codes used in pairs by the insert methods: the data tag is written first, then its
     * matching length tag on the image returned by that first step.
     */
    private static final int TIFFTAG_DRAWOBJECTS = 308;
    private static final int TIFFTAG_DRAWOBJECTSLENGTH = 309;
    private static final int TIFFTAG_IMAGEINDEXSTRING = 302;
    private static final int TIFFTAG_IMAGEINDEXSTRINGLENGTH = 303;

    private static final String DEFAULT_LIB_PATH = "/data/data/com.quariro.mobile.codec/lib";
    /**
     * Set by getInstance and read only by prepare, so it takes effect only if assigned before the
     * singleton is first built.
     */
    private static String loadLibraryPath;

    /**
     * Stays false unless every library load and both path calls in prepare finish without
     * throwing.
     */
    private boolean prepareResult = false;

    private ImageIOAdapter() {

        // Runs once per instance and nothing in this class retries it, so callers check
        // getPrepareResult before relying on the native methods.
        prepareResult = prepare();
    }

    /**
     * 싱글톤 인스턴스를 지연 생성하기 위한 홀더 클래스입니다.
     */
    private static class ImageIOAdapterHolder {

        /**
         * Built on first access to the holder class, which the JVM initializes once and
         * thread-safely, so prepare runs a single time.
         */
        private static final ImageIOAdapter INSTANCE = new ImageIOAdapter();
    }

    /**
     * The path matters only on the first call: it is stored before the holder is touched, so that
     * call's constructor sees it, while later calls overwrite the static but return the already
     * built instance without loading again.
     */
    public static ImageIOAdapter getInstance(String loadLibraryPath) {

        ImageIOAdapter.loadLibraryPath = loadLibraryPath;
        return ImageIOAdapterHolder.INSTANCE;
    }

    /**
     * Loads six native libraries in the listed order, then passes one directory to both
     * loadImageModule and setI2ILibraryPath. Each caught failure is printed as a stack trace when
     * DEBUGABLE is set, otherwise logged as a short fixed message, and the method returns false.
     */
    private boolean prepare() {

        try {
            System.loadLibrary("DIB");
            System.loadLibrary("ImageIO");
            System.loadLibrary("JNI_ImageIO");
            System.loadLibrary("InziImageProcess");
            System.loadLibrary("InziImage2Image");
            System.loadLibrary("InziImage2ImageJNI");

            // A null path falls back to DEFAULT_LIB_PATH, and the same directory is given to both
            // calls.
            if (null != loadLibraryPath) {
                loadImageModule(loadLibraryPath);
                setI2ILibraryPath(loadLibraryPath);
            } else {
                loadImageModule(DEFAULT_LIB_PATH);
                setI2ILibraryPath(DEFAULT_LIB_PATH);
            }

            return true;
        } catch (SecurityException ex) {
            if (MIDReaderProfile.getInstance().DEBUGABLE) {
                ex.printStackTrace();
            } else {
                c_2.log("e", "error 1");
            }
        } catch (NullPointerException ex) {
            if (MIDReaderProfile.getInstance().DEBUGABLE) {
                ex.printStackTrace();
            } else {
                c_2.log("e", "error 2");
            }
        } catch (UnsatisfiedLinkError e) {
            if (MIDReaderProfile.getInstance().DEBUGABLE) {
                e.printStackTrace();
            } else {
                c_2.log("e", "Cannot Find SO Libraries.");
            }
        } catch (Exception ex) {
            if (MIDReaderProfile.getInstance().DEBUGABLE) {
                ex.printStackTrace();
            } else {
                c_2.log("e", "error 3");
            }
        }

        return false;
    }

    /**
     * 입력 이미지를 지정한 포맷으로 변환합니다.
     * Null 이 return 되면, 로그에 남은 error 값과 입력값 등을 확인하여야 합니다.
     *
     * @param oldImage      이미지 변경 함수로 입력하는 값입니다.
     * @param convertFormat 변경하고자 하는 포맷을 입력합니다.
     * @param param1        해당 포맷에 지정할 값을 설정합니다.
     * @return 변환된 이미지, error 가 발생하면 Null 이 return 됩니다.
     */
    public byte[] generateFaxImage_Mem(byte[] oldImage, int convertFormat, int param1) {
        // The native call fills these slots; this method needs info[0] nonzero and info[1]
        // positive, info[1] being the byte size of the result.
        long[] info = new long[3];
        // A null oldImage throws NullPointerException here when its length is read.
        int error = super.generateFaxImage_Mem(oldImage, oldImage.length, convertFormat, param1, info);
        c_2.log("e", "|error = " + error + "|");

        if (error != 0) {
            return null;
        }

        // Even with a zero error code, a zero info[0] or a size of 0 returns null without calling
        // getImageByInfo_Mem.
        if (info[0] != 0 && info[1] > 0) {
            byte[] result_image = new byte[(int) info[1]];
            // The error from the copy step is logged; null is returned if that copy failed.
            error = super.getImageByInfo_Mem(info, result_image);
            c_2.log("e", "|error2 = " + error + "|");
            if (error != 0) {
                return null;
            }
            return result_image;
        }

        return null;
    }

    public boolean getPrepareResult() {

        return prepareResult;
    }

    /**
     * 파일의 크기를 리턴한다.
     */
    public long getFileSize(String path) {

        // Gives -1 for a null path, a missing file or any exception, so callers cannot tell those
        // cases apart; an existing empty file gives 0.
        if (path == null) {
            return -1;
        }

        try {
            File f = new File(path);
            if (!f.exists()) {
                return -1;
            }

            return f.length();
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * 메모리 버퍼를 파일로 저장한다.
     */
    public boolean writeFile(byte[] raw, String path) {

        // Returns false for a null path, a null raw, a security refusal or an open or write
        // failure; a failed open surfaces as IOException because FileNotFoundException extends it.
        if (path == null) {
            return false;
        }

        try {
            // The stream is closed whether or not the write succeeds.
            FileOutputStream fout = new FileOutputStream(path);
            try {
                fout.write(raw, 0, raw.length);
            } finally {
                fout.close();
            }
        } catch (SecurityException sec) {
            return false;
        } catch (IndexOutOfBoundsException ibe) {
            return false;
        } catch (NullPointerException npe) {
            return false;
        } catch (IOException ioe) {
            return false;
        }

        return true;
    }

    /**
     * 파일을 메모리 버퍼로 읽어 들인다.
     */
    public byte[] readFile(String path) {

        if (path == null) {
            return null;
        }

        try {
            // The buffer is sized from getFileSize, so a missing file yields -1, new byte[-1]
            // throws NegativeArraySizeException, and the catch returns null; an empty file gives
            // an empty array.
            byte[] buf = new byte[(int) getFileSize(path)];
            FileInputStream fin = new FileInputStream(path);
            try {
                fin.read(buf, 0, buf.length);
            } finally {
                fin.close();
            }
            return buf;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Pass-through to the inherited native method; the int result code comes back unchanged, as in
     * the overrides that follow.
     */
    @Override
    public int loadImage_FILE(String preOriginImagePath, String saveImagePath) {
        return super.loadImage_FILE(preOriginImagePath, saveImagePath);
    }

    @Override
    public int getTIFFTotalPage_FILE(String path) {
        return super.getTIFFTotalPage_FILE(path);
    }

    @Override
    public int extractTIFF_FILE(String inputPath, int index, String outputPath) {
        return super.extractTIFF_FILE(inputPath, index, outputPath);
    }

    @Override
    public int saveImage_FILE(String sourcePath, int savitYn, int codeccode, double compressionRatio, String savePath) {
        return super.saveImage_FILE(sourcePath, savitYn, codeccode, compressionRatio, savePath);
    }

    @Override
    public int generateFaxImage_FILE(String sourcePath, int savitYn, int codeccode, String savePath) {
        return super.generateFaxImage_FILE(sourcePath, savitYn, codeccode, savePath);
    }

    /**
     * Same two-step flow as generateFaxImage_Mem, with one extra condition on the info slots.
     */
    public byte[] saveImage_Mem(byte[] sourceImg, int purposeType, int codecCode, double compressionRatio) {
        long[] info = new long[3];
        int error = super.saveImage_Mem(sourceImg, sourceImg.length, purposeType, codecCode, compressionRatio, info);
        c_2.log("e", "|error = " + error + "|");

        if (error != 0) {
            return null;
        }

        // The native output must also report purposeType in info[2]; for example purposeType 2
        // with info[2] of 3 returns null even though error was 0.
        if (info[0] != 0 && info[1] > 0 && info[2] == purposeType) {
            byte[] result_image = new byte[(int) info[1]];
            error = super.getImageByInfo_Mem(info, result_image);
            c_2.log("e", "|error2 = " + error + "|");
            if (error != 0) {
                return null;
            }
            return result_image;
        }

        return null;
    }

    /**
     * Combines two in-memory images through the native merge and copies out the result like the
     * other memory methods; only the first code is logged, at debug level.
     */
    public byte[] mergeTIFF_Mem(byte[] srcImageArray, byte[] dstImageArray) {
        long[] info = new long[3];
        int error = super.mergeTIFF_Mem(srcImageArray, srcImageArray.length, dstImageArray, dstImageArray.length, info);
        c_2.log("d", "|error = " + error + "|");

        if (error != 0) {
            return null;
        }

        if (info[0] != 0 && info[1] > 0) {
            byte[] result_image = new byte[(int) info[1]];
            error = super.getImageByInfo_Mem(info, result_image);
            if (error != 0) {
                return null;
            }
            return result_image;
        }

        return null;
    }

    /**
     * Pass-through whose declared UnsatisfiedLinkError tells callers a native link failure can
     * surface here; being unchecked, it forces no handling.
     */
    @Override
    public int checkLicense(Object context) throws UnsatisfiedLinkError {
        return super.checkLicense(context);
    }

    /**
     * Adds one tag to an in-memory image and returns a new copy, allocating the result straight
     * from info[1] once the first code is zero; either nonzero code gives null.
     */
    private byte[] insertTIFFTag_Mem(byte[] imageBytes, int tagCode, int[] tagInfo, byte[] tagData) {
        byte[] resultBytes;
        long[] info = new long[3];
        int error;

        error = super.addSingleTag_Mem(imageBytes, imageBytes.length, tagCode, tagInfo, tagData, info);

        if (error != 0) {
            return null;
        }

        resultBytes = new byte[(int) info[1]];
        error = super.getImageByInfo_Mem(info, resultBytes);

        if (error != 0) {
            return null;
        }

        return resultBytes;
    }

    private byte[] insertTIFFTags_Mem(byte[] imageBytes, int tagCode, int[] tagInfo, byte[] tagData) {
        // Wraps tagData between the fixed add_header and add_footer bytes and adds the combined
        // block as one tag, then copies the image out as insertTIFFTag_Mem does.
        byte[] add_header = {0x49, 0x4E, 0x5A, 0x49, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x00, 0x0A, 0x00,
                0x33, 0x2C, 0x20, 0x30, 0x2C, 0x31, 0x30, 0x2C, 0x20, 0x31, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,

                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00,

                0x00, 0x01, 0x00, (byte) 0xFF, (byte) 0xFF, 0x00, 0x00, 0x09, 0x00, 0x43, 0x44, 0x72, 0x61, 0x77, 0x52, 0x65, 0x63, 0x74};

        byte[] add_footer = {0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x02, 0x00, 0x00, 0x00, 0x02, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,

                0x00, 0x00, 0x00, 0x00, (byte) 0xFF, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x10, 0x00, 0x00, 0x00,
                0x10, 0x00, 0x00, 0x00, 0x08, 0x00, 0x00, 0x00, 0x08, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00,

                0x00, 0x00, 0x00, 0x00};

        // The header is 97 bytes and the footer 68, so a 16-byte tagData gives a 181-byte block,
        // equal to the 0xb5 the caller passes in tagInfo.
        int headerSize = add_header.length;
        byte[] headeredTagInfo = new byte[headerSize + tagData.length];
        System.arraycopy(add_header, 0, headeredTagInfo, 0, headerSize);
        System.arraycopy(tagData, 0, headeredTagInfo, headerSize, tagData.length);
        byte[] drawrect = new byte[headeredTagInfo.length + add_footer.length];
        System.arraycopy(headeredTagInfo, 0, drawrect, 0, headeredTagInfo.length);
        System.arraycopy(add_footer, 0, drawrect, headeredTagInfo.length, add_footer.length);
        byte[] resultBytes;
        long[] info = new long[3];
        int error;
        error = super.addSingleTag_Mem(imageBytes, imageBytes.length, tagCode, tagInfo, drawrect, info);

        if (error != 0) {
            return null;
        }

        resultBytes = new byte[(int) info[1]];
        error = super.getImageByInfo_Mem(info, resultBytes);

        if (error != 0) {
            return null;
        }

        return resultBytes;
    }

    /**
     * Adds tagData under the index-string tag with tagInfo {1, length}, then its length under the
     * paired length tag with tagInfo {4, 1}. The second call works on the image returned by the
     * first, and a null from the first stops the chain. For a 10-byte tagData the length tag holds
     * {0x0A, 0, 0, 0}.
     */
    public byte[] insertWooriTIFFTag_Mem(byte[] imageBytes, byte[] tagData) {

        int[] tagInfo = {0x01, tagData.length};

        imageBytes = insertTIFFTag_Mem(imageBytes, TIFFTAG_IMAGEINDEXSTRING, tagInfo, tagData);

        if (null == imageBytes) {
            return null;
        }

        tagInfo[0] = 0x04;
        tagInfo[1] = 0x01;

        return insertTIFFTag_Mem(imageBytes, TIFFTAG_IMAGEINDEXSTRINGLENGTH, tagInfo, transformIntToByteArray(tagData.length));
    }

    /**
     * Reads the first four entries of recPos, so a shorter array throws
     * ArrayIndexOutOfBoundsException. Each entry is packed little-endian into a 16-byte block,
     * wrapped by insertTIFFTags_Mem, and then the length tag is added to that result.
     */
    public byte[] insertHanawTIFFTag_Mem(byte[] imageBytes, int[] recPos) {

        byte[] tagData = new byte[16];
        System.arraycopy(transformIntToByteArray(recPos[0]), 0, tagData, 0, 4);
        System.arraycopy(transformIntToByteArray(recPos[1]), 0, tagData, 4, 4);
        System.arraycopy(transformIntToByteArray(recPos[2]), 0, tagData, 8, 4);
        System.arraycopy(transformIntToByteArray(recPos[3]), 0, tagData, 12, 4);

        int tagCode = TIFFTAG_DRAWOBJECTS;
        int[] tagInfo = {0x01, 0xb5};
        byte[] resultBytes = insertTIFFTags_Mem(imageBytes, tagCode, tagInfo, tagData);

        if (null == resultBytes) {
            return null;
        }

        tagCode = TIFFTAG_DRAWOBJECTSLENGTH;
        tagInfo[0] = 0x04;
        tagInfo[1] = 0x01;
        // The length tag stores 181 as {0xB5, 0, 0, 0}, matching the size of the wrapped block
        // written under the first tag.
        tagData = transformIntToByteArray(0xb5);

        return insertTIFFTag_Mem(resultBytes, tagCode, tagInfo, tagData);
    }

    /**
     * ByteBuffer writes big-endian by default, and reversing the four bytes makes it
     * little-endian: 181 becomes {0x00, 0x00, 0x00, 0xB5}, then {0xB5, 0x00, 0x00, 0x00}.
     */
    private static byte[] transformIntToByteArray(int value) {

        ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE);
        buffer.putInt(value);
        byte[] byteArray = buffer.array();
        byte[] reverseArray = new byte[byteArray.length];

        for (int i = 0; i < byteArray.length; i++) {
            reverseArray[i] = byteArray[byteArray.length - i - 1];
        }

        return reverseArray;
    }
}
