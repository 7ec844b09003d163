/*
 * Checks each usable item on Steve's party. use() opens a party selection whose slots say which
 * Pokémon may be chosen, and select() runs the item on one of them. assertRefused calls
 * applyToPokemon directly, so refusals are checked without a selection. The class subscribes once
 * to the mod's Pre and Post events; the cancel and target fields, reset before each test, steer
 * the Pre listeners, while posts collects every Post event.
 */
package org.meltadex.cobblequalities

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.callback.PartySelectCallbacks
import com.cobblemon.mod.common.api.item.PokemonSelectingItem
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.pokemon.Species
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import org.meltadex.cobblequalities.common.events.CobbleQualitiesEvents
import org.meltadex.cobblequalities.common.events.usage.ScaleChangeUse

/** Jobs 9 to 13: the Shiny Shard, the Growth Capsules, the Porta Healer and the Porta PC, and their refusals. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class ItemsTest {
    private val server = boot("fabric")
    /**
     * When true, every Pre listener cancels the use.
     */
    private var cancel = false
    /**
     * When set, this replaces the target scale that a Growth Capsule's Pre event carries.
     */
    private var target: Float? = null
    private val posts = mutableListOf<Any>()

    init {
        // The listeners are subscribed once, in init, because the server and its handler lists
        // live for the whole class. Subscribing in each test would add another listener every
        // time.
        CobbleQualitiesEvents.SHINY_SHARD_USE_PRE.subscribe { if (cancel) it.cancel() }
        CobbleQualitiesEvents.SHINY_SHARD_USE_POST.subscribe { posts += it }
        CobbleQualitiesEvents.SCALE_CHANGE_USE_PRE.subscribe { pre -> if (cancel) pre.cancel(); target?.let { pre.targetScale = it } }
        CobbleQualitiesEvents.SCALE_CHANGE_USE_POST.subscribe { posts += it }
    }

    @BeforeEach
    fun reset() {
        server.reset()
        cancel = false
        target = null
        posts.clear()
    }

    /**
     * This is null when no selection is open, including after an allowed select, which removes the
     * selection before it runs the handler.
     */
    private fun selection() = PartySelectCallbacks.open[server.steve.method_5667()]

    /** Steve uses a new item of this id on the Pokémon in this slot of the selection. */
    private fun useOn(id: String, slot: Int = 0) {
        server.give("cobblequalities:$id")
        server.use()
        server.select(slot)
    }

    /** Cobblemon applies the held item to a Pokémon: it must refuse with this message and change nothing. */
    private fun assertRefused(pokemon: Pokemon, message: String) {
        // Takes the shiny flag, scale and stack count before the call. All three must be unchanged
        // afterwards, so a refusal never consumes the item.
        val (shiny, scale, count) = Triple(pokemon.shiny, pokemon.scaleModifier, server.hand.count)
        (server.hand.method_7909() as PokemonSelectingItem).applyToPokemon(server.steve, server.hand, pokemon)
        assertEquals(message, server.lastChat())
        assertEquals(Triple(shiny, scale, count), Triple(pokemon.shiny, pokemon.scaleModifier, server.hand.count))
    }

    @Test
    fun `a Shiny Shard makes the chosen eligible Pokémon shiny`() {
        val pikachu = server.party("Pikachu")
        server.party("Mewtwo", "legendary")
        server.party("Eevee", "shiny")
        server.give("cobblequalities:shinyshard", 2)
        server.use()
        // Pikachu may be chosen, while the legendary Mewtwo and the already shiny Eevee are
        // offered but locked.
        assertEquals(listOf(true, false, false), selection()!!.slots.map { it.second })
        assertTrue(server.select(0))
        assertTrue(pikachu.shiny)
        assertEquals(1, server.hand.count)
        assertEquals("Pikachu is now Shiny!", server.lastChat())
        assertEquals(1, posts.size)
    }

    @Test
    fun `a Shiny Shard is refused as configured, and creative keeps it`() {
        // Refusals consume nothing, so these 5 shards last through every refusal below.
        server.give("cobblequalities:shinyshard", 5)
        assertRefused(server.party("Eevee", "shiny"), "Eevee is already Shiny!")
        assertRefused(server.party("Mewtwo", "legendary"), "This item can't be used on Legendary Pokémon such as Mewtwo.")
        assertRefused(server.party("Mew", "mythical"), "This item can't be used on Mythical Pokémon such as Mew.")
        assertRefused(server.party("Nihilego", "ultra_beast"), "This item can't be used on Ultra Beasts such as Nihilego.")
        val pikachu = server.party("Pikachu")
        cancel = true
        assertRefused(pikachu, "The item's use was cancelled.")
        server.battle(true)
        server.use()
        assertEquals("You can't use this item during a battle." to null, server.lastChat() to selection())
        server.battle(false)
        server.mainConfig("allowShinyShard" to false)
        server.use()
        assertEquals("This item is disabled on this server." to null, server.lastChat() to selection())
        server.mainConfig()
        cancel = false
        // Pikachu is in slot 4, after Eevee, Mewtwo, Mew and Nihilego. In creative the use
        // succeeds and the count stays at 5.
        server.steve.creative = true
        server.use()
        server.select(4)
        assertEquals(true to 5, pikachu.shiny to server.hand.count)
    }

    @Test
    fun `Growth Capsules scale from the original scale`() {
        val pikachu = server.party("Pikachu")
        useOn("growthcapsule_xl")
        assertEquals(1.75f, pikachu.scaleModifier)
        assertEquals("Pikachu was scaled from its original 1.00× to 1.75×.", server.lastChat())
        // S gives 0.75, not 1.75 × 0.75 = 1.3125, so each capsule multiplies the original scale,
        // not the current one. The single capsule given is used up.
        useOn("growthcapsule_s")
        assertEquals(0.75f, pikachu.scaleModifier)
        assertTrue(server.hand.method_7960())
    }

    @Test
    fun `Growth Capsules keep scales within 0_25 to 3_0 and let Pre listeners cancel or change them`() {
        val onix = server.party("Onix").apply { scaleModifier = 2.0f }
        val joltik = server.party("Joltik").apply { scaleModifier = 0.4f }
        // For Onix, 2.0 × 1.75 = 3.5 is capped at 3.0. For Joltik in slot 1, 0.4 × 0.5 = 0.2 is
        // raised to 0.25.
        useOn("growthcapsule_xl")
        useOn("growthcapsule_xs", 1)
        assertEquals(3.0f to 0.25f, onix.scaleModifier to joltik.scaleModifier)
        cancel = true
        useOn("growthcapsule_m", 1)
        assertEquals("The item's use was cancelled." to 0.25f, server.lastChat() to joltik.scaleModifier)
        cancel = false
        // The 5.0 that a Pre listener sets is capped as well, and the Post event reports the
        // capped 3.0, so the range is applied after the Pre listeners run.
        target = 5.0f
        useOn("growthcapsule_m", 1)
        assertEquals(3.0f to 3.0f, joltik.scaleModifier to (posts.last() as ScaleChangeUse.Post).finalScale)
    }

    @Test
    fun `Growth Capsules are refused as configured`() {
        val pikachu = server.party("Pikachu").apply { scaleModifier = 1.5f }
        val mewtwo = server.party("Mewtwo", "legendary")
        useOn("growthcapsule_l")
        assertRefused(pikachu, "Pikachu is already at 2.25×.")
        // A Pokémon built here is in no party store, so Steve does not own it.
        assertRefused(Pokemon(Species("Ditto")), "You must own Ditto to use this item on it.")
        server.mainConfig("allowCapsuleLegends" to false)
        assertRefused(mewtwo, "This item can't be used on Legendary Pokémon such as Mewtwo.")
        server.use()
        // With legendaries off, the selection locks Mewtwo and still offers Pikachu.
        assertEquals(listOf(true, false), selection()!!.slots.map { it.second })
        server.battle(true)
        server.use()
        assertEquals("You can't use this item during a battle.", server.lastChat())
        server.battle(false)
        // Mewtwo now gets the disabled message instead of the legendary one, so the disabled check
        // comes first.
        server.mainConfig("allowGrowthCapsule" to false)
        assertRefused(mewtwo, "Growth Capsules are disabled on this server.")
    }

    @Test
    fun `the Growth Reset Capsule restores the original scale, not twice`() {
        val pikachu = server.party("Pikachu")
        useOn("growthcapsule_l")
        useOn("growthcapsule_reset")
        assertEquals(1.0f, pikachu.scaleModifier)
        assertEquals("Pikachu is back to its original size of 1.00×.", server.lastChat())
        // A second reset is refused, and the capsule stays in hand.
        useOn("growthcapsule_reset")
        assertEquals("Pikachu is already at its original size.", server.lastChat())
        assertFalse(server.hand.method_7960())
    }

    @Test
    fun `the Porta Healer heals a hurt party with the healing sound`() {
        val onix = server.party("Onix", "hurt")
        server.give("cobblequalities:portahealer")
        server.use()
        // The hurt Onix is back to full health, and the healing sound plays at Steve's position.
        assertEquals(onix.maxHealth, onix.currentHealth)
        assertEquals("Your party has been healed!", server.lastChat())
        assertEquals(listOf("cobblemon:healing_machine.active at (0, 64, 0)"), server.level.sounds)
    }

    @Test
    fun `the Porta Healer is refused for an empty or healed party and in battle`() {
        server.give("cobblequalities:portahealer")
        // The empty-party refusal comes first. After that a healthy party is refused, and in
        // battle the hurt Geodude keeps its 10 health.
        server.use()
        assertEquals("You have no Pokémon in your party.", server.lastChat())
        server.party("Onix")
        server.use()
        assertEquals("Your party is already fully healed.", server.lastChat())
        val hurt = server.party("Geodude", "hurt")
        server.battle(true)
        server.use()
        assertEquals("You can't use this item during a battle." to 10, server.lastChat() to hurt.currentHealth)
        // None of the refusals plays a sound.
        assertEquals(emptyList<String>(), server.level.sounds)
    }

    @Test
    fun `the Porta PC opens Steve's PC on his client, but not in battle`() {
        server.give("cobblequalities:portapc")
        server.battle(true)
        server.use()
        // In battle the refusal opens no PC.
        assertEquals("You can't use this item during a battle." to emptyList<Any>(), server.lastChat() to server.steve.openedPcs)
        server.battle(false)
        server.use()
        // The PC that opens is the one storage holds for Steve, which getPC creates on the first
        // request.
        assertEquals(listOf(Cobblemon.storage.getPC(server.steve).uuid), server.steve.openedPcs)
        assertEquals("Opening your PC...", server.lastChat())
        assertEquals(listOf("cobblemon:pc.on at (0, 64, 0)"), server.level.sounds)
    }
}
