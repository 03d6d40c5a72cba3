// Stand-in for app measurement's upload trigger; runtime is the measurement runtime.
package upload

class UploadTrigger(@JvmField val runtime: Any)
