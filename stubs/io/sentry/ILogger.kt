// Stand-in for the error reporter's logger interface (only handed on here).
package io.sentry

interface ILogger
