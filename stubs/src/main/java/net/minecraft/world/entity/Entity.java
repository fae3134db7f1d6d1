// Stand-in for Minecraft's Entity: position, rotation, synced data and attachments.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import traben.entity_model_features.utils.EMFEntity;

public abstract class Entity implements AttachmentTarget, EMFEntity {
	private final EntityType<?> type;
	private Level level;
	protected UUID uuid = UUID.randomUUID();
	protected final SynchedEntityData entityData = new SynchedEntityData();
	private Vec3 position = Vec3.ZERO;
	private float yRot;
	private float xRot;
	private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
	/** The client level's copy of a server entity; synced attachments reach it. */
	public @Nullable Entity clientTwin;

	protected Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
	}

	public EntityType<?> getType() {
		return type;
	}

	public Level level() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public UUID getUUID() {
		return uuid;
	}

	public abstract Component getName();

	public String getPlainTextName() {
		return getName().getString();
	}

	public Vec3 position() {
		return position;
	}

	public double getX() {
		return position.x;
	}

	public double getY() {
		return position.y;
	}

	public double getZ() {
		return position.z;
	}

	public void setPos(double x, double y, double z) {
		// Only the stored position changes here; Minecraft's setPos also moves the entity's
		// bounding box and its block and chunk position.
		position = new Vec3(x, y, z);
	}

	public float getYRot() {
		return yRot;
	}

	public void setYRot(float yRot) {
		this.yRot = yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public void setXRot(float xRot) {
		this.xRot = xRot;
	}

	@Override
	public Map<AttachmentType<?>, Object> attachments() {
		return attachments;
	}

	@Override
	public @Nullable AttachmentTarget syncTwin() {
		return clientTwin;
	}
}
