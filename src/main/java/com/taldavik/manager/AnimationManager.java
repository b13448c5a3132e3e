/*
 * Loads named text animations from the animations configuration and replaces {name} placeholders
 * in text with each animation's current frame. Each call to tick advances every animation's
 * counter, and an animation moves to its next frame after speed ticks, wrapping back to the first.
 * The map is filled only during construction, so a changed animations config takes effect only
 * through a new instance.
 */
package com.taldavik.manager;

import com.taldavik.TaldaVik;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public class AnimationManager {

    private final TaldaVik plugin;
    private final Map<String, Animation> animations = new HashMap<>();

    public AnimationManager(TaldaVik plugin) {
        this.plugin = plugin;
        loadAnimations();
    }

    /**
     * Each top-level key is one animation. Keys without a sub-section or with an empty frames list
     * are skipped, so every stored animation has at least one frame. Speed defaults to 20 ticks.
     */
    private void loadAnimations() {
        ConfigurationSection section = plugin.getConfigManager().getAnimations()
                .getConfigurationSection("");
        if (section == null) return;

        for (String key : section.getKeys(false)) {
            ConfigurationSection animSection = section.getConfigurationSection(key);
            if (animSection == null) continue;

            List<String> frames = animSection.getStringList("frames");
            int speed = animSection.getInt("speed", 20);

            if (!frames.isEmpty()) {
                animations.put(key, new Animation(frames, speed));
            }
        }
    }

    /**
     * Null text becomes an empty string. Example: if animation "flash" is on frame 1, "{flash}
     * Online" gets "{flash}" replaced by that frame's text, while braces naming no loaded
     * animation are left as they are.
     */
    public String resolve(String text) {
        if (text == null) return "";
        for (Map.Entry<String, Animation> entry : animations.entrySet()) {
            String placeholder = "{" + entry.getKey() + "}";
            if (text.contains(placeholder)) {
                text = text.replace(placeholder, entry.getValue().getCurrentFrame());
            }
        }
        return text;
    }

    public void updateAnimations() {
        animations.values().forEach(Animation::tick);
    }

    public void tick() {
        updateAnimations();
    }

    public static class Animation {
        private final List<String> frames;
        private final int speed;
        private int currentFrame = 0;
        private int tickCounter = 0;

        public Animation(List<String> frames, int speed) {
            this.frames = frames;
            this.speed = speed;
        }

        public String getCurrentFrame() {
            return frames.get(currentFrame);
        }

        /**
         * With speed 20, calls 1 to 19 only count, and call 20 resets the counter and moves from
         * frame 0 to 1. After the last frame the index wraps to 0. A speed of zero or less
         * advances the frame on every call.
         */
        public void tick() {
            tickCounter++;
            if (tickCounter >= speed) {
                tickCounter = 0;
                currentFrame = (currentFrame + 1) % frames.size();
            }
        }
    }
}
