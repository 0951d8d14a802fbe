package app.ui;

// Stand-in for the datatransport query of the transport contexts that have events waiting.
public class ContextQuery {
    public final int kind;

    public ContextQuery(int kind) {
        this.kind = kind;
    }

    public Object apply(android.database.sqlite.SQLiteDatabase db) {
        java.util.ArrayList<app.model.EventContext> contexts = new java.util.ArrayList<>();
        try (android.database.Cursor c = db.rawQuery("SELECT DISTINCT t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0])) {
            while (c.moveToNext()) {
                String extras = c.getString(2);
                // Keeps the stored priority number, where datatransport maps it to its Priority
                // enum.
                contexts.add(new app.model.EventContext(c.getString(0), c.getInt(1),
                        extras == null ? null : android.util.Base64.decode(extras, 0)));
            }
        }
        return contexts;
    }
}
