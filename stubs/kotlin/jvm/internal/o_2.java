// Stand-in for an obfuscated Kotlin stdlib holder class (only handed on here).
package kotlin.jvm.internal;

public class o_2 {
}
