// Stand-in for the error reporter's view-hierarchy exporter (only handed on here).
package io.sentry.internal.viewhierarchy

interface ViewHierarchyExporter
