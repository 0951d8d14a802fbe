package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for androidx.fragment.app.FragmentStore: the fragments that are added, in order. */
public final class FragmentStore {
    final ArrayList<Fragment> added = new ArrayList<>();

    /** getFragments: a copy of the added list. */
    public List<Fragment> i() {
        return new ArrayList<>(added);
    }
}
