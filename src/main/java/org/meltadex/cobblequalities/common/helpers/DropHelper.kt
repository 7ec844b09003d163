package org.meltadex.cobblequalities.common.helpers

import com.cobblemon.mod.common.api.drop.ItemDropMethod
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.pokemon.PokemonFaintedEvent
import com.cobblemon.mod.common.api.events.storage.ReleasePokemonEvent
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import java.util.UUID
import kotlin.random.Random
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_7923
import org.meltadex.cobblequalities.common.configs.LootPoolConfig
import org.meltadex.cobblequalities.common.gamerules.CobbleQualitiesGamerules
import org.meltadex.cobblequalities.common.managers.LootPoolManager
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Gives loot from the configured pools when shiny Pokémon faint or are released.
 */
object DropHelper {
    private val logger: Logger = LoggerFactory.getLogger("cobblequalities.DropHelper")

    data class LootEntry(val weight: Int, val stack: class_1799)

    /**
     * Subscribes to Cobblemon's faint and release events.
     */
    fun init() {
        // Subscribe to Cobblemon's pokemon fainted event (used for death drops)
        CobblemonEvents.POKEMON_FAINTED.subscribe { event ->
            onPokemonFainted(event)
        }
        logger.info("DropHelper initialized and subscribed to POKEMON_FAINTED.")
        CobblemonEvents.POKEMON_RELEASED_EVENT_POST.subscribe { onPokemonReleased(it) }
        logger.info("DropHelper also subscribed to POKEMON_RELEASED_EVENT_POST.")
    }

    private fun onPokemonFainted(event: PokemonFaintedEvent) {
        // Faints with no entity in the world have no place to drop at, so they give nothing.
        val entity: PokemonEntity = event.pokemon.entity ?: return
        val pokemon = entity.pokemon
        val level = entity.method_37908() ?: return
        // Loot is spawned only on the server; client-side levels return here.
        if (level.field_9236) return

        // Global gamerule check
        if (!CobbleQualitiesGamerules.isShinyDropsEnabled(level)) {
            logger.debug("Shiny drop blocked by gamerule (toggleShinyDrops = false)")
            return
        }

        // Ownership detection (NPC-owned check is included)
        val ownerUUID: UUID? = pokemon.getOwnerUUID()
        val isPlayerOwned = ownerUUID != null
        val isNpcOwned = pokemon.isNPCOwned()

        // isWild() - guard with try/catch because some APIs may not expose it.
        val isWild: Boolean = try {
            pokemon.isWild()
        } catch (e: NoSuchMethodError) {
            logger.warn("pokemon.isWild() not available on this API - assuming not wild", e)
            false
        } catch (t: Throwable) {
            logger.warn("Error checking wildness - assuming not wild", t)
            false
        }

        // Core condition: wild, shiny, unowned
        if (isWild && pokemon.shiny && !isPlayerOwned && !isNpcOwned) {

            // Pick an item from the weighted tiers.
            val entry = pickLootEntry() ?: return

            // clone so we can spawn
            val stackToSpawn = entry.stack.method_7972()

            // Determine drop method (TO_INVENTORY if a player killed it).
            val dropMethod = determineDropMethod(entity)

            try {
                when (dropMethod) {
                    ItemDropMethod.ON_ENTITY -> {
                        // spawn at entity location
                        entity.method_5775(stackToSpawn)
                    }
                    ItemDropMethod.ON_PLAYER -> {
                        // If we have a killer player, spawn at their feet
                        val killer = entity.getKiller()
                        // With no killer, ON_PLAYER falls back to dropping at the entity, even
                        // though method_49107() may have returned an entity.
                        if (killer != null) {
                            killer.method_5775(stackToSpawn)
                        } else {
                            // fallback to entity
                            entity.method_5775(stackToSpawn)
                        }
                    }
                    ItemDropMethod.TO_INVENTORY -> {
                        val killer = entity.getKiller()
                        if (killer != null) {
                            // The insert takes what fits from a copy, leaving stackToSpawn whole;
                            // the rest of the copy, or all of it when nothing fit, drops at the player's feet.
                            val leftover = stackToSpawn.method_7972()
                            val added = killer.method_31548().method_7394(leftover)
                            if (!added || !leftover.method_7960()) {
                                // inventory full - drop at player's feet
                                killer.method_5775(leftover)
                            }
                        } else {
                            // no killer - fallback to entity
                            entity.method_5775(stackToSpawn)
                        }
                    }
                }

                logger.debug(
                    "Shiny drop: {}x {} for {} via {}",
                    stackToSpawn.method_7947(), stackToSpawn.method_7909(), pokemon.species.name, dropMethod
                )
            } catch (t: Throwable) {
                logger.error("Error spawning shiny drop", t)
                // Drops at the entity whatever stage failed, so if the error came after an insert
                // or spawn had already taken the stack, the item can be given twice.
                entity.method_5775(stackToSpawn)
            }
        } else {
            // Not eligible - log why (debug)
            if (pokemon.shiny && (isPlayerOwned || isNpcOwned || !isWild)) {
                val owner = when {
                    isPlayerOwned -> {
                        val killer = entity.getKiller()
                        // The name is shown only when the killer is the owner; any other
                        // player-owned case logs "a player".
                        if (killer != null && killer.method_5667() == ownerUUID) killer.method_5477().string else "a player"
                    }
                    isNpcOwned -> "an NPC"
                    else -> "not wild"
                }
                logger.debug("Blocked shiny drop: $owner's ${pokemon.species.name}")
            }
        }
    }

