// Stand-in for androidx.room.RoomSQLiteQuery (obfuscated): a query with its bound string values.
package storage;

public final class SqlQuery {
    public final String sql;
    final String[] args;

    SqlQuery(int argCount, String sql) {
        this.sql = sql;
        this.args = new String[argCount];
    }

    public static SqlQuery acquire(int argCount, String sql) {
        return new SqlQuery(argCount, sql);
    }

    /** Binds value to the 1-based placeholder index. */
    public void bindString(int index, String value) {
        args[index - 1] = value;
    }

    public String[] getArgs() {
        return args.clone();
    }

    public void release() {
        java.util.Arrays.fill(args, null);
    }
}
