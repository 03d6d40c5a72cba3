// Stand-in for the arguments app measurement hands its upload controller's init task.
package holder

class ControllerArgs
