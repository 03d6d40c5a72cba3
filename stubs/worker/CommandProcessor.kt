// Stand-in for JobIntentService's CommandProcessor: the service it drains and the handler it reports to.
package worker

class CommandProcessor(@JvmField val service: Any, @JvmField val handler: Any)
