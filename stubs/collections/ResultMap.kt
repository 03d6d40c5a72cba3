// Stand-in for the map a Flutter plugin answers with.
package collections

class ResultMap(initialCapacity: Int) : HashMap<String, Any?>(initialCapacity)
