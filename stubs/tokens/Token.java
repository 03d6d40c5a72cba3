// Stand-in for a token only null-checked by the given code.
package tokens;

public final class Token {
}
