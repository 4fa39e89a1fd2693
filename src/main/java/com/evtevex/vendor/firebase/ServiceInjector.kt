/*
 * The contract that the service's component is cast to, so that it can set the messaging service's
 * fields.
 */
package com.evtevex.vendor.firebase

interface ServiceInjector {
    /**
     * Sets the messaging service's injected fields; called once from
     * InjectableFirebaseMessagingService.onCreate().
     */
    fun inject(service: VendorAppFirebaseMessagingService)
}
