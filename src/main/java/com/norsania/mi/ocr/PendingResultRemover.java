package com.norsania.mi.ocr;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

final class PendingResultRemover implements PendingStatus.CompletionListener
{

    /** The owner. */
    final PendingResultTracker owner;
    
    /** The result. */
    final BasePendingResult result;

    PendingResultRemover(PendingResultTracker holder, BasePendingResult result)
    {
        this.owner = holder;
        this.result = result;
    }

    /**
     * Removes the completed result from the owner's pending results.
     *
     * @param status the status
     */
    @Override
    public final void onComplete(Status status)
    {
        PendingResultTracker.getPendingResults(owner).remove(result);
    }
}
