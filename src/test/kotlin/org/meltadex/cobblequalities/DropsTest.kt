/*
 * Checks shiny loot from fainting and from releasing, on one Fabric server that every test shares.
 * Each test writes its loot pools through loot() and reads the result from Steve's inventory or
 * from the world's item entities.
 */
package org.meltadex.cobblequalities

import net.minecraft.class_1799
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import org.meltadex.cobblequalities.common.items.CobbleQualitiesItems

/** Jobs 7 and 8: loot for shiny Pokémon that faint or are released, and the rules it rests on. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class DropsTest {
    private val server = boot("fabric")

    @BeforeEach
    fun reset() = server.reset()

    private fun dropped() = server.level.items.map { it.toString() }

    @Test
    fun `a wild shiny that faints gives its killer the loot, or drops it where it lies`() {
        // Only the ultrarare pool is set, at chance 1.0. The other three pools get chance 0, so
        // each event that qualifies yields exactly one shard.
        server.loot(1.0 to listOf(SHARD))
        server.faint("Ditto", "shiny", "killed")
        assertEquals(1, server.carried("cobblequalities:shinyshard"))
        server.faint("Ditto", "shiny")
        // Only the second faint's shard is lying in the world, so the first faint's shard, which
        // had a killer, went into Steve's inventory.
        assertEquals(listOf("1x cobblequalities:shinyshard at Ditto (5, 64, 5)"), dropped())
    }

    @Test
    fun `releasing a shiny gives Steve the loot`() {
        server.loot(1.0 to listOf(SHARD.copy(amount = 3)))
        server.party("Pikachu", "shiny")
        server.release(0)
        assertEquals(3, server.carried("cobblequalities:shinyshard"))
    }

    @Test
    fun `nothing drops for a plain, owned or NPC-owned Pokémon or with the gamerule off`() {
        server.loot(1.0 to listOf(SHARD))
        server.party("Pikachu")
        server.release(0)
        server.faint("Ditto", "killed")
        server.faint("Ditto", "shiny", "owned", "killed")
        server.faint("Ditto", "shiny", "npc", "killed")
        server.gamerule("toggleShinyDrops", false)
        server.faint("Ditto", "shiny", "killed")
        server.party("Eevee", "shiny")
        server.release(1)
        assertEquals(0, server.carried("cobblequalities:shinyshard"))
        assertEquals(emptyList<String>(), dropped())
    }

    @Test
    fun `with a full inventory what does not fit drops at Steve's feet`() {
        // Every slot holds 64 shards except slot 0, which holds 63, so there is room for one more.
        // The faint's 3 shards split into 1 kept and 2 dropped, and all 3 of the release's shards
        // drop, giving the 2x and 3x stacks at Steve.
        server.loot(1.0 to listOf(SHARD.copy(amount = 3)))
        server.steve.method_31548().items.replaceAll { class_1799(CobbleQualitiesItems.SHINY_SHARD.get(), 64) }
        server.steve.method_31548().items[0].count = 63
        server.faint("Ditto", "shiny", "killed")
        server.party("Eevee", "shiny")
        server.release(0)
        assertEquals(listOf("2x", "3x").map { "$it cobblequalities:shinyshard at Steve (0, 64, 0)" }, dropped())
    }

    @Test
    fun `an unknown item id or all chances zero give nothing`() {
        // A well-formed but unregistered id and a malformed id both yield nothing, even at chance
        // 1.0. The bare loot() call then sets all four pools to chance 0.
        server.loot(1.0 to listOf(Entry("cobblequalities:nothing")), 1.0 to listOf(Entry("Not An Id")))
        repeat(4) { server.faint("Ditto", "shiny") }
        server.loot()
        server.faint("Ditto", "shiny")
        assertEquals(emptyList<String>(), dropped())
    }

    @Test
    fun `pool chances and entry weights are honoured`() {
        val pieces = listOf(Entry("cobblequalities:shinypiece", 2, 0), Entry("cobblequalities:portapc", 2, 1))
        // All ten faints are expected to yield 2 Porta PCs, because the pools at 0.0 and the shiny
        // piece with weight 0 are never picked.
        server.loot(0.0 to listOf(SHARD), 0.5 to pieces, 0.0 to listOf(SHARD))
        repeat(10) { server.faint("Ditto", "shiny") }
        assertEquals(List(10) { "2x cobblequalities:portapc at Ditto (5, 64, 5)" }, dropped())
    }
}
