// Stand-in for Minecraft 1.21 (no registry serves it): text components, their colours and styles, and the
// language files that translatable components render through. Not the real game.
package net.minecraft

import com.google.gson.JsonParser
import java.io.File

/** Component: a literal text or a translation key with arguments, with a style and appended siblings. */
open class class_2561 internal constructor(val text: String, val args: List<Any>, val translatable: Boolean) {
    var style: class_2583 = class_2583.field_24360
    val siblings = mutableListOf<class_2561>()

    /** The text as a player reads it: a translation key renders through the language files, as in the game. */
    val string: String
        get() = (if (translatable) Language.format(text, args) else text) + siblings.joinToString("") { it.string }

    fun method_27661(): class_5250 =
        class_5250(text, args, translatable).also { it.style = style; it.siblings += siblings }

    override fun toString() = string

    companion object {
        fun method_43470(text: String) = class_5250(text, emptyList(), false)
        fun method_43471(key: String, vararg args: Any) = class_5250(key, args.toList(), true)
    }
}

/** MutableComponent. */
class class_5250 internal constructor(text: String, args: List<Any>, translatable: Boolean) :
    class_2561(text, args, translatable) {
    fun method_27692(formatting: class_124): class_5250 = apply { style = style.method_10977(formatting) }
    fun method_27696(style: class_2583): class_5250 = apply { this.style = style }
    fun method_10852(sibling: class_2561): class_5250 = apply { siblings += sibling }
}

/** ChatFormatting, the colours the mod uses. */
enum class class_124 { field_1061, field_1060, field_1075, field_1054, field_1065, field_1080, field_1078 }

/** Style: here only its colour. */
data class class_2583(val color: class_124?) {
    fun method_10977(color: class_124) = class_2583(color)

    companion object {
        val field_24360 = class_2583(null)
    }
}

/** The English language files, assets/<namespace>/lang/en_us.json, of every classpath folder. */
private object Language {
    private val entries: Map<String, String> by lazy {
        val map = HashMap<String, String>()
        for (url in Language::class.java.classLoader.getResources("assets")) {
            // Language files inside jars are never read here, while the game loads them from every
            // resource pack.
            if (url.protocol != "file") continue
            File(url.toURI()).listFiles()?.map { File(it, "lang/en_us.json") }?.filter { it.isFile }?.forEach { file ->
                JsonParser.parseString(file.readText()).asJsonObject.entrySet().forEach { map[it.key] = it.value.asString }
            }
        }
        map
    }

    /** Fills each %s (or %N$s) with the next (or Nth) argument; a key with no entry renders as itself. */
    fun format(key: String, args: List<Any>): String {
        val pattern = entries[key] ?: return key
        var next = 0
        return Regex("""%(?:(\d+)\$)?s""").replace(pattern) { m ->
            val index = m.groupValues[1].toIntOrNull()?.minus(1) ?: next++
            args.getOrNull(index)?.let { if (it is class_2561) it.string else it.toString() } ?: ""
        }
    }
}
