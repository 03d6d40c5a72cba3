// Stand-in for app measurement's service-connection callback; connection is the service connection.
package connection

class ConnectionCallback(@JvmField val connection: Any)
