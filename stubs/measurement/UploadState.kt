// Stand-in for app measurement's upload state: when the controller was first initialized.
package measurement

import java.util.concurrent.atomic.AtomicLong

class UploadState(controller: UploadController) : MeasurementComponent(controller.runtime, controller) {
    val lastInitMillis = AtomicLong()
}
