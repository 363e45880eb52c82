package com.cyvera.corelib.control.pdf;

import android.graphics.PointF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.LayoutIds;

import java.io.File;
import java.io.IOException;

/**
 * PDF의 각 페이지를 RecyclerView에 표시하기 위한 어댑터.
 * 공유된 줌/팬 상태를 보관하여 각 ViewHolder에 전달합니다.
 */
public class PdfPageAdapter extends RecyclerView.Adapter<PdfPageViewHolder>
{
    private static final String LOG_TAG = "PdfPageAdapter";

    private PdfRenderer mRenderer;
    private ParcelFileDescriptor mFileDescriptor;

    private final PdfStateSyncListener mStateListener;
    /**
     * Zoom and pan state shared by every page, so newly bound pages open at the current view.
     */
    private float mCurrentPdfScale = 1.0f;
    private PointF mCurrentRelativeCenter = null;

    /**
     * 어댑터 생성자.
     *
     * @param file PDF 파일
     * @param listener 상태 변경 리스너
     * @throws IOException PDF 렌더러 또는 파일 디스크립터 생성에 실패한 경우
     */
    public PdfPageAdapter(File file, PdfStateSyncListener listener) throws IOException {
        // The descriptor must stay open for the renderer's whole life; release closes the renderer
        // first and then the descriptor.
        mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        mRenderer = new PdfRenderer(mFileDescriptor);
        this.mStateListener = listener;
    }

    @Override
    public int getItemCount() {
        // 'mRenderer'가 null인지 확인하는 것은 해제된 후 안전하게 접근하기 위한 방어적 코드입니다.
        return mRenderer != null ? mRenderer.getPageCount() : 0;
    }

    /**
     * Page index is used as a stable id; this only has effect when stable ids are enabled on the
     * adapter.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * PDF 렌더러와 파일 디스크립터를 포함한 모든 리소스를 해제합니다.
     * 이 메서드는 어댑터가 더 이상 필요 없을 때 호출되어야 합니다.
     */
    public void release() {
        // If closing the renderer throws, the descriptor is not closed and its field is kept.
        try {
            // 렌더러를 먼저 닫습니다.
            if (mRenderer != null) {
                // A page render holds the renderer's lock while its page is open, so close waits
                // for it.
                synchronized (mRenderer) {
                    mRenderer.close();
                }
                mRenderer = null;
            }
            // 파일 디스크립터를 닫습니다.
            if (mFileDescriptor != null) {
                mFileDescriptor.close();
                mFileDescriptor = null;
            }
        } catch (IOException e) {
            AppLogger.error(LOG_TAG, "=== PdfPageAdapter release IOException [" + e + "]");
        }
    }

    /**
     * 공유된 줌/팬의 중심 위치를 설정합니다.
     * @param relativeCenter 0.0과 1.0 사이의 상대적인 중심 좌표
     */
    public void setPdfRelativeCenter(PointF relativeCenter) {
        this.mCurrentRelativeCenter = relativeCenter;
    }

    /**
     * 공유된 PDF의 줌 배율을 설정합니다.
     * @param scale 모든 페이지에 적용할 줌 배율
     */
    public void setPdfScale(float scale) {
        this.mCurrentPdfScale = scale;
    }

    @Override
    public void onBindViewHolder(PdfPageViewHolder holder, int position) {
        // After release, a null renderer is passed and the holder skips rendering.
        holder.bind(mRenderer, position, mCurrentPdfScale, mCurrentRelativeCenter);
    }

    @Override
    public PdfPageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.list_item_pdf_page, parent, false);
        return new PdfPageViewHolder(view, mStateListener);
    }

    /**
     * Cancels any pending render and frees the image before the holder is reused.
     */
    @Override
    public void onViewRecycled(PdfPageViewHolder holder) {
        super.onViewRecycled(holder);
        holder.recycle();
    }

    /**
     * ViewHolder의 줌/팬 상태 변경을 알리기 위한 콜백 인터페이스.
     */
    public interface PdfStateSyncListener
    {
        void onStateChanged(float scale, PointF relativeCenter, PdfPageViewHolder viewHolder);
    }
}
