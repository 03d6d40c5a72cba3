// Stand-in for app measurement's session store component.
package measurement

class SessionStore(controller: UploadController) : MeasurementComponent(controller.runtime, controller)
