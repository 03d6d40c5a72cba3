// Stand-in for the root-view hooks library's touch dispatch state.
package windows

enum class DispatchResult { CONSUMED, NOT_CONSUMED }
