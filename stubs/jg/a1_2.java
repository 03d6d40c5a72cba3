// Stand-in for kotlinx.coroutines' CoroutineDispatcher (obfuscated name).
package jg;

public class a1_2 {
}
