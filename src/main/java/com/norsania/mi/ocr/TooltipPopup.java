/*
 * Displays a form control as a floating tooltip popup anchored to a target, either another control
 * found by name or a rectangle given as "left:top:width:height". showPopup, and showPopupLoc after
 * it fills targetBounds, store the form manager, install a dismiss listener and call layoutPopup.
 * layoutPopup builds a PositionInfo2 for the anchor, detaches the content view and hands it to the
 * control, balloon, arrow or NDS layout method, each of which adds views to popupLayout and writes
 * popupRect. The caller then sizes and places the window from popupRect, either directly or inside
 * a full-screen dimmed overlayLayout. showArrowPopup and showCustomPopup first fill the shared
 * ArrowStyle, then delegate to showPopup and add a fade-in.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.view.ViewCompat;

import com.cyvera.corelib.control.CtlButton;
import com.cyvera.corelib.control.CtlDataCard;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.common.BorderDrawable;
import com.cyvera.corelib.control.common.ShapeAdapter;
import com.cyvera.corelib.control.common.TriangleView;
import com.cyvera.corelib.form.FormManager;

import java.util.HashMap;

/**
 * Layout state lives in fields (popupRect, style, targetCtl, targetBounds) that the show methods
 * and the layout helpers share, so a show call and the layout it triggers must run in sequence on
 * the same instance.
 */
public class TooltipPopup extends PopupWindow {

	/**
	 * Display types passed as nPOPType; layoutPopup sends 0 to the balloon layout, 1 to the
	 * control layout, 2 and 6 to the arrow layout and 3 to 5 to the NDS layout.
	 */
	public static final int DISP_BALLON = 0;
	public static final int DISP_CONTROL = 1;
	public static final int DISP_ARROW = 2;
	public static final int DISP_NDS_BLACK = 3;
	public static final int DISP_NDS_WHITE = 4;
	public static final int DISP_NDS_GRAY = 5;
	public static final int DISP_CUSTOM = 6;

	/**
	 * Alignment values for the control layout: showControlLayout puts value 0 flush left with the
	 * target, 1 centred on it, and any other value flush with its right edge.
	 */
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_RIGHT = 1;
	public static final int ALIGN_CENTER = 2;
	/**
	 * Gap in resized pixels that computeArrowOffset keeps between an arrow popup and the screen
	 * edges; being static, it is shared by all instances and recomputed in each constructor.
	 */
	private static float edgeMargin = ResizeUtil.calcVResize(10); // 화면 가장자리 여백

	FrameLayout popupLayout; // 팝업 컨텐츠를 담을 레이아웃
	/**
	 * Created anew for each dimmed show; it fills the window, hosts popupLayout as a child, and a
	 * touch on it dismisses the popup.
	 */
	FrameLayout overlayLayout; // 작은 사각형블럭에 의해 배경이 오버레이되는 레이아웃.
	/**
	 * Written by the layout methods; the show methods read its width and height for the window
	 * size and its left and top for placement.
	 */
	Rect popupRect = new Rect(); // 팝업 위치 및 크기

	Context context = null;
	FormManager formManager;
	/**
	 * Fired and then released on dismiss when non-zero; 0 means no callback.
	 */
	int callbackId = 0;

	/**
	 * Anchor control resolved by showPopup; setTargetSelected marks it selected while the popup is
	 * open.
	 */
	ConnectionControl targetCtl;

	/**
	 * Order is left, top, width, height; parsed by showPopupLoc and read by
	 * buildLocationFromControl when no target control exists.
	 */
	private int[] targetBounds = new int[4]; // target 좌표

	public TooltipPopup(Context oContext) {
		super(oContext);

		// Recomputed here so each new popup uses the scaling in effect when it is created.
		edgeMargin = ResizeUtil.calcVResize(10);

		context = oContext;

		popupLayout = new FrameLayout(oContext);
		popupLayout.setBackgroundColor(0x00000000);
		// Outside-touchable and focusable, together with the non-null transparent background
		// drawable, let PopupWindow's standard handling dismiss the popup on an outside touch or
		// the back key.
		setOutsideTouchable(true);

		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}



	/** 제어대상 컨트롤 선택 상태 설정 */
	private void setTargetSelected(boolean bSelected) {
		// Does nothing without an anchor; only a control whose id is 1 is cast to CtlButton and
		// selected, and any other kind is left unchanged.
		if (targetCtl == null)
			return;
		// 1: 버튼 컨트롤
		if (targetCtl.getControlID() == 1) {
			((CtlButton) targetCtl).setSelected(bSelected);
		}
	}


	/**
	 * Adds one solid-colour block at (left, top) with the given size; overlayLayout must already
	 * exist. showPopupLoc calls it four times to dim everything around the target rectangle.
	 */
	private View addBlockView(Context context, int left, int top, int width, int height, int backColor) {
		View view = new View(context);
		view.setBackgroundColor(backColor);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
		layoutParams.leftMargin = left;
		layoutParams.topMargin = top;
		overlayLayout.addView(view, layoutParams);
		return view;
	}



	// 둥근 모서리 Drawable 생성
	private Drawable createRoundedDrawable(int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		// The eight values are the x and y radii of the four corners in turn, so every corner gets
		// a 32-pixel radius.
		drawable.setCornerRadii(new float[] { 32, 32, 32, 32, 32, 32, 32, 32 });
		return drawable;
	}

	//특정 컨트롤 범위로 팝업
	private PositionInfo2 buildLocationFromControl(ConnectionControl contentCtl) {
		// Used when there is no target control: the anchor rectangle comes straight from
		// targetBounds, so showPopupLoc must fill them before layoutPopup runs. Only the content
		// size is scaled from its design size.
		PositionInfo2 posiInfo = new PositionInfo2();
		View contentView = (View) contentCtl;

		posiInfo.posLeft = targetBounds[0];
		posiInfo.posTop = targetBounds[1];
		posiInfo.posWidth = targetBounds[2];
		posiInfo.posHeight = targetBounds[3];

		// control 디자인 사이즈 (2: 너비, 3: 높이)
		posiInfo.contWidth = ResizeUtil.calcHResize(contentCtl.getDesignPos(2), formManager.getScreenType());
		// The space left below the anchor is the handset height plus the status bar minus the
		// anchor's bottom; for example, 1280 + 50 - (900 + 100) gives 330.
		posiInfo.contHeight = ResizeUtil.calcVResize(contentCtl.getDesignPos(3), formManager.getScreenType());

		// 아래 팝업 가능 세로 길이 계산(상태바 높이 추가, 디바이스 높이에서 target ctrl 하단까지의 길이(=하단 길이))
		posiInfo.bottomRemainHeight = ResizeUtil.GetHandsetHeight(formManager.getScreenType()!=0)
				+ GraphConstants.STATUSBAR_HEIGHT
				- (posiInfo.posTop + posiInfo.posHeight);

		// contentLayout 영역 clear
		ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
		// Zeroes the content's margins so that leftovers from an earlier placement do not shift it
		// inside its new container.
		contentLayoutParams.topMargin = 0;
		contentLayoutParams.leftMargin = 0;
		contentView.setLayoutParams(contentLayoutParams);

		return posiInfo;
	}

