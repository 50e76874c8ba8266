/*
 * Keeps one shared "current" voice resource and a map of paused resources keyed by voice file
 * name, so tapping a clip toggles it and tapping another clip pauses the first. All state is
 * static and shared by every caller.
 */
package net.ralrivel.dayi.im.phone.student.question.model.adapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DiscussMediaPlayer {
    private static DiscussMediaResource currentMediaResource;
    private static Map<String, DiscussMediaResource> pausedDiscussMediaResourceMap = new HashMap<String, DiscussMediaResource>();

    public static void playOrPause(DiscussMediaResource discussMediaResource) throws IllegalStateException, IOException {
        // Same clip is playing: it is paused and stored, and the newly built resource is released
        // unused.
        if (currentMediaResource != null && currentMediaResource.isPlaying() && currentMediaResource.getDiscussVoiceName().equals(discussMediaResource.getDiscussVoiceName())) {
            currentMediaResource.pause();
            pausedDiscussMediaResourceMap.put(discussMediaResource.getDiscussVoiceName(), currentMediaResource);
            discussMediaResource.release();
        } else if (currentMediaResource != null && currentMediaResource.isPlaying() && !currentMediaResource.getDiscussVoiceName().equals(discussMediaResource.getDiscussVoiceName())) {
            currentMediaResource.pause();
            pausedDiscussMediaResourceMap.put(currentMediaResource.getDiscussVoiceName(), currentMediaResource);

            currentMediaResource = discussMediaResource;
            currentMediaResource.play();
        } else {
            // Nothing is playing: a paused resource with this name resumes and leaves the map, and
            // the new one is released; otherwise the new one plays.
            if (pausedDiscussMediaResourceMap.get(discussMediaResource.getDiscussVoiceName()) != null) {
                currentMediaResource = pausedDiscussMediaResourceMap.get(discussMediaResource.getDiscussVoiceName());
                currentMediaResource.play();
                pausedDiscussMediaResourceMap.remove(discussMediaResource.getDiscussVoiceName());
                discussMediaResource.release();
            } else {
                currentMediaResource = discussMediaResource;
                currentMediaResource.play();
            }
        }
    }
}
