// Stand-in for Firebase Auth's credential (Firebase is a service this host lacks): the stand-in accepts every credential.
package com.google.firebase.auth;

public class AuthCredential {

    AuthCredential() {
    }
}
