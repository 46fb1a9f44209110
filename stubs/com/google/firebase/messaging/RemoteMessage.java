// Stand-in for Firebase Cloud Messaging (Play services, not served here): the app reads nothing of a message.
package com.google.firebase.messaging;

/**
 * A push message.
 */
public class RemoteMessage {
}
