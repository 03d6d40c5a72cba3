// Stand-in for androidx.activity's FullyDrawnReporter; `report` is the synthetic static that runs its report.
package activity

open class DrawReporter {
    open fun reportFullyDrawn() {}

    companion object {
        @JvmStatic fun report(reporter: DrawReporter) = reporter.reportFullyDrawn()
    }
}
