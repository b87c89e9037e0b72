/*
 * Runs when connect's ten-second timer fires without being removed, reporting failure code 33280
 * and then disconnecting.
 */
package com.midarel.beacon.kit;

class TimeoutTask implements Runnable {

    final MidarelBeaconConnectionV4 owner;

    TimeoutTask(MidarelBeaconConnectionV4 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.connectionCallback.onConnectedFailure(33280);
        owner.disconnect();
    }
}
