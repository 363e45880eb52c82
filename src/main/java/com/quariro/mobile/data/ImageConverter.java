package com.quariro.mobile.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import e.d.a.e.c_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * <p> 이미지에 각종 기능을 하는 클래스입니다. </p>
 *
 * <pre>
 * Constructor
 * [ public ImageConverter(Context context) ]
 *   context를 포함하여 <code >ImageConverter</code> 의 생성자
 *
 * public method
 * [ public boolean initImageIOAdapter() ]
 *   ImageIOAdapter 를 초기화
 *
 * [ public void addMasking( Masker masking ) ]
 *   이미지에 마스킹을 설정하는 함수
 *
 * [ public void setMaskingColor( int color ) ]
 *   마스킹 칼라를 설정하는 함수
 *
 * [ public void mergeJpegFilesToTiff(ArrayList<String> inputFileList, String outputFileName, int compType, int colorType, double ratio) ]
 *   여러개의 jpeg 파일을 합쳐서 하나의 tiff 파일로 전환
 *
 * [ public byte[] mergeTiffMem( byte[] img1, byte[] img2 ) ]
 *   두 Tiff 이미지 데이터를 하나로 합침
 *
 * [ public boolean mergeTiffImageFile( String imageFile1, String imageFile2, String outFileName ) ]
 *
 * [ public int extractTiffFile( String inputFile, int page, String outputFileName ) ]
 *   입력된 Tiff 파일에서 지정된 페이지를 추출하여 원하는 경로에 Tiff 파일 저장
 *
 * [ public int getTiffTotalPageFile( String inputFile ) ]
 *   입력된 Tiff파일의 총 페이지 개수 리턴
 *
 * [ public int convertToBitmap( String inputFile, String outputFilePath ) ]
 *   입력위치로 부터 입력된 인풋파일을 비트맵으로 전환
 *
 * [ public int generateFaxImage_FILE( String inputFile, int compType, int colorType, String outputFileName ) ]
 *   입력된 이미지 파일을 TIFF Fax 이미지로 변환
 *
 * [ public byte[] generateFaxImage_Mem( byte[] imgMem, int compType, int type ) ]
 *   입력된 메모리를 TIFF Fax 이미지로 변환
 *
 * [ public int saveImageFile( String inputFile, int compType, int colorType, double ratio, String outputFileName ]
 *
 * [ public byte[] saveImageMem( byte[] imgMem, int compType, int colorType, double ratio ]
 *
 * [ public byte[] insertTiffTagMem( byte[] tiffImg, byte[] tagInfo ) ]
 *   입력된 Tiff 메모리로 부터 TiffTag 정보를 추가한 파일로 변환
 *
 * [ public byte[] insertTiffTagMemEx( byte[] tiffImg, int[] tagInfo ]
 *
 * [ public long getFileSize( String fileName ) ]
 *   입력한 fileName 의 사이즈를 return
 *
 * [ public byte[] readFile( String fileName ) ]
 *   입력한 fileName 의 파일을 읽어옴
 *
 * [ public boolean recordFile( byte[] binary, String fileName ) ]
 *   입력한 fileName 으로 binary 를 쓴다
 * </pre>
 *
 * @see ImageIOAdapter
 */
@SuppressLint("ShowToast")
public class ImageConverter {

    /////////////////////////////////////////////////////////////////////////////////////////
    // Inner Data Types
    public static final int IMAGE_FILE_TYPE_JPEG = 1;
    public static final int IMAGE_FILE_TYPE_JPEG2000 = 2;
    public static final int IMAGE_FILE_TYPE_TIFF = 3;
    
    public static final int IMAGE_COMP_TYPE_NONE = 	0x01;
    public static final int IMAGE_COMP_TYPE_RLE = 	0x02;
    public static final int IMAGE_COMP_TYPE_G3 = 	0x03;
    public static final int IMAGE_COMP_TYPE_G4 = 	0x04;
    public static final int IMAGE_COMP_TYPE_LZW = 	0x05;
    public static final int IMAGE_COMP_TYPE_JPEG_IN_TIFF = 0x07;
    public static final int IMAGE_COMP_TYPE_JPEG2000_IN_TIFF = 34713;
    public static final int IMAGE_COMP_TYPE_JPEG2000_IN_TIFF_WITH_TAG = 34712;
    
    
    
    /////////////////////////////////////////////////////////////////////////////////////////
    // Member Variables
    private Context mContext;
    private ImageIOAdapter mAdapter;
    private ArrayList<Masker> mMaskingList = new ArrayList<Masker>();
    private int mMaskingColor = Color.WHITE;
    /**
     * Starts at 0, which counts as valid. initImageIOAdapter sets it from the native check, and
     * any negative result turns off every guarded method.
     */
    private int mLicenseResult = 0;	// 라이센스 검사 결과 (음수면 무효)


    
    /////////////////////////////////////////////////////////////////////////////////////////
    // Constructor
    /**
     * ImageConverter constructor
     *
     * @param context 메인 context(현재 어플의 context를 인자로 받는다.)
     */
    public ImageConverter(Context context) {
        mContext = context;
    }

    
    /////////////////////////////////////////////////////////////////////////////////////////
    // Inner Methods

    /** 라이센스 상태값을 리턴한다
     * 
     * @return true면허가 유효, false면허가 만료
     */
    private boolean checkLicense() {
    	// Zero and positive codes count as licensed.
    	if( mLicenseResult >= 0 ) return true;
    	return false;
    }
    
    /////////////////////////////////////////////////////////////////////////////////////////
    // External Methods
    
    /**
     * Masking 등록 함수
     *
     * @param mask Masker 마스킹 클래스
     */
    public void addMasking( Masker mask ) {
    	if( !checkLicense() ) return;
    	
        this.mMaskingList.add( mask );
    }

    
    /**
     * Masking Color 등록 함수
     *
     * @param color 색상
     */
    public void setMaskingColor( int color ) {
    	if( !checkLicense() ) return;
    	
    	this.mMaskingColor = color;
    }

    
    /**
     * Tiff 파일의 내용을 추출하여 원하는 경로에 Tiff 파일로 저장
     *
     * @param inputFile String 입력파일경로(절대경로를 사용해야한다)
     * @param extractPageNo int 추출하고자 하는 페이지넘버
     * @param outputFileName String 저장 파일 경로
     * @return -1 : 라이센스에러, 그 외에는 변환 결과 코드
     */
     public int extractTiffFile( String inputFile, int extractPageNo, String outputFileName ) {
		if( !checkLicense() ) return -1;
		
		// mAdapter is set only by initImageIOAdapter. If that has not run, every adapter call
		// throws NullPointerException even though the license check passes.
		return mAdapter.extractTIFF_FILE(inputFile, extractPageNo, outputFileName);
	 }

	 /**
     * Tiff 파일의 내용 중 총 페이지 수를 리턴하는 함수
     *
     * @param inputFile String 입력 파일 경로
     * @return
     *      <ul>
     *      <li> 페이지 수
     *      <li> -1 : 라이센스에러
     *      </ul>
     */
     public int getTiffTotalPageFile( String inputFile ) {
    	 if( !checkLicense() ) return -1;
    	 
    	 return mAdapter.getTIFFTotalPage_FILE(inputFile);
     }
     
     
     /**
      * 입력된 파일을 원하는 BMP 파일로 저장
      *
      * @param inputFile String 입력파일경로(절대경로를 사용해야한다)
      * @param outputFilePath String 저장 파일 경로
      * @return -1 : 라이센스에러, 그 외에는 변환 결과 코드
      */
     public int convertToBitmap( String inputFile, String outputFilePath ) {
    	 if( !checkLicense() ) return -1;
    	 return mAdapter.loadImage_FILE(inputFile, outputFilePath);
     }
     
     
     /**
      * 입력된 이미지를 Fax TIFF 이미지로 변환
      *
      * @param inputFile String 입력파일경로(절대경로를 사용해야한다)
      * @param compType int 압축 형식 (G3=3, G4=4, LZW=5, NONE=1, RLE=2)
      * @param colorType int 칼라 형식
      * @param outputFileName String 저장 파일 경로
      * @return -1 : 라이센스에러, 그 외에는 변환 결과 코드
      */
     public int generateFaxImage_FILE( String inputFile, int compType, int colorType, String outputFileName ) {
    	 if( !checkLicense() ) return -1;
    	 
    	 return mAdapter.generateFaxImage_FILE(inputFile, compType, colorType, outputFileName);
     }
     
     
     /**
      * 입력된 이미지를 Fax TIFF 이미지로 변환
      *
      * @param binary 원본 이미지 정보
      * @param compType int 압축 형식 (G3=3, G4=4, LZW=5, NONE=1, RLE=2)
      * @param colorType int 칼라 형식
      * @return 변환된 TIFF 이미지, 라이센스에러시 null
     	*/
     public byte[] generateFaxImage_Mem( byte[] binary, int compType, int colorType ) {
    	 if( !checkLicense() ) return null;
    	 
    	 return mAdapter.generateFaxImage_Mem(binary, compType, colorType);
     }
     
     
     /**
      * 입력된 이미지파일을 지정된 형식으로 변환하여 저장
      *
      * @param inputFile String 입력파일경로(절대경로를 사용해야한다)
      * @param compType int 압축 형식
      * @param colorType int 칼라 형식
      * @param alignAngle 변환 인자
      * @param outputFileName String 저장 파일 경로
      * @return -1 : 라이센스에러, 그 외에는 변환 결과 코드
     	*/
     public int saveImageFile( String inputFile, int compType, int colorType, double alignAngle, String outputFileName ) {
    	 if( !checkLicense() ) return -1;
    	 
    	 return mAdapter.saveImage_FILE(inputFile, compType, colorType, alignAngle, outputFileName);
     }
     
     
     /**
      * 입력된 이미지binary를 지정된 형식으로 변환
      *
      * @param binary 원본 이미지 정보
      * @param compType int 압축 형식
      * @param colorType int 칼라 형식
      * @param alignAngle 변환 인자
      * @return 변환된 이미지 정보, 라이센스에러시 null
     	*/
     public byte[] saveImageMem( byte[] binary, int compType, int colorType, double alignAngle ) {
    	 if( !checkLicense() ) return null;
    	 
    	 return mAdapter.saveImage_Mem(binary, compType, colorType, alignAngle);
     }
     
     
     /**
 		입력된 2개의 이미지 파일을 하나의 이미지 파일로 merge 함
 		@param	imageFile1	TIFF format 1
 		@param	imageFile2	TIFF format 2
 		@param 	outFileName	output TIFF format
 		@returns			성공 : true , 실패 : false
 	*/
     public boolean mergeTiffImageFile( String imageFile1, String imageFile2, String outFileName ) {
    	 if( !checkLicense() ) return false;
    	 
 		FileInputStream fin = null;
 		FileOutputStream fout = null;
 		
 		try {
 			fin = new FileInputStream( imageFile1 );
 			// available() is used as the file size and read() is called once, so a short read
 			// leaves the rest of the buffer as zeros.
 			byte[] fileData1 = new byte[fin.available()];

 			fin.read(fileData1);
 			fin.close();

 			// Each input is first re-encoded as a TIFF in memory with the fixed arguments 3, 7 and
 			// 100, because mergeTIFF_Mem is given TIFF data.
 			byte[] img1 = mAdapter.saveImage_Mem(fileData1, 3, 7, 100);
 			
 			fin = new FileInputStream( imageFile2 );
 			byte[] fileData2 = new byte[fin.available()];
 			
 			fin.read(fileData2);
 			fin.close();
 			
 			byte[] img2 = mAdapter.saveImage_Mem(fileData2, 3, 7, 100);
 			if( img1 == null || img2 == null ) return false;
 			
 			// A null merge result is reported as a failure.
 			byte[] merged = mAdapter.mergeTIFF_Mem(img1, img2);
 			if( merged == null ) return false;

 			fout = new FileOutputStream( outFileName );
 			fout.write( merged );
 			fout.close();
 		} catch( FileNotFoundException e ) {
 			if( MIDReaderProfile.getInstance().DEBUGABLE ) {
 				e.printStackTrace();
 			} else {
 				c_2.log("e", "error 3");
 			}
 			return false;
 		} catch( IOException e ) {
 			if( MIDReaderProfile.getInstance().DEBUGABLE ) {
 				e.printStackTrace();
 			} else {
 				c_2.log("e", "error 4");
 			}
 			return false;
 		} finally {
 			if( fin != null )
 				try { fin.close(); } catch (IOException e) {
 					if( MIDReaderProfile.getInstance().DEBUGABLE ) {
 	 	 				e.printStackTrace();
 	 	 			} else {
 	 	 				c_2.log("e", "error 5");
 	 	 			}
 				}
 			if( fout != null )
 				try { fout.close(); } catch (IOException e) {
 					if( MIDReaderProfile.getInstance().DEBUGABLE ) {
 	 	 				e.printStackTrace();
 	 	 			} else {
 	 	 				c_2.log("e", "error 6");
 	 	 			}
 				}
 		}
 		// true means no FileNotFound or IO exception occurred and no adapter call returned null.
 		return true;
 	}

     
     /**
      * Java 메모리 상의 TIFF 이미지를 한 장의 이미지로 merge시킴
      *
      * @param binary1 TIFF format 입력1
      * @param binary2 TIFF format 입력2
      * @return coverted TIFF file binary
      */
      public byte[] mergeTiffMem( byte[] binary1, byte[] binary2 ) {
     	 if( !checkLicense() ) return null;
     	 
     	 return mAdapter.mergeTIFF_Mem(binary1, binary2);
      }
      
     
      /** ImageIOAdapter를 새로 생성한다.
      *
      * @return Prepare 체크후 prepare가 되었고 라이센스가 유효하면 true, 아니면 false
      */
      public boolean initImageIOAdapter() {
     	try {
     		// The adapter loads its native code from this app's native library directory.
     		mAdapter = ImageIOAdapter.getInstance(
 					mContext.getApplicationInfo().nativeLibraryDir);
     		if( mAdapter.getPrepareResult() ) {
     			// This first result is overwritten straight away. Only the Android check decides
     			// the license state.
     			mLicenseResult = mAdapter.checkLicense(mContext);
     			mLicenseResult = mAdapter.CheckLicenseForAndroid(mContext);
     			// Returns false whenever the license code is negative, even after the adapter has
     			// been prepared.
     			if( checkLicense() ) return true;
     			return false;
     		} else {
     			return false;
     		}
     	} catch (Exception e) {
     		if( MIDReaderProfile.getInstance().DEBUGABLE ) {
     			e.printStackTrace();
     		} else {
     			c_2.log("e", "error 1");
     		}
     		return false;
     	}
      }

     
     /**
 		imageMem에 tagInfo의 정보를 추가한 TIFF format을 생성한다
 		@param imageMem TIFF format이미지의 binary
 		@param tagInfo 추가할 taginfo의 정보를 가지고 있는 binary
 		@returns TIFF binary
 	*/
     public byte[] insertTiffTagMem( byte[] imageMem, byte[] tagInfo ) {
    	 if( !checkLicense() ) return null;
    	 
    	 return mAdapter.insertWooriTIFFTag_Mem(imageMem, tagInfo);
     }
     
     
     public byte[] insertTiffTagMemEx( byte[] imageMem, int[] tagInfo ) {
    	 if( !checkLicense() ) return null;
    	 
    	 return mAdapter.insertHanawTIFFTag_Mem(imageMem, tagInfo);
     }
     
     
     /**
 		여러장의 jpeg 이미지를 하나의 TIFF 파일로 생성 


 		@param	inputFileList
 				입력 JPEG 파일들의 절대경로 주소 리스트.
 				컨버전되는 tiff 이미지는 여기 들어가 있는 순서대로 tiff의 페이지로 붙는다
 		@param	outputFileName
 				출력 Tiff 파일명
 		@param	compType
 				출력 Tiff 파일은 설정 압축 형식으로 컨버전 됨
 		@param	colorType	
 				출력 칼라 형식
 		@param	ratio
 				컨버전 비율
 	*/
     public void mergeJpegFilesToTiff(ArrayList<String> inputFileList, String outputFileName, int compType, int colorType, double ratio ) {
 		// This method skips the license check and uses mAdapter directly.
 		byte[] src = null;
 		byte[] dest = null;
 		byte[] merged = null;
 		
 		InputStream fin = null;

 		for( int i=0; i< inputFileList.size(); i++ ) {
 			try {
 				fin = new FileInputStream( inputFileList.get(i) );
 				src = new byte[fin.available()];
 				
 				fin.read(src);
 				fin.close();
 				// The first page becomes the starting TIFF, and each later file is appended as the
 				// next page in list order.
 				if( i==0 ) {
 					dest = mAdapter.saveImage_Mem(src, compType, colorType, ratio);
 					merged = dest;
 					dest = null;
 				} else {
 					dest = mAdapter.saveImage_Mem(src, compType, colorType, ratio);
 					// A page that failed to convert or merge fails the whole conversion.
 					if( merged == null || dest == null ) {
 						merged = null;
 						break;
 					}
 					merged = mAdapter.mergeTIFF_Mem(merged, dest);
 				}
 			} catch( IOException e ) {
 	    		if( MIDReaderProfile.getInstance().DEBUGABLE ) {
 	    			e.printStackTrace();
 	    		} else {
 	    			c_2.log("e", "error 2");
 	    		}
 	    		if( fin != null ) try { fin.close(); } catch( IOException ce ) { }
 	    	}
 		}
 		
 		// The file is written only when at least one page was produced. The recordFile result is
 		// ignored.
 		if( merged == null )
 			c_2.log("e", "|conversion failed.|");
 		else {
 			c_2.log("d", "|conversion succeeded.|");
 			this.recordFile(merged, outputFileName);
 		}
 	}


 	/**
 		해당 경로에 존재하는 파일의 binary를 읽어들인다
 		@param	fileName
 				읽어들일 파일명
 		@returns
 				읽어진 binary
 	*/
     public byte[] readFile( String fileName ) {
    	 if( !checkLicense() ) return null;
    	 if( fileName == null ) return null;
    	 
 		try {
 			// The length is cast to int. If getFileSize returns -1, the array allocation throws
 			// and the method returns null.
 			int fileSize = (int)getFileSize(fileName);
 			byte data[] = new byte[fileSize];

 			InputStream in = new FileInputStream(fileName);
 			// A single read with no loop, so fewer bytes than fileSize may be filled.
 			try {
 				in.read(data, 0, fileSize);
 			} finally {
 				in.close();
 			}
 			return data;
 		} catch (Exception e) {
 		}
 		return null;
 	}
     

 	public long getFileSize( String fileName ) {
 		long size = -1;
 		// The license is checked before the name, so an invalid license also gives -1.
 		if( !checkLicense() ) return -1;
 		if( fileName == null ) return -1;
 		
 		try {
 			File file = new File(fileName);
 			// -1 means the file is missing, the license is invalid, or the name is null. An empty
 			// file returns 0.
 			if( !file.exists() ) return -1;

 			size = file.length();
 		} catch (Exception e) {
 			size = -1;
 		}
 		Log.i("getFileSize::", String.valueOf(size));
 		return size;
 	}

 	
 	/**
 	 	해당 경로에 파일 생성
 	 	@param	binary
 	 			파일에 쓸 테이터
 	 	@param	fileName
				생성할 파일명
				절대경로 주소 작성
			@return
				파일 쓰기에 성공하면 true, 실패하면 false를 반환한다
 	*/
     public boolean recordFile( byte[] binary, String fileName ) {
    	 if( !checkLicense() ) return false;
    	 if( fileName == null ) return false;
    	 
 		try {
 			FileOutputStream fileOutput = new FileOutputStream(fileName);
 			// A null binary throws NullPointerException, which is caught below, so nothing is
 			// written.
 			try {
 				fileOutput.write(binary, 0, binary.length);
 			} finally {
 				fileOutput.close();
 			}
 	    } catch( SecurityException e ) {    		
 			return false;
 		} catch( IndexOutOfBoundsException e ) {
 			return false;
 		} catch( NullPointerException e ){
 			return false;
 		} catch( IOException e ) {
 			return false;
 		}
 		// Write failures return false, so true means the file was written.
 		return true;
 	}
}
