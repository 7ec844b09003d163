/*
 * Runs the same start and shift-tooltip checks as the Fabric tests, on a server booted through the
 * NeoForge loader, and captures the config files right after boot.
 */
package org.meltadex.cobblequalities

import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance

/** Jobs 3 and 4: the mod started through the stand-in NeoForge loader. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class NeoForgeStartTest {
    private val server = boot("neoforge")
    private val filesAtBoot = readConfigs()

    @Test
    fun `NeoForge start registers items, gamerule and command and writes default configs`() = assertStarted(server, filesAtBoot)

    @Test
    fun `NeoForge client start shows shift_down only while shift is held`() = assertShiftTooltip(server)
}
