// Stand-in for NeoForge's FML (no registry serves it): the annotation of a mod's entry class. Not the real loader.
package net.neoforged.fml.common

@Target(AnnotationTarget.CLASS)
annotation class Mod(val value: String)
