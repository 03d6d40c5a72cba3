// Stand-in for an obfuscated outside type (only cast to).
package og

open class w_2
