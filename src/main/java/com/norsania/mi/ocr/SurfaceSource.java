package com.norsania.mi.ocr;

import com.google.common.util.concurrent.ListenableFuture;

/** Receives input and output surfaces and can be asked for snapshots and released. */
public interface SurfaceSource extends SurfaceConsumer {

  /**
   * Redeclared from SurfaceConsumer, so every source must handle both output and input surfaces.
   */
  @Override
  void onOutputSurface(OutputSurface info);

  @Override
  void onInputSurface(InputSurface surfaceInfo);

  /**
   * Takes a snapshot; the returned future completes when it is done.
   */
  ListenableFuture<Void> snapshot(int cropWidthPx, int cropHeightPx);

  void release();
}
