/*
 * Value holder that exposes a required LogRequest list as a LogBatch; equals compares list
 * contents with any LogBatch's getLogRequests, and hashCode is derived from the list's hash.
 */
package com.norsania.mi.ocr;

import java.util.List;

final class BatchedLogRequest extends LogBatch {
    private final List<LogRequest> logRequests;

    BatchedLogRequest(List<LogRequest> list) {
        // A null list is rejected here, so getLogRequests, equals and hashCode never see null.
        if (list != null) {
            this.logRequests = list;
            return;
        }
        throw new NullPointerException("Null logRequests");
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LogBatch) {
            return this.logRequests.equals(((LogBatch) obj).getLogRequests());
        }
        return false;
    }

    public List<LogRequest> getLogRequests() {
        return this.logRequests;
    }

    public int hashCode() {
        return this.logRequests.hashCode() ^ 1000003;
    }

    public String toString() {
        return "BatchedLogRequest{logRequests=" + this.logRequests + "}";
    }
}
