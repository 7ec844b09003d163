/*
 * Implements an item that, on server-side use by a player, opens that player's Cobblemon PC
 * storage without a placed PC block. The handler refuses during a battle, looks up the PC store,
 * registers a link whose permission check accepts every player, and sends the packet that opens
 * the PC screen. Finally it messages the player and plays a sound. Most steps try a direct call
 * first and then a reflection-based attempt, and an outer catch turns any remaining error into a
 * logged failure.
 */
package org.meltadex.cobblequalities.common.items.utility

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.CobblemonBlocks
import com.cobblemon.mod.common.CobblemonSounds
import com.cobblemon.mod.common.api.storage.pc.PCStore
import com.cobblemon.mod.common.api.storage.pc.link.PCLink
import com.cobblemon.mod.common.api.storage.pc.link.PCLinkManager
import com.cobblemon.mod.common.block.entity.PCBlockEntity
import com.cobblemon.mod.common.net.messages.client.storage.pc.OpenPCPacket

import java.lang.reflect.Constructor
import java.util.UUID

import net.minecraft.class_124
import net.minecraft.class_1268
import net.minecraft.class_1271
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_3419

import org.meltadex.cobblequalities.common.CobbleQualities
import org.meltadex.cobblequalities.common.interfaces.ShiftCheckProvider
import org.meltadex.cobblequalities.common.utils.chatLang
import org.meltadex.cobblequalities.common.utils.tooltipLang

class PortaPc(settings: class_1792.class_1793) : class_1792(settings) {

    override fun method_7866(stack: class_1799): String {
        return TRANSLATION_KEY
    }

