/*
 * Holds one swappable ShiftCheck, starting with the always-false default.
 */
package org.meltadex.cobblequalities.common.interfaces

object ShiftCheckProvider {
    private var shiftCheck: ShiftCheck = ShiftCheck.Default()

    fun get(): ShiftCheck = shiftCheck

    /**
     * Replaces what every later get() call returns.
     */
    fun setShiftCheck(impl: ShiftCheck) {
        shiftCheck = impl
    }
}
