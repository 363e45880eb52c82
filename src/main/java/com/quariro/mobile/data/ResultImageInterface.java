/*
 * Masks sensitive fields on recognized identity-card and passport images, builds a masked backside
 * image, and cuts out face photos. Subclasses implement the abstract storage, encryption and
 * result-setting members, and the concrete helpers here work on either Bitmaps or raw pixel byte
 * buffers. Rectangles come either from the recognition result or from a fixed millimetre card
 * layout scaled by the crop size. The byte-buffer paths use the stored crop width as the pixel row
 * width, so setCropImageWidth/Height must be called before them. The face helpers read rectangles
 * from the RecognizeResult singleton and recycle the bitmaps they create.
 */
package com.quariro.mobile.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileReaderResultRgb;

import e.d.a.e.a_2;
import e.d.a.e.c_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

abstract public class ResultImageInterface {

	/**
	 * Padding in millimetres, scaled by widthScale, that widens the coordinate-based rectangles so
	 * edge pixels of the characters are also covered.
	 */
	private static final float	OFFSET = 0.5f;

	/**
	 * All layout constants below are millimetres on an 86 x 54 card; getRecogResultImageByPoints
	 * multiplies them by pixels-per-millimetre taken from the crop size.
	 */
	private static final float	CARD_WIDTH = 86f;			// 신분증 카드 가로나비(mm)
	private static final float	CARD_HEIGHT = 54f;			// 신분증 카드 세로나비(mm)
	private static final float	CARD_RRN_CHAR_HEIGHT = 5f;	// 신분증 주민번호 글자 세로나비(mm)
	private static final float	ID_CARD_RRN_X = 9.7f;		// 신분증 왼쪽 상단 주민번호 위치
	private static final float	ID_CARD_RRN_Y = 21.5f;		// 신분증 왼쪽 상단 주민번호 위치
	private static final float	ID_CARD_RRN_WIDTH = 34.5f;	// 신분증 주민번호 가로나비
	private static final float	LICENSE_RRN_X = 32.8f;		// 면허증 왼쪽 상단 주민번호 위치
	private static final float	LICENSE_RRN_Y = 18.5f;		// 면허증 왼쪽 상단 주민번호 위치
	private static final float	LICENSE_RRN_WIDTH = 28f;	// 면허증 주민번호 가로나비
	private static final float	LICENSE_NUMBER_X = 32f;		// 면허증 면허번호 위치
	private static final float	LICENSE_NUMBER_Y = 8f;		// 면허증 면허번호 위치
	private static final float	LICENSE_NUMBER_WIDTH = 43f;	// 면허증 면허번호 가로나비
	private static final float	LICENSE_NUMBER_CHAR_HEIGHT = 7f;	// 면허증 면허번호 글자 세로나비(mm)
	private static final float	LICENSE_KR_NUMBER_WIDTH = 49f;
	/**
	 * Band of rrnRect.left, in millimetres scaled to pixels, that marks the shifted layout; a left
	 * edge inside it moves the computed RRN box right by LICENSE_OLDER_KR_OFFSET_X.
	 */
	private static final float	LICENSE_OLDER_KR_RRN_MARGIN_START = 48f;
	private static final float	LICENSE_OLDER_KR_RRN_MARGIN_END = 55f;
	private static final float	LICENSE_OLDER_KR_OFFSET_X = 16.5f;

	/**
	 * Pixel size of the cropped card image; the width is the row stride given to every c_2
	 * byte-buffer call, and both sizes set the mm-to-pixel scale, so a zero collapses the computed
	 * rectangles to zero size.
	 */
	private int					cropImageWidth, cropImageHeight;

	abstract public void storeOrigin(ByteArrayInputStream bas);
	abstract public void storeOrigin(byte[] data);
	abstract public byte[] origin();
	abstract public void setRecognizedBitmap();
	abstract public void setEditedBitmap(Bitmap b);
	abstract public Bitmap getOriginImage();
	abstract public Bitmap getEditedBitmap();
	abstract public String getOriginImageResolution();
	abstract public byte[] getRecogResultImage(int type, ResultOCRInterface result, int maskRrnNum, int maskDriverNum, int maskDateNum, int maskValue);
	abstract public byte[] getRecogResultImage(int type, ResultOCRInterface result, int maskRrnNum, int maskDriverNum, int maskDateNum, boolean defaultMakingFace, int maskValue);
	abstract public byte[] getRecogResultImage(int type, ResultOCRInterface result, boolean mrzMasking, boolean lineMaskingOteIdCard, boolean mrzMaskingPassport, int maskValue);
	abstract public byte[] getRecogResultImageByPoints(int type, ResultOCRInterface result, int maskRrnNum, int maskDriverNum, int maskDateNum, int maskValue);
	abstract public byte[] getRecogResultImageWithMaking(int type, ResultOCRInterface result, boolean mrzMasking, boolean makingImageOfDB150, boolean mrzMaskingOfPassport, boolean defaultMakingFace, int maskValue);

