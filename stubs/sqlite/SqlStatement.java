// Stand-in for androidx.sqlite's SupportSQLiteProgram.
package sqlite;

public interface SqlStatement {
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindText(int index, String value);

    void bindBlob(int index, byte[] value);
}
