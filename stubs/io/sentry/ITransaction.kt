// Stand-in for the error reporter's transaction (only handed on here).
package io.sentry

interface ITransaction
