/*
 * Subclasses the Firebase messaging service to receive each newly issued registration token.
 */
package com.brarera.services;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIdService extends FirebaseMessagingService {


    @Override
    public void onNewToken(String token) {


    }


}
