/*
 * Manages the shiny loot pool settings as a LootPoolConfig kept in sync with a JSON file, loading
 * it once when the object is first touched. Loading merges the file's JSON tree over the defaults'
 * JSON tree and parses the result into the typed config. When the merge changed anything, it backs
 * up the old file and rewrites it. The backup, save, merge and compare steps follow the same flow
 * as ConfigManager but use their own state and file.
 */
package org.meltadex.cobblequalities.common.managers

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import org.meltadex.cobblequalities.common.configs.LootPoolConfig
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlin.io.nameWithoutExtension

object LootPoolManager {
    private const val CONFIG_FILE_PATH = "config/cobblequalities/shinylootpool.json"

    /**
     * Resolved against the process's working directory.
     */
    private val configFile: File = Paths.get(CONFIG_FILE_PATH).toFile()
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    private var _lootPoolConfig: LootPoolConfig = LootPoolConfig()
    /**
     * Separate from ConfigManager's flag, so each file gets its own single backup per process.
     */
    private var backedUp = false

    init {
        loadLootPoolConfig()
    }

    val lootPoolConfig: LootPoolConfig
        get() = _lootPoolConfig

    fun loadLootPoolConfig() {
        val defaultConfig = LootPoolConfig()
        // Key order in this tree sets the merged layout: missing fields are filled from here and
        // shared keys keep the default's position.
        val defaultJson = gson.toJsonTree(defaultConfig).asJsonObject

        if (!configFile.exists()) {
            println("LootPool config file not found. Creating with default values at: $CONFIG_FILE_PATH")
            _lootPoolConfig = defaultConfig
            saveLootPoolConfig()
            return
        }

        try {
            // The early return inside use leaves loadLootPoolConfig itself, since use is inline,
            // and still closes the reader.
            Files.newBufferedReader(configFile.toPath()).use { reader ->
                val existingElem = gson.fromJson(reader, JsonElement::class.java)
                if (existingElem == null || !existingElem.isJsonObject) {
                    System.err.println("Loaded LootPool config is invalid JSON or not an object. Replacing with defaults.")
                    _lootPoolConfig = defaultConfig
                    saveLootPoolConfig()
                    return
                }

                val existingJson = existingElem.asJsonObject
                // merge defaults -> existing (existing overrides defaults)
                val baseJson = defaultJson.deepCopy()
                val merged = mergeJsonObjects(baseJson, existingJson)

                // Parse to typed config from merged JSON
                _lootPoolConfig = gson.fromJson(merged, LootPoolConfig::class.java)

                // If merged differs from existing file, back up old file once and write merged JSON
                if (!jsonObjectsEqual(existingJson, merged)) {
                    // The comparison is on serialized text, so a file with equal values but keys
                    // in another order also counts as changed and is rewritten in default order.
                    backupConfigFileOnce()
                    Files.newBufferedWriter(configFile.toPath()).use { writer ->
                        gson.toJson(merged, writer)
                    }
                    println("LootPool config file updated with new defaults at: $CONFIG_FILE_PATH")
                } else {
                    // Reached only when the merged tree serializes exactly like the file, so
                    // nothing is written.
                    println("LootPool config loaded (no defaults added).")
                }
            }
        } catch (e: IOException) {
            System.err.println("Failed to read LootPool config file: $CONFIG_FILE_PATH")
            e.printStackTrace()
        } catch (e: Exception) {
            System.err.println("Failed to parse/merge LootPool config, using defaults: $e")
            e.printStackTrace()
            _lootPoolConfig = defaultConfig
        }
    }

    /**
     * Writes the current _lootPoolConfig, truncating any existing file, so callers set the field
     * first.
     */
    fun saveLootPoolConfig() {
        try {
            val parentDir = configFile.parentFile
            if (parentDir != null && !parentDir.exists()) {
                if (!parentDir.mkdirs()) {
                    System.err.println("Failed to create config directory: ${parentDir.path}")
                    return
                } else {
                    println("Created config directory: ${parentDir.path}")
                }
            }

            Files.newBufferedWriter(configFile.toPath()).use { writer ->
                gson.toJson(_lootPoolConfig, writer)
            }
            println("LootPool config file saved at: $CONFIG_FILE_PATH")
        } catch (e: IOException) {
            System.err.println("Failed to save LootPool config file: $CONFIG_FILE_PATH")
            e.printStackTrace()
        }
    }

    // Deep merge: keys in `existing` override keys in `base`. Nested objects merged recursively.
    private fun mergeJsonObjects(base: JsonObject, existing: JsonObject): JsonObject {
        for (entry in existing.entrySet()) {
            val key = entry.key
            val existingValue = entry.value

            val baseValue = base.get(key)
            // Only object-with-object pairs recurse; arrays, primitives and mismatched types take
            // the file's value whole, so a list in the file replaces the default list entirely.
            if (baseValue != null && baseValue.isJsonObject && existingValue.isJsonObject) {
                val merged = mergeJsonObjects(baseValue.asJsonObject, existingValue.asJsonObject)
                base.add(key, merged)
            } else {
                base.add(key, existingValue)
            }
        }
        // Returns the mutated base itself, not a new object.
        return base
    }

    // Compare two JsonObjects by comparing their serialized JSON strings
    private fun jsonObjectsEqual(a: JsonObject, b: JsonObject): Boolean {
        return gson.toJson(a) == gson.toJson(b)
    }

    // Create a backup of the config file once per run. If timestamped copy fails, fall back to the simple name.
    private fun backupConfigFileOnce() {
        if (backedUp) return
        try {
            if (!configFile.exists()) return

            val backupDir = File(configFile.parentFile, "backups")
            if (!backupDir.exists()) backupDir.mkdirs()

            // Timestamped backup name e.g. shinylootpool.backup.<yyyyMMdd_HHmmss>.json
            val ts = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss").withZone(ZoneOffset.UTC).format(Instant.now())
            // The timestamp is in UTC with second precision.
            val backup = File(backupDir, "${configFile.nameWithoutExtension}.backup.$ts.json")
            Files.copy(configFile.toPath(), backup.toPath())
            println("Backed up old LootPool config to ${backup.path}")
            backedUp = true
        } catch (e: Exception) {
            System.err.println("Failed to backup LootPool config file with timestamped name: ${e.message}")
            // fallback: try a simple backup name
            try {
                // A return here leaves the whole function from inside the catch, so no fallback
                // copy is tried if the file is gone.
                if (!configFile.exists()) return
                val backupDir = File(configFile.parentFile, "backups")
                if (!backupDir.exists()) backupDir.mkdirs()
                val backupFallback = File(backupDir, "${configFile.nameWithoutExtension}.backup.json")
                Files.copy(configFile.toPath(), backupFallback.toPath())
                println("Backed up old LootPool config to ${backupFallback.path}")
                backedUp = true
            } catch (ex: Exception) {
                // With both attempts failed, backedUp stays false, so the next reload that changes
                // the file tries again; this one still overwrites it.
                System.err.println("LootPool backup fallback also failed: ${ex.message}")
            }
        }
    }
}
