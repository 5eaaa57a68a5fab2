/*
 * An empty store type; the tests check only that each request yields a new one.
 */
package store

class LocalStore
