/*
 * Receives NsdManager registration callbacks. It logs logTag when registration fails, or when the
 * service is registered under a name other than serviceName. Unregistration callbacks do nothing.
 */
package net.quaretor

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo

class NsdRegistrationListener(val serviceName: String, val logTag: String) : NsdManager.RegistrationListener {
    override fun onRegistrationFailed(
        serviceInfo: NsdServiceInfo,
        errorCode: Int
    ) {
        NsdLogger.log(logTag)
    }

    override fun onServiceRegistered(info: NsdServiceInfo) {
        // The system may rename a service to resolve a name conflict, and this comparison detects
        // that.
        if (serviceName != info.serviceName) {
            NsdLogger.log(logTag)
        }
    }

    override fun onServiceUnregistered(serviceInfo: NsdServiceInfo) {

    }

    override fun onUnregistrationFailed(
        serviceInfo: NsdServiceInfo,
        errorCode: Int
    ) {

    }

}
