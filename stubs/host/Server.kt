// Stand-in for a Minecraft 1.21 server and its player's client (no registry serves the game): one server level,
// one player, Steve (op level 2), and the host actions that the console and the tests drive. Not the real game.
package host

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.callback.PartySelectCallbacks
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.pokemon.PokemonFaintedEvent
import com.cobblemon.mod.common.api.events.storage.ReleasePokemonEvent
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.pokemon.Species
import com.cobblemon.mod.common.util.party
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.exceptions.CommandSyntaxException
import net.minecraft.*
import net.minecraft.core.HolderLookup

class Server private constructor() {
    val dispatcher = CommandDispatcher<class_2168>()
    val registryAccess = object : HolderLookup.Provider {}
    val level = class_3218()
    val steve = class_3222(level, "Steve").also { it.opLevel = 2; level.players += it }
    private val seen = IntArray(4)
    private var seenSelection: Any? = null
    private var seenInventory = emptyMap<String, Int>()

    /** Steve types a command into chat; an unknown one, or one he lacks, answers the game's error. */
    fun command(line: String) {
        try {
            dispatcher.execute(line.removePrefix("/"), class_2168(level, steve, steve.opLevel))
        } catch (e: CommandSyntaxException) {
            steve.method_43496(class_2561.method_43470(e.message.orEmpty()).method_27692(class_124.field_1061))
        }
    }

    fun op(level: Int) { steve.opLevel = level }

    /** A Pokémon joins Steve's party; flags: shiny, legendary, mythical, ultra_beast, hurt. */
    fun party(species: String, vararg flags: String): Pokemon = pokemon(species, flags).also {
        if ("hurt" in flags) it.currentHealth = it.maxHealth / 2
        steve.party().add(it)
    }

    /** A stack into Steve's main hand. */
    fun give(id: String, count: Int = 1) {
        val item = class_7923.field_41178.method_10223(class_2960.method_12829(id) ?: throw IllegalArgumentException("bad id $id"))
        steve.method_31548().items[0] = class_1799(item, count)
    }

    /** Steve uses the item in his main hand. */
    fun use() = steve.method_5998(class_1268.field_5808).method_7909().method_7836(level, steve, class_1268.field_5808)

    /** Steve chooses a slot of the open party selection; false when it may not be chosen. */
    fun select(slot: Int) = PartySelectCallbacks.select(steve, slot)

    /** A Pokémon entity faints: wild unless owned (by Steve) or npc, killed by Steve or not. */
    fun faint(species: String, vararg flags: String): PokemonEntity {
        val pokemon = pokemon(species, flags)
        if ("owned" in flags) steve.party().add(pokemon)
        pokemon.npcOwned = "npc" in flags
        pokemon.currentHealth = 0
        val entity = PokemonEntity(level, pokemon, class_2338(5, 64, 5), steve.takeIf { "killed" in flags })
        CobblemonEvents.POKEMON_FAINTED.emit(PokemonFaintedEvent(pokemon))
        return entity
    }

    /** Steve releases a party slot. */
    fun release(slot: Int) {
        val pokemon = steve.party().get(slot) ?: return
        steve.party().remove(pokemon)
        // Only the post event fires, after removal; Cobblemon also has a cancellable pre event.
        CobblemonEvents.POKEMON_RELEASED_EVENT_POST.emit(ReleasePokemonEvent(steve, pokemon))
    }

    fun gamerule(name: String, value: Boolean) {
        val key = class_1928.registered[name] ?: throw IllegalArgumentException("unknown gamerule $name")
        (level.method_8450().value(key) as class_1928.class_4310).value = value
    }

    fun battle(on: Boolean) = Cobblemon.battleRegistry.setInBattle(steve, on)

    /** The held item's name and tooltip lines, shift held or not. */
    fun tooltip(shift: Boolean): List<String> {
        // Shift is a flag set here, not read from the keyboard as the game's screen check does.
        class_437.shiftDown = shift
        val stack = steve.method_5998(class_1268.field_5808)
        val lines = mutableListOf<class_2561>()
        stack.method_7909().method_7851(stack, class_1792.class_9635, lines, class_1836)
        return listOf(name(stack)) + lines.map { it.string }
    }

    /** Each creative tab's title and icon, then its entries. */
    fun tab(): List<String> = class_7923.field_44687.entries.flatMap { (id, tab) ->
        listOf("$id: ${tab.title.string} (icon: ${name(tab.icon())})") + tab.displayItems().map { "  ${name(it)}" }
    }

    fun inv(): List<String> = listOf("hand: ${stack(steve.method_5998(class_1268.field_5808))}") +
        steve.method_31548().items.withIndex().filter { !it.value.method_7960() }.map { "slot ${it.index}: ${stack(it.value)}" } +
        (0 until 6).mapNotNull { slot -> steve.party().get(slot)?.let { "party $slot: ${describe(it)}" } } +
        steve.chat.map { "chat: ${it.string}" }

    /** What Steve saw and the world showed since the last call. */
    fun news(): List<String> {
        val out = mutableListOf<String>()
        val lists = listOf(steve.chat, level.items, level.sounds, steve.openedPcs)
        val labels = listOf("[chat]", "[dropped]", "[sound]", "[client opens PC]")
        lists.forEachIndexed { i, list ->
            list.drop(seen[i]).forEach { out += "${labels[i]} ${if (it is class_2561) it.string else it}" }
            seen[i] = list.size
        }
        val selection = PartySelectCallbacks.open[steve.method_5667()]
        if (selection != null && selection !== seenSelection) {
            out += "[client] choose a party slot (select <slot>):"
            selection.slots.forEachIndexed { i, (p, ok) -> out += "  $i: ${describe(p)}${if (ok) "" else " (may not be chosen)"}" }
        }
        seenSelection = selection
        val inventory = steve.method_31548().items.filter { !it.method_7960() }.groupBy { name(it) }.mapValues { it.value.sumOf { s -> s.count } }
        for (item in inventory.keys + seenInventory.keys) {
            val change = (inventory[item] ?: 0) - (seenInventory[item] ?: 0)
            if (change != 0) out += "[inventory] ${if (change > 0) "+" else ""}$change $item"
        }
        seenInventory = inventory
        return out
    }

    private fun pokemon(species: String, flags: Array<out String>) =
        Pokemon(Species(species, flags.filter { it in setOf("legendary", "mythical", "ultra_beast") }.toSet())).also { it.shiny = "shiny" in flags }

    private fun name(stack: class_1799) = class_2561.method_43471(stack.method_7909().method_7866(stack)).string

    private fun stack(stack: class_1799) = if (stack.method_7960()) "empty" else "$stack (${name(stack)})"

    private fun describe(p: Pokemon) =
        "${p.species.name}${if (p.shiny) " shiny" else ""} scale ${"%.2f".format(p.scaleModifier)} HP ${p.currentHealth}/${p.maxHealth}"

    companion object {
        /** Boots the mod through the named stand-in loader, fabric or neoforge, then starts the server. */
        fun boot(loader: String) = Server().also {
            when (loader) {
                "fabric" -> FabricLoader.start(it)
                "neoforge" -> NeoForgeLoader.start(it)
                else -> throw IllegalArgumentException("unknown loader $loader: fabric or neoforge")
            }
        }
    }
}
