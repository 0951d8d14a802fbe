/*
 * Starts a path at the given parent. When the parent is a Station2, its artists are copied into
 * ancestors first.
 */
package app.adapter;

import app.model.Entity;
import app.model.Listable;
import app.model.Station2;

import java.util.ArrayList;

public final class RouteHistory extends Entity {
    public final ArrayList ancestors = new ArrayList(3);
    public final ArrayList path = new ArrayList();

    public RouteHistory(Listable parent) {
        if (parent instanceof Station2) {
            this.ancestors.addAll(((Station2) parent).artists);
        }

        this.path.add(parent);
    }
}