	/** 버튼 팝업 : 위치값 계산
	 * @param targetCtl  타겟 컨트롤 ConnectionControl (null 이면 지정 좌표 사용)
	 */
	private PositionInfo2 buildLocation(ConnectionControl targetCtl, ConnectionControl contentCtl) {
		// A null target falls back to the coordinates held in targetBounds.
		if (targetCtl == null) {
			return buildLocationFromControl(contentCtl);
		}

		PositionInfo2 posiInfo = new PositionInfo2();
		View contentView = (View) contentCtl;
		View targetView = (View) targetCtl;

		// 절대좌표 구하기
		int[] targetWindowLocation = new int[2];
		// Window coordinates of the target's top-left corner; its size comes from its scaled
		// design size, not from its measured size.
		targetView.getLocationInWindow(targetWindowLocation);

		posiInfo.posLeft = targetWindowLocation[0];
		posiInfo.posTop = targetWindowLocation[1];

		posiInfo.posWidth = ResizeUtil.calcHResize(targetCtl.getDesignPos(2), formManager.getScreenType());
		posiInfo.posHeight = ResizeUtil.calcVResize(targetCtl.getDesignPos(3), formManager.getScreenType());

		// control 디자인 사이즈
		posiInfo.contWidth = ResizeUtil.calcHResize(contentCtl.getDesignPos(2), formManager.getScreenType());
		posiInfo.contHeight = ResizeUtil.calcVResize(contentCtl.getDesignPos(3), formManager.getScreenType());


		// 아래 팝업 가능 세로 길이 계산(상태바 높이 추가, 디바이스 높이에서 target ctrl 하단까지의 길이(=하단 길이))
		posiInfo.bottomRemainHeight = ResizeUtil.GetHandsetHeight(formManager.getScreenType()!=0)
				+ GraphConstants.STATUSBAR_HEIGHT
				- (posiInfo.posTop + posiInfo.posHeight);

		// contentLayout 영역 clear
		ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams) contentView
				.getLayoutParams();
		// The same margin reset as the coordinate path, so both paths hand layoutPopup a content
		// view placed at 0,0.
		contentLayoutParams.topMargin = 0;
		contentLayoutParams.leftMargin = 0;

		contentView.setLayoutParams(contentLayoutParams);

