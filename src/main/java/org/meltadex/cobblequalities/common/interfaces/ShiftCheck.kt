/*
 * Abstracts a shift-key query; the default always answers false.
 */
package org.meltadex.cobblequalities.common.interfaces

interface ShiftCheck {
    fun isShiftDown(): Boolean

    class Default : ShiftCheck {
        override fun isShiftDown(): Boolean = false
    }
}
