package com.fenvevia.ocrlib;

import android.graphics.Bitmap;

import java.util.ArrayList;

/** The paper pictures taken in one camera session, up to the count the session was opened for. */
public class ImageBucket {
    private static final ImageBucket ms_instance = new ImageBucket();

    private final ArrayList<Bitmap> m_images = new ArrayList<>();
    private int m_nCapacity = 1;

    public static ImageBucket getInstance() {
        return ms_instance;
    }

    /** Empties the bucket for a session of that many pictures. */
    public void init(int capacity) {
        m_images.clear();
        m_nCapacity = capacity;
    }

    public void addImage(Bitmap bitmap) {
        if (!isFull())
            m_images.add(bitmap);
    }

    public boolean isFull() {
        return m_images.size() >= m_nCapacity;
    }

    public int getImageSize() {
        return m_images.size();
    }

    public Bitmap getImage(int index) {
        return (index >= 0 && index < m_images.size()) ? m_images.get(index) : null;
    }
}
