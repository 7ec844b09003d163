// Stand-in for Minecraft 1.21 (no registry serves it): command sources, command literals and the holder
// lookup handed to command registration. Not the real game.
package net.minecraft

import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.exceptions.CommandSyntaxException
import org.slf4j.LoggerFactory

/** CommandSourceStack: a player with his op level, or the console (no player). */
class class_2168(val level: class_3218, val player: class_3222?, private val permissionLevel: Int) {
    private val logger = LoggerFactory.getLogger("Server")

    fun method_9259(level: Int) = permissionLevel >= level

    fun method_9207(): class_3222 = player ?: throw CommandSyntaxException("A player is required to run this command here")

    fun method_9214(): String = player?.name ?: "Server"

    /** sendSuccess: to the source; broadcast, to the other ops and the log as well. */
    fun method_9226(message: () -> class_2561, broadcast: Boolean) {
        val text = message()
        if (player != null) player.method_43496(text) else logger.info(text.string)
        if (broadcast) {
            val note = class_2561.method_43470("[${method_9214()}: ${text.string}]").method_27692(class_124.field_1080)
            level.players.filter { it !== player && it.opLevel >= 2 }.forEach { it.method_43496(note) }
            if (player != null) logger.info(note.string)
        }
    }

    /** sendFailure. */
    fun method_9213(message: class_2561) {
        if (player != null) player.method_43496(message) else logger.error(message.string)
    }
}

/** Commands. */
object class_2170 {
    fun method_9247(name: String) = LiteralArgumentBuilder<class_2168>(name)

    /** CommandSelection: this host is a dedicated server. */
    enum class class_5364 { field_25420 }
}

/** HolderLookup. */
interface class_7225 {
    /** Provider. */
    interface class_7874
}
