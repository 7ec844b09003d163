// Stand-in for Cobblemon (no registry serves it): its extension functions. Not the real mod.
package com.cobblemon.mod.common.util

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_5250

fun class_3222.party(): PlayerPartyStore = Cobblemon.storage.getParty(this)

fun String.asTranslated(vararg data: Any): class_5250 = class_2561.method_43471(this, *data)
