// Stand-in for the data transport runtime's transport context (renamed).
package contexts

open class ScheduledContext
