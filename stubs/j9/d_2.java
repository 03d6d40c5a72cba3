// Stand-in for the native-library loader's holder (kind 27): the open APK and the library's entry in it.
package j9;

public final class d_2 {
    public final int kind;
    public java.util.zip.ZipFile b;
    public java.util.zip.ZipEntry c;

    public d_2(int kind) {
        this.kind = kind;
    }
}
