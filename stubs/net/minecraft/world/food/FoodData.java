// Stand-in for Minecraft's FoodData, written for this mod's stand-in host; it is not Minecraft's code.
package net.minecraft.world.food;

public class FoodData {
    private float exhaustionLevel;

    public void setExhaustion(float exhaustion) { this.exhaustionLevel = exhaustion; }
}
