/*
 * Pairs a tag with a work spec id; only the tag is checked for null.
 */
package app.work;

import checks.Preconditions;

public final class WorkTag {
    public final String tag;
    public final String workSpecId;

    public WorkTag(String tag, String workSpecId) {
        Preconditions.checkNotNullParameter(tag, "tag");
        this.tag = tag;
        this.workSpecId = workSpecId;
    }
}
