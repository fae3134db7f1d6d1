/*
 * Carries the style, pose, pose start time and mirror flag that PlayerAnimationRenderer.setupAnim
 * reads when posing the avatar model.
 */
package dev.calbenex.monimi.client.animation;

import dev.calbenex.monimi.music.Pose;

import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.resources.Identifier;

public class MonimiAvatarRenderState extends AvatarRenderState {

    public boolean isAnimated;
    public boolean isMirrored;

    public Identifier style;
    public Pose pose;
    public long poseTime;
}
