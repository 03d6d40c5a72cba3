// Stand-in for the contacts plugin's typed row (type and custom label).
package values;

public final class DataRow {
    public final int type;
    public final String label;

    public DataRow(int type, String label) {
        this.type = type;
        this.label = label;
    }
}
