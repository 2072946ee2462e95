// Stand-in for the GOT mod (Game of Thrones mod for 1.7.10); not part of the mod.
package got.common.entity;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

public class GOTEntityWhiteWalker extends EntityLiving {
    public GOTEntityWhiteWalker(World world) { super(world); }
}
