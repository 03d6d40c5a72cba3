// Stand-in for a media3 holder of one value.
package holders;

public class ValueHolder {
    public Object value;
}
