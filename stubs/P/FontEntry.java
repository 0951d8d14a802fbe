package P;

import android.net.Uri;

/**
 * Stand-in for androidx.core.provider.FontsContractCompat.FontInfo (obfuscated package): a font
 * file from a font provider (uri) and how fetching it went (resultCode, 0 when OK).
 */
public final class FontEntry {
    public final Uri uri;
    public final int resultCode;
    public final int ttcIndex;
    public final int weight;
    public final boolean italic;

    public FontEntry(Uri uri, int ttcIndex, int weight, boolean italic, int resultCode) {
        this.uri = uri;
        this.ttcIndex = ttcIndex;
        this.weight = weight;
        this.italic = italic;
        this.resultCode = resultCode;
    }
}
