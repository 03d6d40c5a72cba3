// Stand-in for app measurement's event aggregator component.
package measurement

class EventAggregator(controller: UploadController) : MeasurementComponent(controller.runtime, controller)
