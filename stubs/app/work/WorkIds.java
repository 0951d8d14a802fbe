// Stand-in for androidx.work.impl.model.WorkSpecKt (renamed): idOf = generationalId of a work spec.
package app.work;

public final class WorkIds {
    /** androidx.work.impl.model.WorkSpec: the fields the id is made of. */
    public static final class WorkSpec {
        public final String id;
        public final int generation;

        public WorkSpec(String id, int generation) {
            this.id = id;
            this.generation = generation;
        }
    }

    public static WorkGenerationalId idOf(WorkSpec spec) {
        return new WorkGenerationalId(spec.id, spec.generation);
    }
}
