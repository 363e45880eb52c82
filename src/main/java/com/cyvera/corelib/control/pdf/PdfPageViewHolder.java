/*
 * Renders one PDF page into a zoomable image view and reports touch zoom and pan as a scale plus a
 * center relative to the page size, so a listener can mirror them on other holders through
 * applyViewState. bind cancels any earlier render, bumps a per-holder tag stored on the view, and
 * submits work to one background thread shared by all holders. That work draws the page under the
 * renderer's lock at screen width and posts the bitmap to the main thread. There it is applied
 * only if the view's tag still matches; otherwise the bitmap is recycled. recycle clears the tag
 * so pending results are discarded.
 */
package com.cyvera.corelib.control.pdf;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.ViewIds;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * PDF의 개별 페이지를 렌더링하고 사용자의 줌/팬 상호작용을 관리하는 ViewHolder.
 * 이 클래스는 RecyclerView의 각 아이템을 담당하며, 페이지 이미지의 렌더링과 터치 이벤트를 처리합니다.
 */
public class PdfPageViewHolder extends RecyclerView.ViewHolder
{
    private static final String LOG_TAG = "PdfPageViewHolder";

    private final SubsamplingScaleImageView pageImageView;
    /**
     * Latest submitted render; cancelled with interruption when the holder is rebound or recycled.
     */
    private Future<?> renderFuture;
    /**
     * Render results are posted through this handler because the image view is only updated on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Incremented on each bind and copied onto the view tag; a render whose captured value no
     * longer matches the tag is stale.
     */
    private volatile int renderTag = 0;

    // --- 전역 단일 스레드 실행기: 모든 PdfPageViewHolder가 공유하여 사용 ---
    private static final ExecutorService renderExecutor = Executors.newSingleThreadExecutor();

