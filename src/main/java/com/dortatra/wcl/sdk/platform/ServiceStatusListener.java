/*
 * Maps Android telephony service-state callbacks onto PlatformService.ServiceState and keeps the
 * last mapped value so getState can be polled. PlatformService is notified through a static call
 * only when the mapped state differs from the stored one. The stored state starts as IN_SERVICE,
 * so an initial in-service report triggers no notification.
 */
package com.dortatra.wcl.sdk.platform;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

/**
 * Listens for changes in the service state of the phone network.
 */
class ServiceStatusListener extends PhoneStateListener {
    
    /** The current state of the phone network. */
    private PlatformService.ServiceState currentState = PlatformService.ServiceState.IN_SERVICE;
    
    /** The platform service instance. */
    private PlatformService service;
    
    public ServiceStatusListener(PlatformService service) {
        this.service = service;
    }
    
    public PlatformService.ServiceState getState() {
        return this.currentState;
    }
    
    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        PlatformService.ServiceState newState;
        switch (serviceState.getState()) {
            case ServiceState.STATE_EMERGENCY_ONLY:
                newState = PlatformService.ServiceState.EMERGENCY_ONLY;
                break;
            
            case ServiceState.STATE_IN_SERVICE:
                newState = PlatformService.ServiceState.IN_SERVICE;
                break;
            
            case ServiceState.STATE_OUT_OF_SERVICE:
                newState = PlatformService.ServiceState.OUT_OF_SERVICE;
                break;

            case ServiceState.STATE_POWER_OFF:
                newState = PlatformService.ServiceState.POWER_OFF;
                break;
                
            default:
                // Any state code not listed above is treated as OUT_OF_SERVICE.
                newState = PlatformService.ServiceState.OUT_OF_SERVICE;
        }
        
        // Example: going from IN_SERVICE to STATE_OUT_OF_SERVICE fires one notification, and a
        // repeated out-of-service report fires none. The field is updated before the static call
        // is made.
        if (newState != this.currentState) {
            this.currentState = newState;
            PlatformService.onServiceStateChanged();
        }
        
        super.onServiceStateChanged(serviceState);
    }
}