		return posiInfo;
	}


	/** 화면에 보이는 남은 길이에 따라 보정 */
	private ArrowDirection adjustDirection(PositionInfo2 posiInfo, ArrowDirection arrowDirection, int totalW, int totalH) {
		// Flips the requested side to the opposite one when the container plus arrow would cross
		// the screen edge on that side; the opposite side is not checked again. For example, TOP
		// with posTop 50, totalH 120 and arrowSizeH 11 gives 50 - 120 - 11 = -81, so BOTTOM is
		// returned.
		int maxHeight = ResizeUtil.GetPopupFullHeight(formManager.getScreenType()!=0);
		int maxWidth = ResizeUtil.GetHandsetWidth(formManager.getScreenType()!=0);

		// A null direction is passed through unchanged.
		if (arrowDirection == null)
			return arrowDirection;

		switch (arrowDirection) {
			case TOP: {
				int remainTop = posiInfo.posTop - totalH - style.arrowSizeH;
				if (remainTop < 0)
					return ArrowDirection.BOTTOM;
				else
					return arrowDirection;
			}
			case RIGHT: {
				int remainRight = maxWidth - (posiInfo.posLeft + posiInfo.posWidth + totalW + style.arrowSizeW);
				if (remainRight < 0)
					return ArrowDirection.LEFT;
				else
					return arrowDirection;
			}
			case LEFT: {
				int remainLeft = posiInfo.posLeft - totalW - style.arrowSizeW;
				if (remainLeft < 0)
					return ArrowDirection.RIGHT;
				else
					return arrowDirection;
			}
			case BOTTOM: {
				int remainBottom = maxHeight - (posiInfo.posTop + posiInfo.posHeight + totalH + style.arrowSizeH);
				if (remainBottom < 0)
					return ArrowDirection.TOP;
				else
					return arrowDirection;
			}
		}

		return arrowDirection;
	}

	/** 팝업 위치 보정 (화면 가장자리 여백 반영) */
	private float computeArrowOffset(PositionInfo2 posiInfo, ArrowDirection dir, int totalW, int totalH) {
		// Returns the popup's top (for LEFT and RIGHT) or its left (for TOP and BOTTOM), centred
		// on the target along that axis and clamped to keep edgeMargin from both screen edges.
		int maxHeight = ResizeUtil.GetPopupFullHeight(formManager.getScreenType()!=0);
		int maxWidth = ResizeUtil.GetHandsetWidth(formManager.getScreenType()!=0);

		if (dir == null)
			return 0;

		// 화면 가장자리 여백 보정
		switch (dir) {
			case LEFT:
			case RIGHT: {
				// target 버튼 center y - 컨텐트 height/2
				float top = posiInfo.posTop + posiInfo.posHeight/2 - totalH/2;
				// For example, posTop 100, posHeight 40 and totalH 200 give 100 + 20 - 100 = 20,
				// which is kept unless edgeMargin exceeds 20.
				if (top < edgeMargin) {
					return edgeMargin;
				} else if (top + totalH + edgeMargin > maxHeight) {
					return maxHeight - totalH - edgeMargin;
				} else {
					return top;
				}
			}
			case TOP:
			case BOTTOM: {
				// target 버튼 center x - 컨텐트 width/2
				float left = posiInfo.posLeft + posiInfo.posWidth/2 - totalW/2;
				// For example, maxWidth 720, posLeft 650, posWidth 60, totalW 200 and edgeMargin
				// 10 give 680 - 100 = 580. Since 580 + 200 + 10 = 790 exceeds 720, the method
				// returns 720 - 200 - 10 = 510.
				if (left < edgeMargin) {
					return edgeMargin;
				} else if (left + totalW + edgeMargin > maxWidth) {
					return maxWidth - totalW - edgeMargin;
				} else {
					return left;
				}
			}
		}

		// Reached only when the direction matches no case.
		return 0;
	}

	// 팝업 화살표 스타일
	class ArrowStyle {
		/**
		 * Arrow base and height in design units, scaled in showArrowLayout; for LEFT and RIGHT
		 * they are swapped so the base lies along the vertical side.
		 */
		public int arrowSizeW = 20;
		public int arrowSizeH = 11;
		public int lineSize = ResizeUtil.calcVResize(1);
		/**
		 * The requested side of the target; the show methods overwrite it and adjustDirection may
		 * flip it.
		 */
		public ArrowDirection direction = ArrowDirection.BOTTOM;
		/**
		 * Both colours stay fully transparent when the caller gives none.
		 */
		public int backColor = 0x00000000;
		public int lineColor = 0x00000000;
		/**
		 * Set only by showCustomPopup when shape info is present; showArrowLayout then takes the
		 * arrow's border colour and width from it.
		 */
		public ShapeAdapter m_oShape = null;
	}
	/**
	 * Created by showArrowPopup and showCustomPopup; showArrowLayout does nothing while it is
	 * null.
	 */
	private ArrowStyle style = null;

	/**
	 * Anchor rectangle (pos fields) and content size (cont fields) in pixels for one layout pass.
	 * As an inner class, its margin initialisers read formManager, so that field must be set
	 * before an instance is created.
	 */
	class PositionInfo2 {
		public int posLeft = 0;
		public int posTop = 0;
		public int posWidth = 0;
		public int posHeight = 0;

		public int contWidth = 0; // 여백제외한 너비
		public int contHeight = 0; // 여백제외한 높이

		public int bottomRemainHeight = 0; // target의 아래쪽 잔여길이

		/**
		 * Horizontal inset for the balloon and NDS layouts: the popup spans the screen width minus
		 * this margin on each side.
		 */
		public int ballonHorzMargin = ResizeUtil.calcHResize(23, formManager.getScreenType());
		public int NDSHorzMargin = ResizeUtil.calcHResize(10, formManager.getScreenType());
	}

	// 화살표 팝업 구현
	private void showArrowLayout(int type, PositionInfo2 posiInfo, View contentView, int align) {
		// Without a style there is nothing to draw, and popupRect is not updated.
		if (style == null)
			return;

		int gap = Math.min(ResizeUtil.calcVResize(3), ResizeUtil.calcHResize(3));
		int containerWidth = posiInfo.contWidth + gap + style.lineSize*2;
		int containerHeight = posiInfo.contHeight + gap + style.lineSize*2;

		// container 컨트롤 생성
		FrameLayout containerLayout = new FrameLayout(popupLayout.getContext());
		containerLayout.addView(contentView, posiInfo.contWidth, posiInfo.contHeight);
		// The content view carries the rectangular border itself; the arrow is a separate
		// TriangleView laid over its edge.
		contentView.setBackground(getRectangleShapeDrawable(style.lineSize, style.backColor, style.lineColor));

		TriangleView arrowView = new TriangleView(popupLayout.getContext());
		arrowView.setColor(style.backColor, style.lineColor);

		// Border width used for the arrow and for the container offset; a custom shape replaces it
		// with its own border width.
		int arrowLineSize = style.lineSize;

		// showArrowPopup() 함수인경우 style.m_oShape이 null이기 때문에 style.m_oShape 예외처리 해줌
		if(type == DISP_CUSTOM && style != null && style.m_oShape != null)
		{
			style.m_oShape.applyShape(contentView);
			arrowView.setColor(style.backColor ,style.m_oShape.getBorderColor());
			arrowLineSize = (int)style.m_oShape.getBorderWidth();
		}

		int arrowW = 0;
		int arrowH = 0;

		// LEFT and RIGHT swap width and height so the triangle stands upright beside the box; both
		// sizes go through calcHResize.
		switch (style.direction) {
			case LEFT:
			case RIGHT:
				arrowW = ResizeUtil.calcHResize(style.arrowSizeH);
				arrowH = ResizeUtil.calcHResize(style.arrowSizeW);
				break;
			case TOP:
			case BOTTOM:
				arrowW = ResizeUtil.calcHResize(style.arrowSizeW);
				arrowH = ResizeUtil.calcHResize(style.arrowSizeH);
				break;
		}

		arrowView.setSize(arrowW, arrowH, arrowLineSize);
		containerLayout.addView(arrowView, arrowW, arrowH);

		// Uses the container size without the arrow; the result decides both where the popup goes
		// and which way the arrow points.
		ArrowDirection arrowDirection = adjustDirection(posiInfo, this.style.direction, containerWidth, containerHeight);
		arrowView.setDirection(arrowDirection);

		// container 	안의 contentLayout과 화살표이미지(arrowLayout)의 위치(layoutParams) 셋팅
		ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams) contentView
				.getLayoutParams();
		ViewGroup.MarginLayoutParams arrowLayoutParams = (ViewGroup.MarginLayoutParams) arrowView.getLayoutParams();

		// Each case places the popup on the chosen side, points the arrow back at the target
		// (hence the opposite direction), reserves room for the arrow with a content margin, and
		// offsets the arrow so its middle meets the target's centre even when computeArrowOffset
		// clamped the popup.
		switch (arrowDirection) {
			case LEFT: {// 왼 쪽 방향 화살표
				popupRect.left = posiInfo.posLeft - containerWidth - arrowW;
				popupRect.top = (int) computeArrowOffset(posiInfo, arrowDirection, containerWidth, containerHeight);
				arrowView.setDirection(ArrowDirection.RIGHT);
				contentLayoutParams.setMargins(0, 0, arrowW, 0);
				arrowLayoutParams.setMargins(posiInfo.contWidth - this.style.lineSize, posiInfo.posTop + (posiInfo.posHeight - arrowH)/2 - popupRect.top, 0, 0);
				break;
			}
			case TOP: {// 위 쪽 방향 화살표
				popupRect.left = (int) computeArrowOffset(posiInfo, arrowDirection, containerWidth, containerHeight);
				popupRect.top = posiInfo.posTop - containerHeight - arrowH;
				arrowView.setDirection(ArrowDirection.BOTTOM);
				contentLayoutParams.setMargins(0, 0, 0, arrowH);

				// For example, posLeft 300, posWidth 100, arrowW 20 and popupRect.left 250 give
				// 300 + 40 - 250 = 90 as the arrow's left margin inside the container.
				arrowLayoutParams.setMargins(posiInfo.posLeft + (posiInfo.posWidth - arrowW)/2 - popupRect.left, posiInfo.contHeight - this.style.lineSize, 0, 0);
				break;
			}

			case BOTTOM: {// 아래 쪽 방향 화살표
				popupRect.left = (int) computeArrowOffset(posiInfo, arrowDirection, containerWidth, containerHeight);
				// Below the target, the popup starts right at the target's bottom, and the arrow
				// sits in the top band of height arrowH that the content's top margin reserves.
				popupRect.top = posiInfo.posTop + posiInfo.posHeight;
				arrowView.setDirection(ArrowDirection.TOP);
				contentLayoutParams.setMargins(0, arrowH, 0, 0);

				arrowLayoutParams.setMargins(posiInfo.posLeft + (posiInfo.posWidth - arrowW)/2 - popupRect.left, this.style.lineSize, 0, 0);
				break;
			}
			case RIGHT: {// 오른 쪽 방향 화살표
				// The popup starts at the target's right edge, and the arrow fills the left band
				// that the content's left margin reserves.
				popupRect.left = posiInfo.posLeft + posiInfo.posWidth;
				popupRect.top = (int) computeArrowOffset(posiInfo, arrowDirection, containerWidth, containerHeight);
				arrowView.setDirection(ArrowDirection.LEFT);
				contentLayoutParams.setMargins(arrowW, 0, 0, 0);
				arrowLayoutParams.setMargins(this.style.lineSize, posiInfo.posTop + (posiInfo.posHeight - arrowH)/2 - popupRect.top, 0, 0);
				break;
			}
		}

		// 전체 container의 margin 위치, 크기(totalWidth, totalHeight) 셋팅
		FrameLayout.LayoutParams alwaysTransparentLP = new FrameLayout.LayoutParams(containerWidth, containerHeight);
		// The container is offset by the arrow's border width and grows by the arrow along the
		// arrow's axis; popupRect gets the same total so the window matches the container.
		alwaysTransparentLP.setMargins(arrowLineSize, arrowLineSize, 0, 0);

		switch (arrowDirection) {
			case LEFT:
			case RIGHT: {
				popupRect.right = popupRect.left + containerWidth + arrowW;
				popupRect.bottom = popupRect.top + containerHeight;
				alwaysTransparentLP.width = containerWidth + arrowW;
				break;
			}
			case TOP:
			case BOTTOM: {
				popupRect.right = popupRect.left + containerWidth;
				popupRect.bottom = popupRect.top + containerHeight + arrowH;
				alwaysTransparentLP.height = containerHeight + arrowH;
				break;
			}
		}

		contentView.setLayoutParams(contentLayoutParams);
		arrowView.setLayoutParams(arrowLayoutParams);
		// Draws the arrow above the content view where the two overlap by the line size.
		arrowView.bringToFront();
		popupLayout.addView(containerLayout, alwaysTransparentLP);
	}

	// 풍선 말풍선 팝업 구현
	private void showBalloonLayout(PositionInfo2 posiInfo, View contentView, int align) {
		int arrowWidth = ResizeUtil.calcHResize(15, formManager.getScreenType()); // 15
		int arrowHeight = ResizeUtil.calcVResize(12, formManager.getScreenType()); // 12

		// container 컨트롤 생성
		FrameLayout containerLayout = new FrameLayout(popupLayout.getContext());
		containerLayout.addView(contentView, posiInfo.contWidth, posiInfo.contHeight);
		// container Background 셋팅 ( 팝업박스 )
		containerLayout.setBackground(FontUtil.getSingleImage("ss_img_tooltipbox.9", getThemeMode()));

		// The height includes the padding that the tooltip-box background gives the container, so
		// the box around the content is counted.
		int containerHeight = posiInfo.contHeight + containerLayout.getPaddingTop()
				+ containerLayout.getPaddingBottom();

		// arrow Image 생성
		ImageView arrowView = new ImageView(popupLayout.getContext());
		arrowView.setBackground(FontUtil.getSingleImage("ss_img_tooltipup", getThemeMode()));

		// The container spans popupLayout's width, which the window takes from popupRect; the
		// arrow is a fixed-size sibling positioned by margins.
		popupLayout.addView(containerLayout, FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		popupLayout.addView(arrowView, arrowWidth, arrowHeight);

		// container 	안의 contentLayout과 화살표이미지(arrowView)의 위치(layoutParams) 셋팅
		ViewGroup.MarginLayoutParams lpContentLayout = (ViewGroup.MarginLayoutParams) containerLayout
				.getLayoutParams();
		ViewGroup.MarginLayoutParams lpArrowView = (ViewGroup.MarginLayoutParams) arrowView.getLayoutParams();

		// The arrow's left edge is measured from the popup, which starts at ballonHorzMargin, so
		// this puts the arrow under the target's centre. For example, posLeft 200, posWidth 80,
		// arrowWidth 15 and margin 23 give 200 - 23 + 32 = 209.
		lpArrowView.leftMargin = posiInfo.posLeft -posiInfo.ballonHorzMargin + (posiInfo.posWidth - arrowWidth) / 2;
		popupRect.left = posiInfo.ballonHorzMargin;
		popupRect.right = ResizeUtil.GetHandsetWidth() - posiInfo.ballonHorzMargin;


		// 전체 container의 margin 위치, 크기(totalWidth, totalHeight) 셋팅
		// 아래 팝업 가능 여부 체크
		if (posiInfo.bottomRemainHeight > containerHeight + arrowHeight + posiInfo.ballonHorzMargin) {
			// Chosen when the space below exceeds box, arrow and margin together: the box starts
			// under the arrow, overlapping it by LINE_WIDTH, and the popup begins at the target's
			// bottom.
			lpContentLayout.topMargin = arrowHeight - GraphConstants.LINE_WIDTH;

			popupRect.top = posiInfo.posTop + posiInfo.posHeight;
			popupRect.bottom = popupRect.top + containerHeight + arrowHeight;
		} else {
			// Otherwise the box sits at the top with the downward arrow image below it, and the
			// popup ends at the target's top.
			lpContentLayout.topMargin = GraphConstants.LINE_WIDTH;

			lpArrowView.topMargin = containerHeight;
			arrowView.setBackground(FontUtil.getSingleImage("ss_img_tooltipdown", getThemeMode()));

			popupRect.top = posiInfo.posTop - containerHeight - arrowHeight;
			popupRect.bottom = popupRect.top + containerHeight + arrowHeight;
		}

		containerLayout.setLayoutParams(lpContentLayout);
		arrowView.setLayoutParams(lpArrowView);
	}

	private void showControlLayout(PositionInfo2 posiInfo, View contentView, int align) {
		// For example, posLeft 100, posWidth 80 and contWidth 200 give a left of 100 for value 0,
		// 40 for value 1, and -20 for any other value.
		if (align == ALIGN_LEFT) {
			popupRect.left = posiInfo.posLeft;
		} else if (align == ALIGN_RIGHT) {
			popupRect.left = posiInfo.posLeft + posiInfo.posWidth/2 - posiInfo.contWidth/2;
		} else {
			popupRect.left = posiInfo.posLeft + posiInfo.posWidth - posiInfo.contWidth;
		}
		popupRect.right = popupRect.left + posiInfo.contWidth;

		// 아래 팝업 가능 여부 체크
		if (posiInfo.bottomRemainHeight > posiInfo.contHeight) {
			// Goes below the target when the content height fits in the remaining space, otherwise
			// directly above it; no arrow or padding is added.
			popupRect.top = posiInfo.posTop + posiInfo.posHeight;
			popupRect.bottom = popupRect.top + posiInfo.contHeight;
		} else {
			popupRect.top = posiInfo.posTop - posiInfo.contHeight;
			popupRect.bottom = popupRect.top + posiInfo.contHeight;
		}

		// The content is added directly, with no container, at its scaled design size.
		popupLayout.addView(contentView, posiInfo.contWidth, posiInfo.contHeight);
	}

	/** 팝업 컨트롤 위치값 처리
	 * @param targetCtl 타겟컨트롤 ConnectionControl
	 * @param contentCtl 팝업컨트롤 ConnectionControl
	 */
	private void layoutPopup(ConnectionControl targetCtl, ConnectionControl contentCtl, int displayType, int align) {
		// 1.location 계산
		PositionInfo2 posiInfo = buildLocation(targetCtl, contentCtl);
		// 2. 팝업 컨텐츠 뷰를 기존 부모에서 분리 후 표시
		View contentView = (View) contentCtl;

		// A view can have only one parent, so it is detached from its place in the form before it
		// is added to a popup container; it may have been hidden there, hence the VISIBLE.
		if (contentView.getParent() != null)
			((ViewGroup)contentView.getParent()).removeView(contentView);
		contentView.setVisibility(View.VISIBLE);

		// Margins are cleared here because the layout methods below set them starting from zero.
		ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
		contentLayoutParams.topMargin = 0;
		contentLayoutParams.leftMargin = 0;

		contentView.setLayoutParams(contentLayoutParams);

		// Any other display type adds nothing to popupLayout.
		if (displayType == DISP_CONTROL) {
			showControlLayout(posiInfo, contentView, align);
		} else if (displayType == DISP_BALLON) {
			showBalloonLayout(posiInfo, contentView, align);
		} else if (displayType == DISP_ARROW || displayType == DISP_CUSTOM) {
			showArrowLayout(displayType, posiInfo, contentView, align);
		} else if (displayType == DISP_NDS_BLACK
				|| displayType == DISP_NDS_WHITE
				|| displayType == DISP_NDS_GRAY)
		{
			showNdsLayout(posiInfo, contentView, displayType);
		}
	}


	// NDS 가이드 풍선 팝업 구현
	private void showNdsLayout(PositionInfo2 posiInfo, View contentView, int displayType) {
		int arrowWidth = ResizeUtil.calcHResize(20, formManager.getScreenType()); // 20
		int arrowHeight = ResizeUtil.calcVResize(11, formManager.getScreenType()); // 11

		// Theme colour index and arrow images per variant; black is the default, and white and
		// gray replace all three.
		int themeColorId = 4; // 기본  NDS-BLACK 처리
		String arrowUpBgID= "nds_img_guidepolygon_u01";
		String arrowDownBgID= "nds_img_guidepolygon_d01";

		if(displayType == DISP_NDS_WHITE) {
			themeColorId = 63;
			arrowUpBgID= "nds_img_guidepolygon_u06";
			arrowDownBgID= "nds_img_guidepolygon_d06";
		}
		else if(displayType == DISP_NDS_GRAY) {
			themeColorId = 13;
			arrowUpBgID= "nds_img_guidepolygon_u03";
			arrowDownBgID= "nds_img_guidepolygon_d03";
		}

		// container 컨트롤 생성
		FrameLayout containerLayout = new FrameLayout(popupLayout.getContext());
		containerLayout.addView(contentView, posiInfo.contWidth, posiInfo.contHeight);
		// container Background 셋팅 (둥근 모서리)
		containerLayout.setBackground(createRoundedDrawable(FontUtil.getColor(themeColorId, getThemeMode())));


		// Both sizes include the padding of the rounded background, which the box centring below
		// needs.
		int containerHeight = posiInfo.contHeight + containerLayout.getPaddingTop()
				+ containerLayout.getPaddingBottom();

		int containerWidth = posiInfo.contWidth + containerLayout.getPaddingLeft()
				+ containerLayout.getPaddingRight();

		// arrow Image 생성
		ImageView arrowView = new ImageView(popupLayout.getContext());
		arrowView.setBackground(FontUtil.getSingleImage(arrowUpBgID, getThemeMode()));

		// Unlike in the balloon layout, the box wraps its content, so it can be narrower than the
		// popup and is centred on the arrow.
		popupLayout.addView(containerLayout, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		popupLayout.addView(arrowView, arrowWidth, arrowHeight);

		// container 	안의 contentLayout과 화살표이미지(arrowView)의 위치(layoutParams) 셋팅
		ViewGroup.MarginLayoutParams lpContentLayout = (ViewGroup.MarginLayoutParams) containerLayout
				.getLayoutParams();
		// The arrow's left edge is measured from the popup's left, which is NDSHorzMargin, so the
		// arrow lands under the target's centre as in the balloon layout.
		ViewGroup.MarginLayoutParams lpArrowView = (ViewGroup.MarginLayoutParams) arrowView.getLayoutParams();


		// 버튼의 중심에서 정렬 윗풍선
		lpArrowView.leftMargin = posiInfo.posLeft -posiInfo.NDSHorzMargin + (posiInfo.posWidth - arrowWidth) / 2;

		popupRect.left = posiInfo.NDSHorzMargin ;
		popupRect.right = ResizeUtil.GetHandsetWidth() - posiInfo.NDSHorzMargin;


		// 전체 container의 margin 위치, 크기(totalWidth, totalHeight) 셋팅
		// 아래 팝업 가능 여부 체크
		if (posiInfo.bottomRemainHeight > containerHeight + arrowHeight + posiInfo.NDSHorzMargin) {
			// Below the target when the space under it exceeds box, arrow and margin; otherwise
			// the popup goes above, with the downward arrow image.
			lpContentLayout.topMargin = arrowHeight - GraphConstants.LINE_WIDTH;
			popupRect.top = posiInfo.posTop + posiInfo.posHeight; //아래 풍선
			popupRect.bottom = popupRect.top + containerHeight + arrowHeight;// 풍선+박스 총 길이
		} else {
			lpContentLayout.topMargin = GraphConstants.LINE_WIDTH;
			lpArrowView.topMargin = containerHeight;
			arrowView.setBackground(FontUtil.getSingleImage(arrowDownBgID, getThemeMode()));

			popupRect.top = posiInfo.posTop - containerHeight - arrowHeight;
			popupRect.bottom = popupRect.top + containerHeight + arrowHeight;
		}

		// 가로 margin - 박스
		lpContentLayout.leftMargin =  lpArrowView.leftMargin + arrowWidth/2 - containerWidth/2;
		// Centres the box on the arrow, then clamps it inside the popup width; for example, arrow
		// margin 100, arrowWidth 20 and containerWidth 300 give 100 + 10 - 150 = -40, clamped to
		// 0.
		if(lpContentLayout.leftMargin < 0)
			lpContentLayout.leftMargin =0;
		if(lpContentLayout.leftMargin + containerWidth > (popupRect.right-popupRect.left))
			lpContentLayout.leftMargin = (popupRect.right-popupRect.left) - containerWidth;

		containerLayout.setLayoutParams(lpContentLayout);
		arrowView.setLayoutParams(lpArrowView);
	}


	/**
	 * Builds a BorderDrawable with the same width and colour on all four sides over the background
	 * colour.
	 */
	public Drawable getRectangleShapeDrawable(int borderWidth, int backgroundColor, int borderColor) {
		// popup shape 에 대한 BorderDrawable 생성
		BorderDrawable drawable = new BorderDrawable(backgroundColor);
		drawable.setLeftBorder(borderWidth, borderColor);
		drawable.setTopBorder(borderWidth, borderColor);
		drawable.setRightBorder(borderWidth, borderColor);
		drawable.setBottomBorder(borderWidth, borderColor);

		return drawable;
	}

	/**
	 * 폼매니저의 테마 mode 반환 (폼매니저 미지정 시 0)
	 */
	public int getThemeMode() {
		// Returns 0 when no form manager is set yet, for example before showPopup assigns one;
		// each call logs the value.
		int nThemeMode = formManager != null ? formManager.getThemeMode() : 0;
		AppLogger.w("ControlTooltipPopup", "=== nThemeMode [" + nThemeMode + "]");
		return nThemeMode;
	}


	/** 샤도우 설정
	 * @param view 쉐도우 줄 컨트롤
	 * @param elevation 쉐도우 높이
	 */
	public void setShadowEffect(View view, int elevation) {
		if (view != null) {
			// The parent, when it is a ViewGroup, stops clipping to its padding so the shadow can
			// draw outside the view.
			ViewGroup parenView = (ViewGroup) (view.getParent() != null && view.getParent() instanceof ViewGroup ? view.getParent() : null);
			if (parenView != null) {
				parenView.setClipToPadding(false);
			}

			view.setOutlineProvider(ViewOutlineProvider.PADDED_BOUNDS);
			// Elevation gets half the given value and translationZ the full value; since Android's
			// Z is their sum, the depth is 1.5 times the argument.
			ViewCompat.setElevation(view, elevation/2);
			ViewCompat.setTranslationZ(view, elevation);
		}
	}





	/**
	 * 화살표 팝업 호출
	 * @param posCtlName 팝업 타겟 컨트롤명
	 * @param contCtlName 팝업 컨트롤명
	 * @param posType 팝업 화살표 방향(top|bottom|left|right)
	 * @param backColor 팝업 backgroundColor
	 * @param lineColor 팝업 lineColor
	 * @param nPopupAlpha 팝업 배경 알파값 (0이면 배경 없음)
	 * @param nCallbackID 팝업창지정 이벤트콜백
	 */
	public void showArrowPopup(FormManager formManager, String posCtlName, String contCtlName, String posType, String backColor, String lineColor, int nPopupAlpha, int nCallbackID) {

		// Each call gets a fresh style; a posType matching no case leaves the default BOTTOM.
		style = new ArrowStyle();
		switch (posType) {
			case "top":
				style.direction = ArrowDirection.TOP;
				break;
			case "bottom":
				style.direction = ArrowDirection.BOTTOM;
				break;
			case "left":
				style.direction = ArrowDirection.LEFT;
				break;
			case "right":
				style.direction = ArrowDirection.RIGHT;
				break;
		}

		// Colour strings are read as integers and resolved through the form manager; an empty
		// string keeps the transparent default.
		if(!TextUtils.isEmpty(backColor)) {
			style.backColor = formManager.getColor(ResizeUtil.getSafeInt(backColor));
		}

		if(!TextUtils.isEmpty(lineColor)) {
			style.lineColor = formManager.getColor(ResizeUtil.getSafeInt(lineColor));
		}

		// Uses centred alignment and the arrow display type; showArrowLayout reads the style set
		// above during this call.
		showPopup(formManager, posCtlName, contCtlName, DISP_ARROW, ALIGN_CENTER, nPopupAlpha, nCallbackID);

		// Fades popupLayout in over 200 ms after it is shown; fillAfter keeps it fully opaque once
		// the animation ends.
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);// 페이드 0.0f->1.0f
		animation.setDuration(200);
		animation.setFillAfter(true);
		popupLayout.startAnimation(animation);
	}

	/**
	 * 커스텀 아이템에 대한 화살표 팝업 호출
	 * @param formManager 	현재 폼매니저
	 * @param binding_popupinfo	커스텀아이템 팝업정보
	 * @param nCallbackID 	팝업창지정 이벤트콜백
	 */
	public void showCustomPopup(FormManager formManager,  HashMap<String, String> binding_popupinfo, int nCallbackID) {

		// Without a form manager, popup info or a target name, nothing is shown.
		if(formManager == null || binding_popupinfo == null)
			return;

		String posCtlName = "";
		if(binding_popupinfo.containsKey("posCtlName"))
			posCtlName = binding_popupinfo.get("posCtlName");

		if(TextUtils.isEmpty(posCtlName))
		{
			return;
		}

		// The direction defaults to BOTTOM; a posType key with an unknown value also leaves it
		// there.
		style = new ArrowStyle();

		// 팝업 방향
		style.direction = ArrowDirection.BOTTOM;
		if(binding_popupinfo.containsKey("posType"))
		{
			String posType =  "bottom";
			if(binding_popupinfo.containsKey("posType"))
			{
				posType = binding_popupinfo.get("posType");
			}
			switch (posType) {
				case "top":
					style.direction = ArrowDirection.TOP;
					break;
				case "left":
					style.direction = ArrowDirection.LEFT;
					break;
				case "right":
					style.direction = ArrowDirection.RIGHT;
					break;
				case "bottom":
					style.direction = ArrowDirection.BOTTOM;
					break;
			}
		}


		// 팝업 backgroundColor
		if(binding_popupinfo.containsKey("backColor"))
			style.backColor = formManager.getColor(ResizeUtil.getSafeInt(binding_popupinfo.get("backColor")));

		// SHAPE정보가 있으면 shape 로, 없으면 lineColor 로 테두리 처리
		if(binding_popupinfo.containsKey("shapeinfo"))
		{
			// The back colour is parsed before the shape so the shape can inherit it; with shape
			// info, lineColor is ignored and showArrowLayout uses the shape's border instead.
			style.m_oShape = new ShapeAdapter(formManager);
			style.m_oShape.setShapeAttribute(binding_popupinfo.get("shapeinfo"));
			style.m_oShape.setBackColor(style.backColor); //상위 백그라운드 컬러로 설정
		}
		else if(binding_popupinfo.containsKey("lineColor"))
		{
			style.lineColor = formManager.getColor(ResizeUtil.getSafeInt(binding_popupinfo.get("lineColor")));
		}

		// An absent key leaves the name empty; if no control is found for the name, showPopup
		// shows nothing.
		String contCtlName =  "";
		if(binding_popupinfo.containsKey("contCtlName"))
			contCtlName = binding_popupinfo.get("contCtlName");

		int align = ALIGN_CENTER;
		if(binding_popupinfo.containsKey("align"))
			align = ResizeUtil.getSafeInt(binding_popupinfo.get("align"));

		// Percentage of dimming for the background; 0, the default, shows the popup without an
		// overlay.
		int nAlphaindex = 0;
		if(binding_popupinfo.containsKey("alpha"))
			nAlphaindex = ResizeUtil.getSafeInt(binding_popupinfo.get("alpha"));

		showPopup(formManager, posCtlName, contCtlName, DISP_CUSTOM, align , nAlphaindex, nCallbackID);

		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);// 페이드 0.0f->1.0f
		animation.setDuration(200);
		animation.setFillAfter(true);
		popupLayout.startAnimation(animation);
	}



	/** 팝업창 호출. 커스텀 아이템에 대한 별도 팝업호출은 showCustomPopup 함수 사용
	 * @param formManager 현재 폼매니저
	 * @param posCtlName 타겟 컨트롤명 ("컨트롤명:항목" 형식이면 CtlDataCard/CtlGrid 내부 컨트롤)
	 * @param contCtlName 팝업창으로 나타나는 컨트롤명
	 * @param nPOPType 표시 형식 (DISP_*)
	 * @param nMagnet 정렬점 (DISP_CONTROL) 0: 좌측맞춤, 1: 타겟 컨트롤 하단 중앙, 2: 타겟 컨트롤 하단 우측
	 * @param nPopupAlpha 팝업이 열릴 때 배경 알파 값 (0이면 배경 없음)
	 * @param nCallbackID 팝업창 종료 시 호출할 콜백
	 */
	public void showPopup(FormManager formManager, String posCtlName, String contCtlName, int nPOPType, int nMagnet, int nPopupAlpha, int nCallbackID) {
		// Stored first because the layout helpers and PositionInfo2 read it.
		this.formManager = formManager;

		// 타겟 컨트롤명이 "컨트롤명:항목" 형식이면 CtlDataCard(39) / CtlGrid(7) 내부 컨트롤 선택
		String[] tokens = posCtlName.split(":");
		// A name without ':' is looked up directly. For "parent:item", the parent is looked up,
		// and a control with id 39 (CtlDataCard) or 7 (CtlGrid) is asked for its inner control
		// named by the second part.
		if(tokens.length <= 1) {
			targetCtl = formManager.getControlObject(posCtlName);
		}
		else {
			ConnectionControl ctrl = formManager.getControlObject(tokens[0]);
			if(ctrl != null && ctrl.getControlID() == 39)
			{
				targetCtl = ((CtlDataCard)ctrl).getSelectedCtl(tokens[1]);
			}
			else if(ctrl != null && ctrl.getControlID() == 7)
			{
				targetCtl = ((CtlGrid)ctrl).getSelectedCtl(tokens[1]);
			}
		}
		callbackId = nCallbackID;
		// Both the target and the content must resolve; otherwise nothing is shown and no listener
		// is set.
		final ConnectionControl popupCtl = formManager.getControlObject(contCtlName);


		if (targetCtl != null && popupCtl != null) {
			setTargetSelected(true);

			// On dismiss, hides the content again, deselects the target, clears the form manager's
			// reference to the popup, then fires and releases the callback if one was given.
			setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					((View)popupCtl).setVisibility(View.GONE);
					setTargetSelected(false);
					TooltipPopup.this.formManager.m_oTooltipPopup = null;

					if(callbackId != 0) {
						TooltipPopup.this.formManager.fireCallback(callbackId, "", "");
						TooltipPopup.this.formManager.releaseCallback(callbackId);
					}
				}
			});

			// Fills popupLayout and popupRect; the window calls below depend on both.
			layoutPopup(targetCtl, popupCtl, nPOPType, nMagnet);

			// Without dimming, the window is exactly the size of popupRect and is shown at its
			// top-left, relative to the target's root view.
			if(nPopupAlpha == 0) {
				try {
					setContentView(popupLayout);
					update(0, 0, popupRect.width(),popupRect.height());
					showAtLocation(((View)targetCtl).getRootView(), Gravity.LEFT | Gravity.TOP, popupRect.left, popupRect.top);
				}
				catch (WindowManager.BadTokenException e)
				{
					AppLogger.w("ControlTooltipPopup", "=== showPopup WindowManager.BadTokenException [" + e + "]");
				}
				catch (Exception e)
				{
					AppLogger.w("ControlTooltipPopup", "=== showPopup Exception [" + e + "]");
				}
			}
			else { // 반투명 배경 위에 팝업 표시
				overlayLayout = new FrameLayout(popupLayout.getContext());

				// 배경 터치 시 팝업 종료
				overlayLayout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Any touch on the overlay closes the popup; returning false leaves the
						// event unconsumed.
						dismiss();
						return false;
					}
				});

				// Converts the percentage to a 0-255 alpha with truncation; for example, 50 gives
				// 127.5, stored as 127.
				int alphaIndex = (int) (255 * nPopupAlpha * 0.01);
				overlayLayout.setBackgroundColor(Color.argb(alphaIndex, 0, 0, 0));
				overlayLayout.addView(popupLayout, popupRect.width(), popupRect.height());

				// The overlay fills the screen and hosts popupLayout at popupRect's offset, with
				// the top lifted by the status bar height; showPopupLoc uses popupRect.top as it
				// is.
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) popupLayout.getLayoutParams();
				layoutParams.leftMargin = popupRect.left;
				layoutParams.topMargin = popupRect.top - GraphConstants.STATUSBAR_HEIGHT;

				try {

					setContentView(overlayLayout);
					// The window covers the whole handset area from the origin, so the overlay
					// dims everything.
					update(0, 0, ResizeUtil.GetHandsetWidth(formManager.getScreenType()!=0), ResizeUtil.GetHandsetHeight(formManager.getScreenType()!=0));

					showAtLocation(((View)targetCtl).getRootView(), Gravity.LEFT | Gravity.TOP, 0, 0);
				}
				catch (WindowManager.BadTokenException e)
				{
					AppLogger.w("ControlTooltipPopup", "=== showPopup WindowManager.BadTokenException [" + e + "]");
				}
				catch (Exception e)
				{
					AppLogger.w("ControlTooltipPopup", "=== showPopup Exception [" + e + "]");
				}
			}
		}
	}


	public void showPopupLoc(FormManager formManager, String strPOS, String strCONTName, int nPOPType, int nMagnet,  int nPopupAlpha, int callback) {
		// Needs four ':'-separated parts; extra parts are ignored.
		if (strPOS == null || strPOS.isEmpty()) {
			return;
		}

		// 좌표 파싱 (left:top:width:height)
		String[] posSplit = strPOS.split(":");
		if(posSplit.length< 4 )
			return;

		// Empty parts become 0 and decimals are truncated, so "12.7" gives 12; a non-numeric part
		// makes Float.parseFloat throw NumberFormatException.
		targetBounds[0] = posSplit[0].equals("") ? 0 : (int) Float.parseFloat(posSplit[0]);
		targetBounds[1] = posSplit[1].equals("") ? 0 : (int) Float.parseFloat(posSplit[1]);
		targetBounds[2] = posSplit[2].equals("") ? 0 : (int) Float.parseFloat(posSplit[2]);
		targetBounds[3] = posSplit[3].equals("") ? 0 : (int) Float.parseFloat(posSplit[3]);

		this.formManager = formManager;
		callbackId = callback;

		int maxWidth = ResizeUtil.GetHandsetWidth(formManager.getScreenType()!=0);
		int maxHeight = ResizeUtil.GetHandsetHeight(formManager.getScreenType()!=0);
		// Only the content must resolve here, since the anchor is the parsed rectangle.
		final ConnectionControl popupCtl = formManager.getControlObject(strCONTName);
		if (popupCtl == null)
			return;

		setTargetSelected(true);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				((View)popupCtl).setVisibility(View.GONE);
				setTargetSelected(false);
				TooltipPopup.this.formManager.m_oTooltipPopup = null;

				if(callbackId != 0) {
					TooltipPopup.this.formManager.fireCallback(callbackId, "", "");
					TooltipPopup.this.formManager.releaseCallback(callbackId);
				}
			}
		});

		// A null target makes buildLocation read targetBounds.
		layoutPopup(null, popupCtl,  nPOPType, nMagnet);

		if(nPopupAlpha == 0) {

			try {
				setContentView(popupLayout);
				update(0, 0, popupRect.width(),popupRect.height());

				// Shown relative to the main view, since there is no target control whose root
				// could be used.
				showAtLocation(ResizeUtil.getIMainView().getView(), Gravity.LEFT | Gravity.TOP, popupRect.left, popupRect.top);
			}
			catch (WindowManager.BadTokenException e)
			{
				AppLogger.w("ControlTooltipPopup", "=== showPopupLoc WindowManager.BadTokenException [" + e + "]");
			}
			catch (Exception e)
			{
				AppLogger.w("ControlTooltipPopup", "=== showPopupLoc Exception [" + e + "]");
			}
		}
		else { // 타겟 영역을 제외한 나머지를 반투명 블럭으로 덮음
			overlayLayout = new FrameLayout(popupLayout.getContext());

			// 배경 터치 시 팝업 종료
			overlayLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					dismiss();
					return false;
				}
			});

			// Four blocks surround the target rectangle and leave it uncovered; for example,
			// maxWidth 720 and bounds 100,200,300,80 give a 720 x 200 top band, a 100 x 80 left
			// block, a 320 x 80 right block from x 400, and a full-width band from y 280 down.
			int tagcolor = Color.argb((int)(255 * nPopupAlpha*0.01) , 0, 0, 0);

			//상단
			addBlockView(context, 0, 0, maxWidth, targetBounds[1], tagcolor);
			//좌
			addBlockView(context, 0, targetBounds[1], targetBounds[0], targetBounds[3], tagcolor);
			//우
			addBlockView(context, targetBounds[0]+targetBounds[2], targetBounds[1], maxWidth-(targetBounds[0]+targetBounds[2]), targetBounds[3], tagcolor);
			//하
			addBlockView(context, 0, targetBounds[1]+targetBounds[3], maxWidth, maxHeight-(targetBounds[1]+targetBounds[3]), tagcolor);

			// popupRect is used as it is, without the status-bar shift of showPopup's overlay.
			overlayLayout.addView(popupLayout, popupRect.width(), popupRect.height());

			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) popupLayout.getLayoutParams();
			layoutParams.leftMargin = popupRect.left;
			layoutParams.topMargin = popupRect.top;

			try {
				setContentView(overlayLayout);
				// The window matches the handset size so the blocks cover the whole screen.
				update(0, 0, maxWidth, maxHeight);
				showAtLocation(ResizeUtil.getIMainView().getView(), Gravity.LEFT | Gravity.TOP, 0, 0);
			}
			catch (WindowManager.BadTokenException e)
			{
				AppLogger.w("ControlTooltipPopup", "=== showPopupLoc WindowManager.BadTokenException [" + e + "]");
			}
			catch (Exception e)
			{
				AppLogger.w("ControlTooltipPopup", "=== showPopupLoc Exception [" + e + "]");
			}
		}
	}
}
