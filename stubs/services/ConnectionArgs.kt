// Stand-in for the arguments of a Play services connection task.
package services

class ConnectionArgs
