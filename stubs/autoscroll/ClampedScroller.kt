// Stand-in for AutoScrollHelper.ClampedScroller: ramps the scroll value up from start and down after stop.
package autoscroll

class ClampedScroller {
    @JvmField var startTime = Long.MIN_VALUE
    @JvmField var stopTime = -1L
    @JvmField var deltaTime = 0L
    @JvmField var stopValue = 0f
    @JvmField var rampUpMillis = 500
    @JvmField var rampDownMillis = 500
    @JvmField var velocityY = 0f

    fun valueAt(currentTime: Long): Float = when {
        currentTime < startTime -> 0f
        stopTime < 0 || currentTime < stopTime ->
            0.5f * ((currentTime - startTime).toFloat() / rampUpMillis).coerceIn(0f, 1f)
        else -> (1 - stopValue) + stopValue * ((currentTime - stopTime).toFloat() / rampDownMillis).coerceIn(0f, 1f)
    }
}
