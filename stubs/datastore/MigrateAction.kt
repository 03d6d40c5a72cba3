// Stand-in for androidx.datastore's SharedPreferences migrate action (the migration's copy step).
package datastore

interface MigrateAction
