/*
 * Task created with the registry and a true flag; when run, it ends exposure of adUnitId on the
 * registry's checked ad reporter, passing elapsedTime.
 */
package com.norsania.mi.ocr;

final class AdUnitExposureEvent extends ActivityLifecycleTask {
  final ScionRegistry owner;

  final String adUnitId;

  AdUnitExposureEvent(ScionRegistry owner, String adUnitId) {
    super(owner, true);
    this.adUnitId = adUnitId;
    this.owner = owner;
  }

  @Override
  final void execute() {
    Preconditions4.checkNotNull(ScionRegistry.getAdReporter(owner)).endAdUnitExposure(adUnitId, elapsedTime);
  }
}
