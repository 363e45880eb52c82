package com.norsania.mi.ocr;

/**
 * 객체 재사용을 위한 풀들을 보관한다.
 */
public class ObjectCaches {
    ObjectPool<PooledEntry> primaryCache; // 일차 풀 (256항목)
    ObjectPool<PooledEntry> secondaryCache; // 이차 풀 (256항목)
    ObjectPool<IndexedEntry> pool; // 풀 (256항목)
    IndexedEntry[] slots; // 32칸 배열

    public ObjectCaches() {
        primaryCache = new SimpleObjectPool<>(256);
        secondaryCache = new SimpleObjectPool<>(256);
        pool = new SimpleObjectPool<>(256);
        // Each pool gets 256 as its size argument; slots starts as 32 nulls.
        slots = new IndexedEntry[32];
    }
}
