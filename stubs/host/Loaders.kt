// Stand-ins for the Fabric loader and the NeoForge loader (no registry serves either): each starts the mods it
// finds on the classpath as its host does, then fires its command registration at server start. Not the real loaders.
package host

import com.google.gson.JsonParser
import java.io.File
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_2170
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.ModContainer
import net.neoforged.fml.ModLoadingContext
import net.neoforged.fml.common.Mod
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.RegisterCommandsEvent

/** Reads each fabric.mod.json, calls its main entrypoints, then its client ones (a Kotlin object is its INSTANCE). */
object FabricLoader {
    fun start(server: Server) {
        val mods = javaClass.classLoader.getResources("fabric.mod.json").toList()
            .map { JsonParser.parseString(it.readText()).asJsonObject.getAsJsonObject("entrypoints") }
        fun entrypoints(kind: String) = mods.flatMap { it?.getAsJsonArray(kind)?.toList().orEmpty() }.map {
            val cls = Class.forName(if (it.isJsonPrimitive) it.asString else it.asJsonObject["value"].asString)
            runCatching { cls.getField("INSTANCE").get(null) }.getOrElse { cls.getDeclaredConstructor().newInstance() }
        }
        entrypoints("main").forEach { (it as ModInitializer).onInitialize() }
        // Client entrypoints run on this dedicated server too, while Fabric runs them only on a
        // client.
        entrypoints("client").forEach { (it as ClientModInitializer).onInitializeClient() }
        CommandRegistrationCallback.EVENT.invoker().register(server.dispatcher, server.registryAccess, class_2170.class_5364.field_25420)
    }
}

/** Constructs each @Mod class of the mods that META-INF/neoforge.mods.toml lists, then posts the setup events. */
object NeoForgeLoader {
    fun start(server: Server) {
        val loader = javaClass.classLoader
        val toml = loader.getResource("META-INF/neoforge.mods.toml") ?: throw IllegalStateException("no neoforge.mods.toml")
        val modIds = toml.readText().split("[[").filter { it.startsWith("mods]]") }
            .mapNotNull { Regex("""modId\s*=\s*"([^"]+)"""").find(it)?.groupValues?.get(1) }
        val buses = modIds.associateWith { IEventBus() }
        val root = File(toml.toURI()).parentFile.parentFile
        root.walk().filter { it.extension == "class" }
            .mapNotNull { runCatching { Class.forName(it.relativeTo(root).path.removeSuffix(".class").replace(File.separatorChar, '.'), false, loader) }.getOrNull() }
            .forEach { cls ->
                val modId = cls.getAnnotation(Mod::class.java)?.value ?: return@forEach
                val bus = buses[modId] ?: return@forEach
                ModLoadingContext.get().activeContainer = ModContainer(modId, bus)
                val constructor = cls.constructors.single()
                constructor.newInstance(*(if (constructor.parameterCount == 1) arrayOf(bus) else emptyArray()))
            }
        buses.values.forEach { bus ->
            bus.post(FMLCommonSetupEvent())
            // Client setup is posted on the server here, and its queued work runs at once;
            // NeoForge fires it only on a client.
            bus.post(FMLClientSetupEvent()).work.forEach { it.run() }
        }
        NeoForge.EVENT_BUS.post(RegisterCommandsEvent(server.dispatcher, server.registryAccess, class_2170.class_5364.field_25420))
    }
}
