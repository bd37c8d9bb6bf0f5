// Stand-in for the mediation host: thrown by an ad format the adapter does not implement.
package exceptions

class AdapterNotImplementedException : Exception()
