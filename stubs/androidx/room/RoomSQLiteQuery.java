// Stand-in for androidx.room.RoomSQLiteQuery: a query with its bound string values (acquire takes
// the argument count first, as the code calls it).
package androidx.room;

public final class RoomSQLiteQuery {
    public final String sql;
    final String[] args;

    RoomSQLiteQuery(int argCount, String sql) {
        this.sql = sql;
        this.args = new String[argCount];
    }

    public static RoomSQLiteQuery acquire(int argCount, String sql) {
        return new RoomSQLiteQuery(argCount, sql);
    }

    /** Binds value to the 1-based placeholder index. */
    public void bindString(int index, String value) {
        args[index - 1] = value;
    }

    public String[] getArgs() {
        return args.clone();
    }

    /**
     * Only clears the arguments; the library returns the query to a pool.
     */
    public void release() {
        java.util.Arrays.fill(args, null);
    }
}
