// Stand-in for Firebase Auth's sign-in result (Firebase is a service this host lacks): callers read nothing from it.
package com.google.firebase.auth;

public interface AuthResult {
}
