/*
 * Implements an item that, on server-side use by a player, heals every Pokémon in that player's
 * Cobblemon party. The use handler runs its guards in order: fetch the party, refuse during a
 * battle, refuse on an empty party, and refuse when nobody is hurt. Only then does it heal, send a
 * message and play a sound. Each refusal sends a chat message and returns failure, so nothing is
 * healed and no sound plays.
 */
package org.meltadex.cobblequalities.common.items.utility

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.CobblemonSounds
import com.cobblemon.mod.common.api.storage.NoPokemonStoreException
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore
import com.cobblemon.mod.common.pokemon.Pokemon

import net.minecraft.class_124
import net.minecraft.class_1268
import net.minecraft.class_1271
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_1937
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_3419

import org.meltadex.cobblequalities.common.interfaces.ShiftCheckProvider
import org.meltadex.cobblequalities.common.utils.chatLang
import org.meltadex.cobblequalities.common.utils.tooltipLang

/**
 * Porta Healer Item
 *
 * When right-clicked, this will heal all Pokémon currently in the player's Cobblemon party.
 * It respects battle state (cannot be used in active battles) and will not play the healing sound
 * if the party is already fully healed.
 */
class PortaHealer(settings: class_1792.class_1793) : class_1792(settings) {

    override fun method_7866(stack: class_1799) = TRANSLATION_KEY

    override fun method_7836(world: class_1937, user: class_1657, hand: class_1268): class_1271<class_1799> {
        val stack = user.method_5998(hand)

        // Client calls and users that are not server players both pass here, so party access and
        // healing run only for a server player.
        if (world.field_9236) {
            return class_1271.method_22430(stack)
        }

        val player = user as? class_3222 ?: run {
            return class_1271.method_22430(stack)
        }

        // Resolve party store safely, retrying once before giving up
        val party: PlayerPartyStore? = try {
            // A failure of the first lookup triggers exactly one more identical call. If that
            // second call also throws, the outer catches turn both a missing store and any other
            // error into null, which ends use with the unavailable message.
            try {
                Cobblemon.storage.getParty(player)
            } catch (_: Throwable) {
                Cobblemon.storage.getParty(player)
            }
        } catch (_: NoPokemonStoreException) {
            null
        } catch (_: Throwable) {
            null
        }

        if (party == null) {
            player.method_43496(chatLang("party_unavailable").method_27692(class_124.field_1061))
            return class_1271.method_22431(stack)
        }

        // Check battle state
        val inBattle = try {
            // An exception from the battle lookup counts as not being in battle, so use continues
            // rather than being blocked.
            Cobblemon.battleRegistry.getBattleByParticipatingPlayer(player) != null
        } catch (_: Throwable) {
            false
        }
        if (inBattle) {
            player.method_43496(chatLang("in_battle").method_27692(class_124.field_1061))
            return class_1271.method_22431(stack)
        }

        // If the party is empty, there's nothing to heal. Return fail so no sound/heal occurs.
        val occupied = try { party.occupied() } catch (_: Throwable) { party.size() }
        if (occupied <= 0) {
            player.method_43496(chatLang("no_party_pokemon").method_27692(class_124.field_1061))
            return class_1271.method_22431(stack)
        }

        // Check if all Pokémon are already fully healed. If so, don't play sound or heal — return fail.
        var allHealed = true
        // Scans slots in order, skipping null slots, and stops at the first Pokémon below max
        // health. For example, slots [empty, 20/45, 45/45] stop at the second slot with allHealed
        // false. An error that escapes the retried health reads lands in the catch below, which
        // also sets allHealed false, so a failed scan leads to a heal attempt rather than a
        // refusal.
        try {
            val size = party.size()
            for (i in 0 until size) {
                val p: Pokemon? = party.get(i)
                if (p != null) {
                    val cur = try { p.currentHealth } catch (_: Throwable) { p.currentHealth }
                    val max = try { p.maxHealth } catch (_: Throwable) { p.maxHealth }
                    if (cur < max) {
                        allHealed = false
                        break
                    }
                }
            }
        } catch (_: Throwable) {
            allHealed = false
        }

        if (allHealed) {
            player.method_43496(chatLang("party_already_healed").method_27692(class_124.field_1061))
            return class_1271.method_22431(stack)
        }

        // Heal all Pokémon in the party
        try {
            // If heal() throws partway through, the Pokémon already visited stay healed, but the
            // player sees the failure message and no sound plays.
            party.forEach { it.heal() }
        } catch (_: Throwable) {
            player.method_43496(chatLang("heal_failed").method_27692(class_124.field_1061))
            return class_1271.method_22431(stack)
        }

        player.method_43496(chatLang("party_healed").method_27692(class_124.field_1060))
        player.method_37908().method_8396(
            null,
            player.method_24515(),
            CobblemonSounds.HEALING_MACHINE_ACTIVE,
            class_3419.field_15248,
            1f,
            1f
        )

        return class_1271.method_22427(stack)
    }

    /**
     * Adds a description line and a type line, then either the detailed shift text unstyled or a
     * styled instruction line, depending on the shift state reported by ShiftCheckProvider.
     */
    override fun method_7851(
        stack: class_1799,
        tooltipContext: class_1792.class_9635,
        tooltip: MutableList<class_2561>,
        flag: class_1836
    ) {
        tooltip.add(tooltipLang("cobblequalities.portahealer", "description").method_27692(class_124.field_1080))
        tooltip.add(tooltipLang("cobblequalities.portahealer", "type").method_27692(class_124.field_1078))

        if (ShiftCheckProvider.get().isShiftDown()) {
            tooltip.add(tooltipLang("cobblequalities.portahealer", "shift_down"))
        } else {
            tooltip.add(
                tooltipLang("cobblequalities.portahealer", "instruction")
                    .method_27692(class_124.field_1054)
            )
        }
    }

    companion object {
        const val TRANSLATION_KEY = "item.cobblequalities.portahealer"
    }
}
