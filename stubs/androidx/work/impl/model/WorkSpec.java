// Stand-in for androidx.work.impl.model.WorkSpec: the fields the id is made of.
package androidx.work.impl.model;

public final class WorkSpec {
    public final String id;
    public final int generation;

    public WorkSpec(String id, int generation) {
        this.id = id;
        this.generation = generation;
    }
}
