// Stand-in for com.google.firebase.Firebase (Firebase Kotlin extensions, an outside service that is
// not here): the receiver object of the service extension properties, such as Firebase.remoteConfig.
package com.google.firebase

object Firebase
