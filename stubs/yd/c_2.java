// Stand-in for flutter_pdfview's platform view (obfuscated name): M = disposed, a = the PDF view.
package yd;

public class c_2 {
    public boolean M;
    public q7.g_2 a;
}
