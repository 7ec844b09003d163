/*
 * Checks a Fabric start and what the mod does after it: registration and default config files, the
 * reload command and its permission, how config files are merged, backed up or replaced, tooltip
 * text and the creative tab. One server serves every test.
 */
package org.meltadex.cobblequalities

import com.cobblemon.mod.common.api.permission.PermissionLevel
import com.google.gson.JsonParser
import java.io.File
import net.minecraft.class_1802
import net.minecraft.class_7923
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.TestInstance
import org.meltadex.cobblequalities.common.configs.CobbleQualitiesConfig
import org.meltadex.cobblequalities.common.managers.ConfigManager
import org.meltadex.cobblequalities.common.managers.LootPoolManager
import org.meltadex.cobblequalities.common.permissions.CobbleQualitiesPermissions

/** Jobs 1, 2, 5, 6, 14, 15 and 16: the Fabric starts, the reload command, config files, text, tab and permission. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class FabricStartTest {
    private val server = boot("fabric")
    /**
     * This must come after boot, which deletes the config directory, so these are the files the
     * mod wrote on start, read before any reset() deletes them.
     */
    private val filesAtBoot = readConfigs()

    @BeforeEach
    fun reset() = server.reset()

    @Test
    fun `Fabric start registers items, gamerule and command and writes default configs`() = assertStarted(server, filesAtBoot)

    @Test
    fun `Fabric client start shows shift_down only while shift is held`() = assertShiftTooltip(server)

    @Test
    fun `reload puts an edited loot pool in force for ops only`() {
        // The two pools set are ultrarare and rare, at 0.25 each, and the reload message sums them
        // to 50.00%.
        server.loot(0.25 to listOf(SHARD), 0.25 to listOf(SHARD))
        assertEquals("CobbleQualities configs reloaded by Steve (total drop chance: 50.00%)", server.lastChat())
        assertEquals(0.25f, LootPoolManager.lootPoolConfig.rare.chance)
        // Below level 2 the reload command is rejected, so the emptied pools that loot() writes
        // stay on disk only and rare keeps its 0.25.
        server.op(1)
        server.loot()
        assertEquals("Unknown or incomplete command, see below for error", server.lastChat())
        assertEquals(0.25f, LootPoolManager.lootPoolConfig.rare.chance)
    }

    @Test
    fun `a config with some keys keeps them, gains the rest and is backed up once`() {
        val main = File(configDir, "main.json")
        val backups = File(configDir, "backups")
        // The second partial file replaces the first. The checks show that its own key is kept,
        // that a missing key takes its default, that the file has eight keys in all, and that
        // backups still hold only the first file's text.
        server.writeConfig("main.json", """{"allowShinyShard": false}""")
        server.writeConfig("main.json", """{"allowGrowthCapsule": false}""")
        assertFalse(ConfigManager.config.allowGrowthCapsule)
        val written = JsonParser.parseString(main.readText()).asJsonObject
        assertEquals(8, written.size())
        assertFalse(written["allowGrowthCapsule"].asBoolean)
        assertTrue(written["allowCapsuleLegends"].asBoolean)
        assertEquals(listOf("""{"allowShinyShard": false}"""), backups.listFiles()!!.map { it.readText() })
    }

    @Test
    fun `a config that is not an object is replaced and one that does not parse leaves defaults`() {
        // Valid JSON that is not an object is rewritten with the defaults, such as the common
        // pool's chance of 0.79.
        server.writeConfig("shinylootpool.json", "[1, 2]")
        assertEquals(0.79f, JsonParser.parseString(File(configDir, "shinylootpool.json").readText())
            .asJsonObject["common"].asJsonObject["chance"].asFloat)
        // allowShinyShard is turned off first, so the check shows that a file which fails to parse
        // puts the defaults in force instead of keeping the last settings.
        server.mainConfig("allowShinyShard" to false)
        server.writeConfig("main.json", """{"allowShinyShard": false""")
        assertEquals(CobbleQualitiesConfig(), ConfigManager.config)
    }

    @Test
    fun `every item's name and tooltip render as English text`() {
        // This matches dotted runs of word characters, which is the shape of an untranslated key.
        val rawKey = Regex("""^[\w]+(\.[\w]+)+$""")
        for (id in ITEM_IDS) {
            server.give(id)
            // The shifted tooltip's first line is dropped, so the item name, already in the
            // unshifted list, is checked only once.
            val lines = server.tooltip(shift = false) + server.tooltip(shift = true).drop(1)
            lines.forEach { assertFalse(rawKey.matches(it) || "cobblequalities" in it, "$id: $it") }
        }
        server.give("cobblequalities:growthcapsule_xs")
        assertEquals(listOf("Growth Capsule XS", "A capsule that shrinks a Pokémon.", "Type: Consumable", "Size: XS (50%)",
            "Hold Shift for more information"), server.tooltip(shift = false))
    }

    @Test
    fun `the creative tab holds the ten items in order under its title`() {
        // single() also requires that exactly one entry is registered here.
        val tab = class_7923.field_44687.entries.values.single()
        assertEquals("Cobble Qualities", tab.title.string)
        assertEquals("cobblequalities:shinyshard", tab.icon().method_7909().toString())
        assertEquals(ITEM_IDS, tab.displayItems().map { it.method_7909().toString() })
        assertFalse(tab.displayItems().any { it.method_7909() === class_1802.field_8162 })
    }

    @Test
    fun `the permission list holds the reload node`() {
        val permission = CobbleQualitiesPermissions.all().single()
        assertEquals("command.cobblequalities.reload", permission.literal)
        assertEquals(PermissionLevel.CHEAT_COMMANDS_AND_COMMAND_BLOCKS, permission.level)
    }
}
