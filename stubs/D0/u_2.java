// Stand-in for androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup (obfuscated name):
// i(position) = getSpanSize, h(position, spanCount) = getSpanIndex.
package D0;

public class u_2 {
    public int i(int position) { return 1; }

    public int h(int position, int spanCount) {
        int index = 0;
        for (int p = 0; p < position; p++) {
            int size = Math.min(i(p), spanCount);
            if (index + size > spanCount) index = 0;
            index += size;
            if (index == spanCount) index = 0;
        }
        return index + Math.min(i(position), spanCount) > spanCount ? 0 : index;
    }
}
