// Stand-in for the data transport runtime's client-metrics job: its event store.
package scheduling

class MetricsJob(@JvmField val eventStore: Any)
