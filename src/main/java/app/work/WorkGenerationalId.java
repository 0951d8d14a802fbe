/*
 * Identifies one generation of a work spec. Equality and hash both use the id and the generation
 * number, so two generations of one spec are distinct keys.
 */
package app.work;

import checks.Preconditions;

public final class WorkGenerationalId {
    public final String workSpecId;
    public final int generation;

    public WorkGenerationalId(String workSpecId, int generation) {
        // A null id is rejected here, so hashCode can call workSpecId.hashCode without a null
        // check.
        Preconditions.checkNotNullParameter(workSpecId, "workSpecId");
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WorkGenerationalId)) {
            return false;
        }
        WorkGenerationalId otherId = (WorkGenerationalId)other;
        String otherWorkSpecId = otherId.workSpecId;
        return Preconditions.areEqual(this.workSpecId, otherWorkSpecId) && this.generation == otherId.generation;
    }

    @Override
    public final int hashCode() {
        // For example, id "a" (hash 97) with generation 2 gives 97*31+2 = 3009; larger values wrap
        // on int overflow.
        return this.workSpecId.hashCode() * 31 + this.generation;
    }

    @Override
    public final String toString() {
        return "WorkGenerationalId(workSpecId=" + this.workSpecId + ", generation=" + this.generation + ')';
    }
}
