// Stand-in for the data transport runtime's work initializer: its event store and uploader.
package work

class ContextScheduler(@JvmField val eventStore: Any, @JvmField val uploader: Any)
