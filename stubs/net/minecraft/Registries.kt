// Stand-in for Minecraft 1.21 (no registry serves it): resource locations, resource keys and the built-in
// registries of items and creative tabs. Not the real game.
package net.minecraft

/** ResourceLocation: namespace:path. */
data class class_2960(val namespace: String, val path: String) {
    override fun toString() = "$namespace:$path"

    companion object {
        /** tryParse: null unless a valid namespace (default minecraft) and path. */
        fun method_12829(id: String): class_2960? {
            val namespace = if (':' in id) id.substringBefore(':') else "minecraft"
            val path = id.substringAfter(':')
            val valid = Regex("[a-z0-9_.-]+").matches(namespace) && Regex("[a-z0-9_./-]+").matches(path)
            return if (valid) class_2960(namespace, path) else null
        }
    }
}

/** ResourceKey. */
data class class_5321<T>(val location: class_2960)

/** Registry: entries by id, in the order registered. */
open class class_2378<T>(val key: class_5321<class_2378<T>>) {
    val entries = LinkedHashMap<class_2960, T>()

    open fun method_10223(id: class_2960): T? = entries[id]

    /** getKey: the id of an entry. */
    fun method_10221(value: T): class_2960? = entries.entries.firstOrNull { it.value === value }?.key
}

/** DefaultedRegistry: an unknown id answers the default entry. */
class class_7922<T>(key: class_5321<class_2378<T>>, private val default: T) : class_2378<T>(key) {
    /**
     * Only lookup by id falls back to the default; getKey of an unknown entry still gives null,
     * unlike the game.
     */
    override fun method_10223(id: class_2960): T = entries[id] ?: default
}

/** Registries: the registry keys. */
object class_7924 {
    val field_41197 = class_5321<class_2378<class_1792>>(class_2960("minecraft", "item"))
    val field_44688 = class_5321<class_2378<class_1761>>(class_2960("minecraft", "creative_mode_tab"))
}

/** BuiltInRegistries. */
object class_7923 {
    val field_41178 = class_7922(class_7924.field_41197, class_1802.field_8162)
        .apply { entries[class_2960("minecraft", "air")] = class_1802.field_8162 }
    val field_44687 = class_2378(class_7924.field_44688)

    /** The registry of a registry key. */
    @Suppress("UNCHECKED_CAST")
    fun <T> byKey(key: class_5321<class_2378<T>>): class_2378<T> =
        listOf(field_41178, field_44687).first { it.key == key } as class_2378<T>
}
