package B3;

import ui.documents.DefaultContract;

/** Stand-in for an ActivityResultContracts class picked by number (obfuscated name); see DefaultContract. */
public final class b_2 extends DefaultContract {
    public b_2(int kind) {
        super(kind);
    }
}
