// Stand-in for androidx.datastore's preferencesDataStore property delegate: the store's name.
package datastore

class DataStoreDelegate(@JvmField val name: String)
