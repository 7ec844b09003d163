// The console server, a stand-in for playing on a Minecraft server (no registry serves the game): boots the mod
// through the stand-in loader named by its argument, then turns each line of standard input into one host action
// and prints what Steve sees and the world shows.
package host

const val USAGE = "verbs: /<command> | op <level> | party <species> [shiny] [legendary|mythical|ultra_beast] [hurt] | " +
    "give <item id> [count] | use | select <slot> | faint <species> [shiny] [owned|npc] [killed] | release <slot> | " +
    "gamerule toggleShinyDrops <true|false> | battle <on|off> | tooltip [shift] | tab | inv"

fun main(args: Array<String>) {
    System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info") // mvn -q would silence the mod's log
    val server = Server.boot(args.firstOrNull() ?: "fabric")
    println("Server started with Steve (op level 2). $USAGE")
    server.news().forEach(::println)
    for (line in generateSequence(::readLine)) {
        val words = line.trim().split(Regex("\\s+"))
        val rest = words.drop(2).toTypedArray()
        try {
            when (words[0]) {
                "" -> {}
                "op" -> server.op(words[1].toInt())
                "party" -> server.party(words[1], *rest)
                "give" -> server.give(words[1], words.getOrNull(2)?.toInt() ?: 1)
                "use" -> server.use()
                "select" -> if (!server.select(words[1].toInt())) println("that slot may not be chosen")
                "faint" -> server.faint(words[1], *rest)
                "release" -> server.release(words[1].toInt())
                "gamerule" -> server.gamerule(words[1], words[2].toBooleanStrict())
                "battle" -> server.battle(words[1] == "on")
                "tooltip" -> server.tooltip(words.getOrNull(1) == "shift").forEach(::println)
                "tab" -> server.tab().forEach(::println)
                "inv" -> server.inv().forEach(::println)
                else -> if (line.startsWith("/")) server.command(line.trim()) else println(USAGE)
            }
        } catch (e: RuntimeException) {
            println("${e.message}; $USAGE")
        }
        server.news().forEach(::println)
    }
}