    override fun method_7836(world: class_1937, user: class_1657, hand: class_1268): class_1271<class_1799> {
        val stack = user.method_5998(hand)

        // A PC block entity at a fixed position with the PC block's default state. It is never
        // placed in the world here and serves only as the argument to getPCForPlayer. Because it
        // is built before the side checks, it is created on every use.
        val virtualPcBlockEntity = PCBlockEntity(class_2338(0, -64, 0), CobblemonBlocks.PC.method_9564())

        // Client side: nothing to do
        if (world.field_9236) {
            return class_1271.method_22430(stack)
        }

        // Only server-side player behavior from here
        if (user !is class_3222) {
            return class_1271.method_22430(stack)
        }

        // A failed battle check only logs at debug level and lets opening continue, while a live
        // battle ends use with the in_battle message.
        try {
            // Best-effort battle check
            val battle = Cobblemon.battleRegistry.getBattleByParticipatingPlayer(user)
            if (battle != null) {
                user.method_43496(chatLang("in_battle").method_27692(class_124.field_1061))
                return class_1271.method_22431(stack)
            }
        } catch (_: Throwable) {
            // ignore — don't block opening if battle check fails (fallback)
            CobbleQualities.logger.debug("Could not check battle state.")
        }

        try {
            // Tries getPCForPlayer with the virtual block entity first. If that throws,
            // getPC(user) is tried, and a second failure yields null and the unavailable message.
            val pc: PCStore? = try {
                Cobblemon.storage.getPCForPlayer(user, virtualPcBlockEntity)
            } catch (_: Throwable) {
                try {
                    Cobblemon.storage.getPC(user)
                } catch (_: Throwable) {
                    null
                }
            }
            if (pc == null) {
                user.method_43496(chatLang("pc_unavailable").method_27692(class_124.field_1061))
                return class_1271.method_22431(stack)
            }

            // The anonymous link wraps the resolved store and overrides isPermitted to return true
            // for any player passed to it.
            val customLink = object : PCLink(pc, user.method_5667()) {
                override fun isPermitted(player: class_3222): Boolean {
                    return true
                }
            }

            // Registers the link directly. If that throws, the manager's static INSTANCE field is
            // read by reflection and its addLink is invoked. If both fail, only a debug line is
            // logged and the PC is still opened with no registered link.
            try {
                PCLinkManager.addLink(customLink)
            } catch (_: Throwable) {
                try {
                    val instanceField = PCLinkManager::class.java.getDeclaredField("INSTANCE")
                    val mgrInstance = instanceField.get(null)
                    val addLinkMethod = mgrInstance.javaClass.getMethod("addLink", PCLink::class.java)
                    addLinkMethod.invoke(mgrInstance, customLink)
                } catch (_: Throwable) {
                    CobbleQualities.logger.debug("PCLinkManager failed; continuing anyway.")
                }
            }

            try {
                OpenPCPacket(pc).sendToPlayer(user)
            } catch (_: Throwable) {
                // On the reflection path, a public constructor taking a PCStore is preferred;
                // otherwise the first public constructor whose first parameter is a UUID is used.
                // Any error here logs, sends the unavailable message and fails.
                try {
                    val pcPacketClass = OpenPCPacket::class.java

                    // try to find a (PCStore) constructor first
                    var packetInstance: Any? = null
                    var constructor: Constructor<*>? = null
                    try {
                        constructor = pcPacketClass.getConstructor(PCStore::class.java)
                    } catch (_: NoSuchMethodException) {
                        constructor = null
                    }

                    if (constructor != null) {
                        packetInstance = constructor.newInstance(pc)
                    } else {
                        // fallback: look for a constructor whose first param is UUID
                        val ctor = pcPacketClass.constructors.firstOrNull { c ->
                            val params = c.parameterTypes
                            params.isNotEmpty() && params[0] == UUID::class.java
                        }
                        if (ctor != null) {
                            // Build args: the PC's UUID, then null, then empty sets for the rest
                            val args = Array<Any?>(ctor.parameterCount) { i ->
                                when (i) {
                                    0 -> pc.uuid
                                    1 -> null
                                    else -> emptySet<Any>()
                                }
                            }
                            packetInstance = ctor.newInstance(*args)
                        } else {
                            throw IllegalStateException("No suitable OpenPCPacket constructor found")
                        }
                    }

                    // send via reflection to method sendToPlayer(class_3222)
                    val sendMethod = packetInstance!!.javaClass.getMethod("sendToPlayer", class_3222::class.java)
                    sendMethod.invoke(packetInstance, user)
                } catch (reflectEx: Throwable) {
                    CobbleQualities.logger.error("Failed to open PC via reflection: ${reflectEx.message}", reflectEx)
                    user.method_43496(chatLang("pc_unavailable").method_27692(class_124.field_1061))
                    return class_1271.method_22431(stack)
                }
            }

            // Reached only when the packet was sent by one of the two paths. The sound plays at
            // half the volume the healer uses.
            user.method_43496(chatLang("opening_pc").method_27692(class_124.field_1060))
            user.method_37908().method_8396(
                null,
                user.method_24515(),
                CobblemonSounds.PC_ON,
                class_3419.field_15248,
                0.5f,
                1f
            )

            return class_1271.method_22427(stack)
        } catch (ex: Throwable) {
            CobbleQualities.logger.error("Error opening PC for ${user.method_5477().string}: ${ex.message}", ex)
            user.method_43496(chatLang("pc_unavailable").method_27692(class_124.field_1061))
            return class_1271.method_22431(stack)
        }
    }

    /**
     * Same tooltip layout as the healer, keyed on the portapc translation prefix.
     */
    override fun method_7851(
        stack: class_1799,
        tooltipContext: class_1792.class_9635,
        tooltip: MutableList<class_2561>,
        flag: class_1836
    ) {
        tooltip.add(tooltipLang("cobblequalities.portapc", "description").method_27692(class_124.field_1080))
        tooltip.add(tooltipLang("cobblequalities.portapc", "type").method_27692(class_124.field_1078))

        if (ShiftCheckProvider.get().isShiftDown()) {
            tooltip.add(tooltipLang("cobblequalities.portapc", "shift_down"))
        } else {
            tooltip.add(
                tooltipLang("cobblequalities.portapc", "instruction")
                    .method_27692(class_124.field_1054)
            )
        }
    }

    companion object {
        const val TRANSLATION_KEY = "item.cobblequalities.portapc"
    }
}