	abstract public byte[] getEncBacksideImg();
	abstract public byte[] getEncRecogImg();
	abstract public byte[] getEncOrigin();
	abstract public byte[] getEncFacePhotoImg(IDCardRecognizeResult result);
	abstract public byte[] getPassportEncFacePhtoImg(PassportRecognizeResult result);
	abstract public byte[] getPhotoFaceByte(ResultOCRInterface irResult) throws Exception;
	abstract public byte[] getPassportPhotoFaceByte(PassportRecognizeResult passResult) throws Exception;
	abstract public byte[] getEncFacePhotoJPG(IDCardRecognizeResult result, int jpegQuality) throws Exception;
	abstract public byte[] getPhotoFaceByteJPG(ResultOCRInterface irResult, int jpegQuality) throws Exception;
	abstract public Bitmap getBacksideImage(int id, boolean keepOriginSize, int memImgMaxWidth);
	abstract public void cleanOriginByte();
	abstract public void setBacksideBitmap(Rect cropRect);
	abstract public void replaceRecogedBitmap(Bitmap b);
	abstract public void clean();
	abstract public void setRecognizeResult(IZMobileReaderResult finalResult);
	abstract public void setRecognizeResultBackside(IZMobileReaderResultRgb resultRGB);
	abstract public void setRecognizeResultFail(IZMobileReaderResultRgb resultRGB);

	public int getCropImageHeight() {
		return cropImageHeight;
	}

	public int getCropImageWidth() {
		return cropImageWidth;
	}

	public void setCropImageHeight(int cropImageHeight) {
		this.cropImageHeight = cropImageHeight;
	}

	public void setCropImageWidth(int cropImageWidth) {
		this.cropImageWidth = cropImageWidth;
	}

	// =============================================================================================
	// 명시 된 영역의 이미지에 마스킹 처리

	/**
	 * 마스킹 처리된 bitmap을 리턴
	 *
	 * @return 마스킹 처리된 비트맵
	 */
	public Bitmap getRecogResultImage(int type, Bitmap bitmap, ResultOCRInterface result, boolean maskRrn, boolean maskDate, boolean maskDriverNum, int maskValue) {
		// Types not listed in either case fall through and return the bitmap unchanged.
		switch (type) {
			case 10 :
			case 11 :
			case 12 :
			case 60 :
			case 61 :
			case 62 :
			case 63 :
			case 64 : {
				Rect rrnRect = null;
				Rect dateRect = null;
				Rect lineMaskingRect = null;

				// Types 60 to 64 need an EtcIdCardRecognizeResult and 10 to 12 an
				// IDCardRecognizeResult, or the cast throws ClassCastException; only the second
				// kind supplies a license-number rect.
				if ((60 == type) || (61 == type) || (62 == type) || (63 == type) || (64 == type)) {
					EtcIdCardRecognizeResult etcResult = (EtcIdCardRecognizeResult) result;
					rrnRect = etcResult.getRrnRect();
					dateRect = etcResult.getDateRect();
				} else {
					IDCardRecognizeResult idResult = (IDCardRecognizeResult) result;
					rrnRect = idResult.getRrnRect();
					dateRect = idResult.getDateRect();
					lineMaskingRect = idResult.getLicenseNumberRect();
				}

				if (null != rrnRect && maskRrn) {
					// Only the right half of the RRN box is masked, e.g. left 100 and width 300
					// gives a mask from x=250 to the right edge.
					int leftX = rrnRect.left + rrnRect.width() / 2;
					bitmap = c_2.addMasking(bitmap, new Rect(leftX, rrnRect.top, rrnRect.right, rrnRect.bottom), maskValue);
				}

				if (null != dateRect && maskDate) {
					int leftX = dateRect.left + dateRect.width() / 2;
					bitmap = c_2.addMasking(bitmap, new Rect(leftX, dateRect.top, dateRect.right, dateRect.bottom), maskValue);
				}

				if (11 == type && lineMaskingRect != null && maskDriverNum) { // 면허번호
					int lineMaskingLeft = 0;
					if(MIDReaderProfile.getInstance().HAS_LICENSE_NUMBER_KR) {
						// Integer division runs first, so width 170 gives 170/17*11 = 110 and the
						// mask starts 110 px in, covering the last 6/17 of the line; the non-KR
						// branch uses 3/5, e.g. width 100 starts at 60.
						lineMaskingLeft = lineMaskingRect.width()/17*11;
					} else {
						lineMaskingLeft = lineMaskingRect.width()/5*3;
					}
					bitmap = c_2.addMasking(bitmap, new Rect(lineMaskingRect.left + lineMaskingLeft, lineMaskingRect.top, lineMaskingRect.right,
							lineMaskingRect.bottom), maskValue);
				}

				break;
			}
			// All three passport rects are masked whole and all depend on maskRrn; maskDate and
			// maskDriverNum are ignored here.
			case 50 : { // 여권
				PassportRecognizeResult passportResult = (PassportRecognizeResult) result;
				Rect idRect = passportResult.getKrPersonalNumberRect();
				if (idRect != null && maskRrn) {
					bitmap = c_2.addMasking(bitmap, idRect, maskValue);
				}

				Rect mzRect1Row = passportResult.getMrz1stRowRect();
				if (mzRect1Row != null && maskRrn) {
					bitmap = c_2.addMasking(bitmap, mzRect1Row, maskValue);
				}
				Rect mzRect2Row = passportResult.getMrz2ndRowRect();
				if (mzRect2Row != null && maskRrn) {
					bitmap = c_2.addMasking(bitmap, mzRect2Row, maskValue);
				}
				break;
			}
		}

		return bitmap;
	}

