// Stand-in for Firebase Auth's user (Firebase is a service this host lacks): the user a stand-in sign-in makes.
package com.google.firebase.auth;

public class FirebaseUser {

    FirebaseUser() {
    }
}
