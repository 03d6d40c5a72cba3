// Stand-in for a Flutter loader background task: the loader it belongs to.
package loader

class LoaderTask(@JvmField val loader: EngineLoader)
