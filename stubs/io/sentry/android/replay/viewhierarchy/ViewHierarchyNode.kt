// Stand-in for Sentry replay's view-hierarchy node.
package io.sentry.android.replay.viewhierarchy

open class ViewHierarchyNode