	/**
	 * 명시 된 영역의 바이트 이미지에 마스킹 처리
	 *
	 * @return 마스킹 처리된 바이트 이미지
	 */
	public byte[] getRecogResultImage(int type, byte[] imgByte, ResultOCRInterface result, boolean maskRrn, boolean maskDate, boolean maskDriverNum, int maskValue) {
		// Same field selection as the Bitmap overload, applied to a raw pixel buffer whose row
		// width is taken from getCropImageWidth().
		switch (type) {
			case 10 :
			case 11 :
			case 12 :
			case 60 :
			case 61 :
			case 62 :
			case 63 :
			case 64 : {
				Rect rrnRect = null;
				Rect dateRect = null;

				// The same cast rule applies: 60 to 64 expect EtcIdCardRecognizeResult, the rest
				// IDCardRecognizeResult.
				if ((60 == type) || (61 == type) || (62 == type) || (63 == type) || (64 == type)) {
					EtcIdCardRecognizeResult etcResult = (EtcIdCardRecognizeResult) result;
					rrnRect = etcResult.getRrnRect();
					dateRect = etcResult.getDateRect();
				} else {
					IDCardRecognizeResult idResult = (IDCardRecognizeResult) result;
					rrnRect = idResult.getRrnRect();
					dateRect = idResult.getDateRect();
					Rect lineMaskingRect = idResult.getLicenseNumberRect();

					// The license number is masked before the RRN and date here, with the same
					// 11/17 or 3/5 start split as the Bitmap overload.
					if (11 == type && lineMaskingRect != null && maskDriverNum) { // 면허번호
						int lineMaskingLeft = 0;
						if(MIDReaderProfile.getInstance().HAS_LICENSE_NUMBER_KR) {
							lineMaskingLeft = lineMaskingRect.width()/17*11;
						} else {
							lineMaskingLeft = lineMaskingRect.width()/5*3;
						}
						imgByte = c_2.getMaskingImageByte(imgByte, new Rect(lineMaskingRect.left + lineMaskingLeft, lineMaskingRect.top, lineMaskingRect.right,
								lineMaskingRect.bottom), getCropImageWidth());
					}
				}

				if (null != rrnRect && maskRrn) {
					int leftX = rrnRect.left + rrnRect.width() / 2;
					imgByte = c_2.getMaskingImageByte(imgByte, new Rect(leftX, rrnRect.top, rrnRect.right, rrnRect.bottom), getCropImageWidth());
				}

				if (null != dateRect && maskDate) {
					int leftX = dateRect.left + dateRect.width() / 2;
					imgByte = c_2.getMaskingImageByte(imgByte, new Rect(leftX, dateRect.top, dateRect.right, dateRect.bottom), getCropImageWidth());
				}

				break;
			}
			case 50 : { // 여권
				PassportRecognizeResult passportResult = (PassportRecognizeResult) result;
				Rect idRect = passportResult.getKrPersonalNumberRect();

				// 인코딩된 이미지를 픽셀 버퍼로 변환
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The passport input is an encoded image, so it is decoded and its pixels copied
				// into a buffer of rowBytes*height bytes; options.outWidth then gives the decoded
				// width used as the row width.
				Bitmap bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length, options);
				ByteBuffer buffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
				bitmap.copyPixelsToBuffer(buffer);
				byte[] pixelByte = buffer.array();
				buffer.clear();

				// When none of the three rects applies, the original encoded bytes are returned
				// unchanged rather than the decoded pixels.
				if (idRect != null && maskRrn) {
					imgByte = c_2.getMaskingImageByte(pixelByte, idRect, options.outWidth);
				}

				Rect mzRect1Row = passportResult.getMrz1stRowRect();
				if (mzRect1Row != null && maskRrn) {
					imgByte = c_2.getMaskingImageByte(pixelByte, mzRect1Row, options.outWidth);
				}
				Rect mzRect2Row = passportResult.getMrz2ndRowRect();
				if (mzRect2Row != null && maskRrn) {
					imgByte = c_2.getMaskingImageByte(pixelByte, mzRect2Row, options.outWidth);
				}
				break;
			}
		}

