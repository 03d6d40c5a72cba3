// Stand-in for the error reporter's view hierarchy: the rendering system and the captured root views.
package io.sentry.protocol

class ViewHierarchy(@JvmField val renderingSystem: String, @JvmField val windows: List<Any>)
