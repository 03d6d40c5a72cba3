package contacts

/** A contacts permission request: the code its result comes back with. */
class PermissionRequest(@JvmField val requestCode: Int)
