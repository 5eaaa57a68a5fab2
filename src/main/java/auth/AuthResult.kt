/*
 * Authentication outcomes and a finished state that carries one; in the tests only Failed produces
 * an error.
 */
package auth

sealed class AuthResult {
    object Success : AuthResult()
    object Cancelled : AuthResult()
    object Unchanged : AuthResult()
    object LoggedIn : AuthResult()
    object LoggedOut : AuthResult()
    object Skipped : AuthResult()
    object Failed : AuthResult()
}

sealed class AuthState {
    class Finished(@JvmField val status: AuthResult) : AuthState()
}
