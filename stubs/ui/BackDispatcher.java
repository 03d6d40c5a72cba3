// Stand-in for androidx's OnBackPressedDispatcher.
package ui;

public class BackDispatcher {
}
