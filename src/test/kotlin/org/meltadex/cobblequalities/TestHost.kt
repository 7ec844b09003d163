package org.meltadex.cobblequalities

import com.cobblemon.mod.common.api.callback.PartySelectCallbacks
import com.cobblemon.mod.common.util.party
import com.google.gson.Gson
import host.Server
import java.io.File
import net.minecraft.class_1268
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2960
import net.minecraft.class_7923
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.meltadex.cobblequalities.common.configs.CobbleQualitiesConfig
import org.meltadex.cobblequalities.common.configs.LootPoolConfig
import org.meltadex.cobblequalities.common.gamerules.CobbleQualitiesGamerules
import org.meltadex.cobblequalities.common.items.consumable.ShinyShard

/** Test helpers: boot the mod as the console does, write its config files and reload them with its command. */
val configDir = File("config/cobblequalities")

fun boot(loader: String): Server {
    // The old files are removed so boot writes fresh defaults for readConfigs to capture.
    configDir.deleteRecursively()
    return Server.boot(loader)
}

fun Server.writeConfig(name: String, json: String) {
    File(configDir, name).writeText(json)
    // The reload is run as Steve, so it only takes effect at an op level that allows the command.
    command("/cobblequalities reloadconfigs")
}

/** A whole main.json (so no backup is made) with the given settings changed. */
fun Server.mainConfig(vararg settings: Pair<String, Boolean>) = writeConfig("main.json",
    Gson().toJsonTree(CobbleQualitiesConfig()).asJsonObject.apply { settings.forEach { addProperty(it.first, it.second) } }.toString())

/**
 * amount is the stack size per drop, and weight is the chance relative to the other entries of the
 * same pool.
 */
data class Entry(val item: String, val amount: Int = 1, val weight: Int = 1)

val SHARD = Entry("cobblequalities:shinyshard")

/** The four pools in order, ultrarare first; a pool not given has chance 0 and no entries. */
fun Server.loot(vararg pools: Pair<Double, List<Entry>>) = writeConfig("shinylootpool.json", Gson().toJson(
    listOf("ultrarare", "rare", "uncommon", "common").withIndex().associate { (i, name) ->
        val (chance, entries) = pools.getOrElse(i) { 0.0 to emptyList() }
        // Pools beyond the fourth are ignored.
        name to mapOf("chance" to chance, "entries" to entries)
    }))

/** Default configs, an empty inventory, party, chat and world, out of battle, drops on, survival, op level 2. */
fun Server.reset() {
    // Only files are deleted, so the backups folder and its contents remain. The reload then falls
    // back to default configs.
    configDir.listFiles()?.filter { it.isFile }?.forEach { it.delete() }
    command("/cobblequalities reloadconfigs")
    // This empties every slot in place, keeping the inventory's size.
    steve.method_31548().items.replaceAll { class_1799(class_1802.field_8162, 0) }
    // toList() copies the party first, since remove() changes it during iteration.
    steve.party().toList().forEach { steve.party().remove(it) }
    listOf(steve.chat, level.items, level.sounds, steve.openedPcs).forEach { it.clear() }
    PartySelectCallbacks.open.clear()
    battle(false)
    gamerule("toggleShinyDrops", true)
    steve.creative = false
    op(2)
}

val Server.hand: class_1799 get() = steve.method_5998(class_1268.field_5808)

fun Server.lastChat() = steve.chat.last().string

/** How many of an item Steve carries. */
fun Server.carried(id: String) = steve.method_31548().items
    .filter { !it.method_7960() && it.method_7909().toString() == id }.sumOf { it.count }

val ITEM_IDS = listOf("shinypiece", "shinyshard", "growthcapsule_reset", "growthcapsule_xs", "growthcapsule_s",
    "growthcapsule_m", "growthcapsule_l", "growthcapsule_xl", "portapc", "portahealer").map { "cobblequalities:$it" }

/** Jobs 1 and 3: items, gamerule and command registered, both config files written with defaults at boot. */
fun assertStarted(server: Server, filesAtBoot: List<String>) {
    // The lookup does not throw on an unknown id, so each id is checked against the fallback item
    // it returns.
    val item = { id: String -> class_7923.field_41178.method_10223(class_2960.method_12829(id)!!) }
    assertTrue(item("cobblequalities:shinyshard") is ShinyShard)
    ITEM_IDS.forEach { assertNotSame(class_1802.field_8162, item(it), it) }
    assertTrue(server.level.method_8450().method_8355(CobbleQualitiesGamerules.TOGGLE_SHINY_DROPS!!))
    val gson = Gson()
    // The index follows readConfigs: 0 is main.json and 1 is shinylootpool.json.
    assertEquals(CobbleQualitiesConfig(), gson.fromJson(filesAtBoot[0], CobbleQualitiesConfig::class.java))
    assertEquals(LootPoolConfig(), gson.fromJson(filesAtBoot[1], LootPoolConfig::class.java))
    server.command("/cobblequalities reloadconfigs")
    // The default pool chances add up to 100.00%.
    assertEquals("CobbleQualities configs reloaded by Steve (total drop chance: 100.00%)", server.lastChat())
}

fun readConfigs() = listOf("main.json", "shinylootpool.json").map { File(configDir, it).readText() }

/** Jobs 2 and 4: the client start makes tooltips read the shift key. */
fun assertShiftTooltip(server: Server) {
    server.give("cobblequalities:portahealer")
    // With shift held, the last line is the description. Without it, the last line is the hint.
    assertEquals("Use it to fully heal every Pokémon in your party, outside of battle.", server.tooltip(shift = true).last())
    assertEquals("Hold Shift for more information", server.tooltip(shift = false).last())
}
