/*
 * Holds the program's single CobbleQualitiesConfig, backed by a JSON file under the working
 * directory. loadConfig reads the file as a raw JSON tree and lays it over the JSON form of a
 * freshly built default config. It then parses the merged tree into the typed config and, if
 * merging changed anything, backs up the old file and writes the merged tree back. saveConfig
 * writes whatever _config holds at that moment, so each path that falls back to defaults sets the
 * field before calling it.
 */
package org.meltadex.cobblequalities.common.managers

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import org.meltadex.cobblequalities.common.configs.CobbleQualitiesConfig
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlin.io.nameWithoutExtension

/**
 * Loads on first access through the init block, so the first read of config may create, rewrite
 * or back up the file on disk.
 */
object ConfigManager {
    private const val CONFIG_FILE_PATH = "config/cobblequalities/main.json"

    private val configFile: File = File(CONFIG_FILE_PATH)
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    /**
     * Replaced wholesale by loadConfig rather than changed in place, so a reference taken from
     * config before a reload keeps the old values.
     */
    private var _config: CobbleQualitiesConfig = CobbleQualitiesConfig()
    /**
     * Set only after a copy succeeds and never reset, so a later reload in the same process that
     * changes the file again overwrites it without a new backup.
     */
    private var backedUp = false

    init {
        loadConfig()
    }

    val config: CobbleQualitiesConfig
        get() = _config

    fun loadConfig() {
        val defaultConfig = CobbleQualitiesConfig()
        val defaultJson = gson.toJsonTree(defaultConfig).asJsonObject

        if (!configFile.exists()) {
            println("Config file not found. Creating with default values at: ${CONFIG_FILE_PATH}")
            _config = defaultConfig
            saveConfig()
            return
        }

        try {
            Files.newBufferedReader(configFile.toPath()).use { reader ->
                val existingElem = gson.fromJson(reader, JsonElement::class.java)
                // Gson yields null for an empty file, so an empty main.json is handled like one
                // holding an array or a bare value: overwritten with defaults.
                if (existingElem == null || !existingElem.isJsonObject) {
                    System.err.println("Loaded config is invalid JSON or not an object. Replacing with defaults.")
                    _config = defaultConfig
                    saveConfig()
                    return
                }

                val existingJson = existingElem.asJsonObject
                // merge defaults -> existing (existing overrides defaults)
                val baseJson = defaultJson.deepCopy()
                // mergeJsonObjects writes into its first argument, which is why it gets a deep
                // copy and defaultJson stays as built.
                val merged = mergeJsonObjects(baseJson, existingJson)

                // Parse to typed config from merged JSON
                _config = gson.fromJson(merged, CobbleQualitiesConfig::class.java)

                // If merged differs from existing file, back up old file once and write merged JSON
                if (!jsonObjectsEqual(existingJson, merged)) {
                    backupConfigFileOnce()
                    Files.newBufferedWriter(configFile.toPath()).use { writer ->
                        gson.toJson(merged, writer)
                    }
                    println("Config file updated with new defaults at: ${CONFIG_FILE_PATH}")
                }
            }
        } catch (e: IOException) {
            // On a read failure _config keeps its previous value, which on first load is the
            // default from the field initializer.
            System.err.println("Failed to read config file: $CONFIG_FILE_PATH")
            e.printStackTrace()
        } catch (e: Exception) {
            // Malformed JSON surfaces as a Gson exception rather than IOException, so it lands
            // here: defaults are used in memory while the file on disk stays as it was.
            System.err.println("Failed to parse/merge config, using defaults: $e")
            e.printStackTrace()
            _config = defaultConfig
        }
    }

    fun saveConfig() {
        try {
            val parentDir = configFile.parentFile
            if (parentDir != null && !parentDir.exists()) {
                // If the directory cannot be made, the method returns without writing, leaving the
                // in-memory config in place.
                if (!parentDir.mkdirs()) {
                    System.err.println("Failed to create config directory: ${parentDir.path}")
                    return
                } else {
                    println("Created config directory: ${parentDir.path}")
                }
            }

            Files.newBufferedWriter(configFile.toPath()).use { writer ->
                gson.toJson(_config, writer)
            }
            println("Config file saved at: $CONFIG_FILE_PATH")
        } catch (e: IOException) {
            System.err.println("Failed to save config file: $CONFIG_FILE_PATH")
            e.printStackTrace()
        }
    }

    // Deep merge: keys in `existing` override keys in `base`. Nested objects merged recursively.
    private fun mergeJsonObjects(base: JsonObject, existing: JsonObject): JsonObject {
        // Example: base {"a":1,"b":{"x":1,"y":2}} with existing {"b":{"x":5},"c":3} gives
        // {"a":1,"b":{"x":5,"y":2},"c":3}; keys found only in the file are kept.
        for (entry in existing.entrySet()) {
            val key = entry.key
            val existingValue = entry.value

            val baseValue = base.get(key)

            if (baseValue != null && baseValue.isJsonObject && existingValue.isJsonObject) {
                val merged = mergeJsonObjects(baseValue.asJsonObject, existingValue.asJsonObject)
                base.add(key, merged)
            } else {
                base.add(key, existingValue)
            }
        }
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

            // Timestamped backup name e.g. main.backup.<yyyyMMdd_HHmmss>.json
            val ts = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss").withZone(ZoneOffset.UTC).format(Instant.now())
            val backupFile = File(backupDir, "${configFile.nameWithoutExtension}.backup.$ts.json")
            // Without a replace option Files.copy throws if the target already exists, so a second
            // copy within the same second goes to the fallback.
            Files.copy(configFile.toPath(), backupFile.toPath())
            println("Backed up old config to ${backupFile.path}")
            backedUp = true
        } catch (e: Exception) {
            System.err.println("Failed to create backup: ${e.message}")
            // fallback: try a simple backup name
            try {
                val backupDir = File(configFile.parentFile, "backups")
                if (!backupDir.exists()) backupDir.mkdirs()
                // This fixed name also fails once such a file exists; then backedUp stays false,
                // and loadConfig still overwrites the config afterwards.
                val fallback = File(backupDir, "${configFile.nameWithoutExtension}.backup.json")
                Files.copy(configFile.toPath(), fallback.toPath())
                println("Fallback backup created at ${fallback.path}")
                backedUp = true
            } catch (ex: Exception) {
                System.err.println("Backup fallback also failed: ${ex.message}")
            }
        }
    }
}
