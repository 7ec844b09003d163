// Stand-in for Minecraft 1.21 (no registry serves it): levels with their game rules, dropped items and sounds,
// entities and players, block positions, blocks, tags and the client's keyboard. Not the real game.
package net.minecraft

import java.util.UUID

/** Level: whether it is the client's, its game rules, and what was dropped and played in it. */
open class class_1937(val field_9236: Boolean) {
    private val gameRules = class_1928()
    val items = mutableListOf<class_1542>()
    val sounds = mutableListOf<String>()

    fun method_8450() = gameRules

    /** playSound at a position. */
    fun method_8396(player: class_1657?, pos: class_2338, sound: class_3414, source: class_3419, volume: Float, pitch: Float) {
        // Only records the sound and ignores player, source, volume and pitch, unlike the game,
        // which plays it to nearby players.
        sounds += "${sound.id} at $pos"
    }
}

/** ServerLevel, with its players. */
class class_3218 : class_1937(false) {
    val players = mutableListOf<class_3222>()
}

/** GameRules: each level's values answer the registered default until set. */
class class_1928 {
    private val values = HashMap<String, Any?>()

    @Suppress("UNCHECKED_CAST")
    fun <T> value(key: class_4313<T>): T = values.getOrPut(key.name) { key.type.create() } as T

    /** getBoolean. */
    fun method_8355(key: class_4313<class_4310>): Boolean = value(key).value

    /** Key. */
    class class_4313<T>(val name: String, val category: class_5198, val type: class_4314<T>)

    /** Category. */
    enum class class_5198 { field_24100 }

    /** Type: makes a rule's default value. */
    class class_4314<T>(val create: () -> T)

    /** BooleanValue. */
    class class_4310(var value: Boolean)

    companion object {
        val registered = LinkedHashMap<String, class_4313<*>>()

        fun <T> register(name: String, category: class_5198, type: class_4314<T>): class_4313<T> =
            class_4313(name, category, type).also { registered[name] = it }

        fun booleanRule(default: Boolean) = class_4314 { class_4310(default) }
    }
}

/** BlockPos. */
data class class_2338(val x: Int, val y: Int, val z: Int) {
    override fun toString() = "($x, $y, $z)"
}

/** SoundSource. */
enum class class_3419 { field_15248 }

/** SoundEvent. */
data class class_3414(val id: class_2960)

/** Block and BlockState. */
class class_2248 {
    fun method_9564() = class_2680(this)
}

class class_2680(val block: class_2248)

/** CompoundTag, holding floats. */
class class_2487 {
    private val floats = HashMap<String, Float>()
    fun method_10545(key: String) = key in floats
    fun method_10583(key: String) = floats[key] ?: 0f
    fun method_10548(key: String, value: Float) { floats[key] = value }
}

/** Entity: in a level at a position, with a name and a UUID. */
open class class_1297(private val level: class_1937, val name: String, val position: class_2338) {
    private val uuid: UUID = UUID.randomUUID()

    fun method_37908() = level
    fun method_5667() = uuid
    fun method_5477(): class_2561 = class_2561.method_43470(name)
    fun method_24515() = position

    /** spawnAtLocation: a non-empty stack lies in the level at this entity. */
    fun method_5775(stack: class_1799): class_1542? =
        if (stack.method_7960()) null else class_1542(stack.method_7972(), "$name $position").also { level.items += it }

    /** playSound at this entity. */
    fun method_5783(sound: class_3414, volume: Float, pitch: Float) =
        level.method_8396(null, position, sound, class_3419.field_15248, volume, pitch)
}

/** ItemEntity: a stack lying in the level. */
class class_1542(val stack: class_1799, val at: String) {
    override fun toString() = "$stack at $at"
}

/** Player: an inventory of 36 slots whose first slot is the main hand. */
open class class_1657(level: class_1937, name: String) : class_1297(level, name, class_2338(0, 64, 0)) {
    private val inventory = class_1661()
    var creative = false

    fun method_31548() = inventory
    /**
     * The hand is ignored, so the off hand also gives slot 0, unlike the game.
     */
    fun method_5998(hand: class_1268) = inventory.items[0]
    fun method_56992() = creative
}

/** ServerPlayer: an op level, the chat he reads and the PCs his client was told to open. */
class class_3222(level: class_3218, name: String) : class_1657(level, name) {
    var opLevel = 0
    val chat = mutableListOf<class_2561>()
    val openedPcs = mutableListOf<UUID>()

    fun method_43496(message: class_2561) { chat += message }
}

/** Screen: reads the shift state of the client's keyboard, which the host sets. */
open class class_437 {
    companion object {
        var shiftDown = false
        fun method_25442() = shiftDown
    }
}
