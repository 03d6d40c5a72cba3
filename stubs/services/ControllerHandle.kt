// Stand-in for app measurement's handle on its upload controller.
package services

class ControllerHandle(@JvmField val controller: Any)
