// Stand-in for NeoForge's DeferredRegister, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.registries;

public class DeferredRegister<T> {
}