		return imgByte;
	}

	/**
	 * 명시 된 영역의 이미지에 마스킹 처리 후 얼굴 사진 영역도 마스킹
	 *
	 * @return 마스킹 처리된 바이트 이미지
	 */
	protected byte[] getRecogResultImageWithMaking(int type, byte[] imgByte, ResultOCRInterface result, boolean maskRrn, boolean maskDate, boolean maskDriverNum, boolean defaultMakingFace, int maskValue) {
		// Field masking comes first and its output is then masked again over the face rect, for
		// any card type, when defaultMakingFace is set.
		byte[] output = getRecogResultImage(type, imgByte, result, maskRrn, maskDate, maskDriverNum, maskValue);
		Rect photoFaceRect = result.getPhotoFaceRect();
		if (photoFaceRect != null && defaultMakingFace) {
			output = c_2.getMaskingImageByte(output, photoFaceRect, getCropImageWidth());
		}
		return output;
	}

	/**
	 * 좌표영역을 이용한 마스킹 처리
	 *
	 * @return 마스킹 처리된 바이트 이미지
	 */
	protected byte[] getRecogResultImage(int type, byte[] imgByte, ResultOCRInterface irResult, int rrnNumType, int driverNumType, int dateNumType, int maskColor) {
		// Int-counted variant that goes straight to the coordinate-layout masking in
		// getRecogResultImageByPoints.
		return this.getRecogResultImageByPoints(type, imgByte, irResult, rrnNumType, driverNumType, dateNumType, maskColor);
	}

	/**
	 * 좌표영역을 이용한 마스킹 처리 후 얼굴 사진 영역도 마스킹
	 *
	 * @return 마스킹 처리된 바이트 이미지
	 */
	protected byte[] getRecogResultImage(int type, byte[] imgByte, ResultOCRInterface irResult, int rrnNumType, int driverNumType, int dateNumType, boolean defaultMakingFace, int maskColor) {
		byte[] output = getRecogResultImage(type, imgByte, irResult, rrnNumType, driverNumType, dateNumType, maskColor);
		// Face masking is limited to types 10 to 12, the only ones cast to IDCardRecognizeResult
		// here.
		if (type == 10 || type == 11 || type == 12) {
			Rect photoFaceRect = ((IDCardRecognizeResult) irResult).getPhotoFaceRect();
			if (photoFaceRect != null && defaultMakingFace) {
				output = c_2.getMaskingImageByte(output, photoFaceRect, getCropImageWidth());
			}
		}
		return output;
	}

	/**
	 * 주민번호 뒷자리 중 지정한 자릿수만큼 마스킹 처리
	 */
	@Deprecated
	protected byte[] getRecogResultImage(int type, byte[] imgByte, ResultOCRInterface irResult, boolean maskRrn, int maskRrnNum, int maskColor) {
		if (type == 10 || type == 11 || type == 12 || type == 60 || type == 61 || type == 62 || type == 63 || type == 64) {
			Rect rrnRect;
			if (type == 60 || type == 61 || type == 62 || type == 63 || type == 64) {
				rrnRect = ((EtcIdCardRecognizeResult) irResult).getRrnRect();
			} else {
				rrnRect = ((IDCardRecognizeResult) irResult).getRrnRect();
			}
			if (maskRrn) {
				// Masks the last maskRrnNum of 14 equal slots, e.g. width 280 and maskRrnNum 6
				// starts at left + 280*8/14 = left + 160.
				int startPos = rrnRect.left + rrnRect.width() * (14 - maskRrnNum) / 14;
				imgByte = c_2.getMaskingImageByte(imgByte, new Rect(startPos, rrnRect.top, rrnRect.right, rrnRect.bottom), getCropImageWidth());
			}
		}
		return imgByte;
	}

	/**
	 * 명시 된 영역의 이미지에 마스킹 처리<br>
	 * 좌표영역을 이용한다.
	 *
	 */
	protected byte[] getRecogResultImageByPoints(int type, byte[] imgByte, ResultOCRInterface idR, int maskRrnNum, int maskDriverNum, int maskDateNum, int maskColor) {
		byte[] output;
		// Only types 10 to 12 are masked; every other type returns the input array itself.
		if (type != 10 && type != 11 && type != 12) {
			output = imgByte;
		} else {
			IDCardRecognizeResult idResult = (IDCardRecognizeResult) idR;
			Rect rrnRect = idResult.getRrnRect();
			Rect dateRect = idResult.getDateRect();

			// 주민번호 & 면허증번호, 발급일자 마스킹
			float resultImageWidth = this.getCropImageWidth();
			float resultImageHeight = this.getCropImageHeight();
			// Pixels per millimetre; a 860 x 540 crop gives widthScale 10 and heightScale 10.
			float widthScale = resultImageWidth / CARD_WIDTH;
			float heightScale = resultImageHeight / CARD_HEIGHT;

			/////////////////////////////////////////////////////
			// 주민번호
			float mrzLeft = LICENSE_OLDER_KR_RRN_MARGIN_START * widthScale;
			float mrzRight = LICENSE_OLDER_KR_RRN_MARGIN_END * widthScale;
			float rrnX = type == 11 ? LICENSE_RRN_X : ID_CARD_RRN_X;
			float rrnY = type == 11 ? LICENSE_RRN_Y : ID_CARD_RRN_Y;
			float rrnWidth = type == 11 ? LICENSE_RRN_WIDTH : ID_CARD_RRN_WIDTH;

			// 주민번호 영역이 구형 면허증 위치에 있으면 X 좌표를 보정
			float offsetX = (mrzLeft <= rrnRect.left && rrnRect.left <= mrzRight) ? LICENSE_OLDER_KR_OFFSET_X : 0f;
			float rrnStartX = rrnX + offsetX;

			// At scale 10 a non-license card gives left 97, top 215, right 442, bottom 265.
			RectF rrnRectF = new RectF(widthScale * rrnStartX,
					heightScale * rrnY,
					(rrnStartX + rrnWidth) * widthScale,
					(rrnY + CARD_RRN_CHAR_HEIGHT) * heightScale);

			if (maskRrnNum > 0) {
				float addOffset = 0f;
				// Type 11 with more than 8 digits gets no padding; every other case widens the box
				// by OFFSET mm.
				if (type != 11 || maskRrnNum <= 8) {
					addOffset = widthScale * OFFSET;
				}
				// Any count above 12 masks the full box, so 13 and 14 both cover all 14 slots.
				if (maskRrnNum > 12) {
					// 전체 마스킹 처리
					maskRrnNum = 14;
				}
				// Keeps the last maskRrnNum of 14 slots, e.g. width 345 and 7 digits moves left
				// from 97 to 269.5, and the padding of 5 gives Rect(264, 215, 452, 265).
				rrnRectF.left += rrnRectF.width() * (14 - maskRrnNum) / 14;
				Rect rrnRect2 = new Rect((int)(rrnRectF.left - addOffset), (int)rrnRectF.top, (int)(rrnRectF.right + addOffset * 2), (int)rrnRectF.bottom);
				output = c_2.getMaskingImageByte(imgByte, rrnRect2, getCropImageWidth());
			} else {
				output = imgByte;
			}

			/////////////////////////////////////////////////////
			// 발급일자
			if (dateRect != null && maskDateNum > 0) {
				// Only two date widths exist: counts 1 to 4 mask the right half of dateRect, and
				// anything above 4 masks all of it.
				if (maskDateNum <= 4) {
					maskDateNum = 4;
				} else { // 전체 마스킹 처리
					maskDateNum = 8;
				}
				int startPos = 0;
				if (maskDateNum == 4) {
					startPos = dateRect.left + dateRect.width()/2;
				} else {
					startPos = dateRect.left;
				}
				output = c_2.getMaskingImageByte(output, new Rect(startPos, dateRect.top, dateRect.right, dateRect.bottom), getCropImageWidth());
			}

			/////////////////////////////////////////////////////
			// 면허번호
			if (type == 11 && maskDriverNum > 0) {
				int maskOriginNum = 0;
				// The KR profile assumes 17 characters over 49 mm; otherwise 15 characters over 43
				// mm.
				if(MIDReaderProfile.getInstance().HAS_LICENSE_NUMBER_KR) {
					maskOriginNum = 17;
				} else {
					maskOriginNum = 15;
				}
				float licenseNumberWidth = MIDReaderProfile.getInstance().HAS_LICENSE_NUMBER_KR ? LICENSE_KR_NUMBER_WIDTH : LICENSE_NUMBER_WIDTH;
				float addOffset = OFFSET * widthScale;
				RectF rectF = new RectF(LICENSE_NUMBER_X * widthScale,
						LICENSE_NUMBER_Y * heightScale,
						(LICENSE_NUMBER_X + licenseNumberWidth) * widthScale,
						(LICENSE_NUMBER_Y + LICENSE_NUMBER_CHAR_HEIGHT) * heightScale);
				// Counts above 11 mask the whole number; otherwise the last maskDriverNum slots
				// are kept.
				if (maskDriverNum > 11) {
					maskDriverNum = maskOriginNum;
				}
				// Non-KR at scale 10 with 6 digits: the box 320 to 750 (width 430) moves left by
				// 430*9/15 = 258 to 578, and the padding gives Rect(583, 80, 760, 150).
				rectF.left += rectF.width() * (maskOriginNum - maskDriverNum) / maskOriginNum;
				Rect rect = new Rect((int)(rectF.left + addOffset), (int)rectF.top, (int)(rectF.right + addOffset * 2), (int)rectF.bottom);
				output = c_2.getMaskingImageByte(output, rect, getCropImageWidth());
			}
		}

		return output;
	}

	// ==============================================================================================
	// 이미지의 양면 처리

	/**
	 * 이미지의 양면처리 메소드
	 *
	 * @param backBitmap 뒷면 비트맵
	 * @param cardType 카드의 종류
	 * @param maskRrn 주민번호,면허증 번호,발급일자 등의 마스킹설정값
	 * @param maskColor 마스킹색상값
	 * @return 처리된 비트맵
	 */
	protected Bitmap getBacksideImage(Bitmap backBitmap, int cardType, boolean maskRrn, int maskColor) {

		if ((backBitmap == null)) return null;

		Bitmap bitmap = null;
		boolean isPortraitUser = false;

		if( MIDReaderProfile.getInstance().SET_USER_SCREEN_PORTRAIT ){
			isPortraitUser = true;
		}

		// The bitmap is rotated only when the portrait profile flag is set and it is taller than
		// wide; the input is then recycled, so callers must not reuse it.
		if(isPortraitUser && backBitmap.getWidth() < backBitmap.getHeight() ){
			// portrait 앱 모양이고 이미지가 세로로 긴 경우에만 회전시켜준다.
			Matrix m = new Matrix();
			m.postRotate(90);
			Bitmap rotatedBitmap = Bitmap.createBitmap(backBitmap, 0, 0, backBitmap.getWidth(), backBitmap.getHeight(), m, true);
			backBitmap.recycle();
			backBitmap = rotatedBitmap;
			bitmap = backBitmap;
		}else{
			bitmap = backBitmap;
		}

		// Masking uses fixed fractions of the image, so a 1000 x 640 bitmap gets Rect(40, 240,
		// 400, 600); only card type 10 is masked.
		if (maskRrn == true && cardType == 10) {
			// 이미지 크기에 대한 비율로 마스킹 영역 지정
			int maskimageHeight = bitmap.getHeight();
			float maskimageWidth = bitmap.getWidth();
			Rect maskRect = new Rect((int) (0.04 * maskimageWidth), (int) (0.375 * maskimageHeight),
					(int) (maskimageWidth * 0.4), (int) (maskimageHeight * 0.9375));

			bitmap = c_2.addMasking(bitmap, maskRect, maskColor);
		}
		// 마스킹 처리된 비트맵 리턴
		return bitmap;
	}

	// ==============================================================================================
	// 바이트 이미지의 초기화

	/**
	 * 바이트이미지의 초기화
	 *
	 * @param imgbytes 초기화 시킬 바이트 이미지
	 */
	protected void clearByteImg(byte[] imgbytes) {
		// Zeroes the array in place; null is ignored.
		if (imgbytes != null) {
			for (int i = 0, length = imgbytes.length; i < length; i++)
				imgbytes[i] = 0;
		}
	}

	// ==============================================================================================
	// 명시 된 영역 내의 비트맵 이미지의 반환

	/**
	 * 명시 된 영역 내의 비트맵 이미지의 반환
	 * @param bitmap 대상이미지
	 * @return 명시영역의 바이트이미지
	 * @throws Exception
	 */
	protected byte[] getFaceImgByte(Bitmap bitmap) throws Exception {
		// The face rect always comes from the ID-card result in the RecognizeResult singleton, not
		// from a passed-in result; each missing piece throws with its own message.
		IDCardRecognizeResult facePohtoRect = RecognizeResult.getInstance().getIDCardRecognizeResult();
		if (facePohtoRect == null) throw new Exception("Recognized failed !!");
		if (bitmap == null) throw new Exception("Recognized Image is not exsist !!");
		Rect photo = facePohtoRect.getPhotoFaceRect();
		if (photo == null) throw new Exception("ID Face Image Rect is null.. Recognized Failed !!");

		int leftX = photo.left;
		int topY = photo.top;
		int rightX = photo.right;
		int bottomY = photo.bottom;
		// The crop must lie inside the bitmap or Bitmap.createBitmap throws; getPhotoFaceByte
		// recycles it afterwards.
		Bitmap photoFaceBimap = Bitmap.createBitmap(bitmap, leftX, topY, rightX - leftX, bottomY - topY);

		return this.getPhotoFaceByte(photoFaceBimap);
	}

	/**
	 * 명시 된 영역 내의 얼굴 이미지 반환
	 * @param recogedBuffer 인식 이미지 버퍼
	 * @return 명시영역의 바이트이미지
	 * @throws Exception
	 */
	protected byte[] getFaceImgByte(byte[] recogedBuffer) throws Exception {
		IDCardRecognizeResult idResult = RecognizeResult.getInstance().getIDCardRecognizeResult();
		if (idResult == null) throw new Exception("Recognized failed !!");
		if (recogedBuffer == null) throw new Exception("Recognized Image is not exsist !!");
		Rect photo = idResult.getPhotoFaceRect();
		if (photo == null) throw new Exception("ID Face Image Rect is null.. Recognized Failed !!");

		// The buffer is raw pixels with getCropImageWidth() as its row width, unlike the private
		// overload below, which decodes an encoded image.
		return c_2.getFaceImageByte(recogedBuffer, photo, getCropImageWidth());
	}

	/**
	 * 인코딩된 이미지를 디코딩하여 명시 된 영역을 잘라낸 바이트 이미지 반환
	 * @param recogedBuffer 인코딩된 이미지
	 * @param photo 잘라낼 영역
	 * @return 명시영역의 바이트이미지
	 * @throws Exception
	 */
	private byte[] getFaceImageByte(byte[] recogedBuffer, Rect photo) throws Exception {
		Bitmap bitmap = BitmapFactory.decodeByteArray(recogedBuffer, 0, recogedBuffer.length);
		if (bitmap == null) throw new Exception("Recognized Image(Bitmap) is not exsist !!");

		int leftX = photo.left;
		int topY = photo.top;
		// The decoded full image is not recycled here; only the crop is, inside getPhotoFaceByte.
		Bitmap photoFaceBimap = Bitmap.createBitmap(bitmap, leftX, topY, photo.right - leftX, photo.bottom - topY);

		return this.getPhotoFaceByte(photoFaceBimap);
	}

	/**
	 * 명시 된 영역 내의 비트맵 이미지를 반환. 인식 결과와 영역 정보의 null 여부는 확인하지 않는다.
	 * @param recogedBuffer 얼굴 영역의 픽셀 버퍼
	 * @return 영역 내의 비트맵이미지
	 */
	private Bitmap getFaceImgBitmap(byte[] recogedBuffer) {
		IDCardRecognizeResult recognizeResult = RecognizeResult.getInstance().getIDCardRecognizeResult();

		Rect photoFaceRect = recognizeResult.getPhotoFaceRect();

		Bitmap faceBitmap = null;
		if (recogedBuffer != null) {

			// The buffer must hold at least width*height*4 bytes for ARGB_8888, or
			// copyPixelsFromBuffer throws.
			final int outX = photoFaceRect.width();
			final int outY = photoFaceRect.height();

			faceBitmap = Bitmap.createBitmap(outX, outY, Bitmap.Config.ARGB_8888);

			ByteBuffer buffer = ByteBuffer.wrap(recogedBuffer);
			// rewind makes the copy start at index 0; a null buffer skips this and returns null.
			faceBitmap.copyPixelsFromBuffer(buffer.rewind());
			buffer.clear();
		}

		return faceBitmap;
	}

	/**
	 * 얼굴사진(BMP) 추출
	 *
	 * @param recogedBuffer 얼굴 영역의 픽셀 버퍼
	 * @return 얼굴사진 바이트 이미지
	 */
	protected byte[] getFaceImgByteBMP(byte[] recogedBuffer) {
		Bitmap faceBitmap = this.getFaceImgBitmap(recogedBuffer);
		// getPhotoFaceByte recycles the face bitmap after saving it.
		return this.getPhotoFaceByte(faceBitmap);
	}

	/**
	 * 얼굴사진(JPEG) 추출
	 *
	 * @param recogedBuffer 얼굴 영역의 픽셀 버퍼
	 * @param compressQuality JPEG 압축 품질
	 * @return JPEG 바이트 이미지, 실패 시 null
	 * @throws Exception
	 */
	protected byte[] getFaceImgByteJPG(byte[] recogedBuffer, int compressQuality) throws Exception {
		Bitmap faceBitmap = this.getFaceImgBitmap(recogedBuffer);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try {
			// On a compress failure the error is printed or logged depending on DEBUGABLE, and
			// null is returned; finally closes the stream, whose IOException is why the method
			// throws Exception, and recycles the bitmap on every path.
			faceBitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, bos);

			return bos.toByteArray();
		} catch (Exception e) {
			if ( MIDReaderProfile.getInstance().DEBUGABLE )	e.printStackTrace();
			else																					c_2.log("e", "error 5");
		} finally {
			bos.close();
			if (faceBitmap != null) {
				faceBitmap.recycle();
			}
		}
		return null;
	}

	// ==============================================================================================
	// 명시 된 영역 내의 비트맵 이미지의 반환

	/**
	 * 명시 된 영역 내의 비트맵 이미지의 반환
	 * @param recogedBuffer 인식 이미지 버퍼
	 * @return 명시영역의 바이트이미지
	 * @throws Exception
	 */
	public byte[] getFrnFaceImgByte(byte[] recogedBuffer) throws Exception {
		// Uses the etc-ID result from the singleton; the buffer length is logged before the result
		// checks.
		ResultOCRInterface resultForeigner = RecognizeResult.getInstance().getEtcIDCardRecognizeResult();
		c_2.log("i", "mleader recogedByte = " + recogedBuffer.length);
		if (resultForeigner == null) throw new Exception("Recognized failed !!");
		Rect photo = resultForeigner.getPhotoFaceRect();
		if (photo == null) throw new Exception("ID Face Image Rect is null.. Recognized Failed !!");

		// The cropped face pixels are copied into an ARGB_8888 bitmap, and then the intermediate
		// array is zeroed so the face pixels do not stay in it.
		byte[] maskedFaceBuffer = c_2.getFaceImageByte(recogedBuffer, photo, getCropImageWidth());

		Bitmap maskedBitmapFace = null;
		if (maskedFaceBuffer != null) {

			final int outX = photo.width();
			final int outY = photo.height();

			maskedBitmapFace = Bitmap.createBitmap(outX, outY, Bitmap.Config.ARGB_8888);

			ByteBuffer buffer = ByteBuffer.wrap(maskedFaceBuffer);
			maskedBitmapFace.copyPixelsFromBuffer(buffer.rewind());
			buffer.clear();
		}

		clearByteImg(maskedFaceBuffer);

		return this.getPhotoFaceByte(maskedBitmapFace);
	}

	// ==============================================================================================
	// 명시 된 영역 내의 비트맵 이미지의 반환

	/**
	 * 명시 된 영역 내의 비트맵 이미지의 반환
	 * @param recogedBuffer 인코딩된 인식 이미지
	 * @return 명시영역의 바이트이미지
	 * @throws Exception
	 */
	protected byte[] getPassportFaceImgByte(byte[] recogedBuffer) throws Exception {
		PassportRecognizeResult resultR = RecognizeResult.getInstance().getPassportRecognizeResult();
		if (resultR == null) throw new Exception("Recognized failed !!");
		if (recogedBuffer == null) throw new Exception("Recognized Image(byte[]) is not exsist !!");
		// Passport paths use getPassportPhotoRect rather than getPhotoFaceRect, and this overload
		// expects an encoded image that the private helper decodes.
		Rect photo = resultR.getPassportPhotoRect();
		if (photo == null) throw new Exception("ID Face Image Rect is null.. Recognized Failed !!");

		return this.getFaceImageByte(recogedBuffer, photo);
	}

	/**
	 * 명시 된 영역 내의 비트맵 이미지의 반환
	 * @param bitmap 대상이미지
	 * @return 명시영역의 바이트이미지
	 * @throws Exception
	 */
	protected byte[] getPassportFaceImgByte(Bitmap bitmap) throws Exception {
		PassportRecognizeResult resultR = RecognizeResult.getInstance().getPassportRecognizeResult();
		if (resultR == null) throw new Exception("Recognized failed !!");
		if (bitmap == null) throw new Exception("Recognized Image is not exsist !!");
		Rect photo = resultR.getPassportPhotoRect();
		if (photo == null) throw new Exception("ID Face Image Rect is null.. Recognized Failed !!");

		int leftX = photo.left;
		int topY = photo.top;
		Bitmap photoFaceBimap = Bitmap.createBitmap(bitmap, leftX, topY, photo.right - leftX, photo.bottom - topY);

		return this.getPhotoFaceByte(photoFaceBimap);
	}

	protected int getImageQuality() {
		// Clamps the profile value into the 0 to 100 quality range of Bitmap.compress, e.g. 120
		// becomes 100 and -5 becomes 0.
		int quality = MIDReaderProfile.getInstance().COMPRESSION_QUALITY_FOR_RECOG_RESULT_IMAGE;
		if(quality > 100){
			quality = 100;
		}else if(quality < 0){
			quality = 0;
		}
		return quality;
	}

	protected byte[] getPhotoFaceByte(Bitmap faceOnlyBitmap){
		// The bitmap is recycled after saving, so callers must not use it afterwards; a null
		// bitmap is handed to a_2.save unchanged.
		byte[] newByte = a_2.save(faceOnlyBitmap);
		if(faceOnlyBitmap != null) {
			faceOnlyBitmap.recycle();
		}
		return newByte;
	}
}
