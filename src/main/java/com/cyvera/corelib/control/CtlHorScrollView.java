/*
 * A HorizontalScrollView that reports horizontal offset changes, swipes on release and swipes that
 * push past either scroll end to one listener. computeScroll records whether the view rests at the
 * left or right end, but only when a listener is set and the type is non-zero. dispatchTouchEvent
 * uses that state with the recorded touch points to raise onEdge during a move and onFling on
 * release. It then always passes the event to the parent and consumes it. A non-zero type also
 * routes the built-in fling velocity to the listener instead of scrolling.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.norsania.mi.ocr.AppUtil2;

/**
 * Custom정의한 가로방향 Scroll Control
 */
public class CtlHorScrollView extends HorizontalScrollView {
	public enum DIRECTION { LEFT, RIGHT, NONE }

	private OnNScrollChangeListener mListener;
	/**
	 * Cleared on every dispatched touch while a listener is set, and set again when
	 * onScrollChanged sees a horizontal offset change.
	 */
	private boolean isScrolled = true;
	private int m_nType;

	private DIRECTION m_CurrentDirection = DIRECTION.NONE;
	private boolean m_bOnEdge = false;
	private boolean m_bTouchDown = false;
	private boolean m_bTouchMove = false;
	private float m_fTouchX = 0f;
	private float m_fTouchY = 0f;

	/**
	 * -1 in both edge coordinates means no anchor point has been recorded for the edge swipe.
	 */
	private float m_fEdgeX = -1;
	private float m_fEdgeY = -1;
	private boolean m_callEdge = false;

	/**
	 * Constructor : 생성자.
	 *
	 * @param context
	 * @param nType 0이면 기본 fling 동작, 그 외에는 listener로 fling/edge 전달
	 */
	public CtlHorScrollView(Context context, int nType) {
		super(context);
		m_nType = nType;
		
		setSmoothScrollingEnabled(false);
		setHorizontalScrollBarEnabled(false);
        setFadingEdgeLength(0);
	}

    @Override
    public void computeScroll() {
        super.computeScroll();

        if (mListener == null || m_nType == 0) return;

        // Direction and m_bOnEdge change only on reaching an end; leaving both ends also drops the
        // anchor, so a later edge swipe starts fresh.
        if (getScrollX() == 0) {
			if (m_CurrentDirection != DIRECTION.LEFT) {
				m_CurrentDirection = DIRECTION.LEFT;
				m_bOnEdge = true;
			}
			return;
        } else if (getScrollX() + getWidth() == computeHorizontalScrollRange()) {
			if (m_CurrentDirection != DIRECTION.RIGHT) {
				m_CurrentDirection = DIRECTION.RIGHT;
				m_bOnEdge = true;
			}
			return;
        } else {
			m_CurrentDirection = DIRECTION.NONE;
			m_bOnEdge = false;
			m_fEdgeX = -1;
			m_fEdgeY = -1;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	if (mListener != null) {
    		isScrolled = false;
    		mListener.onChangeX(this, getScrollX());
    	}
    	
    	switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN: {
        	m_bTouchDown = true;
        	m_bTouchMove = false;
        	m_fTouchX = ev.getX();
        	m_fTouchY = ev.getY();

			m_callEdge = false;
			if (m_bOnEdge) {
				m_fEdgeX = ev.getX();
				m_fEdgeY = ev.getY();
			}

            break;
        }
        case MotionEvent.ACTION_MOVE: {
			if (m_bTouchDown) {
				m_bTouchMove = true;
			}

			if (m_bOnEdge && !m_callEdge) {
				// If the end was reached mid-gesture, there is no anchor yet, so the first move
				// records one.
				if (m_fEdgeX != -1 || m_fEdgeY != -1) {
					// A swipe counts only when vertical drift stays under calcResize(25, 0) and
					// horizontal travel exceeds calcResize(84, 1).
					if (Math.abs(m_fEdgeY - ev.getY()) < AppUtil2.calcResize(25, 0) && Math.abs(m_fEdgeX - ev.getX()) > AppUtil2.calcResize(84, 1)) {
						// A negative difference means the finger moved right, e.g. anchor 100 and
						// x 300 give -200, which reports LEFT only at the left end; m_callEdge
						// allows one onEdge per gesture.
						if (m_fEdgeX - ev.getX() < 0) {
							if (m_CurrentDirection == DIRECTION.LEFT) {
								mListener.onEdge(this, DIRECTION.LEFT);
								m_callEdge = true;
								m_fEdgeX = -1;
								m_fEdgeY = -1;
							}
						} else {
							if (m_CurrentDirection == DIRECTION.RIGHT) {
								mListener.onEdge(this, DIRECTION.RIGHT);
								m_callEdge = true;
								m_fEdgeX = -1;
								m_fEdgeY = -1;
							}
						}
					}
				} else {
					m_fEdgeX = ev.getX();
					m_fEdgeY = ev.getY();
				}
			}
            break;
        }
        case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE: {
			m_bTouchDown = false;
			m_bTouchMove = false;
			m_callEdge = false;
			m_fEdgeX = -1;
			m_fEdgeY = -1;
            break;
        }
        case MotionEvent.ACTION_UP: {
	        if (m_bTouchDown && m_bTouchMove) {
	        	// The same thresholds apply from the down point; a finger moving from 500 to 200
	        	// gives onFling(300).
	        	if (Math.abs(m_fTouchY - ev.getY()) < AppUtil2.calcResize(25, 0) && Math.abs(m_fTouchX - ev.getX()) > AppUtil2.calcResize(84, 1)) {
		        	if (mListener != null) {
		        		mListener.onFling(this, (int)(m_fTouchX - ev.getX()));
		        	}
	        	}
	        }
			m_bTouchDown = false;
			m_bTouchMove = false;
			m_callEdge = false;
			m_fEdgeX = -1;
			m_fEdgeY = -1;
            break;
        }
    	}
        super.dispatchTouchEvent(ev);

        // The event is consumed whatever the parent returned.
        return true;
    }

    /*
     * @see android.widget.HorizontalScrollView#fling(int)
     */
    @Override
    public void fling(int velocityX) {
    	if (m_nType != 0) {
	    	if (mListener != null) {
	    		mListener.onFling(this, velocityX);
	    	}
    	} else {
    		super.fling(velocityX);
    	}
    }
    
    /**
     * getRealMoveWidth : ScrollView 내부 실제적으로 이동가능한 폭크기 계산
     */
    public int getRealMoveWidth() {
    	// Needs a child at index 0; the result is how far the content can move.
    	return getChildAt(0).getWidth() - getMeasuredWidth();
    }
    
    public int getScrollRange() {
    		return super.computeHorizontalScrollRange();
    }
    
    public boolean isScrolled() {
    		return isScrolled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Only horizontal changes are reported; vertical ones are ignored.
        if (oldl != l && mListener != null) {
    		isScrolled = true;
        		mListener.onChangeX(this, getScrollX());
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Custom정의된 Scroll변화 감지용.
     *
     */
	public interface OnNScrollChangeListener {
		public void onChangeX(View view, int nValue);
		public void onFling(View view, int velocityX);
		public void onEdge(View view, DIRECTION direction);
	}
	
    public void setOnNScrollChangeListener(OnNScrollChangeListener listener) {
    		mListener = listener;
    }
}
