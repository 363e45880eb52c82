/*
 * Shows a PDF as a vertical list of pages in a RecyclerView, with a TextView overlaid as a scroll
 * handle that reads "page / total". displayPdf builds a PdfPageAdapter, attaches it, and registers
 * a scroll listener and a handle touch listener; both end in updateScrollHandleState, which sets
 * the handle's text and Y position. The adapter's callback reports a new scale and relative
 * center; when enabled with setUseApplyingPdfState, it stores them, passes them to the adapter and
 * applies them to the other visible page holders. release cancels the pending fade, releases the
 * adapter and detaches it from the list.
 */
package com.cyvera.corelib.control.pdf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.LayoutIds;
import com.norsania.mi.ocr.ViewIds;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class PdfView extends FrameLayout {
    private final String LOG_TAG = "PdfView";
    private RecyclerView mPdfRecyclerView;
    private PdfPageAdapter mPdfPageAdapter;
    private TextView mPdfScrollHandle;

    /**
     * Last scale and relative center received through the adapter callback; they stay at 1.0 and
     * null until that callback runs with syncing enabled.
     */
    private float mCurrentPdfScale = 1.0f;
    private PointF mCurrentRelativeCenter = null;

    /**
     * Off by default, so the adapter callback does nothing until setUseApplyingPdfState(true) is
     * called.
     */
    private boolean mUseApplyingPdfState = false;
    /**
     * Set while the callback is applying state, so a nested callback during that work returns at
     * once instead of applying again.
     */
    private final AtomicBoolean mIsApplyingPdfState = new AtomicBoolean(false);

    public PdfView(Context context) {
        super(context);
        init();
    }

    public PdfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * 현재 화면에서 컨테이너 뷰의 실제 절대 Y 좌표를 계산합니다.
     * @return 뷰의 절대 Y 좌표
     */
    private int getContainerTopY() {
        try {

            int[] location = new int[2]; // [x, y] 배열

            // Fills the array with this view's x and y on screen; the y is the reference for the
            // handle's touch math.
            getLocationOnScreen(location); // 화면(윈도우) 기준의 딱 한번만 계산

            return location[1]; // 절대 Y 좌표 반환 (locations.length = 2 보장하기 때문에 바로 사용 가능)
        } catch (Exception e) {
            AppLogger.w(LOG_TAG, "=== getContainerTopY failed: " + e.getMessage());
            // On failure the touch math falls back to treating raw screen Y as the offset inside
            // the view.
            return 0; // 예외 발생 시 0 반환
        }
    }

    /**
     * Runs the fade on the main thread, where view animations must run.
     */
    private final Handler mFadeHandler = new Handler(Looper.getMainLooper());
    /**
     * Fades the handle to transparent over 300 ms and then sets it GONE, which makes
     * showScrollHandle start again from alpha 0.
     */
    private final Runnable mFadeRunnable = () -> {
        if (mPdfScrollHandle != null) {
            mPdfScrollHandle.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .withEndAction(() -> mPdfScrollHandle.setVisibility(GONE));
        }
    };

    private void hideScrollHandleAfterDelay() {
        // Removing the pending fade first keeps at most one queued, so each call restarts the full
        // 1.5 s wait.
        mFadeHandler.removeCallbacks(mFadeRunnable);
        mFadeHandler.postDelayed(mFadeRunnable, 1500); // 1.5초 대기 후 사라짐
    }

    private void init() {
        try {
            // Inflates straight into this FrameLayout; if anything here throws, the error is only
            // logged and the view fields may stay null.
            LayoutInflater.from(getContext()).inflate(LayoutIds.ssiv_pdf_viewer, this, true);
            mPdfRecyclerView = findViewById(ViewIds.pdf_recycler_view);
            mPdfScrollHandle = findViewById(ViewIds.pdf_scroll_handle);
            mPdfRecyclerView.setHasFixedSize(true);
            mPdfRecyclerView.setItemViewCacheSize(5);

            mPdfRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } catch (Exception e) {
            AppLogger.e(LOG_TAG, "=== Failed to initialize PdfView: " + e);
        }
    }

    private void setupPdfScrollListener() {
        // displayPdf calls this each time, so old listeners are cleared first to keep them from
        // piling up.
        mPdfRecyclerView.clearOnScrollListeners();

        mPdfRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (mPdfPageAdapter == null || mPdfPageAdapter.getItemCount() == 0)
                    return;

                // The handle appears when the user starts dragging the list and is scheduled to
                // fade once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    showScrollHandle();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    hideScrollHandleAfterDelay();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A dy of 0, which RecyclerView also reports after a layout pass, skips the
                // update.
                if (dy == 0 || mPdfPageAdapter == null || mPdfPageAdapter.getItemCount() == 0)
                    return;

                // 스크롤 중일 때 핸들의 위치와 텍스트를 실시간으로 갱신
                updateScrollHandleState();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupScrollHandleTouchListener() {

        mPdfScrollHandle.setOnTouchListener((v, event) -> {
            // 데이터가 없으면 터치 불가
            if (mPdfPageAdapter == null || mPdfPageAdapter.getItemCount() == 0) {
                return false;
            }
            int action = event.getActionMasked();

            switch (action) {
                // No break here: ACTION_DOWN falls through into ACTION_MOVE, so the first touch
                // already jumps to a page.
                case MotionEvent.ACTION_DOWN:
                    // 터치 시작 시에도 핸들 보이게 함 (이어서 이동 처리까지 수행)
                    showScrollHandle();

                case MotionEvent.ACTION_MOVE:
                    try {
                        int containerTopY = getContainerTopY();
                        // 1. 대략적인 스크롤 비율 계산
                        float relY = event.getRawY() - containerTopY;
                        // The ratio uses this view's height as the track. Example: height 1000,
                        // finger 250 px below the top, 40 pages gives 0.25 * 40 = position 10,
                        // shown as page 11.
                        float scrollPercentage = relY / (float) getHeight();
                        int totalItemCount = mPdfPageAdapter.getItemCount();
                        if (totalItemCount > 0) {
                            // 2. 임시 타겟 페이지 계산
                            int targetPos = (int) (scrollPercentage * totalItemCount);
                            // Clamps to a valid position: a finger above the view gives a negative
                            // value and becomes 0, and one at or past the bottom becomes the last
                            // page.
                            targetPos = Math.max(0, Math.min(totalItemCount - 1, targetPos));
                            // 3. 타겟 페이지로 이동
                            if (mPdfRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                                LinearLayoutManager lm = (LinearLayoutManager) mPdfRecyclerView.getLayoutManager();
                                // An offset of 0 puts the top of the target page at the top of the
                                // list.
                                lm.scrollToPositionWithOffset(targetPos, 0);
                            }
                            // 4. 목적지 위치가 확정된 뒤 핸들 위치 및 텍스트 동기화
                            updateScrollHandleState();
                        }
                    } catch (Exception e) {
                        AppLogger.e(LOG_TAG, "=== Scroll handle touch move error: " + e);
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 터치 종료 후 1.5초 지나면 자동으로 사라짐
                    hideScrollHandleAfterDelay();
                    return true;
            }
            // Other actions, such as a second finger, are not consumed.
            return false;
        });
    }

    private void showScrollHandle() {
        // 예약된 사라짐 작업이 있다면 취소
        mFadeHandler.removeCallbacks(mFadeRunnable);

        // 핸들이 현재 보이지 않는 상태라면 살짝 튀어나오도록(Peek)
        if (mPdfScrollHandle.getVisibility() != VISIBLE) {
            mPdfScrollHandle.setVisibility(VISIBLE);
            mPdfScrollHandle.setAlpha(0f); // 투명하게 시작
        }

        // 선명하게 나타내기
        mPdfScrollHandle.animate()
                .alpha(1f)
                .setDuration(200)
                .start();
    }

    /**
     * 스크롤 바 UI 상태를 업데이트합니다.
     * 1. 핸들을 실제 스크롤 위치에 맞춥니다.
     * 2. 텍스트는 '화면 정중앙'을 기준으로 페이지 번호를 계산하여 일관성을 유지합니다.
     */
    private void updateScrollHandleState() {
        if (mPdfRecyclerView == null || mPdfPageAdapter == null || mPdfScrollHandle == null
                || mPdfRecyclerView.getLayoutManager() == null) {
            return;
        }

        if (!(mPdfRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        LinearLayoutManager lm = (LinearLayoutManager) mPdfRecyclerView.getLayoutManager();
        int totalCount = mPdfPageAdapter.getItemCount();
        if (totalCount == 0) {
            return;
        }

        // 텍스트 업데이트: 맨 아래면 마지막 페이지, 아니면 화면 정중앙 아래의 페이지(없으면 첫 번째 보이는 페이지) 번호를 사용
        int centerPos = -1;
        // Requiring an offset above 0 keeps a document that fits on one screen, which cannot
        // scroll either way, from counting as the bottom. At the bottom the last page number is
        // shown even if an earlier page sits under the center.
        boolean isBottom = mPdfRecyclerView.computeVerticalScrollOffset() > 0 && !mPdfRecyclerView.canScrollVertically(1);
        if (isBottom) {
            centerPos = totalCount;
        } else {
            float centerX = mPdfRecyclerView.getWidth() / 2.0f;
            float centerY = mPdfRecyclerView.getHeight() / 2.0f;
            View centerView = mPdfRecyclerView.findChildViewUnder(centerX, centerY);

            if (centerView != null) {
                // Adapter positions start at 0, so 1 is added for display.
                centerPos = lm.getPosition(centerView) + 1;
            } else {
                int firstVisible = lm.findFirstVisibleItemPosition();
                if (firstVisible != RecyclerView.NO_POSITION)
                    centerPos = firstVisible + 1;
                else
                    centerPos = 1;
            }
        }
        // Keeps the shown number within the page count.
        centerPos = Math.min(centerPos, totalCount);
        mPdfScrollHandle.setText(String.format("%d / %d", centerPos, totalCount));

        // 위치 업데이트 (스크롤 비율로 계산)
        int totalRange = mPdfRecyclerView.computeVerticalScrollRange();
        int totalExtent = mPdfRecyclerView.getHeight();
        int totalOffset = mPdfRecyclerView.computeVerticalScrollOffset();
        // Scrollable distance in pixels. Example: range 20000 and height 1000 give 19000; offset
        // 9500 gives a ratio of 0.5, and with a 1000 px track and a 100 px handle the handle goes
        // to Y 450.
        int maxScrollRange = totalRange - totalExtent;

        // When the content fits the list, nothing can scroll and the handle stays at the top.
        if (maxScrollRange <= 0) {
            mPdfScrollHandle.setY(0);
        } else {
            float barRatio = (float) totalOffset / (float) maxScrollRange;
            int handleHeight = mPdfScrollHandle.getHeight();
            int trackHeight = getHeight();
            float targetY = barRatio * (trackHeight - handleHeight);

            // Keeps the handle inside the track even if the scroll offset briefly exceeds the
            // range.
            float finalY = Math.max(0, Math.min(targetY, trackHeight - handleHeight));
            mPdfScrollHandle.setY(finalY);
        }
    }

    public void displayPdf(File pFile) {
        if (pFile == null || !pFile.exists()) {
            AppLogger.e(LOG_TAG, "=== displayPdf: Invalid PDF file provided.");
            return;
        }

        try {
            // The previous adapter is kept and released only after the new one is attached, so the
            // list never holds a released adapter.
            PdfPageAdapter oldAdapter = mPdfPageAdapter;
            // Called with the new scale, the new relative center and the page holder that produced
            // them.
            mPdfPageAdapter = new PdfPageAdapter(pFile, (newScale, newCenter, currentViewHolder) -> {
                if (!mUseApplyingPdfState) return;
                // 재진입 방지 (Reentrancy Guard)
                if (!mIsApplyingPdfState.compareAndSet(false, true))
                    return;

                try {
                    // 전역 상태 업데이트
                    mCurrentPdfScale = newScale;
                    mCurrentRelativeCenter = newCenter;

                    // Hands the latest values to the adapter as well as to the visible holders.
                    if (mPdfPageAdapter != null) {
                        mPdfPageAdapter.setPdfScale(newScale);
                        mPdfPageAdapter.setPdfRelativeCenter(mCurrentRelativeCenter);
                    }

                    // 보이는 모든 아이템 (현재 바인딩 중인 녀석 제외) 동기화
                    if (mPdfRecyclerView != null && mPdfRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager lm = (LinearLayoutManager) mPdfRecyclerView.getLayoutManager();
                        int firstPos = lm.findFirstVisibleItemPosition();
                        int lastPos = lm.findLastVisibleItemPosition();

                        if (firstPos != RecyclerView.NO_POSITION && lastPos != RecyclerView.NO_POSITION) {
                            // Walks only the visible positions and skips the holder that produced
                            // the change, since it already shows that state.
                            for (int i = firstPos; i <= lastPos; i++) {
                                RecyclerView.ViewHolder vh = mPdfRecyclerView.findViewHolderForAdapterPosition(i);

                                // 실제 ViewHolder이고, 원인 제공자(currentViewHolder)가 아닌 경우에만 적용
                                if (vh instanceof PdfPageViewHolder && vh != currentViewHolder) {
                                    ((PdfPageViewHolder) vh).applyViewState(newScale, newCenter);
                                }
                            }
                        }
                    }
                } finally {
                    // Cleared in finally so an exception cannot leave later callbacks blocked for
                    // good.
                    mIsApplyingPdfState.set(false); // 가드 해제
                }
            });

            // 어댑터 연결
            mPdfPageAdapter.setHasStableIds(true);
            mPdfRecyclerView.setAdapter(mPdfPageAdapter);
            if (oldAdapter != null) {
                oldAdapter.release();
            }

            // 레이아웃 끝난 후 초기 스크롤 바 상태 강제 동기화
            mPdfRecyclerView.post(() -> {
                if (mPdfRecyclerView != null && mPdfPageAdapter != null && mPdfPageAdapter.getItemCount() > 0) {
                    updateScrollHandleState();
                }
            });
            // Listeners are set up again for each file, because they read the current
            // mPdfPageAdapter.
            setupPdfScrollListener();
            setupScrollHandleTouchListener();
        } catch (IOException e) {
            // Errors are logged and not rethrown, so the caller gets no signal that the file was
            // not shown.
            AppLogger.w(LOG_TAG, "=== displayPdf IOException: " + e);
        } catch (Exception e) {
            AppLogger.e(LOG_TAG, "=== displayPdf unexpected error: " + e);
        }
    }

    public void release() {
        // A null token removes every pending callback on this handler, the queued fade included.
        mFadeHandler.removeCallbacksAndMessages(null);

        if (mPdfPageAdapter != null) {
            mPdfPageAdapter.release();
            // With the adapter null, the handle's touch listener, which stays registered, returns
            // false at once.
            mPdfPageAdapter = null;
        }

        if (mPdfRecyclerView != null) {
            mPdfRecyclerView.clearOnScrollListeners();
            mPdfRecyclerView.setAdapter(null);
        }
    }

    /**
     * Turns on or off syncing of scale and center across visible pages; it takes effect on the
     * next callback, even for an adapter already attached.
     */
    public void setUseApplyingPdfState(boolean useApplyingPdfState) {
        mUseApplyingPdfState = useApplyingPdfState;
    }
}
