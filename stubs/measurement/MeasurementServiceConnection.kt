// Stand-in for app measurement's service connection.
package measurement

class MeasurementServiceConnection(val client: ServiceClient)
