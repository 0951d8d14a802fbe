/*
 * Activity result contract that opens the system create-document picker with a fixed MIME type and
 * a suggested file name, then returns the chosen document's Uri, or null on cancel.
 */
package ui.documents;

import checks.Preconditions;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

public final class CreateDocumentContract extends ActivityResultContract {

    public final String mimeType;

    public CreateDocumentContract(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        // Input must be a non-null String; other types fail the cast.
        String title = (String) input;
        Preconditions.checkNotNullParameter(title, "input");

        var intent = (new Intent("android.intent.action.CREATE_DOCUMENT")).setType(this.mimeType)
                .putExtra("android.intent.extra.TITLE", title);
        Preconditions.checkNotNullExpressionValue(intent, "Intent(Intent.ACTION_CRE\u2026ntent.EXTRA_TITLE, input)");
        intent.addCategory("android.intent.category.OPENABLE");

        return intent;
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        Intent result;
        // -1 is RESULT_OK; any other code, or a null intent, yields null.
        if (resultCode == -1)
            result = intent;
        else {
            result = null;
        }

        return result != null ? result.getData() : null;
    }

    @Override
    public SynchronousResult getSynchronousResult(Context context, Object input) {
        Preconditions.checkNotNullParameter((String) input, "input");

        // Returning null means no synchronous shortcut, so the picker is always launched.
        return null;
    }
}
