/*
 * Subclasses the Firebase messaging service so that incoming remote messages are delivered to
 * onMessageReceived.
 */
package com.brarera.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


    }




}
