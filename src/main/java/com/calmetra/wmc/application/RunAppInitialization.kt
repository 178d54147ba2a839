/*
 * Starts application initialization by calling run on the held controller.
 */
package com.calmetra.wmc.application

class RunAppInitialization(private val controller: WmcApplicationController) {

    /**
     * Runs the application initialization.
     */
    fun runAppInitialization() {
        controller.run()
    }
}