    PdfPageViewHolder(View itemView, PdfPageAdapter.PdfStateSyncListener listener)
    {
        super(itemView);

        this.pageImageView = itemView.findViewById(ViewIds.page_image_view);

        this.pageImageView.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener()
        {
            @Override
            public void onCenterChanged(PointF newCenter, int origin)
            {
                // Only user touches on a loaded image are reported, so programmatic changes from
                // applyViewState do not echo back to the listener.
                if (origin == SubsamplingScaleImageView.ORIGIN_TOUCH && listener != null && pageImageView.isReady())
                {
                    PointF absoluteCenter = newCenter;
                    // The center is divided by the source size; a center of (300, 400) on a
                    // 600x800 page gives (0.5, 0.5).
                    PointF relativeCenter = new PointF(absoluteCenter.x / pageImageView.getSWidth(), absoluteCenter.y / pageImageView.getSHeight());
                    listener.onStateChanged(pageImageView.getScale(), relativeCenter, PdfPageViewHolder.this);
                }
            }

            @Override
            public void onScaleChanged(float newScale, int origin)
            {
                // Scale changes report the view's current center in the same relative form.
                if (origin == SubsamplingScaleImageView.ORIGIN_TOUCH && listener != null && pageImageView.isReady())
                {
                    PointF center = pageImageView.getCenter();
                    PointF relativeCenter = new PointF(center.x / pageImageView.getSWidth(), center.y / pageImageView.getSHeight());
                    listener.onStateChanged(newScale, relativeCenter, PdfPageViewHolder.this);
                }
            }
        });
    }

    /**
     * 이 ViewHolder에 새로운 페이지를 바인딩하고 렌더링 작업을 시작합니다.
     *
     * @param renderer 공유된 PDF 렌더러
     * @param page 렌더링할 페이지의 인덱스
     * @param currentPdfScale 이 페이지에 적용할 초기 줌 배율
     * @param currentRelativeCenter 이 페이지에 적용할 초기 중심 위치
     */
    void bind(PdfRenderer renderer, int page, float currentPdfScale, PointF currentRelativeCenter)
    {
        // With no renderer, the method returns before cancelling or clearing, so the previous
        // image stays on screen.
        if (renderer == null) return;
        if (this.renderFuture != null)
            this.renderFuture.cancel(true);

        // Clears the old page image before the new render starts, so a reused holder does not keep
        // showing another page.
        this.pageImageView.recycle();

        final int tag = ++this.renderTag;
        this.pageImageView.setTag(tag);

        this.renderFuture = renderExecutor.submit(() ->
        {
            Bitmap bitmap = null;
            int scaledHeight = 0;

            try
            {
                // Skips the work if the task was cancelled while it waited in the queue.
                if (Thread.currentThread().isInterrupted()) return;

                // PdfRenderer allows only one open page at a time, so renders and the adapter's
                // close all lock on the renderer.
                synchronized (renderer)
                {
                    try (PdfRenderer.Page pdfPage = renderer.openPage(page))
                    {
                        // Scales the page to the screen width; a 540x720 page on a 1080-pixel-wide
                        // screen gives scale 2.0 and a 1080x1440 bitmap.
                        float scale = (float) this.pageImageView.getContext().getResources().getDisplayMetrics().widthPixels / pdfPage.getWidth();
                        int scaledWidth = (int) (pdfPage.getWidth() * scale);
                        scaledHeight = (int) (pdfPage.getHeight() * scale);
                        bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
                        pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    }
                }

                final Bitmap finalBitmap = bitmap;
                final int finalScaledHeight = scaledHeight;

                this.mainHandler.post(() ->
                {
                    Object currentTagObj = this.pageImageView.getTag();
                    // The tag check drops results from an older bind or from after recycle, and
                    // the unused bitmap is recycled.
                    if (currentTagObj != null && (int) currentTagObj == tag)
                    {
                        if (finalBitmap != null)
                        {
                            ViewGroup.LayoutParams params = this.pageImageView.getLayoutParams();
                            // The view height is set to the bitmap height so each list item
                            // matches its page's aspect at screen width.
                            params.height = finalScaledHeight;
                            this.pageImageView.setLayoutParams(params);
                            this.pageImageView.setImage(ImageSource.bitmap(finalBitmap));
                            applyViewState(currentPdfScale, currentRelativeCenter);
                        }
                    }
                    else if (finalBitmap != null)
                        finalBitmap.recycle();
                });
            }
            catch (Exception e)
            {
                // Re-sets the interrupt flag for interruptions and logs other failures; in either
                // case a bitmap already created is recycled.
                if (e instanceof InterruptedException)
                    Thread.currentThread().interrupt();
                else
                    AppLogger.error(LOG_TAG, "=== Render task exception for page " + page + " >> " + e);

                if (bitmap != null) bitmap.recycle();
            }
        });
    }

    /**
     * 이미지 뷰의 재사용을 위해 모든 상태와 리소스를 초기화합니다.
     * RecyclerView의 onViewRecycled에서 호출됩니다.
     */
    void recycle()
    {
        // Clearing the tag first makes any result already posted fail the tag check and recycle
        // its bitmap.
        this.pageImageView.setTag(null);
        if (this.renderFuture != null)
        {
            this.renderFuture.cancel(true);
            this.renderFuture = null;
        }
        if (this.pageImageView != null)
            this.pageImageView.recycle();
    }

    /**
     * 줌/팬 상태를 현재 ViewHolder에 적용합니다.
     *
     * @param scale 적용할 새 줌 배율
     * @param relativeCenter 적용할 새 중심 위치 (상대적 비율)
     */
    public void applyViewState(float scale, PointF relativeCenter)
    {
        // Does nothing until the image is loaded, because the source width and height are needed
        // to convert the center.
        if (this.pageImageView.isReady())
        {
            // Converts the relative center back to source pixels; a null center falls back to the
            // page middle.
            PointF absoluteCenter = (relativeCenter != null)
                    ? new PointF(relativeCenter.x * this.pageImageView.getSWidth(), relativeCenter.y * this.pageImageView.getSHeight())
                    : new PointF(this.pageImageView.getSWidth() / 2f, this.pageImageView.getSHeight() / 2f);
            this.pageImageView.setScaleAndCenter(scale, absoluteCenter);
        }
    }
}
