package com.norsania.mi.ocr;

import java.util.ArrayList;
import java.util.List;

/** A {@link IdentifiedFilter} that filters by lens facing. */
public class LensFacingCameraFilter implements IdentifiedFilter {
  private final int lensFacing;

  /**
   * Constructs a {@link LensFacingCameraFilter}.
   *
   * @param lensFacing the lens facing to keep.
   */
  public LensFacingCameraFilter(int lensFacing) {
    this.lensFacing = lensFacing;
  }

  /** {@inheritDoc} */
  @Override
  public List<CameraInfoItem> filter(List<CameraInfoItem> infos) {
    // Returns a new list in input order; an empty input gives an empty list, and the input list is
    // left unchanged.
    List<CameraInfoItem> res = new ArrayList<>();
    for (CameraInfoItem info : infos) {
      // Checked before the facing test, so any item that is not a CameraInfoImpl fails even if its
      // facing would not match.
      ArgumentChecks.checkArgument(
          info instanceof CameraInfoImpl, "The camera info doesn't contain internal implementation.");
      if (info.getLensFacing() == lensFacing) {
        res.add(info);
      }
    }
    return res;
  }

  /** {@inheritDoc} */
  @Override
  public com.norsania.mi.ocr.Identifier getIdentifier() {
    return IdentifierFactory.create(this);
  }

  /**
  * Returns the lens facing this filter keeps.
  */
  public int getLensFacing() {
    return lensFacing;
  }
}
