/*
 * Runnable that sends the location in its owner's intent extras to the owner's URI over the
 * owner's tech.
 */
package com.calmetra.wmc.location;

class SendLocationTask implements Runnable {

    final LocationSendCallback owner;

    SendLocationTask(LocationSendCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Send the location
        owner.controller.sendLocation(owner.intent.getExtras(), owner.uri, owner.tech);
    }
}
