// Stand-in for app measurement's remote config component (kind 1: the upload controller's).
package measurement

class RemoteConfigStore(controller: UploadController, val kind: Int) : MeasurementComponent(controller.runtime, controller)
