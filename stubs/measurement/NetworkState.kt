// Stand-in for app measurement's network state component.
package measurement

class NetworkState(controller: UploadController) : MeasurementComponent(controller.runtime, controller)
