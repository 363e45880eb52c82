/*
 * Immutable value pairing a backend status with the wait in milliseconds before the next request.
 * Equality, hashing and the text form all use both fields, and equals accepts any BackendResponse
 * by comparing through its getters.
 */
package com.norsania.mi.ocr;

final class BackendResponseValue extends BackendResponse {
   private final BackendResponse.Status status;
   private final long nextRequestWaitMillis;

   BackendResponseValue(BackendResponse.Status status, long nextRequestWaitMillis) {
       // A status is required, so equals, hashCode and toString can use it without null checks.
       if (status == null) {
           throw new NullPointerException("Null status");
       }
       this.status = status;
       this.nextRequestWaitMillis = nextRequestWaitMillis;
   }

   @Override
   public boolean equals(Object obj) {
       if (obj == this) {
           return true;
       }
       // Matches any BackendResponse subtype, not only this class, so the comparison goes through
       // the other object's getters.
       if (obj instanceof BackendResponse) {
           BackendResponse other = (BackendResponse) obj;
           return this.status.equals(other.getStatus()) && this.nextRequestWaitMillis == other.getNextRequestWaitMillis();
       }
       return false;
   }

   @Override
   public long getNextRequestWaitMillis() {
       return this.nextRequestWaitMillis;
   }

   @Override
   public BackendResponse.Status getStatus() {
       return this.status;
   }

   @Override
   public int hashCode() {
       int hashCode = (this.status.hashCode() ^ 1000003) * 1000003;
       long waitMillis = this.nextRequestWaitMillis;
       // Folds the 64-bit wait into an int by XORing its high and low halves. For example, a wait
       // of 1L << 32 and a wait of 1 both fold to 1.
       return ((int) (waitMillis ^ (waitMillis >>> 32))) ^ hashCode;
   }

   @Override
   public String toString() {
       return "BackendResponse{status=" + this.status + ", nextRequestWaitMillis=" + this.nextRequestWaitMillis + "}";
   }
}
