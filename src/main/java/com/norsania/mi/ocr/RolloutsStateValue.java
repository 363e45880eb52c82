/*
 * Wraps one non-null set of rollout assignments as a RolloutsState, with equals, hashCode and
 * toString all based on that set alone.
 */
package com.norsania.mi.ocr;

import java.util.Set;

final class RolloutsStateValue extends RolloutsState {

    private final Set<RolloutAssignment> rolloutAssignments;

    RolloutsStateValue(
            Set<RolloutAssignment> rolloutAssignments) {
        // Rejecting null here lets equals, hashCode and toString use the set without null checks.
        if (rolloutAssignments == null) {
            throw new NullPointerException("Null rolloutAssignments");
        }
        this.rolloutAssignments = rolloutAssignments;
    }

    @Override

    public Set<RolloutAssignment> getRolloutAssignments() {
        return rolloutAssignments;
    }

    @Override
    public String toString() {
        return "RolloutsState{"
                + "rolloutAssignments=" + rolloutAssignments
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares against any RolloutsState, not only this class, through its getter.
        if (o instanceof RolloutsState) {
            RolloutsState that = (RolloutsState) o;
            return (this.rolloutAssignments.equals(that.getRolloutAssignments()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The result is 1000003 XOR the set's hash, so an empty set, whose hash is 0, gives
        // 1000003.
        int h = 1;
        h *= 1000003;
        h ^= this.rolloutAssignments.hashCode();
        return h;
    }

}
