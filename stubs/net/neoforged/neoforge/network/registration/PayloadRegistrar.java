// Stand-in for NeoForge's PayloadRegistrar, written for this mod's stand-in host; it is not NeoForge's code.
package net.neoforged.neoforge.network.registration;

public class PayloadRegistrar {
}