    private fun onPokemonReleased(event: ReleasePokemonEvent) {
        val player: class_3222 = event.player
        val pokemon = event.pokemon

        val level = player.method_37908()
        if (level.field_9236) return

        // Release drops need only shininess; there is no wildness or ownership check, because the
        // releasing player owns the Pokémon.
        if (!pokemon.shiny) return

        if (!CobbleQualitiesGamerules.isShinyDropsEnabled(level)) {
            logger.debug("Shiny release drop blocked by gamerule.")
            return
        }

        // Pick loot
        val entry = pickLootEntry() ?: return
        val stack = entry.stack.method_7972()

        try {
            val added = player.method_31548().method_7394(stack)
            // The insert can take part of the stack and shrink it; whatever is left, or the whole
            // stack when nothing fit, is dropped at the player.
            if (!added || !stack.method_7960()) {
                player.method_5775(stack)
            }

            logger.debug(
                "Shiny release drop: {}x {} for {} (released by {})",
                stack.method_7947(), stack.method_7909(), pokemon.species.name, player.method_5477().string
            )
        } catch (t: Throwable) {
            logger.error("Error giving shiny release drop", t)
            player.method_5775(stack)
        }
    }

    // Picks a loot pool by its chance, then an entry inside it by weight
    private fun pickLootEntry(): LootEntry? {
        val config = LootPoolManager.lootPoolConfig

        // Respect pool probabilities first (each pool has a "chance")
        val pools = listOf(
            config.ultrarare to config.ultrarare.chance,
            config.rare to config.rare.chance,
            config.uncommon to config.uncommon.chance,
            config.common to config.common.chance
        )

        // Chances are relative odds, scaled by their total
        val totalChance = pools.sumOf { it.second.toDouble() }
        // All pools with chance 0 turns drops off without the gamerule; a negative total would
        // make the roll range meaningless.
        if (totalChance <= 0.0) {
            logger.debug("Total loot pool chance is zero or negative; no drop.")
            return null
        }

        // Roll a random number scaled to totalChance
        val roll = Random.nextDouble() * totalChance
        var cumulative = 0.0

        for ((pool, chance) in pools) {
            cumulative += chance
            // A roll exactly on a boundary falls to the earlier pool. Pools with zero chance add
            // nothing and so are never chosen; for chances 1, 4, 15, 80 a roll of 4.5 lands in
            // rare.
            if (roll <= cumulative) {
                // Found pool — now pick an entry by weight inside this pool
                if (pool.entries.isEmpty()) {
                    logger.debug("Selected loot pool is empty: {}", pool)
                    return null
                }
                return pickFromPool(pool)
            }
        }

        // Reached only when floating-point rounding leaves the roll above the final sum, so the
        // drop is skipped.
        return null
    }


    private fun pickFromPool(pool: LootPoolConfig.LootPool): LootEntry {
        val totalWeight = pool.entries.sumOf { it.weight }
        // Reached only when the pool has entries, so a zero or negative sum means every weight is
        // non-positive; this throws up to the event handler instead of returning null.
        if (totalWeight <= 0) {
            throw IllegalStateException("Loot pool has zero total weight: $pool")
        }

        // pick runs over 0 until totalWeight; subtracting weights until it turns negative gives
        // each entry odds of weight/total. For weights 3 and 1, picks 0..2 take the first entry
        // and 3 takes the second.
        var pick = Random.nextInt(totalWeight)

        for (entry in pool.entries) {
            pick -= entry.weight
            if (pick < 0) {
                val rl = class_2960.method_12829(entry.item)
                if (rl == null) {
                    logger.warn("Configured loot item not a valid ResourceLocation: ${entry.item}. Returning AIR fallback.")
                    // An air stack is empty, so the spawn or insert that follows delivers nothing.
                    return LootEntry(entry.weight, class_1799(class_1802.field_8162))
                }

                val item = class_7923.field_41178.method_10223(rl)
                // The registry lookup answers an unknown id with the air item, so comparing
                // against air is the only way a missing item shows here.
                if (item == class_1802.field_8162) {
                    logger.warn("Configured loot item not found in registry: $rl. Returning AIR fallback.")
                    return LootEntry(entry.weight, class_1799(class_1802.field_8162))
                }

                return LootEntry(entry.weight, class_1799(item, entry.amount))
            }
        }

        throw IllegalStateException("Failed to pick from pool: ${pool.entries}")
    }

    /**
     * Determine how to deliver items from this entity's death.
     * If killed by a player -> TO_INVENTORY (deliver to that player's inventory).
     * Otherwise, if method_49107() returns an entity -> ON_PLAYER.
     * Otherwise -> ON_ENTITY.
     */
    private fun determineDropMethod(entity: PokemonEntity): ItemDropMethod {
        val killer = entity.getKiller()
        return when {
            // A killer is checked first, so ON_PLAYER is only chosen when there is no killer but
            // method_49107() returns an entity.
            killer != null -> ItemDropMethod.TO_INVENTORY
            entity.method_49107() != null -> ItemDropMethod.ON_PLAYER
            else -> ItemDropMethod.ON_ENTITY
        }
    }
}
