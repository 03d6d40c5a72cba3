// Stand-in for audioswitch's shared on/off flag.
package common

class ToggleFlag(@JvmField var value: Boolean)
